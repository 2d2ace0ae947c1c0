package com.bradano.message.android;

class DisconnectNotifier implements Runnable {
	final TCPServiceBinder binder;
	DisconnectNotifier(TCPServiceBinder binder) {
		this.binder = binder;
	}
	@Override
	public void run() {
		// Callers submit this only when a listener is set; it may be cleared before this runs.
		ConnectionListener listener = binder.listener;
		if (listener != null) {
			listener.onConnectionLost();
		}
	}	
}
