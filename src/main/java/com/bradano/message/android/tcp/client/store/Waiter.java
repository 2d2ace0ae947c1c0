package com.bradano.message.android.tcp.client.store;

import java.util.concurrent.TimeoutException;

/**
 * Lets one caller block until its request completes or expires.
 */
public class Waiter {
	Object result;
	private volatile boolean	done	= false;
	boolean timedOut = false;

	Waiter() {
	}

	public void await() throws TimeoutException {
		synchronized (this) {
			// Checking done under the lock means a finish that comes before await does not leave
			// the caller waiting, and a wake-up without a finish waits again.
			while (!done) {
				try {
					this.wait();
				} catch (InterruptedException e) {
					// The interrupt stays set for the caller; the wait ends with no result.
					Thread.currentThread().interrupt();
					throw new TimeoutException("等待请求结果被中断");
				}
			}
		}
		if (this.timedOut) {
			throw new TimeoutException("等待请求结果超时");
		}
	}

	void finish(boolean timedOut) {
		// This is set before the synchronized block, and the lock makes it visible to the thread
		// woken in await.
		this.timedOut = timedOut;
		synchronized (this) {
			this.done = true;
			this.notifyAll();
		}
	}

	public Object getResult() {
		return this.result;
	}
}
