/*
 * Signals a frame too short to decode, so Decoder can rewind the buffer.
 */
package com.bradano.message.android.tcp.client.codec.packet;

public class PacketException extends Exception {

	PacketException() {
		super();
	}
}
