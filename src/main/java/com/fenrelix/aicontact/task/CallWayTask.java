/*
 * Abstract ServerTask that only passes its context and handler on. Subclasses must supply path and
 * names.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.os.Handler;

/**
 * 呼叫方式设置界面的任务 (界面只声明了它, 没有启动)
 */
public abstract class CallWayTask extends ServerTask {

	protected CallWayTask(Context context, Handler handler) {
		super(context, handler);
	}
}
