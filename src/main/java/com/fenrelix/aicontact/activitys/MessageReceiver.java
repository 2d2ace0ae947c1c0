package com.fenrelix.aicontact.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 个人界面收到新推送消息时刷新消息栏
 */
class MessageReceiver extends BroadcastReceiver {

	final PersonalActivity activity;

	MessageReceiver(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initMsgPushed();
	}
}
