/*
 * Network-call task that posts to its own endpoint. It keeps a static running flag that CallTask
 * toggles around each request.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 无线网络/3G 下的网络呼叫 (呼叫模式 4)
 */
public class WifiCallTask extends CallTask {

	public static boolean isRunning = false;

	public WifiCallTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String path() {
		return "/Client/callAsIp.do";
	}

	@Override
	protected void setRunning(boolean running) {
		isRunning = running;
	}
}
