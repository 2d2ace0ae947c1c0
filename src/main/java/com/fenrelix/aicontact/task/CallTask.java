/*
 * Base class for the call-request tasks. It fixes the parameter names and brackets each run with
 * setRunning: true before the background work and false after it, so each subclass can keep its
 * own running flag.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

/**
 * 呼叫任务: 请控制服务器发起呼叫。参数依次为被叫号码、平台类型、版本号、呼叫模式 (回拨只有被叫号码);
 * 服务器回 state 1 表示已受理, 301 表示费用不足
 */
public abstract class CallTask extends ServerTask {

	protected CallTask(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	protected String[] names() {
		return new String[] { "called", "platType", "version", "callModel" };
	}

	/** 记下任务是否在运行 */
	protected abstract void setRunning(boolean running);

	@Override
	protected void onPreExecute() {
		setRunning(true);
	}

	@Override
	protected void onPostExecute(Message msg) {
		// The flag is cleared before the handler is told, so a handler that starts another call
		// already sees it as false.
		setRunning(false);
		super.onPostExecute(msg);
	}
}
