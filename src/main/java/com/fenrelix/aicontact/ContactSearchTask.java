/*
 * Timer task whose every run logs a message and then calls the application's syncContacts, so
 * scheduling this task schedules a contact sync.
 */
package com.fenrelix.aicontact;

import com.fenrelix.aicontact.log.LogUtil;

import java.util.TimerTask;

class ContactSearchTask extends TimerTask {

	AiContactApplication application;

	/**
	 * A TimerTask can be scheduled only once, so each new schedule needs a fresh instance of this
	 * class.
	 */
	ContactSearchTask(AiContactApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		LogUtil.print("Task执行，启动查找联系人线程");
		application.syncContacts();
	}

}
