/* Stand-in for liblinphone's LinphoneCoreException: what the core stand-in throws. */
package org.linphone.core;

public class LinphoneCoreException extends Exception {

	public LinphoneCoreException(String message) {
		super(message);
	}
}
