/*
 * Robolectric tests that run the push TCP client over loopback sockets. One test talks to
 * PushServer for sign-in, heartbeat and close. Another uses a raw ServerSocket that writes packet
 * bytes by hand. A third feeds the decoder a ByteBuffer directly. The Events recorder turns each
 * client callback into a string in a queue, so a test can wait for the events in order.
 */
package com.bradano.message.android.tcp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bradano.message.android.tcp.client.codec.impl.Decoder;
import com.bradano.message.android.tcp.client.codec.packet.DataPacket;
import com.bradano.message.android.tcp.client.codec.packet.PacketCodec;
import com.bradano.message.android.tcp.client.store.MessageListener;
import com.bradano.message.android.tcp.client.store.Waiter;
import com.bradano.message.android.tcp.connection.ConnectionManager;
import com.bradano.message.android.tcp.connection.decoder.DecoderOutput;
import com.bradano.message.android.tcp.message.AuthRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.PushServer;

/** The TCP client and its codec against loopback sockets. */
@RunWith(RobolectricTestRunner.class)
public class PushTcpClientTest {

	/** Records what the client reports: "heartbeat", "closed" and pushed texts. */
	static class Events implements CloseListener, HeartbeatListener, MessageListener {
		/**
		 * Bounded at 16 entries. When it is full, add throws on the callback's thread rather than
		 * in the test.
		 */
		final BlockingQueue<String> queue = new ArrayBlockingQueue<String>(16);

		public void onClose() {
			queue.add("closed");
		}

		public void onHeartbeat() {
			queue.add("heartbeat");
		}

		public void onMessage(String msg) {
			queue.add(msg);
		}

		/**
		 * Waits up to five seconds and returns null on timeout, so a missing event fails the next
		 * assertEquals instead of hanging.
		 */
		String next() throws InterruptedException {
			return queue.poll(5, TimeUnit.SECONDS);
		}
	}

	private PushServer server;
	private TcpClient client;

	/**
	 * Builds a client on a three-thread pool aimed at loopback and the given port. It wires Events
	 * in as both callback and message listener, then starts the client. The first test checks
	 * right after this that the client is connected.
	 */
	private TcpClient client(int port, Events events) throws Exception {
		ConnectionManager manager = new ConnectionManager();
		manager.setExecutor(Executors.newFixedThreadPool(3));
		manager.setHost("127.0.0.1");
		manager.setPort(port);
		TcpClient c = new TcpClient(manager, 3000);
		c.setCallback(events);
		c.setMessageListener(events);
		c.start();
		return c;
	}

