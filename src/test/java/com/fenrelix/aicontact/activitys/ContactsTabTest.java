/*
 * Exercises the contacts tab under Robolectric with a stub API server and a test phone-book
 * provider of three contacts, one of whose numbers has a server account. The tests cover the
 * sorted list, its static section letters and its user marks, and the letter bar with its timed
 * hint. They also cover search by number, pinyin, initials and name, and the item click into
 * details. Finally they check the reload after a phone-book insert and that the update receiver is
 * unregistered on destroy.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.ContactsTestSupport.app;
import static com.fenrelix.aicontact.ContactsTestSupport.idle;
import static com.fenrelix.aicontact.ContactsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.fenrelix.aicontact.ContactsTestProvider;
import com.fenrelix.aicontact.ContactsTestSupport;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {

	ApiServer server;
	ContactsTestProvider book;
	ContactActivity activity;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		ContactsTestSupport.login(server, "18600000000");
		server.createAccount("13800138000", "x");
		// The provider is kept so a test can add a contact later and watch the change reach the
		// open tab.
		book = ContactsTestSupport.phoneBook();
		activity = Robolectric.buildActivity(ContactActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private String shown(int position) {
		return ((PinyinItem) activity.contactListView.getAdapter().getItem(position)).getLabel();
	}

	@Test
	public void listMarksUsersAndJumpsByLetter() throws Exception {
		// one row per contact, sorted, with its letter; the server says which numbers are users
		waitFor(() -> app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("checkAillUser", false));
		// Rows are counted only after the user check has set its flag, so the user marks read
		// below come from the server's answer.
		assertEquals(3, activity.contactListView.getAdapter().getCount());
		assertEquals("Bob", shown(0));
		// sectionIndex is static, so it holds the letters of whichever list was built last. Here
		// B, L and Z line up with the three sorted rows.
		assertEquals("B", ContactActivity.sectionIndex.get(0));
		assertEquals("L", ContactActivity.sectionIndex.get(1));
		assertEquals("Z", ContactActivity.sectionIndex.get(2));
		// Position 2 is the contact whose number was registered on the server. Its mark appears
		// after the check, so it is polled.
		waitFor(() -> ((PinyinItem) activity.contacts.get(2)).isSelected());
		assertTrue(!((PinyinItem) activity.contacts.get(1)).isSelected());

		// the letter bar: a touch on "Z" (last of 27 bands) selects its section and shows the letter
		View bar = activity.findViewById(R.id.contact_letter_listview);
		// Laying the bar out 270 pixels tall gives each of 27 bands 10 pixels. y = 265 falls in
		// band 26 (265 / 10, rounded down), which is the last one.
		bar.layout(0, 0, 24, 270);
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 265, 0));
		assertEquals("Z", activity.overlayHint1.getText().toString());
		assertEquals(View.VISIBLE, activity.overlayHint1.getVisibility());
		// Idling the main looper for 1.6 seconds runs the delayed hide of the letter hint.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600));
		assertEquals(View.GONE, activity.overlayHint1.getVisibility());
	}

	@Test
	public void searchByNumberPinyinAndInitials() throws Exception {
		String[][] cases = { { "138", "张三" }, { "0236", "李四" }, { "lisi", "李四" }, { "zs", "张三" }, { "BO", "Bob" } };
		for (String[] c : cases) {
			activity.searchEdit.setText(c[0]);
			// The query is passed as the assertion message, so a failing case names itself.
			assertEquals(c[0], 1, activity.contactListView.getAdapter().getCount());
			assertEquals(c[0], c[1], shown(0));
			assertEquals(View.INVISIBLE, activity.overlayHint2.getVisibility());
		}
		activity.searchEdit.setText("qq");
		assertEquals(0, activity.contactListView.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.overlayHint2.getVisibility());
		// clearing the box brings the whole list back without the "no result" hint
		activity.searchEdit.setText("");
		assertEquals(3, activity.contactListView.getAdapter().getCount());
		assertEquals(View.INVISIBLE, activity.overlayHint2.getVisibility());
	}

	@Test
	public void itemOpensDetailsAndListReloadsOnChange() throws Exception {
		ListView list = activity.contactListView;
		// Position 2 in the sorted list is the contact registered on the server, whose number and
		// id are then checked in the extras.
		list.performItemClick(null, 2, 2);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactDetailsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("张三", intent.getStringExtra("name"));
		assertEquals("13800138000", intent.getStringExtra("phone"));
		assertEquals("1", intent.getStringExtra("contactID"));
		assertEquals(1, intent.getIntExtra("isContact", -1));

		// a contact added in the phone book reaches the tab through the observer and the reload
		book.add("王五", "13700001111", 4);
		waitFor(() -> activity.contactListView.getAdapter().getCount() == 4);
		// The new contact sorts between L and Z, so it takes position 2 and moves Z to section
		// index 3.
		assertEquals("王五", shown(2));
		assertEquals("W", ContactActivity.sectionIndex.get(2));
		assertEquals("Z", ContactActivity.sectionIndex.get(3));

		// a closed tab no longer receives the update broadcast
		ActivityController<ContactActivity> closed = Robolectric.buildActivity(ContactActivity.class).setup();
		closed.destroy();
		assertFalse(shadowOf(app()).getReceiversForIntent(new Intent("com.fenrelix.aicontact.updateContact"))
				.contains(closed.get().updateReceiver));
	}
}
