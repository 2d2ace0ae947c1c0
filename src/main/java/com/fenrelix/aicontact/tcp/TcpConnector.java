/*
 * Binds to the messaging library's TCPService. Once bound, it registers itself as the connection
 * listener and asks the service to log in with the stored user name. Incoming messages are handed
 * to PushMessageHandler with the saved context. connect must run first so context and userName are
 * set before onServiceConnected builds the login intent.
 */
package com.fenrelix.aicontact.tcp;

import com.fenrelix.aicontact.config.AppConfig;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.push.PushMessageHandler;
import com.bradano.message.android.ConnectionListener;
import com.bradano.message.android.TCPService;
import com.bradano.message.android.TCPServiceBinder;

public class TcpConnector implements ServiceConnection, ConnectionListener {

	private static TcpConnector instance = null;

	Context context;

	private TCPServiceBinder binder;

	public static String userName = "";

	public static String serverHost = "";

	public static String serverPort = "";

	public static String license = "";

	final String logTag = "TcpConnect";

	/**
	 * A lazily created singleton; synchronized so concurrent first callers share one instance.
	 */
	public synchronized static TcpConnector getInstance() {
		if (instance == null) {
			instance = new TcpConnector();
		}
		return instance;
	}

	/**
	 * Returns null until getInstance has created the instance.
	 */
	public static ServiceConnection getServiceConnection() {
		return instance;
	}

	public TcpConnector() {

	}


	public void connect(Context ctx, String userName) {
		this.context = ctx;
		this.userName = userName;
		ctx.getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		Intent serviceIntent = new Intent(ctx, TCPService.class);
		// BIND_AUTO_CREATE starts the service if needed, and the bound result arrives in
		// onServiceConnected.
		ctx.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onMessage(String message) {
		Log.e(logTag, "onMessageReceived -> message=" + message);
		PushMessageHandler.dispatchMessage(context, message);
	}

	@Override
	public void onConnecting() {
		Log.e(logTag, "正在认证...");
	}

	@Override
	public void onConnectFailed() {
		Log.e(logTag, "认证失败");
	}

	@Override
	public void onAuthenticated() {
		Log.e(logTag, "认证成功");
	}

	@Override
	public void onConnectionLost() {
		Log.e(logTag, "网络断开");
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Log.e("Error", "来帮顶了");
		binder = (TCPServiceBinder) service;
		// The listener is registered before the login request, so callbacks such as
		// onAuthenticated and onMessage reach this object.
		binder.setListener(this);
		boolean connected = binder.isConnected();
		if (!connected) {
			Log.e(logTag, "认证失败");
		} else {
			Log.e(logTag, "认证成功");
		}

		Intent serviceIntent = new Intent(context, TCPService.class);
		// The extras form a login request: action 2, the main service host, port 5000 and the
		// userName saved by connect.
		serviceIntent.putExtra("action", 2);
		serviceIntent.putExtra("ip", AppConfig.host("www.contact-service.example"));
		serviceIntent.putExtra("port", 5000);
		serviceIntent.putExtra("userName", userName);
		serviceIntent.putExtra("password", "PASSWORD_PLACEHOLDER");
		serviceIntent.putExtra("lisence", "LICENSE_PLACEHOLDER");

		// Falls back to the application context when connect's context is missing. With neither
		// available, no login request is sent.
		if (context == null && AiContactApplication.instance != null) {
			context = AiContactApplication.instance.getApplicationContext();
		}
		if (context != null) {
			context.startService(serviceIntent);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {

	}

}
