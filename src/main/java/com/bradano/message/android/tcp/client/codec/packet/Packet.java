/*
 * Base packet with an id and a type byte that defaults to the push type; PacketCodec encodes a
 * plain Packet as a nine-byte confirm frame.
 */
package com.bradano.message.android.tcp.client.codec.packet;

import android.util.Log;

public class Packet {
	protected long id;
	protected byte type = PacketCodec.PUSH_PACKET;

	Packet() {
		super();
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public byte getType() {
		return this.type;
	}

	protected void reset() {
        Log.d("ConfirmPackage","====ConfirmPackage 调用=====");
    }

	/**
	 * PacketCodec's factory methods fall back to the constructor when this throws
	 * CloneNotSupportedException.
	 */
	protected Object clone() throws CloneNotSupportedException {
		Packet pkg = (Packet) super.clone();
		pkg.reset();
		return pkg;
	}
}
