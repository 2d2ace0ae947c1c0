/*
 * Calls the new-function endpoint with only the common parameters. The handler gets the parsed
 * answer.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 获取新功能介绍页: 成功时 msg 为介绍页的地址
 */
public class NewFunctionTask extends ServerTask {

	public NewFunctionTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/newFunction.do";
	}

	@Override
	protected String[] names() {
		return new String[0];
	}
}
