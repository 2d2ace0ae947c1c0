/*
 * Sends one comma-separated list as the mobiles field. URL encoding in ServerTask turns each comma
 * into %2C.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 查询号码中哪些是本应用用户: 参数为逗号分隔的手机号码, 成功时 data 为其中已是用户的号码
 */
public class PhoneQueryTask extends ServerTask {

	public PhoneQueryTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/queryUsers.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "mobiles" };
	}
}
