/*
 * Receiver that makes the personal screen re-run initMsgPushed on every broadcast, ignoring the
 * intent's contents.
 */
package com.fenrelix.aicontact.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 个人界面收到新推送消息时刷新消息栏
 */
class PersonalMessageReceiver extends BroadcastReceiver {

	final PersonalActivity activity;

	PersonalMessageReceiver(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initMsgPushed();
	}
}
