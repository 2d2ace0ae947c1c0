/*
 * Decodes one frame per call from the buffer's current position; if the frame is incomplete, it
 * rewinds to the starting position and returns false, leaving those bytes unconsumed.
 */
package com.bradano.message.android.tcp.client.codec.impl;

import com.bradano.message.android.tcp.client.codec.packet.PacketCodec;
import com.bradano.message.android.tcp.client.codec.packet.PacketException;
import com.bradano.message.android.tcp.connection.codec.MessageDecoder;
import com.bradano.message.android.tcp.connection.decoder.DecoderOutput;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class Decoder implements MessageDecoder {
	public boolean decode(ByteBuffer buff, DecoderOutput out) {
		int oldPos = buff.position();
		try {
			Object o = PacketCodec.decode(buff);
			if (o != null) {
				out.write(o);
			}
			// An unknown type byte gives null: that byte is consumed, nothing is written and true
			// is still returned.
			return true;
		} catch (PacketException e) {
			((Buffer) buff).position(oldPos);
			return false;
		}
	}
}
