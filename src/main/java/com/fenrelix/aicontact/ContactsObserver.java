/*
 * Content observer that answers each change notification by logging it and calling the
 * application's restartDelayedTask; with a non-null Handler, onChange runs on that Handler's
 * thread.
 */
package com.fenrelix.aicontact;

import android.database.ContentObserver;
import android.os.Handler;

import com.fenrelix.aicontact.log.LogUtil;

class ContactsObserver extends ContentObserver {

	AiContactApplication application;

	ContactsObserver(AiContactApplication application, Handler handler) {
		super(handler);
		this.application = application;
	}

	@Override
	public void onChange(boolean selfChange) {
		LogUtil.print("接收到联系人数据库更新通知");
		application.restartDelayedTask();
	}
}
