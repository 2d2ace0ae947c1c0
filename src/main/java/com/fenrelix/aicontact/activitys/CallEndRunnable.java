/*
 * A posted task that finishes the call screen when it runs; it only holds the activity reference.
 */
package com.fenrelix.aicontact.activitys;

/**
 * 通话结束后关闭通话界面
 */
class CallEndRunnable implements Runnable {

	final AiContractCallScreenActivity activity;

	CallEndRunnable(AiContractCallScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}
}
