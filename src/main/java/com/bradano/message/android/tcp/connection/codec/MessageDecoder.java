/*
 * Connection.read calls decode repeatedly until it returns false or the buffer is empty, then
 * compacts whatever bytes are left.
 */
package com.bradano.message.android.tcp.connection.codec;

import com.bradano.message.android.tcp.connection.decoder.DecoderOutput;

import java.nio.ByteBuffer;

/**
 * 从缓冲区解出一个消息写到输出, 返回true; 数据不完整时返回false且不移动缓冲区位置
 */
public interface MessageDecoder {

	boolean decode(ByteBuffer buffer, DecoderOutput out);
}
