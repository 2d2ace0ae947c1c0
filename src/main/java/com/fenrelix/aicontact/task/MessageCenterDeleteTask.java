/*
 * Posts only the common parameters and the stored account to the delete-all endpoint. No execute
 * arguments are sent.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 消息中心清空服务器上的全部消息
 */
public class MessageCenterDeleteTask extends ServerTask {

	public MessageCenterDeleteTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/msgDeleteAll.do";
	}

	@Override
	protected String[] names() {
		return new String[0];
	}
}
