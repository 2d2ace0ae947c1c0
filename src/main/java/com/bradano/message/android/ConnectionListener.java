/*
 * Connection-state callbacks, added to the message callbacks, that ConnectTask and
 * DisconnectNotifier call on executor threads.
 */
package com.bradano.message.android;

import com.bradano.message.android.tcp.client.store.MessageListener;

public interface ConnectionListener  extends MessageListener {

	void onConnecting();
	
	void onConnectFailed();
	
	void onAuthenticated();

	void onConnectionLost();
}
