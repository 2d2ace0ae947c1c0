/*
 * Wraps one blocking socket. connect dials the manager's host and port, then starts a daemon
 * tcp-reader thread that runs read: it fills a growable heap buffer, feeds it to the decoder and
 * raises handler callbacks. write encodes on the caller's thread and sends under the object lock.
 * socket, output and closed are guarded by that lock, and a reader clears them only if its socket
 * is still current, so an old reader exiting does not undo a newer connect.
 */
package com.bradano.message.android.tcp.connection;

import android.util.Log;

import com.bradano.message.android.tcp.connection.codec.MessageCodecFactory;
import com.bradano.message.android.tcp.connection.codec.MessageDecoder;
import com.bradano.message.android.tcp.connection.decoder.DecoderOutput;
import com.bradano.message.android.tcp.connection.encoder.EncoderOutput;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 一条TCP连接: connect打开socket并启动读线程, 读到的字节由解码器解成消息交给处理器;
 * write把消息编码后写出。socket结束时处理器收到一次onClosed, 之后可以再次connect。
 */
public class Connection {
	private final ConnectionManager manager;
	private IoHandler handler;
	private MessageCodecFactory codecFactory;
	private Socket socket;
	private OutputStream output;
	/**
	 * Volatile, so isClosed and isActive can read it without taking the lock.
	 */
	private volatile boolean closed = true;

	public Connection(ConnectionManager manager) {
		this.manager = manager;
	}

	public void setHandler(IoHandler handler) {
		this.handler = handler;
	}

	public void setCodecFactory(MessageCodecFactory codecFactory) {
		this.codecFactory = codecFactory;
	}

	public void connect() throws IOException {
		Socket s = new Socket();
		// The dial happens before the lock is taken, so a slow connect never blocks write; if it
		// throws, no state is changed.
		s.connect(new InetSocketAddress(manager.getHost(), manager.getPort()));
		synchronized (this) {
			socket = s;
			output = s.getOutputStream();
			closed = false;
		}
		Thread reader = new Thread(new SocketReader(this, s), "tcp-reader");
		reader.setDaemon(true);
		reader.start();
	}

	void read(Socket s) {
		MessageDecoder decoder = codecFactory.getDecoder();
		DecoderOutput out = new DecoderOutput(this, handler);
		ByteBuffer buffer = ByteBuffer.allocate(4096);
		try {
			InputStream in = s.getInputStream();
			while (true) {
				// A full buffer doubles in size. For example, 4096 pending bytes move into an
				// 8192-byte buffer with room for more.
				if (!buffer.hasRemaining()) {
					ByteBuffer bigger = ByteBuffer.allocate(buffer.capacity() * 2);
					((Buffer) buffer).flip();
					bigger.put(buffer);
					buffer = bigger;
				}
				// Reads straight into the backing array at the current position; read blocks until
				// at least one byte arrives, or returns -1 at end of stream.
				int n = in.read(buffer.array(), buffer.position(), buffer.remaining());
				if (n < 0) {
					break;
				}
				((Buffer) buffer).position(buffer.position() + n);
				((Buffer) buffer).flip();
				while (buffer.hasRemaining() && decoder.decode(buffer, out)) {
				}
				// compact moves the bytes of an incomplete message to the front and returns the
				// buffer to write mode for the next read.
				buffer.compact();
			}
		} catch (Exception e) {
			// Once close() has shut the socket, the read failure it causes is not reported as an
			// exception.
			if (!s.isClosed()) {
				handler.onException(e);
			}
		} finally {
			synchronized (this) {
				// A newer connect may already have replaced socket; only the reader of the current
				// socket clears the shared state.
				if (socket == s) {
					closed = true;
					output = null;
				}
			}
			try {
				s.close();
			} catch (IOException e) {
				/* ignore */
			}
			// Runs on every reader exit, including one caused by close().
			handler.onClosed();
		}
	}

	public void write(Object message) {
		EncoderOutput out = new EncoderOutput();
		codecFactory.getEncoder().encode(message, out);
		byte[] data = out.toByteArray();
		// An empty encoding writes nothing and raises no onMessageSent.
		if (data.length == 0) {
			return;
		}
		try {
			// Holding the lock stops messages written from different threads from interleaving
			// their bytes.
			synchronized (this) {
				if (output == null) {
					throw new IOException("连接已关闭");
				}
				output.write(data);
				output.flush();
			}
			handler.onMessageSent(message);
		} catch (IOException e) {
			Log.w("Connection", "写出失败", e);
			handler.onException(e);
		}
	}

	public boolean isClosed() {
		return closed;
	}

	public boolean isActive() {
		Socket s = socket;
		return !closed && s != null && s.isConnected();
	}

	public void close() throws IOException {
		Socket s;
		synchronized (this) {
			s = socket;
			closed = true;
			output = null;
		}
		if (s != null) {
			s.close();
		}
	}
}
