/*
 * Sends a message id and a target id, in that order, to the delete endpoint. Any execute arguments
 * beyond these two are dropped.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 消息中心删除一条消息: 参数为消息ID、目标ID; 成功时 data[0] 为 true
 */
public class MessageDeleteTask extends ServerTask {

	public MessageDeleteTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/msgDelete.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "msgId", "aimID" };
	}
}
