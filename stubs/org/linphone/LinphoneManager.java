/*
 * Stand-in for linphone-android's LinphoneManager (the SIP engine is native code that no registry
 * serves). Only the members the app calls. It holds the one LinphoneCore stand-in while
 * LinphoneService runs; a call placed through it goes through the call states by itself (no SIP
 * server is reached).
 */
package org.linphone;

import org.linphone.core.LinphoneCore;

public class LinphoneManager {

	private static LinphoneManager instance;

	private final LinphoneCore lc = new LinphoneCore();

	static synchronized void createAndStart() {
		if (instance == null) {
			instance = new LinphoneManager();
		}
	}

	static synchronized void destroy() {
		if (instance != null) {
			instance.lc.terminateAllCalls();
			instance = null;
		}
	}

	public static synchronized LinphoneManager getInstance() {
		if (instance == null) {
			throw new RuntimeException("Linphone Manager should be created before accessed");
		}
		return instance;
	}

	public static synchronized boolean isInstanciated() {
		return instance != null;
	}

	public static LinphoneCore getLc() {
		return getInstance().lc;
	}

	public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.lc;
	}

	/** Places a call to the number (as sip:number@the proxy's domain). */
	public void newOutgoingCall(String to, String displayName) {
		lc.placeCall(to, displayName);
	}

	public void terminateCall() {
		lc.terminateAllCalls();
	}
}
