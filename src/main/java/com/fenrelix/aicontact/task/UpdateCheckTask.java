/*
 * Sends the app's version code, ignoring execute's arguments, and maps the server's update states
 * to success for the handler. A static flag marks the check as running.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.AiContactApplication;

/**
 * 检测更新: 发送当前版本号, 服务器以 state 11 无更新 / 12 建议更新 / 13 必须更新 / 14 有版本控制回答,
 * msg 为下载地址。这些都是成功的回答, 所以 what 为 1。同一时间只运行一个
 */
public class UpdateCheckTask extends ServerTask {

	public static boolean isRunning = false;

	public UpdateCheckTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/checkVersion.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "version" };
	}

	@Override
	protected void onPreExecute() {
		isRunning = true;
	}

	@Override
	protected Message doInBackground(String... params) {
		// The version comes from AiContactApplication, so callers may execute with no arguments at
		// all.
		Message msg = super.doInBackground(AiContactApplication.getVersionCode());
		// States 11 through 14 become 1; for example, 13 gives what 1. super has already compared
		// the state with 1, so onSuccess is skipped for these.
		if (msg.what >= 11 && msg.what <= 14) {
			msg.what = 1;
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message msg) {
		isRunning = false;
		super.onPostExecute(msg);
	}
}
