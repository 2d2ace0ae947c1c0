/*
 * Feeds raw push strings to PushMessageHandler.dispatchMessage and checks its effects: rows stored
 * in the MessageCenterItem table and broadcasts recorded by Robolectric's shadow application.
 * broadcasts filters the recorded broadcast intents by action, keeping send order.
 */
package com.fenrelix.aicontact.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.db.table.MessageCenterItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PushMessageHandler's dispatch branches. */
@RunWith(RobolectricTestRunner.class)
public class PushDispatchTest {

	private List<Intent> broadcasts(String action) {
		List<Intent> sent = new ArrayList<Intent>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				sent.add(intent);
			}
		}
		return sent;
	}

	@Test
	public void messagesAreStoredWithDefaultsAndOtherTypesIgnored() {
		AiContactApplication app = (AiContactApplication) RuntimeEnvironment.getApplication();
		// Taken before the dispatch, so the stored createTime can be checked against a time
		// window.
		long before = System.currentTimeMillis();
		// Type 11 with no other fields stores one row: id, display and jump addresses fall back to
		// -1, content to "", and the time to now.
		PushMessageHandler.dispatchMessage(app, "{\"type\":11}");
		List<MessageCenterItem> rows = app.getDb().findAll(MessageCenterItem.class);
		assertEquals(1, rows.size());
		MessageCenterItem row = rows.get(0);
		assertEquals(-1, row.getMsgId());
		assertEquals("", row.getMsgContent());
		assertEquals(-1, row.getMsgDisplayAddress());
		assertEquals(-1, row.getMsgJumpAddress());
		assertTrue(row.getCreateTime() >= before && row.getCreateTime() <= System.currentTimeMillis());
		assertEquals(1, broadcasts("com.fenrelix.aicontact.msg.ACTION_NEW_MSG").size());

		PushMessageHandler.dispatchMessage(app, "{\"type\":12,\"content\":\"x\"}");
		PushMessageHandler.dispatchMessage(app, "{\"content\":\"x\"}");
		PushMessageHandler.dispatchMessage(app, "not json");
		PushMessageHandler.dispatchMessage(app, "{\"type\":2,\"turnURL\":\"home\"}");
		// Type 12, a missing type, text that is not JSON and type 2 each return without an
		// exception and add no row.
		assertEquals(1, app.getDb().findAll(MessageCenterItem.class).size());
		// Nor do they send another new-message broadcast; the count stays at the one from type 11.
		assertEquals(1, broadcasts("com.fenrelix.aicontact.msg.ACTION_NEW_MSG").size());
	}

	@Test
	public void callStatusesShowTheirTextOrNothing() {
		AiContactApplication app = (AiContactApplication) RuntimeEnvironment.getApplication();
		// Type 1 carries its status as a JSON string inside content, hence the escaped quotes.
		PushMessageHandler.dispatchMessage(app, "{\"type\":1,\"content\":\"{\\\"status\\\":\\\"200012\\\"}\"}");
		PushMessageHandler.dispatchMessage(app, "{\"type\":1,\"content\":\"{\\\"status\\\":\\\"410\\\"}\"}");
		PushMessageHandler.dispatchMessage(app, "{\"type\":1,\"content\":\"{\\\"status\\\":\\\"400\\\"}\"}");
		PushMessageHandler.dispatchMessage(app, "{\"type\":1,\"content\":\"{\\\"status\\\":\\\"201011\\\"}\"}");
		PushMessageHandler.dispatchMessage(app, "{\"type\":1,\"content\":\"{}\"}");
		PushMessageHandler.dispatchMessage(app, "{\"type\":1}");
		List<Intent> sent = broadcasts("com.fenrelix.aicontact.SHOW_MESSAGE");
		// Of the six dispatches, only statuses 200012 and 201011 broadcast a text, in dispatch
		// order; 410, 400, an empty content object and a missing content send nothing.
		assertEquals(2, sent.size());
		assertEquals("被叫忙", sent.get(0).getStringExtra("message"));
		assertEquals("号码不合法", sent.get(1).getStringExtra("message"));
	}
}
