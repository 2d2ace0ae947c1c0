package com.bradano.message.android;

class DisconnectNotifier implements Runnable {
	final TCPServiceBinder binder;
	DisconnectNotifier(TCPServiceBinder aBinder) {
		this.binder = aBinder;
	}
	@Override
	public void run() {
		// Callers submit this only when a listener is set; if it is cleared before this runs, this
		// throws.
		binder.listener.onConnectionLost();		
	}	
}
