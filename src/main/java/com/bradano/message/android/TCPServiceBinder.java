/*
 * Holds the connection state behind TCPService. connect builds a fresh ConnectionManager with a
 * three-thread pool and a TcpClient, and startConnectTask runs ConnectTask on that pool. The
 * client calls back onHeartbeat and onClose. Heartbeats use a repeating AlarmManager alarm that
 * restarts the service with action 1, which leads to sendHeartbeat. onClose either closes
 * everything and stops the service, reconnects on the same client, or waits for a network through
 * LoginRetryReceiver.
 */
package com.bradano.message.android;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.SystemClock;
import android.util.Log;

import com.bradano.message.android.tcp.client.CloseListener;
import com.bradano.message.android.tcp.client.HeartbeatListener;
import com.bradano.message.android.tcp.client.TcpClient;
import com.bradano.message.android.tcp.client.store.Waiter;
import com.bradano.message.android.tcp.message.AuthRequest;
import com.bradano.message.android.tcp.connection.ConnectionManager;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeoutException;

public class TCPServiceBinder extends Binder  implements HeartbeatListener, CloseListener
{
	private ConnectionManager connectionManager;
	/**
	 * Null until the first connect; each connect replaces it.
	 */
	TcpClient client; 
	/**
	 * Read once per use by tasks on pool threads, since setListener may change it meanwhile.
	 */
	ConnectionListener listener;
	private String userName, password, lisence;
	private boolean authenticated, autoConnect;
	long aliveInterval;
	private PendingIntent heartbeatIntent;
	private boolean shutdown = false;
	private TCPService service;
	/**
	 * Wall-clock time of the last heartbeat reply; 0 means none yet, which turns off the timeout
	 * check in sendHeartbeat.
	 */
	private long lastHeartbeatTime = 0;
	/**
	 * Set by ConnectTask on failure and reset by connect.
	 */
	boolean authFailed;

	TCPServiceBinder(TCPService service) {
		this.service = service;
	}

	final void connectTcp() throws IOException
	{
		Log.i("TCPServiceBind", "发起tcp连接");
		client.start();
		Log.d("TCPServiceBind", "tcp连接成功");
	}

	/**
	 * Blocks the calling pool thread until a reply arrives or the waiter times out; only the exact
	 * reply "success" counts.
	 */
	final boolean authenticate()
	{
		AuthRequest request = new AuthRequest(userName, password, lisence, "android");
		Waiter waiter = client.send(request);
		String result;
		try
		{
			waiter.await();
			result = (String) waiter.getResult();
			authenticated = result.equals("success");
			return authenticated;
		}
		catch (TimeoutException e)
		{
			Log.i("TCPServer", "TCP 认证超时", e);
			return false;
		}
	}
	
	/**
	 * Ends this binder's session: it destroys the client and stops the service, so connecting
	 * again takes a new start.
	 */
	final void closeConnection()
	{
		authenticated = false;
		// stop runs only while the socket is still open.
		if (client.isConnected())
		{
			client.stop();
		}
		client.destroy();
		service.stopSelf();
		Log.i("TCPServer", "关闭TCP服务");
	}
	
	private boolean isNetworkAvailable() {
		boolean netState = false;
		ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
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
	public void onClose() {
		Log.i("TCPServiceBind", "连接断开 authoConnect=" + autoConnect + " shutdown=" + shutdown);
		authenticated = false;
		stopHeartbeat();
		// A shut-down pool would reject the task, so the notice is skipped then.
		if (!connectionManager.getExecutor().isShutdown()) {
			if (listener != null) {
				connectionManager.getExecutor().execute(new DisconnectNotifier(this));
			}
		}
		// A failed login or autoConnect off ends here; otherwise the lost connection is retried
		// with the same client and pool.
		if (authFailed ||!autoConnect || shutdown) {
		    closeConnection();			
		}
		else {
			if (isNetworkAvailable()) {
				startConnectTask();
			}
			else {
				// Without a network the parameters go to a receiver and this connection is closed,
				// so the retry comes through a new service start; the receiver is registered on the
				// application, as the service stops below.
				LoginRetryReceiver loginRetryReceiver = new LoginRetryReceiver(connectionManager.getHost(),
						connectionManager.getPort(), autoConnect, userName, password, lisence, aliveInterval);
			    IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);			              
			    service.getApplicationContext().registerReceiver(loginRetryReceiver, filter);
			    Log.i("TCPServiceBind", "没有网络，注册网络监听器");
			    closeConnection();
			}
		}
	}
		
