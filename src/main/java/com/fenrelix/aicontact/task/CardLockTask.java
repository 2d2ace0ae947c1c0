/*
 * Posts one position code to the card-lock endpoint. A static flag stays set from pre-execution
 * until the result is handed on.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 查询联络圈位置能否更换联系人: data[0] 为 "1" 需确认, "2" 可直接更换, 失败时 "-1" 余额不足
 */
public class CardLockTask extends ServerTask {

	/**
	 * Static, so it tells whether any lock query is in flight, across all instances.
	 */
	public static boolean running = false;

	public CardLockTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/cardLock.do";
	}

	@Override
	protected String[] names() {
		return new String[] { "code" };
	}

	@Override
	protected void onPreExecute() {
		running = true;
	}

	@Override
	protected void onPostExecute(Message msg) {
		// Reset before the handler runs, so the handler can start a new query.
		running = false;
		super.onPostExecute(msg);
	}
}
