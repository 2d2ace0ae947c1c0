/*
 * Posts the user id to the invite-link endpoint. A static flag marks the task as running until the
 * result is handed on.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 获取用户的邀请链接: 参数为用户ID, 成功时 data[0].inviteLink; 网络不可达时回 -5。同一时间只运行一个
 */
public class InviteLinkTask extends ServerTask {

	public static boolean running = false;

	public InviteLinkTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/inviteLink.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "userID" };
	}

	@Override
	protected void onPreExecute() {
		running = true;
	}

	@Override
	protected void onPostExecute(Message msg) {
		running = false;
		// The -3 result covers both no network and an empty answer, and the handler receives it as
		// -5. All other codes pass through unchanged.
		if (msg.what == -3) {
			msg.what = -5;
		}
		super.onPostExecute(msg);
	}
}
