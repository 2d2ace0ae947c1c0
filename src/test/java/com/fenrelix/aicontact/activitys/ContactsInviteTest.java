/*
 * Tests the invite flow: picking contacts from the phone book, searching them, the SMS send screen
 * and its report to the server, empty inputs and loss of network, and the introduce page. setUp
 * starts the stub server, signs in 18600000000, creates 13800138000 on the server and loads the
 * phone book. It then uploads the contact numbers and waits for the "checkAillUser" preference, so
 * each test starts with the app knowing which contacts are users. toastText and names turn the
 * last toast and a list of contacts into strings to compare.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.ContactsTestSupport.app;
import static com.fenrelix.aicontact.ContactsTestSupport.idle;
import static com.fenrelix.aicontact.ContactsTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;

import com.fenrelix.aicontact.ContactsTestSupport;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.config.AppConfig;
import com.fenrelix.aicontact.task.InviteLinkTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ContactsInviteTest {

	ApiServer server;
	/**
	 * The signed-in stub account, whose data holds the invite link and the numbers reported as
	 * invited.
	 */
	ApiServer.Account me;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		me = ContactsTestSupport.login(server, "18600000000");
		server.createAccount("13800138000", "x");
		ContactsTestSupport.phoneBook();
		// The upload runs on another thread; waiting for the flag means the user check has
		// finished before any screen is built.
		app().uploadContactNumbers();
		waitFor(() -> app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("checkAillUser", false));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	/**
	 * Keeps the list's order, so comparisons also check the order.
	 */
	private static List<String> names(List<InviteContact> items) {
		List<String> names = new ArrayList<String>();
		for (InviteContact item : items) {
			names.add(item.getLabel());
		}
		return names;
	}

	@Test
	public void selectSearchAndSendInvites() throws Exception {
		ContactInviteActivity activity = Robolectric.buildActivity(ContactInviteActivity.class).setup().get();
		// The link arrives after setup, so the test polls until it is set.
		waitFor(() -> activity.inviteLink.length() > 0);
		assertEquals(me.data.get("inviteLink"), activity.inviteLink);
		// mobile numbers only, in letter sections
		assertEquals(Arrays.asList("Bob", "李四", "张三"), names(activity.visibleItems));
		// sectionIndex is static, read from the class; index 0 is B for Bob, index 2 Z for 张三.
		assertEquals("B", ContactInviteActivity.sectionIndex.get(0));
		assertEquals("Z", ContactInviteActivity.sectionIndex.get(2));
		// a user can't be picked; others toggle and the send button follows the selection
		activity.listView.performItemClick(null, 2, 2);
		assertEquals("该联系人已经是爱联络用户", toastText());
		assertFalse(activity.sendButton.isEnabled());
		activity.listView.performItemClick(null, 0, 0);
		assertTrue(activity.sendButton.isEnabled());
		// Three contacts in all, one picked.
		assertEquals("共3人，已选1人", ((TextView) activity.findViewById(R.id.txt_contact_count)).getText().toString());

		// search: pinyin, initials and number; nothing found shows the hint; clearing keeps the choice
		String[][] cases = { { "lisi", "李四" }, { "ls", "李四" }, { "1391", "李四" }, { "bo", "Bob" } };
		for (String[] c : cases) {
			activity.searchBox.setText(c[0]);
			assertEquals(c[0], Arrays.asList(c[1]), names(activity.searchResults));
		}
		// No match shows the header; clearing the box hides it again and keeps Bob selected.
		activity.searchBox.setText("qq");
		assertEquals(View.VISIBLE, activity.headerView.getVisibility());
		activity.searchBox.setText("");
		assertEquals(View.INVISIBLE, activity.headerView.getVisibility());
		assertEquals(Arrays.asList("Bob"), names(activity.selectedItems));

		// select all (not the user), then send
		activity.selectAllButton.performClick();
		assertEquals(Arrays.asList("Bob", "李四"), names(activity.selectedItems));
		activity.sendButton.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(InviteSmsSendActivity.class.getName(), intent.getComponent().getClassName());
		// Numbers come in the same order as the names.
		assertEquals("[15011112222, 13912345678]", intent.getStringArrayListExtra("mobiles").toString());
		assertEquals("[Bob, 李四]", intent.getStringArrayListExtra("names").toString());
		assertEquals(activity.inviteLink, intent.getStringExtra("inviteLink"));
	}

	@Test
	public void smsSentAndReported() throws Exception {
		Intent intent = new Intent(app(), InviteSmsSendActivity.class);
		intent.putStringArrayListExtra("names", new ArrayList<String>(Arrays.asList("Bob", "李四")));
		intent.putStringArrayListExtra("mobiles", new ArrayList<String>(Arrays.asList("15011112222", "13912345678")));
		intent.putExtra("inviteLink", "http://link");
		// Built straight from an intent with two names, two numbers and a link, skipping the
		// picker.
		InviteSmsSendActivity activity = Robolectric.buildActivity(InviteSmsSendActivity.class, intent).setup().get();
		// Names are joined with ";", and the message is shareText followed by the link.
		assertEquals("Bob;李四", activity.recipientsView.getText().toString());
		assertEquals(AppConfig.shareText + "http://link", activity.messageEdit.getText().toString());
		activity.sendButton.performClick();
		assertTrue(activity.isFinishing());
		// The last message sent went to the second number in the list.
		ShadowSmsManager.TextSmsParams last = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13912345678", last.getDestinationAddress());
		assertEquals(AppConfig.shareText + "http://link", last.getText());
		// the sent result reaches the receiver, which reports the numbers to the server
		last.getSentIntent().send();
		idle();
		waitFor(() -> me.data.get("invited") != null);
		assertEquals("[15011112222, 13912345678]", me.data.get("invited").toString());
	}

	@Test
	public void emptyInputsAndNoNetwork() throws Exception {
		// Only a link in the intent: with no recipients the first toast shows, and with an empty
		// message the second; the screen stays open.
		InviteSmsSendActivity sms = Robolectric.buildActivity(InviteSmsSendActivity.class,
				new Intent(app(), InviteSmsSendActivity.class).putExtra("inviteLink", "x")).setup().get();
		sms.sendButton.performClick();
		assertEquals("请选择要邀请的联系人", toastText());
		sms.messageEdit.setText("");
		sms.sendButton.performClick();
		assertEquals("邀请内容不能为空", toastText());
		assertFalse(sms.isFinishing());

		// without network the link can't be had: the invite screen says so and sends nothing
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so fetching the link fails.
		shadowOf(cm).setActiveNetworkInfo(null);
		ContactInviteActivity activity = Robolectric.buildActivity(ContactInviteActivity.class).setup().get();
		// InviteLinkTask.running is static; waiting until it is false means the first fetch has
		// ended before the send.
		waitFor(() -> !InviteLinkTask.running);
		activity.listView.performItemClick(null, 0, 0);
		activity.sendButton.performClick();
		// Sending without a link shows the progress dialog while the link is asked for again.
		assertTrue(activity.progressDialog.isShowing());
		waitFor(() -> !InviteLinkTask.running && !activity.progressDialog.isShowing());
		assertEquals("获取邀请链接失败", toastText());
		// The failure toast shows and nothing is started.
		assertNull(shadowOf(activity).getNextStartedActivity());

		// a closed invite screen leaves no handler with the application
		ActivityController<ContactInviteActivity> closed = Robolectric.buildActivity(ContactInviteActivity.class).setup();
		waitFor(() -> !InviteLinkTask.running);
		closed.destroy();
		assertFalse(((List<?>) ReflectionHelpers.getField(app(), "handlers")).contains(closed.get().handler));
	}

	@Test
	public void introducePageLeadsToInvites() {
		InviteIntroduceActivity activity = Robolectric.buildActivity(InviteIntroduceActivity.class).setup().get();
		activity.findViewById(R.id.invite_button).performClick();
		assertEquals(ContactInviteActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// After the first tap the invite button stops taking clicks.
		assertFalse(activity.inviteButton.isClickable());
		// Back finishes the introduce page.
		activity.findViewById(R.id.backButton).performClick();
		assertTrue(activity.isFinishing());
	}
}
