/*
 * Posts only the common parameters to the user-info endpoint. It keeps a static running flag that
 * callers can check before starting another request.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 获取用户信息: 成功时 data[0].user 为余额、免费分钟、名字、用户ID, data[0].medal 为勋章。同一时间只运行一个
 */
public class UserInfoTask extends ServerTask {

	public static boolean isRunning = false;

	public UserInfoTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/userInfo.do";
	}

	@Override
	protected String[] names() {
		return new String[0];
	}

	@Override
	protected void onPreExecute() {
		isRunning = true;
	}

	@Override
	protected void onPostExecute(Message msg) {
		// Cleared before delivery, so the handler can start a fresh request.
		isRunning = false;
		super.onPostExecute(msg);
	}
}
