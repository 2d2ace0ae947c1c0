/*
 * Call task for the relay mode. It keeps its own static running flag, which CallTask toggles
 * around each request.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 中继呼叫: 服务器受理后由网络电话接到中继, 再转到被叫的电话 (呼叫模式 2)
 */
public class RelayCallTask extends CallTask {

	public static boolean isRunning = false;

	public RelayCallTask(Context context, Handler handler) {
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
