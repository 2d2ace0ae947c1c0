/*
 * Rebuilds the application's in-memory mobileUsers cache from the AiContactUser table: after
 * checking the table, it reads every row and stores each user under its mobile number.
 */
package com.fenrelix.aicontact;

import com.fenrelix.aicontact.db.table.AiContactUser;

import java.util.List;

class UserCacheLoader implements Runnable {

	AiContactApplication application;

	UserCacheLoader(AiContactApplication application) {
		this.application = application;
	}

	@Override
	public void run() {
		application.db.checkTableExist(AiContactUser.class);
		List<AiContactUser> localMobileUsers = application.db
				.findAll(AiContactUser.class);
		// Clearing before the refill drops users that no longer have a row, instead of keeping
		// stale entries.
		application.mobileUsers.clear();
		for (int i = 0; i < localMobileUsers.size(); i++) { 
			AiContactUser user = localMobileUsers.get(i);
			application.mobileUsers.put(user.getMobile(), user);
		}
	}

}
