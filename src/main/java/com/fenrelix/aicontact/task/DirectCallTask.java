/*
 * Call task for the callback mode. It keeps its own static running flag, which CallTask sets and
 * clears around each run.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 回拨直拨: 服务器先后呼叫主叫和被叫两端
 */
public class DirectCallTask extends CallTask {

	public static boolean isRunning = false;

	public DirectCallTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/callAsPstnToPstn.do";
	}

	@Override
	protected void setRunning(boolean running) {
		isRunning = running;
	}
}
