/*
 * Tests two contact screens: ContactDetailsActivity with its tabs and editor, and
 * ContactDetailActivity with its list of numbers. setUp starts the stub server, signs in
 * 18600000000, creates a server account for 13800138000 and fills the phone book. details builds
 * the intent both screens read. Location and user checks finish on other threads, so the tests
 * poll with waitFor before reading rows that depend on them.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.ContactsTestSupport.idle;
import static com.fenrelix.aicontact.ContactsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.aicontact.ContactsTestSupport;
import com.fenrelix.aicontact.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsDetailTest {

	/**
	 * A new stub per test, stopped in tearDown.
	 */
	ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		ContactsTestSupport.login(server, "18600000000");
		// A server account for this number, so the app's check counts it as a user.
		server.createAccount("13800138000", "x");
		ContactsTestSupport.phoneBook();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Builds the extras both detail screens read: name, phone, isContact set to 1, the phone-book
	 * contact id, and whichTab, the tab to open, which is 0 in every test here.
	 */
	private Intent details(String name, String phone, String id, int tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailsActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);
		intent.putExtra("isContact", 1);
		intent.putExtra("contactID", id);
		intent.putExtra("whichTab", tab);
		return intent;
	}

	@Test
	public void detailsScreenShowsTabs() {
		// a contact with no photo: the default icon
		ContactDetailsActivity activity = Robolectric.buildActivity(ContactDetailsActivity.class,
				details("Bob", "15011112222", "3", 0)).setup().get();
		// With no photo the image view must show the default contact drawable, compared through
		// RingScreenTest's helpers.
		assertEquals(RingScreenTest.drawn(R.drawable.contact_icon), RingScreenTest.shown((ImageView) activity.findViewById(R.id.icon_contact_details)));
		assertEquals("Bob", ((TextView) activity.findViewById(R.id.name_contact_details)).getText().toString());
		assertEquals("联系人", ((TextView) activity.findViewById(R.id.title_contact_details)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.button_edit_icon_contact_details).getVisibility());
		// The call-records button moves the tab host to tab 1 and changes the title.
		activity.findViewById(R.id.button_call_records_details).performClick();
		assertEquals(1, activity.getTabHost().getCurrentTab());
		assertEquals("通话记录", ((TextView) activity.findViewById(R.id.title_contact_details)).getText().toString());

		// back from the contact editor when the phone book gives no answer: the screen closes
		activity.findViewById(R.id.button_edit_icon_contact_details).performClick();
		// The edit button started the editor; resetting the content resolver leaves the phone book
		// with nothing to give back.
		Intent edit = shadowOf(activity).getNextStartedActivity();
		ShadowContentResolver.reset();
		// A RESULT_OK from the editor with no contact to reload closes the screen.
		shadowOf(activity).receiveResult(edit, Activity.RESULT_OK, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void numbersShowLocationUserMarkAndCall() throws Exception {
		ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class,
				details("张三", "13800138000", "1", 0)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.detail_list);
		assertEquals(1, list.getAdapter().getCount());
		// Polls until the single number is marked selected by the app's background work.
		waitFor(() -> activity.items.size() == 1 && ((com.fenrelix.aicontact.card.PinyinItem) activity.items.get(0)).isSelected());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("13800138000", ((TextView) row.findViewById(R.id.inviteContactName)).getText().toString());
		// The stub's location data gives this number "北京 北京".
		assertEquals("北京 北京", ((TextView) row.findViewById(R.id.inviteContactNumber)).getText().toString());
		// This number has a server account, so the user icon shows and the invite button is
		// hidden.
		assertEquals(View.VISIBLE, row.findViewById(R.id.contactInviteIcon).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.contactInviteBtn).getVisibility());
		// tapping the number calls it
		row.findViewById(R.id.inviteContactName).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(AiContractCallScreenActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13800138000", call.getStringExtra("call_phone"));
	}

	@Test
	public void inviteFromNumberOpensSmsWithLink() throws Exception {
		ContactDetailActivity activity = Robolectric.buildActivity(ContactDetailActivity.class,
				details("李四", "13912345678", "2", 0)).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.detail_list);
		// Contact 2 has two numbers, and the order is not fixed, so the rows are swapped until
		// "mobile" holds 13912345678.
		assertEquals(2, list.getAdapter().getCount());
		View mobile = list.getAdapter().getView(0, null, list);
		View landline = list.getAdapter().getView(1, null, list);
		if (!"13912345678".equals(((TextView) mobile.findViewById(R.id.inviteContactName)).getText().toString())) {
			View other = mobile;
			mobile = landline;
			landline = other;
		}
		// a mobile number with no location data, and a landline that can't be invited
		assertEquals("未知", ((TextView) mobile.findViewById(R.id.inviteContactNumber)).getText().toString());
		// The landline row has no invite button.
		assertEquals(View.GONE, landline.findViewById(R.id.contactInviteBtn).getVisibility());
		mobile.findViewById(R.id.contactInviteBtn).performClick();
		// A one-slot array lets the lambda keep the intent it polled for; the invite link is
		// fetched before the SMS screen starts.
		Intent[] sms = new Intent[1];
		waitFor(() -> (sms[0] = shadowOf(activity).getNextStartedActivity()) != null);
		assertEquals(InviteSmsSendActivity.class.getName(), sms[0].getComponent().getClassName());
		ArrayList<String> mobiles = sms[0].getStringArrayListExtra("mobiles");
		assertEquals("[13912345678]", mobiles.toString());
		assertEquals("[李四]", sms[0].getStringArrayListExtra("names").toString());
		assertNotNull(sms[0].getStringExtra("inviteLink"));
		// The link must be the one the stub stored for the signed-in account.
		assertEquals(server.accounts.get("18600000000").data.get("inviteLink"), sms[0].getStringExtra("inviteLink"));
	}
}