	void startHeartbeat(long millis)
	{
		Log.i("TCPServer", "启动心跳发送");
		// A new connection's heartbeat is timed from its own replies, not from an earlier one's.
		lastHeartbeatTime = 0;
		AlarmManager manager = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(service, TCPService.class);
		intent.putExtra("action", 1);
		// FLAG_CANCEL_CURRENT drops any earlier pending intent with request code 0 and this
		// intent, so only the new alarm stays live.
		heartbeatIntent = PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The first heartbeat fires one interval from now and then repeats about once per
		// interval; for example, 30000 gives roughly every 30 s.
		manager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + aliveInterval, 
		    aliveInterval, heartbeatIntent);
	}
		
	/**
	 * Also hands the listener to the current client; connect hands it to each new client.
	 */
	public void setListener(ConnectionListener listener)
	{
		this.listener = listener;
		if (client != null)
		{
			client.setMessageListener(listener);
		}
	}

	void connect(String ip, int port, boolean autoConnect, String userName, String password, String lisence, long aliveInterval)
	{
	    this.userName = userName;
		this.password = password;
		this.lisence = lisence;
		this.aliveInterval = aliveInterval;
		this.autoConnect = autoConnect;
		this.authFailed = false;
		// A client from an earlier start that is still connecting is closed and its pool shut
		// down; detached first, its close does not reach this binder.
		if (client != null) {
			client.setCallback(null);
			client.destroy();
		}
		connectionManager = new ConnectionManager();
		// Each connect gets its own pool of three threads for the connect, heartbeat and
		// disconnect tasks.
		connectionManager.setExecutor(Executors.newFixedThreadPool(3));
		connectionManager.setHost(ip);
		connectionManager.setPort(port);
		client = new TcpClient(connectionManager, 10000);
		client.setCallback(this);
		if (this.listener != null)
		{
			client.setMessageListener(listener);
		}
	}

	void startConnectTask() {
		connectionManager.getExecutor().execute(new ConnectTask(this));
	}

	/**
	 * When no alarm was started here, an equal action-1 PendingIntent is built so the cancel still
	 * matches the alarm.
	 */
	void stopHeartbeat()
	{
		PendingIntent pendingIntent;
		if (heartbeatIntent != null)
		{
			pendingIntent = heartbeatIntent;
		}
		else
		{
			Intent intent = new Intent(service, TCPService.class);
			intent.putExtra("action", 1);
			pendingIntent = PendingIntent.getService(service, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		}
		AlarmManager manager = (AlarmManager)service.getSystemService(Context.ALARM_SERVICE);
		manager.cancel(pendingIntent);
		Log.i("TCPServer", "停止心跳发送");
	}

	void sendHeartbeat()
	{
		try
		{
			// Once a reply has been seen, more than five intervals of silence stop the client;
			// with 30000 ms that is after 150000 ms.
			if (lastHeartbeatTime > 0 && System.currentTimeMillis() - lastHeartbeatTime > 5 * aliveInterval) {
				client.stop();
			}
			else {
			    connectionManager.getExecutor().execute(new HeartbeatTask(this));
			}
		}
		catch (Exception e)
		{
			// A failure, for example a task rejected by a shut-down pool, stops the alarm and
			// broadcasts the shutdown action.
			Log.i("TCPServer", "发送心跳出错", e);
			stopHeartbeat();
			Log.i("TCPServer", "发送tcp关闭广播");
			Intent intent = new Intent("com.bradano.message.android.TCP_SHUT_DOWN");
			service.sendBroadcast(intent);
		}
	}

	@Override
	public void onHeartbeat()
	{
		// Records the reply time that sendHeartbeat measures its five-interval timeout against.
		lastHeartbeatTime = System.currentTimeMillis();
	}
	
	public boolean isConnected() {
		if (client != null) {
			Log.i("TCPServer", "连接状态 connected=" + client.isWorking() + " close=" + !client.isConnected());
			// Connected means authenticated, working and not closed.
			return authenticated && client.isWorking() && client.isConnected();
		}
		else {
			return false;
		}
	}
	
	public boolean isAutoConnect() {
		return autoConnect;
	}
	
	public String getUserName() {
		return this.userName;
	}
}
