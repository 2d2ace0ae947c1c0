/*
 * Keeps a copy of the login parameters and listens for connectivity broadcasts. The first
 * broadcast that arrives while a network is connected restarts TCPService with action 3 and those
 * parameters. It then unregisters itself, so later connectivity changes no longer start the
 * service.
 */
package com.bradano.message.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class LoginRetryReceiver extends BroadcastReceiver {
	private String ip, userName, password, lisence;
	private int port;
	private boolean autoConnect;
	private long aliveInterval;
	
	public LoginRetryReceiver(String ip, int port, boolean autoConnect, String userName, String password, String lisence, 
		long aliveInterval) {
		this.ip = ip;
		this.port = port;
		this.autoConnect = autoConnect; 
		this.userName = userName; 
		this.password = password; 
		this.lisence = lisence;
		this.aliveInterval = aliveInterval;  
	}
	
	/**
	 * Returns true only when an active network reports connected; a missing manager or no active
	 * network gives false.
	 */
	private boolean isNetworkAvailable(Context context) {
		boolean netState = false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				netState = true;
	        }
	        else {
	        	Log.i("TCPServiceBind", "网络不可用");
	        }
	    }
	    else {
	    	Log.e("TCPServiceBind", "获得ConnectivityManager失败");
	    }
		return netState;
	}
	
    @Override
    public void onReceive(Context context, Intent intent) {
    	// Broadcasts that arrive while still offline are ignored, and the receiver stays
    	// registered for the next one.
    	if (isNetworkAvailable(context)) {
    		Intent r = new Intent(context, TCPService.class);     		
    		// Action 3 is the reconnect path in TCPService.onStart, which goes on only while the
    		// binder reports autoConnect.
    		r.putExtra("action", 3);
    		r.putExtra("ip", ip);
    		r.putExtra("port", port);
    		r.putExtra("userName", userName);
    		r.putExtra("password", password);
    		r.putExtra("lisence",lisence);
    		r.putExtra("autoConnect", autoConnect);
    		r.putExtra("aliveInterval", aliveInterval);
    		context.startService(r);
    		Log.i("TCPServiceBind", "发出登陆请求，取消广播监听器");   		
    		context.unregisterReceiver(this);
    	}
    }
}
