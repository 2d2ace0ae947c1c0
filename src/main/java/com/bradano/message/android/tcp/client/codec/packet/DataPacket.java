/*
 * Packet with a growable payload buffer, used for requests, responses, pushes and heartbeats.
 */
package com.bradano.message.android.tcp.client.codec.packet;

import android.util.Log;

import java.io.ByteArrayOutputStream;

public class DataPacket extends Packet {

	protected ByteArrayOutputStream buffer;

	DataPacket() {
		super();
		buffer = new ByteArrayOutputStream();
	}

	public void setType(byte type) {
		this.type = type;
	}

	public void write(byte[] data, int offset, int length) {
		this.buffer.write(data, offset, length);
	}

	/**
	 * Packet.clone calls this on the copy, so a copy gets its own buffer instead of sharing the
	 * prototype's.
	 */
	protected void reset() {
		this.buffer = new ByteArrayOutputStream();
        Log.d("DataPackage","====DataPackage 调用=====");
	}

	public byte[] getData() {
		return buffer.toByteArray();
	}
}
