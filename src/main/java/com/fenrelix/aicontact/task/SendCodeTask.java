/*
 * Posts the mobile and its purpose type to the send-code endpoint through the shared request flow.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 获取验证码: 参数为手机号、用途 (1 注册, 2 找回密码)
 */
public class SendCodeTask extends ServerTask {

	public SendCodeTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/sendCode.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "mobile", "type" };
	}
}
