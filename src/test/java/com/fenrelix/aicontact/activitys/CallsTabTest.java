/*
 * Tests the dial tab: the keypad and its call path, the recent-calls list with its grouping and
 * deletion, digit search over contacts, and the message and no-network banners. Before each test
 * the stub ApiServer starts and the shared account signs in through login, and the server stops
 * after. Records go straight into the app's FinalDb so each screen finds them when it is created.
 * type presses one keypad button per digit, and highlights counts the colored letters of the first
 * search row.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.CallsTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.bradano.message.android.TCPService;
import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.db.table.CallRecord;
import com.fenrelix.aicontact.db.table.MessageCenterItem;

import java.util.concurrent.FutureTask;

import net.tsz.afinal.FinalDb;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class CallsTabTest {

	/**
	 * Started fresh in setUp for each test and stopped in tearDown.
	 */
	ApiServer server;
	/**
	 * The app's own database, which the screens read and which the tests check after deletions.
	 */
	FinalDb db;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		login(server);
		db = ((AiContactApplication) RuntimeEnvironment.getApplication()).getDb();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Saves one call of type 2 named "unKnown"; the account argument lets a test add another
	 * user's record that the list must leave out.
	 */
	private void record(String account, String phone, long time) {
		CallRecord r = new CallRecord();
		r.setAccount(account);
		r.setName("unKnown");
		r.setPhone(phone);
		r.setCallTime(time);
		r.setCallType(2);
		db.save(r);
	}

	private void type(CallActivity a, String digits) {
		// The array index is the digit, so c - '0' picks the button: "9" gives index 9, keypad_I.
		// Only digit characters are expected.
		int[] keys = { R.id.keypad_Y, R.id.keypad_A, R.id.keypad_B, R.id.keypad_C, R.id.keypad_D,
				R.id.keypad_E, R.id.keypad_F, R.id.keypad_G, R.id.keypad_H, R.id.keypad_I };
		for (char c : digits.toCharArray()) {
			a.findViewById(keys[c - '0']).performClick();
		}
	}

	@Test
	public void keypadTypesNumberAndCalls() {
		// the main screen (no push connection here) with its call tab, which Robolectric's TabHost
		// leaves to the test to start
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), TCPService.class));
		// The main tab activity is built for its call bar, while the call tab activity is built on
		// its own.
		MainTabActivity tab = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		CallActivity a = Robolectric.buildActivity(CallActivity.class).setup().get();
		// Twelve digits and one callButton click leave the first eleven, "13800138000", in the
		// field.
		type(a, "138001380009");
		a.findViewById(R.id.callButton).performClick();
		assertEquals("13800138000", text(a, R.id.call_my_phone_number));
		assertEquals(View.VISIBLE, tab.findViewById(R.id.call_Layout).getVisibility());
		// The tab's call bar starts the call screen with the number and empties the field.
		tab.findViewById(R.id.call_Layout).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(AiContractCallScreenActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138000", call.getStringExtra("call_phone"));
		assertEquals("", text(a, R.id.call_my_phone_number));

		// a local number gets the area code; empty, wrong and own numbers are refused
		type(a, "62345678");
		// An eight-digit number gets the 023 area code in front: "62345678" becomes "02362345678".
		a.callInputNumber();
		assertEquals("02362345678", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("call_phone"));
		// The field was emptied by the call, so this attempt gets the enter-a-number toast.
		a.callInputNumber();
		assertEquals("请输入号码", toast());
		type(a, "12345");
		a.callInputNumber();
		assertEquals("请输入正确的号码", toast());
		a.clearNumberText();
		// The signed-in account's own number is refused too.
		type(a, ME);
		a.callInputNumber();
		assertEquals("不能拨打自己的号码", toast());
		// The started calls were taken off the queue above, so null shows that none of the three
		// refused attempts started anything.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void recentCallsGroupDeleteAndClear() throws Exception {
		// Two records of one number, one of another, and one under a different account, which the
		// list leaves out.
		record(ME, "13800138000", 1000);
		record(ME, "13800138000", 3000);
		record(ME, "13912345678", 2000);
		record("13700000000", "13500000000", 4000);
		CallActivity a = Robolectric.buildActivity(CallActivity.class).setup().get();
		ListView list = a.recentList;
		// Three records of the signed-in account fold into two rows; the number with two records
		// heads the list with "(2)".
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("13800138000", ((TextView) row.findViewById(R.id.contactName)).getText().toString());
		assertEquals("(2)", ((TextView) row.findViewById(R.id.contactCount)).getText().toString());

		// long press: the menu deletes one record of the number; the press is consumed, so no
		// click follows it
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0));
		assertTrue(a.menuDialog.isShowing());
		assertEquals(View.VISIBLE, a.headerView.findViewById(R.id.editor_contact_menu).getVisibility());
		// Deleting one record leaves that number with one, so its count is hidden; 4 saved minus 1
		// leaves 3 in the database.
		a.headerView.findViewById(R.id.deleteRecord).performClick();
		row = list.getAdapter().getView(0, null, list);
		assertEquals(View.INVISIBLE, row.findViewById(R.id.contactCount).getVisibility());
		assertEquals(3, db.findAll(CallRecord.class).size());

		// delete mode: the row's icon deletes the number's records, then clear removes the rest
		a.findViewById(R.id.callButton).performLongClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.clearButton).getVisibility());
		row = list.getAdapter().getView(1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.contactActionIcon).getVisibility());
		row.findViewById(R.id.contactActionIcon).performClick();
		// The icon removed all records of that row's number, leaving one row.
		assertEquals(1, list.getAdapter().getCount());
		a.findViewById(R.id.clearButton).performClick();
		assertEquals(View.VISIBLE, a.emptyView.getVisibility());
		// Clear leaves no records at all, including the other account's.
		assertEquals(0, db.findAll(CallRecord.class).size());
	}

	/** The highlighted pinyin letters of the first search row. */
	private int highlights(CallActivity a) {
		// Returns the number of ForegroundColorSpans, or 0 when the text carries no spans.
		CharSequence pinyin = ((TextView) a.searchList.getAdapter().getView(0, null, a.searchList)
				.findViewById(R.id.pinyin_first_letter_text)).getText();
		return pinyin instanceof Spanned ? ((Spanned) pinyin).getSpans(0, pinyin.length(), ForegroundColorSpan.class).length : 0;
	}

	@Test
	public void typedDigitsSearchContacts() throws Exception {
		// A recent call, so the recent list has a row to tap after the search is cleared.
		record(ME, "13912345678", 2000);
		((AiContactApplication) RuntimeEnvironment.getApplication()).getContacts()
				.add(new PinyinItem("张三", "ZhangSan", "13800138000", "94264726"));
		CallActivity a = Robolectric.buildActivity(CallActivity.class).setup().get();
		type(a, "94264");
		// The looper is advanced, then polled, as the search result arrives from another thread.
		idle(300);
		waitFor(() -> a.searchList.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.recentList.getVisibility());
		assertEquals(1, a.searchList.getAdapter().getCount());
		// Five typed digits give five highlighted letters.
		assertEquals(5, highlights(a));
		// a longer input filtered on the filter's worker thread (where a device runs performFiltering;
		// Robolectric's filter() runs it at once) leaves the row shown with its highlight
		Filter filter = a.searchAdapter.getFilter();
		// performFiltering is private, so it is called by reflection on a new thread; get() waits
		// and rethrows anything it threw.
		FutureTask<Object> filtering = new FutureTask<>(() -> ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
				ClassParameter.from(CharSequence.class, "942649")));
		new Thread(filtering).start();
		filtering.get();
		assertEquals(5, highlights(a));
		// The field becomes "942649", which the item's digits do not begin with, so the recent
		// list comes back.
		type(a, "9");
		idle(300);
		waitFor(() -> a.recentList.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, a.searchList.getVisibility());
		a.clearNumberText();
		assertEquals(View.VISIBLE, a.recentList.getVisibility());
		// tapping a recent call puts its number in the input
		a.recentList.getOnItemClickListener().onItemClick(a.recentList, null, 0, 0);
		assertEquals("13912345678", text(a, R.id.call_my_phone_number));
	}

	@Test
	public void bannersForNetworkAndMessages() {
		// A message with display address 1 and jump address 3, saved before the screen is created
		// so the banner shows it.
		MessageCenterItem item = new MessageCenterItem();
		item.setMsgContent("充值送话费");
		item.setMsgDisplayAddress(1);
		item.setMsgJumpAddress(3);
		db.save(item);
		CallActivity a = Robolectric.buildActivity(CallActivity.class).setup().get();
		assertEquals(View.VISIBLE, a.findViewById(R.id.call_messageBanner).getVisibility());
		assertEquals("充值送话费", text(a, R.id.messageText));
		a.findViewById(R.id.call_messageBanner).performClick();
		assertEquals(MessageCenterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, a.findViewById(R.id.call_messageBanner).getVisibility());
		// After the tap, no message with display address 1 is left, so the banner would not show
		// it again.
		assertEquals(0, db.findAllByWhere(MessageCenterItem.class, "msgDisplayAddress=1").size());

		// No active network; the broadcast and idle(0) let the screen react before the check.
		network(-1, 0);
		a.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
		idle(0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.toggleDialpadButton).getVisibility());
		a.findViewById(R.id.toggleDialpadButton).performClick();
		// With no network, this button opens the system settings screen.
		assertEquals("android.settings.SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
	}
}
