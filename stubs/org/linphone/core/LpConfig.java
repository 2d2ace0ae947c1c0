/* Stand-in for liblinphone's LpConfig: the linphonerc file that the core reads (its path only). */
package org.linphone.core;

public class LpConfig {

	/**
	 * Only keeps the path; liblinphone's LpConfig loads and reads the file.
	 */
	private final String path;

	LpConfig(String path) {
		this.path = path;
	}
}
