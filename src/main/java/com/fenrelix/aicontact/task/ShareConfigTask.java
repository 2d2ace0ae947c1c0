/*
 * Posts the user id to the share-config endpoint. The handler receives the parsed answer.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 获取分享配置: 参数为用户ID, 成功时 data[0] 为 shareUrl 和 imageUrl
 */
public class ShareConfigTask extends ServerTask {

	public ShareConfigTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/shareConfig.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "userID" };
	}
}
