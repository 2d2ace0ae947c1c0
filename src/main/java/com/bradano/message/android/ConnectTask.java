/*
 * Runs on the binder's executor: it connects the client, then tries to authenticate up to three
 * times. On success it starts the heartbeat and reports onAuthenticated. On an IOException or
 * three failed attempts it marks the failure, closes the connection and reports onConnectFailed.
 */
package com.bradano.message.android;

import android.util.Log;

import java.io.IOException;

class ConnectTask implements Runnable
{

	final TCPServiceBinder binder;

	ConnectTask(TCPServiceBinder binder)
	{
		this.binder = binder;
	}

	@Override
	public void run()
	{
		// The listener is read once for each call, as it may be cleared on another thread.
		ConnectionListener listener = binder.listener;
		if (listener != null) {
			listener.onConnecting();
		}
		try
		{
			binder.connectTcp();
			// All three attempts use the same connection, and a timeout and a non-"success" reply
			// each count as one attempt.
			for (int i = 0; i < 3; i++)
			{
				if (binder.authenticate())
				{
					Log.i("TCPServer", "认证通过");
					if (binder.aliveInterval > 0)
					{
						binder.startHeartbeat(binder.aliveInterval);
					}
					listener = binder.listener;
					if (listener != null) {
						listener.onAuthenticated();
					}
					return;
				}
			}
		}
		catch (IOException e)
		{
			Log.i("TCPServiceBind", "发起tcp连接失败", e);
		}
		Log.i("TCPServer", "认证失败");
		// onClose reads this flag and closes the connection instead of retrying.
		binder.authFailed = true;
		binder.closeConnection();
		listener = binder.listener;
		if (listener != null) {
			listener.onConnectFailed();
		}
	}
}
