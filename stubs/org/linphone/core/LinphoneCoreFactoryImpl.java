/* Stand-in for liblinphone's LinphoneCoreFactoryImpl: makes the LpConfig stand-in. */
package org.linphone.core;

public class LinphoneCoreFactoryImpl {

	private static final LinphoneCoreFactoryImpl instance = new LinphoneCoreFactoryImpl();

	public static LinphoneCoreFactoryImpl instance() {
		return instance;
	}

	public LpConfig createLpConfig(String file) {
		return new LpConfig(file);
	}
}
