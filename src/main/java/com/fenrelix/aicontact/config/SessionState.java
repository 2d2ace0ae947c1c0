/*
 * Process-wide mutable statics holding the login flag, account name and token.
 */
package com.fenrelix.aicontact.config;

public final class SessionState {
	
	public static boolean loggedIn = false;
	public static String accountName = null;
	public static String accountToken = null;

}
