/*
 * Drives the contact picker under Robolectric against a stub API server. setUp logs in, registers
 * a second account so one phone-book number belongs to a user, uploads the phone book and waits
 * for the user check to finish. Only then does it open the picker with fixed extras. One test taps
 * a user's row and checks the launch of the card detail screen. The other filters by search and
 * follows the SMS invitation of a number with no account until the server records it.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.ContactsTestSupport.app;
import static com.fenrelix.aicontact.ContactsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fenrelix.aicontact.ContactsTestSupport;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsSelectTest {

	ApiServer server;
	ApiServer.Account me;
	ContactSelectActivity activity;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		me = ContactsTestSupport.login(server, "18600000000");
		// Registering this number on the server is what makes its phone-book entry count as a user
		// in both tests.
		server.createAccount("13800138000", "x");
		ContactsTestSupport.phoneBook();
		app().uploadContactNumbers();
		// The picker is built only after the upload has set this flag, so it opens on a finished
		// user check rather than racing it.
		waitFor(() -> app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("checkAillUser", false));
		// positionCode 3 and isUser 1 are read back from the detail intent in userOpensCardDetail,
		// which shows that the picker forwards them.
		Intent intent = new Intent(app(), ContactSelectActivity.class).putExtra("isUser", 1)
				.putExtra("positionCode", 3).putExtra("turnOnPosition", false);
		activity = Robolectric.buildActivity(ContactSelectActivity.class, intent).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps the row of the list whose number is given, as the list binds it. */
	private void tap(String phone) {
		ListView list = activity.contactList;
		// Rows are matched by the subtitle of each adapter item, so the lookup is by number rather
		// than position. A number absent from the current, possibly filtered, adapter ends the
		// loop and fails the test with that number as the message.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (phone.equals(((PinyinItem) list.getAdapter().getItem(i)).getSubtitle())) {
				// A bound row view is built from the adapter so the click listener receives the
				// same kind of view the list would show.
				View row = list.getAdapter().getView(i, null, list);
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError(phone);
	}

	@Test
	public void userOpensCardDetail() {
		// mobile numbers only, with the hint bar
		assertEquals(3, activity.contactList.getAdapter().getCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.include_select_bar).getVisibility());
		tap("13800138000");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactCardDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("张三", intent.getStringExtra("name"));
		assertEquals("13800138000", intent.getStringExtra("phone"));
		assertEquals("1", intent.getStringExtra("contactID"));
		assertEquals("北京 北京", intent.getStringExtra("codeArea"));
		assertEquals(3, intent.getIntExtra("positionCode", -1));
		assertEquals(1, intent.getIntExtra("isUser", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void nonUserIsInvitedBySms() throws Exception {
		activity.searchBox.setText("ls");
		assertEquals(1, activity.contactList.getAdapter().getCount());
		tap("13912345678");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.ok).performClick();
		// A one-element array lets the lambda keep the intent it polled, since a lambda can't
		// assign a local variable.
		Intent[] sms = new Intent[1];
		waitFor(() -> (sms[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, sms[0].getAction());
		assertEquals("13912345678", sms[0].getStringExtra("address"));
		assertEquals(me.data.get("inviteLink"), sms[0].getStringExtra("sms_body"));
		// Polled rather than read once, since the server record may lag behind the SMS screen.
		waitFor(() -> me.data.get("invited") != null);
		assertEquals("[13912345678]", me.data.get("invited").toString());
	}
}
