/*
 * Stand-in for linphone-android's LinphonePreferences: the REGISTER expiry of each account, kept
 * in memory. Only the members the app calls. The core reads the expiry when it (re)registers.
 */
package org.linphone;

import java.util.HashMap;

public class LinphonePreferences {

	private static final LinphonePreferences instance = new LinphonePreferences();

	private final HashMap<Integer, String> expires = new HashMap<Integer, String>();

	public static LinphonePreferences instance() {
		return instance;
	}

	public synchronized void setExpires(int accountIndex, String seconds) {
		expires.put(accountIndex, seconds);
	}

	/** linphone's default expiry is 3600 s. */
	public synchronized String getExpires(int accountIndex) {
		String value = expires.get(accountIndex);
		return value == null ? "3600" : value;
	}
}
