/*
 * Tab click that hides the search list and passes recentRecords to updateListVisibility, the same
 * step the text watcher takes on empty input.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 通话记录标签: 显示通话记录列表
 */
class RecentTabClickListener implements View.OnClickListener {
    final CallActivity activity;

    RecentTabClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.searchList.setVisibility(View.GONE);
        this.activity.updateListVisibility(this.activity.recentRecords);
    }
}
