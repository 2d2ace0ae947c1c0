/*
 * Posts the user id, a comma-separated number list and a success value to the invite-report
 * endpoint.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 上报已发出邀请的号码: 参数为用户ID、逗号分隔的号码、是否发送成功
 */
public class ReportTask extends ServerTask {

	public ReportTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/inviteReport.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "userID", "mobiles", "success" };
	}
}
