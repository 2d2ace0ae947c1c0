/*
 * Encodes outgoing messages with PacketCodec.encode and writes the bytes; a message it cannot
 * encode gives null and is dropped without error.
 */
package com.bradano.message.android.tcp.client.codec.impl;

import com.bradano.message.android.tcp.client.codec.packet.PacketCodec;
import com.bradano.message.android.tcp.connection.codec.MessageEncoder;
import com.bradano.message.android.tcp.connection.encoder.EncoderOutput;

public class Encoder implements MessageEncoder 
{
    
    public void encode(Object message, EncoderOutput out) 
    {
        byte[] data = PacketCodec.encode(message);
        if (data != null)
        {
            out.write(data);
        }
    }
}
