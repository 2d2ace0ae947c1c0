/*
 * Shows the intent's message extra as a toast only when it is non-empty and the call screen
 * activity reports itself alive with callType 1; otherwise the broadcast is ignored.
 */
package com.fenrelix.aicontact.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fenrelix.aicontact.activitys.AiContractCallScreenActivity;
import com.fenrelix.aicontact.util.DialogUtils;

public class MessageShowReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		if (!TextUtils.isEmpty(message)) {
			if (AiContractCallScreenActivity.isAlive
					&& AiContractCallScreenActivity.callType == 1) {
				DialogUtils.showToast(context, message);
			}
		}
	}
}
