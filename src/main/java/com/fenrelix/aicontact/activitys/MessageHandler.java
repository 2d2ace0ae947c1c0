/*
 * Handler holding the call screen; it defines no handleMessage, so posted messages get the default
 * handling.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;

/**
 * 拨号界面的消息处理器 (界面中没有发给它的消息)
 */
class MessageHandler extends Handler {
    final CallActivity activity;

    MessageHandler(CallActivity activity) {
        this.activity = activity;
    }
}
