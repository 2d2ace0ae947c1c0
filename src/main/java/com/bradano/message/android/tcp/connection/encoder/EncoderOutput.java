/*
 * Collects everything an encoder writes for one message, so Connection.write can send it in a
 * single output.write under its lock.
 */
package com.bradano.message.android.tcp.connection.encoder;

import java.io.ByteArrayOutputStream;

/**
 * 收集编码后的字节, 由连接一次写出
 */
public class EncoderOutput {
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	public void write(byte[] data) {
		bytes.write(data, 0, data.length);
	}

	public byte[] toByteArray() {
		return bytes.toByteArray();
	}
}
