/*
 * Every broadcast it receives, whatever its action, makes the contact ring screen reload its
 * messages.
 */
package com.fenrelix.aicontact.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 联络圈收到新消息广播后刷新消息条
 */
class ContactRingMessageReceiver extends BroadcastReceiver {

	final ContactRingActivity activity;

	ContactRingMessageReceiver(ContactRingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.reloadMessages();
	}
}
