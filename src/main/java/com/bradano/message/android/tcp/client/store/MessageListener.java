/*
 * Receives the payload of each pushed message as UTF-8 text.
 */
package com.bradano.message.android.tcp.client.store;

public interface MessageListener {
		void onMessage(String msg);
}
