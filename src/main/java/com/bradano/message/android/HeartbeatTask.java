/*
 * Sends one heartbeat through the binder's shared client; the binder submits it to its executor.
 */
package com.bradano.message.android;

import android.util.Log;

class HeartbeatTask implements Runnable
{
	final TCPServiceBinder binder;

	HeartbeatTask(TCPServiceBinder binder)
	{
		this.binder = binder;
	}

	@Override
	public void run()
	{
		binder.client.sendHeartbeat();
		Log.d("TCPServer", "发送心跳发送");
	}
}
