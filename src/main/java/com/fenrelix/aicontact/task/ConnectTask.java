/*
 * Runnable that starts the CallDispatcher singleton when run.
 */
package com.fenrelix.aicontact.task;

import com.fenrelix.aicontact.call.CallDispatcher;

public class ConnectTask implements Runnable {

	@Override
	public void run() {
		CallDispatcher.getInstance().start();
	}
	

}
