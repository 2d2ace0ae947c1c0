/*
 * Client facade that wires a Connection to the packet codec and to MessageIoHandler, and tracks
 * outgoing requests in a RequestStore so that replies or timeouts release their waiters. send
 * gives each request a new id, registers it and then writes it; the response handler later removes
 * it by that id. start runs the expiry checker and then connects. stop closes the connection and
 * the checker, and destroy also shuts down the connector's executor.
 */
package com.bradano.message.android.tcp.client;

import android.util.Log;

import com.bradano.message.android.tcp.connection.Connection;
import com.bradano.message.android.tcp.connection.ConnectionManager;
import com.bradano.message.android.tcp.client.codec.impl.CodecFactory;
import com.bradano.message.android.tcp.client.codec.packet.DataPacket;
import com.bradano.message.android.tcp.client.codec.packet.PacketCodec;
import com.bradano.message.android.tcp.client.store.MessageListener;
import com.bradano.message.android.tcp.client.store.Request;
import com.bradano.message.android.tcp.client.store.RequestStore;
import com.bradano.message.android.tcp.client.store.Waiter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.concurrent.atomic.AtomicLong;

public class TcpClient {
	private ConnectionManager connector;
	private MessageIoHandler ioHandler;
	private AtomicLong requestIdCounter;
	private RequestStore requestStore;
	private Connection session;

	/**
	 * @param connector  连接的配置
	 * @param timeoutMillis 请求等待的超时时间，毫秒
	 */
	public TcpClient(ConnectionManager connector, int timeoutMillis) {
		this.connector = connector;
		// The expiry checker wakes every third of the timeout, so a request expires between about
		// 1x and 1.33x timeoutMillis after it was added; for example 9000 ms gives checks every
		// 3000 ms.
		this.requestStore = new RequestStore(connector.getExecutor(), timeoutMillis/3,
				timeoutMillis
		);
		ioHandler = new MessageIoHandler(this.requestStore);
		session = new Connection(connector);
		// 设置连接的IO处理器
		session.setHandler(ioHandler);
		session.setCodecFactory(new CodecFactory());
		requestIdCounter = new AtomicLong(0);
	}

	public Waiter send(Request req) {
		// Ids start at 1 and rise by one per call, and MessageIoHandler matches them against the
		// id of each response packet.
		long id = requestIdCounter.addAndGet(1);
		// Registering before writing means a reply that arrives quickly still finds its request.
		requestStore.addRequest(id, req);

		String requestStr = req.getBody();
		// The waiter is attached before the packet goes out, so complete or expire on the request
		// can reach it.
		Waiter waiter = req.createWaiter();

		DataPacket packet = null;
		try {
			packet = PacketCodec.newRequestPacket(id,
					requestStr.getBytes("utf-8")
			);
		} catch (UnsupportedEncodingException e) {
			/* ignore */
		}

		// If encoding fails, nothing is written but the request stays registered, so it ends by
		// expiring through the store.
		if (packet != null) {
			session.write(packet);
		}
		return waiter;
	}

	public void start() throws IOException {
		requestStore.start();
		session.connect();
	}

	public void setMessageListener(MessageListener listener) {
		this.ioHandler.setMessageListener(listener);
	}

	/**
	 * The bound requires one object that implements both interfaces, so close and heartbeat events
	 * reach the same callback.
	 */
	public <T extends CloseListener & HeartbeatListener> void setCallback(T callback) {
		ioHandler.setCloseListener(callback);
		ioHandler.setHeartbeatListener(callback);
	}

	public void stop() {
		if (!session.isClosed()) {
			try {
				session.close();
				Log.i("TCPClient", "主动关闭连接");
			} catch (IOException e) {
				Log.e("TCPClient", "主动关闭连接出现异常", e);
			}
		}
		// The checker is interrupted even when the session was already closed.
		requestStore.stop();
        Log.i("TCPClient", "停止请求超时管理");
	}

	public void destroy() {
		stop();
		connector.getExecutor().shutdown();
		Log.i("TCPClient", "注销Client");
	}

	public void sendHeartbeat() {
		// A bare Byte is written, and PacketCodec.encode turns the heartbeat type into a one-byte
		// frame.
		session.write(PacketCodec.HEARTBEAT_PACKET);
	}

	public boolean isConnected() {
		return !session.isClosed();
	}

	public boolean isWorking() {
		return this.session.isActive();
	}

}
