/*
 * Posts the user id, account and content, matched by position to execute's arguments, to the
 * feedback endpoint.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 提交意见反馈: 参数为用户ID、账号、反馈内容
 */
public class FeedbackTask extends ServerTask {

	public FeedbackTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/feedback.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "userID", "account", "content" };
	}
}
