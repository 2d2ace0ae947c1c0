/*
 * Posts the mobile, password, code and type, mapped by position, to the register endpoint. Missing
 * trailing arguments are simply not sent.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 注册: 参数为手机号、密码、验证码、类型
 */
public class RegisterTask extends ServerTask {

	public RegisterTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/register.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "mobile", "pwd", "code", "type" };
	}
}
