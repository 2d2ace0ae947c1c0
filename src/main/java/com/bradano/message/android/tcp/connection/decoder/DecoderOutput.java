/*
 * The sink handed to the decoder. Each write forwards one decoded message, together with the
 * owning connection, to IoHandler.onMessageReceived.
 */
package com.bradano.message.android.tcp.connection.decoder;

import com.bradano.message.android.tcp.connection.Connection;
import com.bradano.message.android.tcp.connection.IoHandler;

/**
 * 解码出的每个消息交给连接的处理器
 */
public class DecoderOutput {
	private final Connection connection;
	private final IoHandler handler;

	public DecoderOutput(Connection connection, IoHandler handler) {
		this.connection = connection;
		this.handler = handler;
	}

	/**
	 * The handler runs synchronously on the reader thread, so the next decode waits until it
	 * returns.
	 */
	public void write(Object message) {
		handler.onMessageReceived(connection, message);
	}
}
