package com.bradano.message.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bradano.message.android.tcp.client.TcpClient;

import stub.server.PushServer;

/** The push sign-in is refused by the stand-in (licence check in force): the app's own handling. */
@RunWith(RobolectricTestRunner.class)
public class PushRefusalTest {

	private PushServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		// the app's push host names this machine (no API server is up to set it)
		System.setProperty("aicontact.server", "127.0.0.1:1");
		server = PushServer.start();
		app = RuntimeEnvironment.getApplication();
		// the user ID stored here is the name the server sees at sign-in
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("userID", "10001").commit();
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
	}

	/** Runs the login start that TcpConnector asked for, as the system would. */
	private TCPServiceBinder deliverLogin() {
		// runs the main looper so the starts it queued are issued before they are read
		shadowOf(Looper.getMainLooper()).idle();
		Intent start;
		// other starts are skipped until the one with action 2; an empty queue fails the test
		do {
			start = shadowOf(app).getNextStartedService();
			assertNotNull("no login start", start);
		} while (start.getIntExtra("action", 0) != 2);
		TCPService.instance.onStartCommand(start, 0, 1);
		return (TCPServiceBinder) TCPService.instance.onBind(start);
	}

	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		// polls every 20 ms for up to 10 seconds, then checks once more so a timeout fails the
		// test
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	/** Waits for the connections' readers to end, each once it has handled its close (alarms and logins come long after). */
	private static void closeHandled(Set<Thread> earlier) throws InterruptedException {
		// only reader threads begun during this test are joined; those in the earlier set are left
		// alone
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("tcp-reader") && !earlier.contains(thread)) {
				thread.join(10000);
			}
		}
	}

	@Test
	public void refusedThreeTimesThenClosedAndTheHeartbeatAlarmRestartsIt() throws Exception {
		// the threads alive before the test, so closeHandled can tell this test's readers apart
		Set<Thread> earlier = Thread.getAllStackTraces().keySet();
		// the restart broadcast starts the connection (TcpRestartReceiver from the manifest)
		app.sendBroadcast(new Intent("com.bradano.message.android.TCP_SHUT_DOWN"));
		final TCPServiceBinder binder = deliverLogin();
		// three sign-ins, each refused, and then the client is closed on both ends
		waitFor(() -> server.signIns.size() == 3 && !binder.client.isConnected() && server.connections() == 0);
		closeHandled(earlier);
		// index 2 is the third sign-in, made with the stored user ID
		assertEquals("10001", server.signIns.get(2));
		assertTrue(binder.authFailed);
		assertFalse(binder.isConnected());
		assertTrue(shadowOf(TCPService.instance).isStoppedBySelf());
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		// no alarm is left once the refused connection is closed
		assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

		// a heartbeat alarm on the closed connection broadcasts TCP_SHUT_DOWN, which restarts it
		Intent beat = new Intent(app, TCPService.class).putExtra("action", 1);
		// action 1 is the heartbeat start
		TCPService.instance.onStartCommand(beat, 0, 2);
		// the newest broadcast must be the restart
		Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.bradano.message.android.TCP_SHUT_DOWN", last.getAction());
		final TCPServiceBinder again = deliverLogin();
		// three more refusals after the restart, six sign-ins in all
		waitFor(() -> server.signIns.size() == 6 && again.authFailed);
		closeHandled(earlier);

		// a new login clears the earlier failure, so a later drop may reconnect again
		again.connect("127.0.0.1", server.port(), true, "10001", "p", "l", 30000);
		assertFalse(again.authFailed);
		again.client.destroy();
	}

	@Test
	public void aNewLoginClosesTheConnectingClientAndItsHeartbeatStartsAfresh() throws Exception {
		TCPService service = Robolectric.buildService(TCPService.class).create().get();
		final TCPServiceBinder binder = (TCPServiceBinder) service.onBind(null);
		// a 20 ms interval, so the 300 ms sleep below is well past five intervals (100 ms)
		binder.connect("127.0.0.1", server.port(), false, "10001", "p", "l", 20);
		binder.connectTcp();
		TcpClient first = binder.client;
		binder.sendHeartbeat();
		waitFor(() -> server.heartbeats.get() == 1);
		// the last reply is now more than five intervals old
		Thread.sleep(300);

		// a second login start while the first one is still signing in
		binder.connect("127.0.0.1", server.port(), false, "10001", "p", "l", 20);
		// the first client stops at once when the second login starts
		assertFalse(first.isWorking());
		waitFor(() -> server.connections() == 0);

		// signed in (as ConnectTask goes on after a sign-in), the new connection sends its heartbeat
		binder.connectTcp();
		binder.startHeartbeat(20);
		binder.sendHeartbeat();
		waitFor(() -> server.heartbeats.get() == 2);
		assertTrue(binder.client.isWorking());
		binder.client.destroy();
	}
}
