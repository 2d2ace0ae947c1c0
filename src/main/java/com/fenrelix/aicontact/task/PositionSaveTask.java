/*
 * Takes the same five fields as the card save, in the same order, and posts them to the
 * position-save endpoint instead.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 把联系人放到联络圈的空位置上
 */
public class PositionSaveTask extends ServerTask {

	public PositionSaveTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/positionSave.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "code", "mobile", "name", "nickName", "photo" };
	}
}
