/*
 * Thread that loads call records while holding callRecordCache's lock, so code synchronizing on
 * that cache waits for the load.
 */
package com.fenrelix.aicontact;

public class InitThread extends Thread {

	AiContactApplication application;

	public InitThread(AiContactApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		synchronized (AiContactApplication.callRecordCache) {
			application.loadCallRecords();
		}
	}
}
