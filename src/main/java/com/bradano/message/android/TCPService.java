/*
 * Android service that owns one TCPServiceBinder, created in onCreate and handed out in onBind.
 * Start intents carry an int "action" extra: 1 sends a heartbeat (the binder's alarm uses it),
 * while 2 and 3 connect when not already connected, and 3 does so only if autoConnect is on. A
 * connect reads the host, credentials and options from the extras, configures the binder, then
 * submits its ConnectTask.
 */
package com.bradano.message.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;

import java.io.IOException;

public class TCPService extends Service {

	private TCPServiceBinder binder;
	/**
	 * Points to the latest created service; set in onCreate and not reset in onDestroy.
	 */
	public static TCPService instance = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		Log.i("TCPService", "创建TCPService");
		binder = new TCPServiceBinder(this);
	}
	
    @Override
    public void onDestroy()
    {
    	Log.i("TCPService", "TCPService 正在注销，系统数据如下：userName=" + this.binder.getUserName());
    	super.onDestroy();
    }
	
	 @Override
	 public void onStart(Intent intent, int startId) {
	    super.onStart(intent, startId);
	    if (intent != null) {
	    	// A missing action gives 0, which matches no branch and is ignored.
	    	int action = intent.getIntExtra("action", 0);
	    	if (action == 1) {
	    		binder.sendHeartbeat();
	    	}
	    	else if (action == 2 || action == 3) {
	    		// isConnected also requires authentication, so a connect still in progress reads
	    		// as not connected, and a new start replaces that client.
	    		if (!binder.isConnected()) {    			
	    		    try
	    			{
	    				// keeps the IOException handler reachable for the compiler
	    				if (false) {
	    					throw (IOException) null;
	    				}
	    				if (action == 3 && !binder.isAutoConnect()) {
	    					Log.i("TCPService", "系统退出，或者不需要重启");
	    					return;
	    				}
	    				String ip = intent.getStringExtra("ip");
	    				String userName = intent.getStringExtra("userName");
	    				String password = intent.getStringExtra("password");
	    				String lisence = intent.getStringExtra("lisence");
	    				// All four strings are required; the password is masked in the log.
	    				if (ip == null || lisence == null || userName == null || password == null) {
	    					Log.i("TCPService", "启动失败，ip=" + ip + " lisence=" + lisence + " userName=" + userName + " password=" + (password == null ? null : "***"));
	    					return;
	    				}
	    				// Defaults: port 5000, autoConnect true, heartbeat interval 30000 ms.
	    				int port = intent.getIntExtra("port", 5000);	    				
	    				boolean autoConnect = intent.getBooleanExtra("autoConnect", true);
	    				long aliveInterval = intent.getLongExtra("aliveInterval", 30000);    				
	    				binder.connect(ip, port, autoConnect, userName, password, lisence, aliveInterval);
	    				Log.i("TCPService", "启动tcpservice");
	    	  			// connect must run first, as it builds the ConnectionManager whose
	    	  			// executor runs the task.
	    	  			binder.startConnectTask();
	    				Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);
	    			}
	    			catch (IOException e)
	    			{
	    				e.printStackTrace();
						binder = null;
	    			}
	    		}
	    		else {
	    			Log.i("TCPService", "已经登陆");
	    		}
	    	}
	    }
	 }
	 
	 @Override
	 public int onStartCommand(Intent intent, int flags, int startId) {
		 Log.i("TCPService", "启动 onStartCommand ");
		 // The default implementation forwards to onStart, where the actions are handled.
		 return super.onStartCommand(intent, flags, startId);
	  }
}
