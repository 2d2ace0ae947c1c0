/*
 * Connection asks for a decoder once per reader thread and for an encoder on every write.
 */
package com.bradano.message.android.tcp.connection.codec;

public interface MessageCodecFactory {

	MessageDecoder getDecoder();

	MessageEncoder getEncoder();
}
