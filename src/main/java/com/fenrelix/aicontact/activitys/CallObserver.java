/*
 * Each change notification, whether self-caused or not, calls syncAccountData on the activity's
 * app object; the Handler given to the constructor decides which thread onChange runs on.
 */
package com.fenrelix.aicontact.activitys;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * 系统通话记录变化时重新导入通话记录 (导入完成后广播 updateCallRecord)
 */
class CallObserver extends ContentObserver {
    final CallActivity activity;

    CallObserver(CallActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        this.activity.app.syncAccountData();
    }
}
