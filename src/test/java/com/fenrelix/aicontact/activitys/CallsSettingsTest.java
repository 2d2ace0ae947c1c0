/*
 * Drives the call settings screens through clicks and checks the results in the "userinfo"
 * preferences, the SIP registration expiry and the activities started. The call-way test creates a
 * LinphoneService and refreshes the registration first, so switching the free-call option has a
 * registration to drop and restore. The area-code and in-call display test also runs the stub
 * ApiServer, so the cost page's web view points at a local URL the test can fetch. The call detail
 * test saves records in the app's database before opening the detail screen, and each screen is
 * built with setup() so it runs create, start and resume before any click.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.CallsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.CallRecord;
import com.fenrelix.aicontact.util.SipExpiryUtils;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.LinphoneService;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import stub.server.ApiServer;
import stub.server.PersonalRoutes;

@RunWith(RobolectricTestRunner.class)
public class CallsSettingsTest {

	@Test
	public void callWaySwitchesAndSipRegistration() {
		// Wi-Fi is the active network (subtype 0) while the registration is first made, so SIP
		// starts out registered.
		network(ConnectivityManager.TYPE_WIFI, 0);
		// The service is only created here and is destroyed at the end of the test, after every
		// expiry check.
		ServiceController<LinphoneService> sip = Robolectric.buildService(LinphoneService.class).create();
		SipExpiryUtils.refreshSipRegistration();
		CallWaySettingsActivity a = Robolectric.buildActivity(CallWaySettingsActivity.class).setup().get();
		// With nothing stored in this test, the free-call switch opens in its default state and
		// shows this label.
		assertEquals("开启", text(a, R.id.wifi_free_call_btn));

		// the master switch off drops the registration, and reopening the screen keeps it dropped
		a.findViewById(R.id.wifi_free_call_btn).performClick();
		// The default of true means this passes only if the click stored false.
		assertFalse(prefs().getBoolean("wifi_free_call", true));
		assertEquals(View.GONE, a.findViewById(R.id.wificall_layout).getVisibility());
		// An expiry of 0 is what these checks take as no registration.
		assertEquals(0, SipExpiryUtils.getSipExpires());
		// A stored manual way while the switch is off; the new screen reads it on create, and
		// reopening must still not register.
		prefs().edit().putInt("manual_callway", 1).commit();
		a = Robolectric.buildActivity(CallWaySettingsActivity.class).setup().get();
		assertEquals("关闭", text(a, R.id.wifi_free_call_btn));
		assertEquals(0, SipExpiryUtils.getSipExpires());

		// on again: registered; the manual switch turns the automatic one off; ways are stored
		a.findViewById(R.id.wifi_free_call_btn).performClick();
		// Switching back on renews the registration with an expiry of at least 60 seconds.
		assertTrue(SipExpiryUtils.getSipExpires() >= 60);
		a.findViewById(R.id.manual_call_switch_btn).performClick();
		// The opposite defaults make each check pass only on a value the click stored: true for
		// the manual switch, false for the automatic one.
		assertTrue(prefs().getBoolean("manual_call_swtich", false));
		assertFalse(prefs().getBoolean("auto_call_switch", true));
		assertEquals(View.GONE, a.findViewById(R.id.callway0_layout).getVisibility());
		// Tapping a way's row, not its radio button, stores the way number and checks the radio.
		a.findViewById(R.id.manual_way2_layout).performClick();
		assertEquals(2, prefs().getInt("manual_callway", 0));
		assertTrue(((RadioButton) a.findViewById(R.id.manual_way2_radio)).isChecked());
		a.findViewById(R.id.wifi_free_call_ads_layout).performClick();
		assertEquals(CostIntroductionActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// manual way 1 kept, automatic again with the call-back way on 3G: SIP is dropped, and
		// reopening the screen keeps it dropped
		a.findViewById(R.id.manual_way1_layout).performClick();
		// Manual way 1 is picked before the automatic switch goes back on, so that choice stays
		// stored.
		a.findViewById(R.id.auto_call_switch_btn).performClick();
		// A 3G mobile network is set before the call-back way is picked, and choosing that way
		// then drops SIP.
		network(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
		a.findViewById(R.id.callway1_layout).performClick();
		assertEquals(0, SipExpiryUtils.getSipExpires());
		// Only setup() runs on this fresh screen; building it must not register again.
		Robolectric.buildActivity(CallWaySettingsActivity.class).setup();
		assertEquals(0, SipExpiryUtils.getSipExpires());
		sip.destroy();
	}

	@Test
	public void areaCodeInCallDisplayAndCostPages() throws Exception {
		AreaCodeSettingsActivity area = Robolectric.buildActivity(AreaCodeSettingsActivity.class).setup().get();
		EditText code = (EditText) area.findViewById(R.id.ccsun_area_code_et);
		// Nothing has stored an area code in this test, so the field shows 023.
		assertEquals("023", code.getText().toString());
		code.setText("010");
		// OK stores the field's text under "area_code" and finishes the screen.
		area.findViewById(R.id.ccsun_settings_btn_ok).performClick();
		assertEquals("010", prefs().getString("area_code", ""));
		assertTrue(area.isFinishing());

		InCallDisplaySettingsActivity display = Robolectric.buildActivity(InCallDisplaySettingsActivity.class).setup().get();
		assertEquals("打开", text(display, R.id.button_incall_display_toggle));
		// Each click flips "incall_display" and the label; the second click brings the first label
		// back.
		display.findViewById(R.id.button_incall_display_toggle).performClick();
		assertTrue(prefs().getBoolean("incall_display", false));
		assertEquals("关闭", text(display, R.id.button_incall_display_toggle));
		display.findViewById(R.id.button_incall_display_toggle).performClick();
		assertEquals("打开", text(display, R.id.button_incall_display_toggle));

		// the cost page comes from the server, listing the cards it sells
		ApiServer server = ApiServer.start();
		// The finally block stops the server even when an assertion fails.
		try {
			// A card row for the stub; the page must show its third and sixth fields joined by a
			// full-width colon.
			PersonalRoutes.of(server).cards.add(new String[] { "4", "100", "爱联络充值卡100元", "300", "100.00", "充100元送300分钟" });
			CostIntroductionActivity cost = Robolectric.buildActivity(CostIntroductionActivity.class).setup().get();
			assertEquals("资费说明", text(cost, R.id.cost_title));
			String page = shadowOf((WebView) cost.findViewById(R.id.cost_webview)).getLastLoadedUrl();
			// The URL is built from the stub's loopback port, so the app's server address points
			// at the stub.
			assertEquals("http://127.0.0.1:" + server.port() + "/pages/price.jsp", page);
			// The shadow WebView only records the URL, so the page is fetched directly to check
			// its HTML.
			HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
			assertEquals(200, connection.getResponseCode());
			String html = new String(ApiServer.readAll(connection.getInputStream()), "utf-8");
			// Every card the stub holds is checked, not just the one added here.
			for (String[] card : PersonalRoutes.of(server).cards) {
				assertTrue(html.contains(card[2] + "：" + card[5]));
			}
			cost.findViewById(R.id.cost_back_bt).performClick();
			assertTrue(cost.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void callDetailListsTheNumbersCalls() {
		// The records below are saved under the signed-in account so the detail screen reads them.
		prefs().edit().putString("account", ME).commit();
		// Three records of one number, with call types 1, 2 and 3 at times 1000, 2000 and 3000.
		for (int type = 1; type <= 3; type++) {
			CallRecord r = new CallRecord();
			r.setAccount(ME);
			r.setName("张三");
			r.setPhone("13800138000");
			r.setCallTime(1000 * type);
			r.setCallType(type);
			((AiContactApplication) RuntimeEnvironment.getApplication()).getDb().save(r);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CallDetailActivity.class);
		intent.putExtra("name", "张三").putExtra("phone", "13800138000");
		CallDetailActivity a = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.detailList);
		assertEquals(3, list.getAdapter().getCount());
		// Row 0 is inflated through the adapter, as no layout pass puts rows in the ListView.
		assertEquals("未接", text(list.getAdapter().getView(0, null, list), R.id.callRecordType));

		// The same intent with a number that has no records shows the empty text instead.
		intent.putExtra("phone", "13900000000");
		a = Robolectric.buildActivity(CallDetailActivity.class, intent).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.noRecordText).getVisibility());
	}
}
