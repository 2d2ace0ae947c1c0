/*
 * Acts as the server end of the app's push connection. setUp stores a user in preferences,
 * connects the app's TcpConnector, opens a local ServerSocket, points a TcpClient at it with
 * TcpConnector as its listener, and keeps the accepted socket. Each test writes packets onto that
 * socket with push, which blocks until the client confirms them. It then polls with waitFor until
 * the screens or the database show the effect. One test follows pushed messages into the call
 * screen's banner, the message table and the contact ring bar. The other checks that call-status
 * pushes raise toasts and close the call-back screen.
 */
package com.fenrelix.aicontact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.message.android.tcp.client.TcpClient;
import com.bradano.message.android.tcp.client.codec.packet.PacketCodec;
import com.bradano.message.android.tcp.connection.ConnectionManager;
import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.tcp.TcpConnector;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;

import org.junit.After;
import org.linphone.LinphoneService;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/**
 * Behind the licence check (the push stand-in refuses every licence): the test plays the server's
 * side of a signed-in connection and hands pushed packets to the client's own receiving path, with
 * the app's TcpConnector as its listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBehindCheckTest {

	private ApiServer server;
	private AiContactApplication app;
	private ServerSocket peer;
	private TcpClient client;
	private Socket socket;
	/**
	 * Incremented before each packet is written, so the first push carries id 1 and the second id
	 * 2. push compares the client's confirm with this counter.
	 */
	private long pushId = 0;

	@Before
	public void setUp() throws Exception {
		System.setProperty("robolectric.bindRealServices", "true");
		server = ApiServer.start();
		server.createAccount("13800000001", ApiServer.md5(ApiServer.md5("secret")));
		app = (AiContactApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", "13800000001")
				.putString("password", "secret").putString("userID", "10000").commit();
		// Connects for user "10000", the id stored just above, before TcpConnector is installed as
		// the client's listener.
		TcpConnector.getInstance().connect(app, "10000");
		// Port 0 lets the system pick a free port, and the ConnectionManager below is pointed at
		// whichever port was picked.
		peer = new ServerSocket(0);
		ConnectionManager manager = new ConnectionManager();
		manager.setExecutor(Executors.newFixedThreadPool(3));
		manager.setHost("127.0.0.1");
		manager.setPort(peer.getLocalPort());
		client = new TcpClient(manager, 3000);
		client.setMessageListener(TcpConnector.getInstance());
		client.start();
		// accept blocks until client.start has connected, so socket is the server's end of the
		// client's only connection.
		socket = peer.accept();
	}

	@After
	public void tearDown() throws Exception {
		client.destroy();
		peer.close();
		server.stop();
	}

	/** Sends one push packet and reads the client's confirm of it. */
	private void push(String json) throws Exception {
		// Frame: one type byte, an 8-byte id, a 4-byte body length, then the UTF-8 body, all
		// big-endian through DataOutputStream. A 10-byte body makes 1 + 8 + 4 + 10 = 23 bytes.
		byte[] body = json.getBytes("utf-8");
		DataOutputStream out = new DataOutputStream(socket.getOutputStream());
		out.writeByte(PacketCodec.PUSH_PACKET);
		out.writeLong(++pushId);
		out.writeInt(body.length);
		out.write(body);
		out.flush();
		// Reading the confirm blocks until the client answers, so each push is acknowledged before
		// the next one is sent. A wrong type or id fails the test here.
		DataInputStream in = new DataInputStream(socket.getInputStream());
		assertEquals(PacketCodec.PUSH_PACKET, in.readByte());
		assertEquals(pushId, in.readLong());
	}

	/**
	 * Polls every 20 ms for up to 10 seconds, idling the main looper each time so results posted
	 * from the app's threads get run. The final assert turns a timeout into a plain failure.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	@Test
	public void pushedMessagesAreStoredAndShownInTheUnreadBars() throws Exception {
		// The call screen is built before the push so that its banner already exists when the
		// message arrives.
		final CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		long sent = 1700000000000L;
		// showPos 1 is expected to reach the call screen's banner. turnURL 3 is expected to be
		// stored as msgJumpAddress 3, and createTime to be kept exactly as sent.
		push("{\"type\":3,\"content\":\"话费已到账\",\"msgID\":9,\"createTime\":" + sent + ",\"showPos\":1,\"turnURL\":3}");
		final View banner = call.findViewById(R.id.call_messageBanner);
		waitFor(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals("话费已到账", ((TextView) banner.findViewById(R.id.messageText)).getText().toString());
		// get(0) throws if no row with msgId 9 was stored.
		MessageCenterItem stored = app.getDb().findAllByWhere(MessageCenterItem.class, "msgId=9").get(0);
		assertEquals(sent, stored.getCreateTime());
		assertEquals(3, stored.getMsgJumpAddress());

		// the banner's jump 3 opens the message centre, and the message leaves the banner
		banner.performClick();
		assertEquals(MessageCenterActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, banner.getVisibility());

		// This push has no msgID or createTime. The test waits on the stored row because
		// ContactRingActivity reads the bar's message when it is set up.
		push("{\"type\":4,\"content\":\"好友已加入联络圈\",\"showPos\":2,\"turnURL\":1}");
		waitFor(() -> app.getDb().findAllByWhere(MessageCenterItem.class, "msgDisplayAddress=2").size() == 1);
		ContactRingActivity ring = Robolectric.buildActivity(ContactRingActivity.class).setup().get();
		assertEquals(View.VISIBLE, ring.findViewById(R.id.contact_ring_message_bar).getVisibility());
		assertEquals("好友已加入联络圈", ((TextView) ring.findViewById(R.id.tv_contact_ring_msg_content)).getText().toString());
	}

	@Test
	public void callStatus301ClosesTheCallBackScreenWithAToast() throws Exception {
		Intent intent = new Intent(app, AiContractCallScreenActivity.class).putExtra("call_type", 1)
				.putExtra("call_state", 0).putExtra("call_phone", "13900000002");
		Robolectric.buildService(LinphoneService.class).create();
		final AiContractCallScreenActivity screen = Robolectric.buildActivity(AiContractCallScreenActivity.class, intent).setup().get();

		// content is itself a JSON string, hence the double escaping: the outer field holds
		// {"status":"201012"}.
		push("{\"type\":1,\"content\":\"{\\\"status\\\":\\\"201012\\\"}\"}");
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("正在接通被叫", toastText());
		// The first status only raises a toast; the screen must still be open.
		assertTrue(!screen.isFinishing());

		push("{\"type\":1,\"content\":\"{\\\"status\\\":\\\"301\\\"}\"}");
		waitFor(() -> screen.isFinishing());
		assertEquals("费用不足", toastText());
	}

	/**
	 * Assumes the latest toast exists and uses the app's own view with tips_msg; a plain toast or
	 * no toast throws NullPointerException.
	 */
	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.tips_msg)).getText().toString();
	}
}
