/*
 * Exercises the message centre screen against the API server. setUp creates an account, stores its
 * credentials and keeps the app's FinalDb. The single test seeds two local rows and two server
 * messages, then opens MessageCenterActivity. After the server's list arrives it opens one
 * message, switches to edit mode, deletes one message and then all of them. After each step it
 * checks the activity's messageList, the local table and the server's remaining messages.
 */
package com.fenrelix.aicontact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;

import java.text.SimpleDateFormat;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;
import stub.server.MessageRoutes;

/** The message centre: list, open, edit mode, delete one, delete all, against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageCenterTest {

	private ApiServer server;
	private ApiServer.Account account;
	private FinalDb db;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		account = server.createAccount("13800000001", ApiServer.md5(ApiServer.md5("secret")));
		AiContactApplication app = (AiContactApplication) RuntimeEnvironment.getApplication();
		app.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", "13800000001")
				.putString("password", "secret").commit();
		db = app.getDb();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Same polling as in the other tests: up to 10 seconds in 20 ms steps, idling the main looper
	 * between checks, then one last assert.
	 */
	private static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.call());
	}

	/**
	 * Builds an unsaved type-3 row; callers save it. These local rows exist only to show that the
	 * server's list replaces them.
	 */
	private static MessageCenterItem pushed(String content, int displayAddress, long createTime) {
		MessageCenterItem item = new MessageCenterItem();
		item.setMsgContent(content);
		item.setMsgType(3);
		item.setMsgDisplayAddress(displayAddress);
		item.setCreateTime(createTime);
		return item;
	}

	@Test
	public void listOpenEditAndDelete() throws Exception {
		long now = System.currentTimeMillis();
		db.save(pushed("未读推送", 1, now - 1000));
		db.save(pushed("旧消息", 0, now - 2000));
		// createTime is set on the object that send returns. The date check on row 1 below expects
		// the server to report this time.
		JSONObject first = MessageRoutes.send(account, "欢迎使用", "第一条消息内容").put("createTime", now - 500);
		MessageRoutes.send(account, "充值到账", "第二条消息内容");

		MessageCenterActivity activity = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
		final MessageCenterActivity a = activity;
		// the server's list replaces every local row
		waitFor(() -> a.messageList.size() == 2);
		// Index 0 is the message sent last, so the list is expected newest first.
		assertEquals("充值到账", a.messageList.get(0).getTitle());
		assertEquals(2, db.findAll(MessageCenterItem.class).size());
		ListView list = (ListView) activity.findViewById(R.id.message_listview);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Position 1 is the first message sent, numbered "2." because the numbering starts at 1
		// for position 0.
		View row = activity.adapter.getView(1, null, list);
		assertEquals("2.欢迎使用", ((TextView) row.findViewById(R.id.ratecontent)).getText().toString());
		// Formats with the default locale, the same way the row's date is expected to be
		// formatted.
		assertEquals(new SimpleDateFormat("MM月dd日").format(now - 500), ((TextView) row.findViewById(R.id.creatdate)).getText().toString());

		// open a message
		list.performItemClick(list, 1, 1);
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(MessageDisplayActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("欢迎使用", open.getStringExtra("title"));
		MessageDisplayActivity display = Robolectric.buildActivity(MessageDisplayActivity.class, open).setup().get();
		assertEquals("第一条消息内容", ((TextView) display.findViewById(R.id.msg_display_content)).getText().toString());

		// edit mode: rows can't be opened, the delete icon removes one on the server and here
		activity.findViewById(R.id.msg_center_edit).performClick();
		assertEquals(1, activity.editMode);
		list.performItemClick(list, 1, 1);
		// null means the tap in edit mode started nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// A freshly built row reflects edit mode, so its checkicon is visible.
		View icon = activity.adapter.getView(1, null, list).findViewById(R.id.checkicon);
		assertEquals(View.VISIBLE, icon.getVisibility());
		icon.performClick();
		waitFor(() -> a.messageList.size() == 1);
		assertEquals(1, db.findAll(MessageCenterItem.class).size());
		List<?> left = MessageRoutes.messages(account);
		assertEquals(1, left.size());
		assertEquals("充值到账", ((JSONObject) left.get(0)).getString("title"));
		// The surviving id differs from the first message's id, so the deleted one was the first
		// message.
		assertTrue(first.getInt("id") != ((JSONObject) left.get(0)).getInt("id"));

		// delete all
		activity.findViewById(R.id.msg_center_delete).performClick();
		waitFor(() -> a.messageList.isEmpty());
		assertTrue(MessageRoutes.messages(account).isEmpty());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.hint).getVisibility());
		assertNull(activity.requestTask);
	}
}
