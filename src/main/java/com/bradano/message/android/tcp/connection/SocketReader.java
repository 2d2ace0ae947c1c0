/*
 * The Runnable run by the tcp-reader thread. It binds the socket captured at connect time, so
 * Connection.read can tell a replaced socket from the current one.
 */
package com.bradano.message.android.tcp.connection;

import java.net.Socket;

/**
 * 一个socket的读线程
 */
class SocketReader implements Runnable {
	final Connection connection;
	private final Socket socket;

	SocketReader(Connection connection, Socket socket) {
		this.connection = connection;
		this.socket = socket;
	}

	public void run() {
		connection.read(socket);
	}
}
