/*
 * Tab click that shows the search list and hides both the recent list and the empty view directly,
 * without going through updateListVisibility.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 搜索结果标签: 显示联系人搜索列表
 */
class SearchTabClickListener implements View.OnClickListener {
    final CallActivity activity;

    SearchTabClickListener(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.recentList.setVisibility(View.GONE);
        this.activity.emptyView.setVisibility(View.GONE);
        this.activity.searchList.setVisibility(View.VISIBLE);
    }
}
