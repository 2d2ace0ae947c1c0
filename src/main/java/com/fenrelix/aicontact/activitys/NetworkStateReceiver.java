/*
 * Call-screen receiver that shows the no-network bar when HttpUtils reports no connection and
 * hides it otherwise.
 */
package com.fenrelix.aicontact.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.net.http.HttpUtils;

/**
 * 网络变化: 没有网络时显示去设置网络的提示条
 */
class NetworkStateReceiver extends BroadcastReceiver {
    final CallActivity activity;

    NetworkStateReceiver(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Checks connectivity directly instead of reading the intent, so every broadcast received
        // triggers a fresh check.
        if (HttpUtils.isNetworkConnected(context)) {
            this.activity.noNetworkBar.setVisibility(View.GONE);
        } else {
            this.activity.noNetworkBar.setVisibility(View.VISIBLE);
        }
    }
}
