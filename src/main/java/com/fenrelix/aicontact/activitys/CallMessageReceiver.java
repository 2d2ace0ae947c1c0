/*
 * Every broadcast it receives, whatever its action or extras, makes CallActivity reload its
 * messages.
 */
package com.fenrelix.aicontact.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到新消息: 刷新拨号界面的消息条
 */
class CallMessageReceiver extends BroadcastReceiver {
    final CallActivity activity;

    CallMessageReceiver(CallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.loadMessages();
    }
}
