/*
 * Posts the account and password, keeping the account from the first argument. On a state-1 answer
 * it writes the user id, the account and the logged-in flag into SessionState, from the background
 * thread.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.config.SessionState;
import com.fenrelix.aicontact.net.response.ResponseParser;

/**
 * 登录: 参数为账号、两次md5后的密码; 成功时 data[0].userID 为用户ID, 并记入 SessionState
 */
public class LoginTask extends ServerTask {

	private String account;

	public LoginTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/login.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "mobile", "pwd" };
	}

	@Override
	protected Message doInBackground(String... params) {
		// Saved before the request because onSuccess receives only the parsed answer.
		account = params[0];
		return super.doInBackground(params);
	}

	@Override
	protected void onSuccess(ResponseParser result) {
		// If data[0].userID is missing or malformed, the error is only printed. The handler still
		// gets state 1, and SessionState may keep some of its earlier values.
		try {
			SessionState.accountToken = result.getData().getJSONObject(0).getString("userID");
			SessionState.accountName = account;
			SessionState.loggedIn = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
