/*
 * Converts between packet objects and wire frames. A response or push frame is a type byte, an
 * 8-byte id, a 4-byte length and the payload; a heartbeat is the type byte alone, and a confirm is
 * a type byte and an id. decode consumes one frame from the buffer's position, or throws
 * PacketException when the frame is incomplete. The factory methods clone shared prototypes, or
 * construct a packet when cloning fails.
 */
package com.bradano.message.android.tcp.client.codec.packet;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public class PacketCodec
{
	public static final byte HEARTBEAT_PACKET = 0x03;
	public static final byte RESPONSE_PACKET = 0x01;
	public static final byte PUSH_PACKET = 0x02;

	private static Packet confirmPrototype = new Packet();

	private static DataPacket dataPrototype = new DataPacket();

	public static DataPacket newPushPacket()
	{
		DataPacket pkg = null;
		try
		{
			pkg = (DataPacket) dataPrototype.clone();
		}
		catch (CloneNotSupportedException e)
		{
			pkg = new DataPacket();
		}
		pkg.setType(PUSH_PACKET);
		return pkg;
	}

	public static DataPacket newRequestPacket(long reqId, byte[] data)
	{
		DataPacket pkg = null;
		try
		{
			pkg = (DataPacket) dataPrototype.clone();
		}
		catch (CloneNotSupportedException e)
		{
			pkg = new DataPacket();
		}
		pkg.setType(RESPONSE_PACKET);
		pkg.setId(reqId);
		// data must not be null; the whole array is copied into the packet's buffer.
		pkg.write(data, 0, data.length);
		return pkg;
	}

	public static Object decode(ByteBuffer in) throws PacketException
	{
		Object result = null;
		// An empty buffer counts as an incomplete frame.
		if (!in.hasRemaining())
		{
			throw new PacketException();
		}
		byte type = in.get();
		switch (type)
		{
			case HEARTBEAT_PACKET:
				// A heartbeat decodes to a DataPacket of the heartbeat type, so
				// MessageIoHandler passes it to its heartbeat listener.
				result = newDataPacket();
				((DataPacket) result).setType(HEARTBEAT_PACKET);
				break;
			case RESPONSE_PACKET:
				result = decodeRequest(in);
				break;
			case PUSH_PACKET:
				result = decodePush(in);
				break;

			default:
				break;
		}
		return result;
	}

	public static byte[] encode(Object message)
	{
		byte[] result = null;
		if (message == null)
		{
            return null;
        }
        else if(message instanceof DataPacket)
        {
            DataPacket packet = (DataPacket)message;
            int size = packet.getData().length;
            // The 13 header bytes are 1 type, 8 id and 4 length, written big-endian by ByteBuffer;
            // a 5-byte payload gives an 18-byte frame.
            ByteBuffer out = ByteBuffer.allocate(13 + size);
            out.put(packet.type);
            out.putLong(packet.id);
            out.putInt(packet.getData().length);
            out.put(packet.getData());
            result = out.array();
        }
        else if (message instanceof Packet)
        {
            Packet pkg = (Packet)message;
            ByteBuffer out = ByteBuffer.allocate(9);
            out.put(pkg.type);
            out.putLong(pkg.id);
            result = out.array();
        }
        else if (message instanceof Byte)
        {
            // Only the heartbeat type is encodable as a Byte; any other value returns null.
            byte type = (Byte)message;
            if (type == HEARTBEAT_PACKET)
            {
                result = new byte[]{type};
            }
        }
        return result;
	}

	public static Packet newConfirmPacket()
	{
		try
		{
			return (Packet) confirmPrototype.clone();
		}
		catch (CloneNotSupportedException e)
		{
			return new Packet();
		}
	}

	private static Object decodeRequest(ByteBuffer in) throws PacketException
	{
		// The 12 bytes are the 8-byte id and the 4-byte length that follow the type byte already
		// read.
		if (in.remaining() < 12)
			throw new PacketException();
		DataPacket pkg = newDataPacket();
		pkg.setId(in.getLong());
		int len = in.getInt();
		if (in.remaining() < len)
		{
			throw new PacketException();
		}
		int offset = in.position();
		// Reading through in.array() requires a heap buffer, and the position is then moved past
		// the payload by hand.
		pkg.write(in.array(), offset, len);
		((Buffer) in).position(offset + len);
		return pkg;
	}

	private static DataPacket newDataPacket()
	{
		DataPacket pkg = null;
		try
		{
			pkg = (DataPacket) dataPrototype.clone();
		}
		catch (CloneNotSupportedException e)
		{
			pkg = new DataPacket();
		}
		// Defaults to the response type; decode overrides it for heartbeats.
		pkg.setType(RESPONSE_PACKET);
		return pkg;
	}

	private static Object decodePush(ByteBuffer in) throws PacketException
	{
		if (in.remaining() < 12)
			throw new PacketException();
		// Push frames use the same layout as responses; only the packet's type differs.
		DataPacket pkg = newPushPacket();
		pkg.setId(in.getLong());
		int len = in.getInt();
		if (in.remaining() < len)
		{
			throw new PacketException();
		}
		int offset = in.position();
		pkg.write(in.array(), offset, len);
		((Buffer) in).position(offset + len);
		return pkg;
	}
}