	@After
	public void tearDown() throws Exception {
		// Null checks, because the decoder test creates neither object and the raw-socket test
		// creates no PushServer.
		if (client != null) {
			client.destroy();
		}
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void signInIsAnsweredAndHeartbeatReplyReachesTheListener() throws Exception {
		server = PushServer.start(0);
		Events events = new Events();
		client = client(server.port(), events);
		assertTrue(client.isWorking());
		assertTrue(client.isConnected());

		// The sign-in is answered with PushServer.REFUSED, and the server side records the user id
		// that was sent.
		Waiter waiter = client.send(new AuthRequest("10001", "PASSWORD_PLACEHOLDER", "LICENSE_PLACEHOLDER", "android"));
		waiter.await();
		assertEquals(PushServer.REFUSED, waiter.getResult());
		assertEquals("10001", server.signIns.get(0));

		client.sendHeartbeat();
		assertEquals("heartbeat", events.next());
		assertEquals(1, server.heartbeats.get());

		// Stopping the server closes the socket. That must show up as one close event and leave
		// the client neither working nor connected.
		server.stop();
		assertEquals("closed", events.next());
		assertFalse(client.isWorking());
		assertFalse(client.isConnected());
	}

	@Test
	public void pushIsConfirmedAndHandedOnEvenWhenSplitAcrossReads() throws Exception {
		ServerSocket peer = new ServerSocket(0);
		Events events = new Events();
		client = client(peer.getLocalPort(), events);
		Socket socket = peer.accept();
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		byte[] body = "{\"type\":2,\"content\":\"你好\"}".getBytes("utf-8");
		// Writes the type and id, flushes and pauses before the length and body, so the client's
		// read can end mid-packet. The push must still come through once the rest of the bytes
		// arrive.
		out.writeByte(PacketCodec.PUSH_PACKET);
		out.writeLong(7L);
		out.flush();
		Thread.sleep(100);
		out.writeInt(body.length);
		out.write(body);
		// A heartbeat byte sent right after the push checks that a single read may carry two
		// packets.
		out.writeByte(PacketCodec.HEARTBEAT_PACKET);
		out.flush();

		assertEquals("{\"type\":2,\"content\":\"你好\"}", events.next());
		assertEquals("heartbeat", events.next());
		DataInputStream in = new DataInputStream(socket.getInputStream());
		// The client confirms the push by echoing the push type and its id 7.
		assertEquals(PacketCodec.PUSH_PACKET, in.readByte());
		assertEquals(7L, in.readLong());
		// Closing the peer's side must reach the client as a close event.
		socket.close();
		peer.close();
		assertEquals("closed", events.next());
	}

	@Test
	public void decoderWaitsForWholePacketsAndSkipsUnknownTypes() throws Exception {
		final BlockingQueue<Object> decoded = new ArrayBlockingQueue<Object>(4);
		// The output passes no connection and forwards each decoded packet to the queue.
		DecoderOutput out = new DecoderOutput(null, new com.bradano.message.android.tcp.connection.IoHandler() {
			public void onClosed() {
			}

			public void onMessageReceived(com.bradano.message.android.tcp.connection.Connection c, Object message) {
				decoded.add(message);
			}

			public void onException(Exception e) {
			}

			public void onMessageSent(Object message) {
			}
		});
		Decoder decoder = new Decoder();
		ByteBuffer buffer = ByteBuffer.allocate(64);
		// The buffer holds an unknown type byte 0x09, then a response header (type, id 3, length
		// 4), followed by only two of its four body bytes.
		buffer.put((byte) 0x09).put(PacketCodec.RESPONSE_PACKET).putLong(3L).putInt(4).put("ab".getBytes("utf-8"));
		buffer.flip();
		// The unknown byte is skipped: decode returns true, advances the position by exactly one
		// and emits nothing.
		assertTrue(decoder.decode(buffer, out));
		assertEquals(1, buffer.position());
		// The header is complete but the body is short, so decode returns false and leaves the
		// position at 1.
		assertFalse(decoder.decode(buffer, out));
		assertEquals(1, buffer.position());
		assertTrue(decoded.isEmpty());

		// compact moves the 15 unread bytes (1 + 8 + 4 + 2) to the start, and adding "cd"
		// completes the body.
		buffer.compact();
		buffer.put("cd".getBytes("utf-8"));
		buffer.flip();
		// Now one DataPacket with type RESPONSE, id 3 and body "abcd" comes out, and the buffer is
		// fully consumed.
		assertTrue(decoder.decode(buffer, out));
		DataPacket packet = (DataPacket) decoded.poll();
		assertEquals(PacketCodec.RESPONSE_PACKET, packet.getType());
		assertEquals(3L, packet.getId());
		assertEquals("abcd", new String(packet.getData(), "utf-8"));
		assertFalse(buffer.hasRemaining());

		// A request packet is 13 header bytes (one type byte, an eight-byte id and a four-byte
		// length) plus four body bytes. A confirm packet is type and id, 9 bytes. A heartbeat is
		// its type byte alone.
		assertEquals(13 + 4, PacketCodec.encode(PacketCodec.newRequestPacket(1L, "abcd".getBytes("utf-8"))).length);
		assertEquals(9, PacketCodec.encode(PacketCodec.newConfirmPacket()).length);
		assertEquals(1, PacketCodec.encode(PacketCodec.HEARTBEAT_PACKET).length);
	}
}
