package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 消息中心加载服务器上的消息列表: data[] 为消息 {id, createTime, title, showWay, aimType, msgType, isShow, aimID, msgContent}
 */
public class MessageCenterLoadTask extends ServerTask {

	public MessageCenterLoadTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/msgList.do";
	}

	@Override
	protected String[] names() {
		// No own parameters. The list comes back in msg.obj as a ResponseParser.
		return new String[0];
	}
}
