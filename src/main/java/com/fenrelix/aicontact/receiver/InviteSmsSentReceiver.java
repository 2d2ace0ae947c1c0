/*
 * Reacts to the result of an invite SMS send: it shows a success or failure toast based on the
 * broadcast result code, then starts a ReportTask with the stored user ID, the comma-joined
 * numbers from the numList extra and the string "true".
 */
package com.fenrelix.aicontact.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrelix.aicontact.task.ReportTask;
import com.fenrelix.aicontact.util.DialogUtils;

import java.util.ArrayList;

public class InviteSmsSentReceiver extends BroadcastReceiver {

	/**
	 * Joins with commas and no trailing separator, so [a, b, c] gives "a,b,c"; a null or empty
	 * list gives an empty string.
	 */
	public String joinNumbers(ArrayList<String> numbers) {
		StringBuffer sb = new StringBuffer();
		if (null != numbers) {
			int count = numbers.size();
			for (int i = 0; i < count; i++) {
				sb.append(numbers.get(i));
				if (i + 1 != count)
					sb.append(",");
			}
		}
		return sb.toString();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		switch (getResultCode()) {
		case Activity.RESULT_OK:
			DialogUtils.showToast(context, "发送成功");
			break;

		default:
			DialogUtils.showToast(context, "发送失败");
			break;
		}

		SharedPreferences userInfoPrefs = context.getSharedPreferences(
				"userinfo", Context.MODE_PRIVATE);
		ArrayList<String> numbers = intent.getStringArrayListExtra("numList");
		ReportTask reportTask = new ReportTask(context, null);
		reportTask.execute(userInfoPrefs.getString(
				"userID", ""), joinNumbers(numbers), "true");
	}
}
