/* Stand-in for liblinphone's Reason: why a call is declined. */
package org.linphone.core;

public enum Reason {
	/**
	 * Only two values here; liblinphone's Reason also has others, such as NotFound.
	 */
	Declined, Busy
}
