/*
 * A Handler with no handleMessage override, so it ignores any message it receives; it only keeps
 * the settings activity reference.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;

/**
 * 呼叫方式设置界面的消息处理器 (界面没有启动发给它消息的任务)
 */
class CallWayHandler extends Handler {

	final CallWaySettingsActivity activity;

	CallWayHandler(CallWaySettingsActivity activity) {
		this.activity = activity;
	}
}
