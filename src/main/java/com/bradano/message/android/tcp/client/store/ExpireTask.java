/*
 * Runs Request.expire on the store's executor for a request that the checker found past its
 * timeout.
 */
package com.bradano.message.android.tcp.client.store;

class ExpireTask implements Runnable {
	final ExpiryChecker checker;
	private final Request request;

	ExpireTask(ExpiryChecker checker, Request request) {
		this.checker = checker;
		this.request = request;
	}

	public void run() {
		this.request.expire();
	}
}
