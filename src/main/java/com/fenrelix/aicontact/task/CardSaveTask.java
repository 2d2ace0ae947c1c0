/*
 * Posts a position code and the card's mobile, name, nickname and photo, in that execute order, to
 * the card-save endpoint.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 保存联络圈位置上的名片 (联系人、昵称、头像)
 */
public class CardSaveTask extends ServerTask {

	public CardSaveTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/cardSave.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "code", "mobile", "name", "nickName", "photo" };
	}
}
