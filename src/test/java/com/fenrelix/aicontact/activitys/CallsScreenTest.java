/*
 * Drives AiContractCallScreenActivity through each way of placing a call against ApiServer and a
 * created LinphoneService. Calling ways are chosen by the preferences and network that call and
 * network set. Each call opens a fresh screen, destroying the previous one, so one screen is alive
 * at a time. Server-side requests are read back from the account's "calls" list as "way:number"
 * strings. Because DirectCallTask and the SIP engine run on real threads, the tests poll with
 * waitFor and advance main-looper time with idle rather than asserting straight after each action.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.CallsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.CallStateTracker;
import com.fenrelix.aicontact.db.table.CallRecord;
import com.fenrelix.aicontact.sound.SoundPlayer;
import com.fenrelix.aicontact.task.DirectCallTask;
import com.fenrelix.aicontact.util.SipExpiryUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneManager;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CallsScreenTest {

	static final String PHONE = "13800138000";

	ApiServer server;
	ApiServer.Account account;
	ServiceController<LinphoneService> sip;
	ActivityController<AiContractCallScreenActivity> screen;

	/**
	 * Each test starts signed in on Wi-Fi, with the SIP service created and its registration
	 * refreshed.
	 */
	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		account = login(server);
		network(ConnectivityManager.TYPE_WIFI, 0);
		// the service that the app starts: the SIP engine, registered
		sip = Robolectric.buildService(LinphoneService.class).create();
		SipExpiryUtils.refreshSipRegistration();
	}

	/**
	 * The screen, the service and the server are torn down after every test, so none leaks into
	 * the next.
	 */
	@After
	public void tearDown() {
		if (screen != null) {
			screen.destroy();
		}
		sip.destroy();
		server.stop();
	}

	/** Opens the call screen as the dial pad does, with the call-way prefs given. */
	private AiContractCallScreenActivity call(String phone, boolean wifiFree, boolean manual, int manualWay) {
		// The Wi-Fi-free switch, the manual switch and the manual way are written before the
		// screen is built, since the screen reads them as it starts.
		prefs().edit().putBoolean("wifi_free_call", wifiFree).putBoolean("manual_call_swtich", manual)
				.putInt("manual_callway", manualWay).commit();
		if (screen != null) {
			screen.destroy();
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiContractCallScreenActivity.class);
		intent.putExtra("call_phone", phone);
		screen = Robolectric.buildActivity(AiContractCallScreenActivity.class, intent).setup();
		return screen.get();
	}

	@SuppressWarnings("unchecked")
	private List<String> serverCalls() {
		// No calls yet gives an empty list, so size and contains checks work before the first
		// request.
		Object calls = account.data.get("calls");
		return calls == null ? Arrays.<String>asList() : (List<String>) calls;
	}

	@Test
	public void callBackWaysServerAndTimesOut() throws Exception {
		// Manual way 4 places a call-back: the server gets "callback:" and the number, and one
		// call record is saved for the signed-in account.
		AiContractCallScreenActivity a = call(PHONE, true, true, 4);
		waitFor(() -> serverCalls().contains("callback:" + PHONE));
		assertEquals("正在呼叫，请留意来电…", text(a, R.id.ccsun_view_bottom_status));
		assertEquals(1, ((AiContactApplication) a.getApplication()).getDb()
				.findAllByWhere(CallRecord.class, "phone='" + PHONE + "' AND account='" + ME + "'").size());
		// calling again from the same screen (a re-dial) asks the server again
		waitFor(() -> !DirectCallTask.isRunning);
		screen.newIntent(new Intent().putExtra("call_new", true).putExtra("call_type", 1).putExtra("call_phone", PHONE));
		waitFor(() -> serverCalls().size() == 2);
		// Sixty seconds of main-looper time pass with no incoming call, so the screen reports the
		// call as failed and offers the cancel button.
		idle(60000);
		assertEquals("呼叫失败", text(a, R.id.ccsun_view_bottom_status));
		assertEquals(View.VISIBLE, a.findViewById(R.id.ccsun_view_cancel_btn).getVisibility());
		a.findViewById(R.id.ccsun_view_cancel_btn).performClick();
		assertTrue(a.isFinishing());

		// the call-back reaching the handset closes the screen
		a = call(PHONE, true, true, 4);
		TelephonyManager tm = (TelephonyManager) a.getSystemService(android.content.Context.TELEPHONY_SERVICE);
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_RINGING, "02388888888");
		idle(0);
		assertTrue(a.isFinishing());
		// The phone is set back to idle, and the test waits for the task to end, so the next call
		// starts clean.
		shadowOf(tm).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		waitFor(() -> !DirectCallTask.isRunning);

		// no balance: the server refuses and the screen says so
		account.balance = 0;
		AiContractCallScreenActivity b = call(PHONE, true, true, 4);
		waitFor(() -> text(b, R.id.ccsun_view_bottom_status).equals("呼叫失败，余额不足"));
	}

	@Test
	public void internetCallFollowsSipStatesUntilHangUp() throws Exception {
		// Manual way 1 is the internet call: a SIP call exists as soon as the screen is set up.
		AiContractCallScreenActivity a = call(PHONE, true, true, 1);
		assertNotNull(LinphoneManager.getLc().getCurrentCall());
		assertEquals(View.VISIBLE, a.findViewById(R.id.ccsun_text_bottom_status).getVisibility());
		idle(4000);
		// The timer appears once the SIP call connects, after the looper has run four seconds.
		waitFor(() -> a.findViewById(R.id.ccsun_view_timer_layout).getVisibility() == View.VISIBLE);
		a.findViewById(R.id.ccsun_view_mute_btn).performClick();
		assertTrue(LinphoneManager.getLc().isMicMuted());
		// During the call this button ends it. The status changes to hung up, and the screen
		// finishes two seconds later.
		a.findViewById(R.id.ccsun_view_answer_btn).performClick();
		waitFor(() -> text(a, R.id.ccsun_view_bottom_status).equals("已挂断"));
		idle(2000);
		assertTrue(a.isFinishing());
	}

	@Test
	public void failedInternetCallRedialsByRelayThenCallBack() throws Exception {
		// an internet call (as the SIP glue starts it) while SIP is not registered
		SipExpiryUtils.resetSipRegistration();
		// State 0 with way 3 starts the call screen the way the SIP glue does. The screen is then
		// built from the intent that call started.
		AiContractCallScreenActivity.startCallScreenByState(0, 3, PHONE);
		screen = Robolectric.buildActivity(AiContractCallScreenActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
		AiContractCallScreenActivity a = screen.get();
		waitFor(() -> CallStateTracker.records.size() == 2);
		idle(1000);
		// refused: the relay is asked for and its SIP leg placed, which is refused too
		waitFor(() -> serverCalls().size() == 1 && CallStateTracker.records.size() == 2);
		idle(1000);
		waitFor(() -> serverCalls().size() == 2);
		// The relay is asked for first; once its SIP leg is also refused, the screen falls back to
		// a call-back.
		assertEquals(Arrays.asList("relay:" + PHONE, "callback:" + PHONE), serverCalls());
		assertEquals("正在呼叫，请留意来电…", text(a, R.id.ccsun_view_bottom_status));
	}

	@Test
	public void automaticWayFollowsTheNetwork() throws Exception {
		// Wi-Fi: an internet call through the server, then the SIP leg
		call(PHONE, true, false, 1);
		// While the call is placed, the sound player's completion listener is the looping one.
		assertSame(SoundPlayer.loopListener, SoundPlayer.completionListener);
		// In automatic mode on Wi-Fi, the server is asked first with "ip4:" and the number, and
		// the SIP leg follows.
		waitFor(() -> serverCalls().contains("ip4:" + PHONE));
		waitFor(() -> LinphoneManager.getLc().getCurrentCall() != null);

		// 3G with the call-back way chosen
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		// On 3G, call way 1 chooses the call-back, even with the Wi-Fi-free switch on.
		prefs().edit().putInt("call_way", 1).commit();
		call("13912345678", true, false, 1);
		waitFor(() -> serverCalls().contains("callback:13912345678"));

		// no network: the dialog offers the phone's own dialer
		network(-1, 0);
		AiContractCallScreenActivity a = call(PHONE, true, false, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ok).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:" + PHONE, dial.getDataString());
		assertTrue(a.isFinishing());
	}

	@Test
	public void dialerWhenSwitchedOffAndRefusals() {
		// With the Wi-Fi-free switch off, the screen hands the number straight to the system
		// dialer and finishes.
		AiContractCallScreenActivity a = call(PHONE, false, true, 1);
		assertEquals(Intent.ACTION_CALL, shadowOf(a).getNextStartedActivity().getAction());
		assertTrue(a.isFinishing());

		// A five-digit number is refused with a toast before any call is placed.
		a = call("12345", true, true, 1);
		assertEquals("号码无效", toast());
		assertTrue(a.isFinishing());

		// the chosen internet way needs data: on 2G the screen gives up before calling
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
		a = call(PHONE, true, true, 1);
		assertEquals("网络不可用或太慢，无法使用该方式呼叫", toast());
		assertTrue(a.isFinishing());
		// On GPRS the internet way is refused before any SIP call starts.
		assertFalse(LinphoneManager.getLc().getCurrentCall() != null);
	}
}
