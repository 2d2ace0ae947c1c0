/*
 * Submitted by ExpiryChecker after its loop ends, and runs on the store's executor.
 */
package com.bradano.message.android.tcp.client.store;

/**
 * 将剩余的请求直接设置为超时
 */
class FlushTask implements Runnable {
	final ExpiryChecker checker;
	private final Request request;

	FlushTask(ExpiryChecker checker, Request request) {
		this.checker = checker;
		this.request = request;
	}

	public void run() {
		this.request.expire();
	}
}
