/*
 * Posts only the common parameters to the sync endpoint. A static running flag stays set from
 * pre-execution until the result is handed on.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 同步联络圈数据 (好友时长、邀请人数、等级和各位置的名片)
 */
public class SyncTask extends ServerTask {

	public static boolean running = false;

	public SyncTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/syncContactRing.do";
	}

	@Override
	protected String[] names() {
		return new String[0];
	}

	@Override
	protected void onPreExecute() {
		running = true;
	}

	@Override
	protected void onPostExecute(Message msg) {
		// Cleared first, so the handler may start the next sync.
		running = false;
		super.onPostExecute(msg);
	}
}
