package com.fenrelix.aicontact.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.net.http.HttpUtils;

/**
 * 网络变化: 没有网络时显示去设置网络的提示条
 */
class CallRecordReceiver extends BroadcastReceiver {
    final CallActivity activity;

    CallRecordReceiver(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (HttpUtils.isNetworkConnected(context)) {
            this.activity.dialpadToggle.setVisibility(View.GONE);
        } else {
            this.activity.dialpadToggle.setVisibility(View.VISIBLE);
        }
    }
}
