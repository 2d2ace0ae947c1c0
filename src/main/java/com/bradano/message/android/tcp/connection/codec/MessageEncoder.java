/*
 * Writing no bytes to the output makes Connection.write send nothing for that message.
 */
package com.bradano.message.android.tcp.connection.codec;

import com.bradano.message.android.tcp.connection.encoder.EncoderOutput;

public interface MessageEncoder {

	void encode(Object message, EncoderOutput out);
}
