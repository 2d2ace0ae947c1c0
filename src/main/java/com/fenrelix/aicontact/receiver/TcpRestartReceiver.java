/*
 * On any broadcast, reconnects the shared TcpConnector with the application context and the user
 * ID stored in userinfo, or an empty string when none is stored.
 */
package com.fenrelix.aicontact.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenrelix.aicontact.tcp.TcpConnector;

public class TcpRestartReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		SharedPreferences userInfoPrefs = context.getSharedPreferences("userinfo",
				Context.MODE_PRIVATE);
		Context appContext = context.getApplicationContext();
		TcpConnector.getInstance().connect(appContext, userInfoPrefs.getString("userID", ""));
	}

}
