/*
 * Hands out one Decoder and one Encoder, created with the factory and returned on every call,
 * which adapt PacketCodec to the connection's codec interfaces.
 */
package com.bradano.message.android.tcp.client.codec.impl;

import com.bradano.message.android.tcp.connection.codec.MessageCodecFactory;
import com.bradano.message.android.tcp.connection.codec.MessageDecoder;
import com.bradano.message.android.tcp.connection.codec.MessageEncoder;

public class CodecFactory implements MessageCodecFactory {
	private MessageDecoder decoder = new Decoder();
	private MessageEncoder encoder = new Encoder();

	public MessageDecoder getDecoder() {
		return decoder;
	}

	public MessageEncoder getEncoder() {
		return encoder;
	}
}
