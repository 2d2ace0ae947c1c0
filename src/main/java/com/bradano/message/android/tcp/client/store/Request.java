/*
 * Base for requests: subclasses supply the body, parse the reply and react to a timeout, while
 * complete and expire release the attached Waiter.
 */
package com.bradano.message.android.tcp.client.store;

/**
 * 请求类
 */
public abstract class Request {
	
	long timestamp;
	private Waiter waiter;

	public Request() {

	}

	public abstract String getBody();

	public abstract Object parseResponse(String body);

	public abstract void onTimeout();

	/**
	 * 完成请求
	 */
	public final void complete(String body) {
		// Parsing happens before the waiter is released, so the result is already set when await
		// returns.
		Object obj = parseResponse(body);
		if (waiter != null) {
			waiter.result = obj;
			waiter.finish(false);
		}
	}

	/**
	 * 从store里面也就是超时的时候调用
	 */
	public final void expire() {
		onTimeout();
		if (waiter != null) {
			waiter.finish(true);
		}
	}

	public Waiter createWaiter() {
		waiter = new Waiter();
		return waiter;
	}
}
