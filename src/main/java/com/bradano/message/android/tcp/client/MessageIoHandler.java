/*
 * Sends each decoded packet to the right place. A response completes the pending request that it
 * removes from the RequestStore. A push is acknowledged with a confirm packet carrying the same id
 * and is then passed to the message listener as UTF-8 text. A heartbeat goes to the heartbeat
 * listener. On close it stops the store's expiry checker before telling the close listener, and a
 * null listener just skips its callback.
 */
package com.bradano.message.android.tcp.client;

import android.util.Log;

import com.bradano.message.android.tcp.connection.Connection;
import com.bradano.message.android.tcp.connection.IoHandler;
import com.bradano.message.android.tcp.client.codec.packet.DataPacket;
import com.bradano.message.android.tcp.client.codec.packet.Packet;
import com.bradano.message.android.tcp.client.codec.packet.PacketCodec;
import com.bradano.message.android.tcp.client.store.MessageListener;
import com.bradano.message.android.tcp.client.store.Request;
import com.bradano.message.android.tcp.client.store.RequestStore;

import java.io.UnsupportedEncodingException;

public class MessageIoHandler implements IoHandler {
	private MessageListener messageListener;
	private HeartbeatListener heartbeatListener;
	private CloseListener closeListener;
	private RequestStore requestStore;

	public MessageIoHandler(RequestStore requestStore) {
		this.requestStore = requestStore;
	}

	@Override
	public void onClosed() {
        Log.i("MessageIoHandler", "===client关闭===");
		// Interrupting the checker makes it submit expiry for every request still stored, so
		// waiters blocked on them are released.
		this.requestStore.stop();
		if (this.closeListener != null) {
			this.closeListener.onClose();
		}
	}

	public void setMessageListener(MessageListener l) {
		this.messageListener = l;
	}

	public void setCloseListener(CloseListener closeListener) {
		this.closeListener = closeListener;
	}

	public void setHeartbeatListener(HeartbeatListener heartbeatListener) {
		this.heartbeatListener = heartbeatListener;
	}

	@Override
	public void onMessageReceived(Connection session, Object message) {
		// A message that is not a DataPacket, or a type byte outside these three cases, is
		// ignored.
		if (message instanceof DataPacket) {
			DataPacket packet = (DataPacket) message;
			switch (packet.getType()) {
			case PacketCodec.RESPONSE_PACKET:
				// Taking the request out of the store keeps the expiry checker from seeing it
				// later; null means it already expired or the id is unknown.
				Request req = this.requestStore.removeRequest(packet.getId());
				// 请求可能已经超时被移除
				if (req == null) {
					break;
				}
				try {
					req.complete(new String(packet.getData(), "utf-8"));
				} catch (UnsupportedEncodingException e) {
					/* ignore */
				}
				break;
			case PacketCodec.PUSH_PACKET:
				// The acknowledgment is written before the listener runs, so an exception in the
				// listener cannot prevent it.
				Packet respPacket = PacketCodec.newConfirmPacket();
				respPacket.setId(packet.getId());
				session.write(respPacket);
				try {
					String msg = new String(packet.getData(), "utf-8");
                    Log.i("MessageIoHandler", "收到消息：" + msg);
					if (messageListener != null) {
						this.messageListener.onMessage(msg);
					}
				} catch (Exception e) {
                    Log.e("MessageIoHandler", "", e);
				}
				break;
			case PacketCodec.HEARTBEAT_PACKET:
				if (this.heartbeatListener != null) {
					try {
						// Listener exceptions are logged and swallowed so they do not propagate
						// out of onMessageReceived.
						this.heartbeatListener.onHeartbeat();
					} catch (Exception e) {
                        Log.e("MessageIoHandler", "", e);
					}
				}
				break;
			}
		}
	}

	@Override
	public void onException(Exception e) {
		Log.w("MessageIoHandler", "tcp出现异常", e);	}

	@Override
	public void onMessageSent(Object message) {

	}

}
