/*
 * Posts the mobile, the new password and the code to the reset endpoint. A null argument is sent
 * as an empty value.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 找回密码: 参数为手机号、新密码、验证码
 */
public class ResetPasswordTask extends ServerTask {

	public ResetPasswordTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/resetPassword.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "mobile", "pwd", "code" };
	}
}
