/*
 * Stand-in for the push server (www.contact-service.example, port 5000), which can't be had.
 * A TCP server on loopback speaking the wire format of com.bradano.message.android: heartbeat
 * (0x03) answered with a heartbeat; request (0x01, id, length, UTF-8 body) answered with a
 * response of the same id; push (0x02, id, length, body) to a signed-in user, acknowledged by a
 * confirm (0x02, id). The first request of a connection is the sign-in; its licence is checked
 * and refused, always (no licence is valid here), so no connection ever signs in.
 */
package stub.server;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

import com.fenrelix.aicontact.config.AppConfig;

public class PushServer {

	public static final byte RESPONSE = 0x01;
	public static final byte PUSH = 0x02;
	public static final byte HEARTBEAT = 0x03;
	/** the answer to every sign-in */
	public static final String REFUSED = "lisence refused";

	private final ServerSocket socket;
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final AtomicLong pushIds = new AtomicLong(0);
	/** what the server saw, for the tests: sign-ins (user names), heartbeats, confirmed push ids */
	public final List<String> signIns = new CopyOnWriteArrayList<String>();
	public final AtomicLong heartbeats = new AtomicLong(0);
	public final Set<Long> confirmed = ConcurrentHashMap.newKeySet();

	/** One client connection; userName is set only after a sign-in is accepted. */
	private class Session implements Runnable {
		final Socket client;
		final DataOutputStream out;
		volatile String userName;

		Session(Socket client) throws IOException {
			this.client = client;
			this.out = new DataOutputStream(client.getOutputStream());
		}

		public void run() {
			try {
				DataInputStream in = new DataInputStream(client.getInputStream());
				while (true) {
					byte type = in.readByte();
					if (type == HEARTBEAT) {
						heartbeats.incrementAndGet();
						send(new byte[] { HEARTBEAT });
					} else if (type == RESPONSE) {
						long id = in.readLong();
						byte[] body = new byte[in.readInt()];
						in.readFully(body);
						answer(id, request(new String(body, "utf-8")));
					} else if (type == PUSH) {
						confirmed.add(in.readLong());
						synchronized (confirmed) {
							confirmed.notifyAll();
						}
					}
				}
			} catch (IOException e) {
				// the client closed or the server stopped
			} finally {
				sessions.remove(this);
				close();
			}
		}

		/** The only request is the sign-in: the licence is refused, so the session stays signed out. */
		String request(String body) {
			try {
				JSONObject auth = new JSONObject(body);
				signIns.add(auth.optString("userName"));
				if (licenceValid(auth.optString("lisence"))) {
					userName = auth.optString("userName");
					return "success";
				}
				return REFUSED;
			} catch (Exception e) {
				return REFUSED;
			}
		}

		void answer(long id, String text) throws IOException {
			byte[] body = text.getBytes("utf-8");
			synchronized (out) {
				out.writeByte(RESPONSE);
				out.writeLong(id);
				out.writeInt(body.length);
				out.write(body);
				out.flush();
			}
		}

		void send(byte[] bytes) throws IOException {
			synchronized (out) {
				out.write(bytes);
				out.flush();
			}
		}

		void close() {
			try {
				client.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	/** No licence is valid here. */
	static boolean licenceValid(String licence) {
		return false;
	}

	private PushServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName(AppConfig.host("127.0.0.1")));
	}

	/** Listens on the push port that the app uses (5000). */
	public static PushServer start() throws IOException {
		return start(5000);
	}

	/** Listens on the given port (0: any free port). */
	public static PushServer start(int port) throws IOException {
		final PushServer server = new PushServer(port);
		Thread acceptor = new Thread(new Runnable() {
			public void run() {
				server.accept();
			}
		}, "push-server");
		acceptor.setDaemon(true);
		acceptor.start();
		return server;
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Session session = new Session(socket.accept());
				sessions.add(session);
				Thread reader = new Thread(session, "push-session");
				reader.setDaemon(true);
				reader.start();
			} catch (IOException e) {
				// stopped
			}
		}
	}

	public int port() {
		return socket.getLocalPort();
	}

	/** Open connections (signed in or not). */
	public int connections() {
		return sessions.size();
	}

	/**
	 * Pushes a message to every signed-in connection of a user and waits up to timeoutMillis for
	 * their confirms; true when at least one confirmed it. With every licence refused, no
	 * connection is signed in and nothing is sent.
	 */
	public boolean push(String userName, String message, long timeoutMillis) throws IOException, InterruptedException {
		long id = pushIds.incrementAndGet();
		byte[] body = message.getBytes("utf-8");
		boolean sent = false;
		for (Session session : sessions) {
			if (userName.equals(session.userName)) {
				synchronized (session.out) {
					session.out.writeByte(PUSH);
					session.out.writeLong(id);
					session.out.writeInt(body.length);
					session.out.write(body);
					session.out.flush();
				}
				sent = true;
			}
		}
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (confirmed) {
			while (sent && !confirmed.contains(id) && System.currentTimeMillis() < end) {
				confirmed.wait(Math.max(1, end - System.currentTimeMillis()));
			}
		}
		return confirmed.contains(id);
	}

	public void stop() throws IOException {
		socket.close();
		for (Session session : sessions) {
			session.close();
		}
	}
}
