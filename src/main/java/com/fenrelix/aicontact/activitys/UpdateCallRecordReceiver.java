/*
 * Receiver that reloads the call screen's recent calls in place on each broadcast.
 */
package com.fenrelix.aicontact.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 通话记录已更新: 重新加载最近通话列表
 */
class UpdateCallRecordReceiver extends BroadcastReceiver {
    final CallActivity activity;

    UpdateCallRecordReceiver(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Clears and refills the existing list object, then tells the adapter to redraw.
        this.activity.recentRecords.clear();
        this.activity.recentRecords.addAll(this.activity.loadRecentCalls());
        this.activity.recentAdapter.notifyDataSetChanged();
    }
}
