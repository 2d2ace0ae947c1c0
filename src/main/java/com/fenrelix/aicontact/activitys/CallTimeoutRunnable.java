/*
 * A posted task that shows the generic failure (-1) on the call screen when it runs.
 */
package com.fenrelix.aicontact.activitys;

/**
 * 回拨超时: 60 秒内没有等到回拨来电, 显示呼叫失败
 */
class CallTimeoutRunnable implements Runnable {

	final AiContractCallScreenActivity activity;

	CallTimeoutRunnable(AiContractCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showCallFailed(-1);
	}
}
