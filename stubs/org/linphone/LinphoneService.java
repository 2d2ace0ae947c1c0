/*
 * Stand-in for linphone-android's LinphoneService: while it runs, the LinphoneManager stand-in
 * exists. Only the members the app calls.
 */
package org.linphone;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class LinphoneService extends Service {

	private static boolean ready;

	public static boolean isReady() {
		return ready;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LinphoneManager.createAndStart();
		ready = true;
	}

	@Override
	public void onDestroy() {
		ready = false;
		LinphoneManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
