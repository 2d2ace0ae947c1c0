/*
 * Collapses the dial pad through the main tab activity as soon as the user starts dragging a list
 * on the call screen.
 */
package com.fenrelix.aicontact.activitys;

import android.widget.AbsListView;

/**
 * 列表开始滑动时收起拨号盘
 */
class ListScrollListener implements AbsListView.OnScrollListener {
    final CallActivity activity;

    ListScrollListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only a finger-driven scroll counts; fling and idle are ignored, and nothing happens if
        // the pad is already hidden or there is no main tab.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                && !this.activity.dialpadHidden && MainTabActivity.instance != null) {
            MainTabActivity.instance.showDialpad(false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
