/*
 * Drives the contact ring screen under Robolectric against a local stub API server. It checks what
 * a ring sync puts on screen, how slot avatars are cached, saved to disk and dropped, and which
 * screen each tap on a menu, slot or unread bar starts. It also checks how sync failures are
 * reported. Each test gets a fresh server, an account whose number and password are written into
 * the "userinfo" preferences, and an empty static avatar cache. Slot contents are set on the
 * server side with fill before startRing builds the screen and polls until SyncTask.running is
 * false, pumping the main looper so background results get delivered.
 */
package com.fenrelix.aicontact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.task.SyncTask;

import stub.server.ApiServer;
import stub.server.RingRoutes;

/** Contact ring tab: sync, avatars, arc menus, slot taps, the unread bar, error paths. */
@RunWith(RobolectricTestRunner.class)
public class RingScreenTest {

	/**
	 * One stub server per test; syncErrorPaths swaps it for a stopped one, and tearDown stops
	 * whichever is current.
	 */
	ApiServer server;
	/**
	 * The account whose ring fill edits and whose credentials the screen sends.
	 */
	ApiServer.Account me;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		// The server keeps the password as md5 applied twice, while the preferences below hold the
		// plain text; syncErrorPaths overwrites that preference to make the server refuse.
		me = server.createAccount("13800000001", ApiServer.md5(ApiServer.md5("123456")));
		prefs().edit().putString("account", "13800000001").putString("password", "123456").commit();
		// The cache is static, so without this, bitmaps from an earlier test would satisfy the
		// containsKey waits and hide a missing download.
		ContactRingActivity.cache.clear();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	static SharedPreferences prefs() {
		return AiContactApplication.instance.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	/**
	 * Each pass runs the main looper's pending tasks before testing the condition, so results that
	 * background threads post there are seen. It fails with "timed out" on the first false check
	 * after 15 seconds; the 20 ms sleep lets those threads progress.
	 */
	static void waitFor(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/**
	 * Reads the latest toast's custom layout field tips_msg, not a plain toast text, so it only
	 * works for toasts built with that layout.
	 */
	static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	/** The colour at the centre of a picture: each placeholder picture is one colour. */
	static int centre(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/** The centre colour of what an image view shows. */
	static int shown(ImageView view) {
		// The cast throws ClassCastException if the view shows anything but a BitmapDrawable, so
		// this only suits views given a bitmap.
		return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	/** The centre colour of a drawable. */
	static int drawn(int drawable) {
		return centre(BitmapFactory.decodeResource(AiContactApplication.instance.getResources(), drawable));
	}

	/** Puts a contact on a slot of my ring as the server keeps it. */
	void fill(int code, String mobile, String name, String photo) {
		// Slot codes are 1-based while the array is 0-based: code 1 edits slots[0], and a code of
		// 0 or above the array length throws.
		RingRoutes.Slot slot = RingRoutes.ring(me).slots[code - 1];
		slot.mobile = mobile;
		slot.name = name;
		slot.photo = photo;
	}

	ContactRingActivity startRing() throws Exception {
		// The returned activity is the one built here; the poll that follows only waits for the
		// sync flag to drop.
		final ContactRingActivity activity = Robolectric.buildActivity(ContactRingActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !SyncTask.running;
			}
		});
		return activity;
	}

	@Test
	public void syncFillsLevelSlotsAndAvatars() throws Exception {
		// five invited numbers became users: level 1, three open slots
		List<String> invited = new ArrayList<String>();
		// Six accounts are made (i runs 0 to 5), each registered on the server and listed as
		// invited.
		for (int i = 0; i < 6; i++) {
			server.createAccount("1390000000" + i, "x");
			invited.add("1390000000" + i);
		}
		// The invited numbers go on the account's data map under "invited".
		me.data.put("invited", invited);
		// This value is what the title view must show at the first assertion block ("12").
		RingRoutes.ring(me).friendTime = 12;
		// an uploaded picture on slot 1 (served by the upload path), a built-in head on slot 2
		byte[] png = ApiServer.readAll(AiContactApplication.instance.getResources().openRawResource(R.drawable.head_8));
		java.net.HttpURLConnection upload = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + server.port() + "/Client/uploadHead.do").openConnection();
		upload.setDoOutput(true);
		upload.setRequestProperty("Content-Type", "multipart/form-data;boundary=B");
		// One multipart part with boundary B, named "a.png", holding the picture bytes, then the
		// closing "--B--" line.
		upload.getOutputStream().write(concat("--B\r\nContent-Disposition: form-data; name=\"a.png\"\r\n\r\n".getBytes(), png, "\r\n--B--\r\n".getBytes()));
		// The reply's "msg" field is the address the server gave the upload; slot 1 is pointed at
		// it and Code1 must later hold the same string.
		String photo = new org.json.JSONObject(new String(ApiServer.readAll(upload.getInputStream()), "utf-8")).getString("msg");
		fill(1, "13700000001", "张三", photo);
		// A photo value such as "head_3" names a built-in drawable, as the avatar check for
		// menuTwo below confirms.
		fill(2, "13700000002", "李四", "head_3");

		ContactRingActivity activity = startRing();
		assertEquals("Lv1", activity.tipView.getText().toString());
		assertEquals("12", activity.titleView.getText().toString());
		assertEquals("/60", activity.subtitleView.getText().toString());
		assertEquals(activity.getString(R.string.invite_success_another) + "4" + activity.getString(R.string.invite_success_tail) + "LV2",
				activity.hintView.getText().toString());
		assertEquals(2, activity.progressBar.getProgress());
		// The loading dialog must be closed once the sync has finished.
		assertFalse(activity.loadingDialog.isShowing());

		// the avatar of slot 1 is downloaded, cached, saved and remembered under Code1/local1
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ContactRingActivity.cache.containsKey("Code1");
			}
		});
		assertEquals(photo, prefs().getString("Code1", ""));
		assertTrue(new File(prefs().getString("local1", "")).isFile());
		// The picture shown on menuOne must match the saved file's centre colour, which ties the
		// view to the file named by local1.
		assertEquals(centre(BitmapFactory.decodeFile(prefs().getString("local1", ""))), shown((ImageView) activity.menuOne.findViewById(R.id.center_img)));
		assertEquals(drawn(R.drawable.head_3), shown((ImageView) activity.menuTwo.findViewById(R.id.center_img)));
		// next sync: the same address is read back from the saved file; a built-in head drops the file
		ContactRingActivity.cache.clear();
		// The path is kept before the next syncs so the file can be checked after its preference
		// is removed.
		String local = prefs().getString("local1", "");
		startRing();
		// The cache was cleared and the address is unchanged, so the bitmap now in the cache must
		// match the saved file.
		assertEquals(centre(BitmapFactory.decodeFile(local)), centre((Bitmap) ContactRingActivity.cache.get("Code1")));
		fill(1, "13700000001", "张三", "head_5");
		ContactRingActivity.cache.clear();
		activity = startRing();
		// Switching slot 1 to a built-in head must remove all three: the cache entry, the local1
		// preference and the file itself.
		assertFalse(ContactRingActivity.cache.containsKey("Code1") || prefs().contains("local1") || new File(local).exists());
		assertEquals(drawn(R.drawable.head_5), shown((ImageView) activity.menuOne.findViewById(R.id.center_img)));

		// arc menus: opening one closes the other
		activity.menuOne.performClick();
		// menuStates is a static map keyed by slot number; TRUE marks the open arc menu.
		assertEquals(Boolean.TRUE, ContactRingActivity.menuStates.get(1));
		assertEquals(View.VISIBLE, activity.menuOne.findViewById(R.id.center_text).getVisibility());
		activity.menuTwo.performClick();
		// Opening menuTwo must set slot 1 back to FALSE, so at most one arc is open here.
		assertEquals(Boolean.FALSE, ContactRingActivity.menuStates.get(1));
		assertEquals(Boolean.TRUE, ContactRingActivity.menuStates.get(2));

		// arc items: 0 opens the card, 1 calls
		((ViewGroup) activity.menuTwo.findViewById(R.id.item_layout)).getChildAt(0).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactCardDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("李四", detail.getStringExtra("name"));
		assertEquals("head_3", detail.getStringExtra("photo"));
		assertEquals(2, detail.getIntExtra("positionCode", 0));
		// The default is true, so a missing extra fails this check just as a true value would.
		assertFalse(detail.getBooleanExtra("turnOnPosition", true));
		((ViewGroup) activity.menuTwo.findViewById(R.id.item_layout)).getChildAt(1).performClick();
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(AiContractCallScreenActivity.class.getName(), call.getComponent().getClassName());
		assertEquals("13700000002", call.getStringExtra("call_phone"));

		// an empty slot opens the picker (slot 3, open to all contacts)
		activity.menuThree.performClick();
		Intent select = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactSelectActivity.class.getName(), select.getComponent().getClassName());
		assertEquals(3, select.getIntExtra("positionCode", 0));
		// The default -1 tells a missing extra apart from the expected 0.
		assertEquals(0, select.getIntExtra("isUser", -1));
		// a locked slot (5 at level 1) sends to the invite screen (a filled slot was seen)
		activity.menuFive.performClick();
		assertEquals(ContactInviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		prefs().edit().putBoolean("isCardSuccess", false).commit();
		// After isCardSuccess is set false, the same locked-slot tap leads to the introduction
		// screen instead of the invite screen, so that flag picks the target.
		activity.menuFive.performClick();
		assertEquals(InviteIntroduceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void emptiedSlotShowsItsPictureAgain() throws Exception {
		// a contact with no photo on slot 2: the centre shows the name, not a picture
		fill(2, "13700000002", "李四", null);
		// The controller is kept so the same activity can be paused and resumed for a second sync.
		ActivityController<ContactRingActivity> ring = Robolectric.buildActivity(ContactRingActivity.class).setup();
		// One condition serves both syncs of this test.
		Callable<Boolean> synced = new Callable<Boolean>() {
			public Boolean call() {
				return !SyncTask.running;
			}
		};
		waitFor(synced);
		// The same view instance is checked again after the resume, so the change must happen on
		// this screen, not a new one.
		View head = ring.get().menuTwo.findViewById(R.id.center_img);
		// INVISIBLE rather than GONE: the picture keeps its place while the name is shown.
		assertEquals(View.INVISIBLE, head.getVisibility());
		// the slot emptied: the next sync shows the add picture again
		fill(2, null, null, null);
		// Pausing and resuming the same activity starts the next sync, which must read the emptied
		// slot.
		ring.pause().resume();
		waitFor(synced);
		assertEquals(View.VISIBLE, head.getVisibility());
		assertEquals(View.INVISIBLE, ring.get().menuTwo.findViewById(R.id.center_text).getVisibility());
	}

	/**
	 * Joins the arrays in the given order with nothing between them; no arguments give an empty
	 * array.
	 */
	static byte[] concat(byte[]... parts) {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (byte[] part : parts) {
			out.write(part, 0, part.length);
		}
		return out.toByteArray();
	}

	@Test
	public void unreadBarShowsNewMessageAndJumps() throws Exception {
		// With no stored messages the bar must stay GONE.
		ContactRingActivity activity = startRing();
		View bar = activity.findViewById(R.id.contact_ring_message_bar);
		assertEquals(View.GONE, bar.getVisibility());
		// newest first; jump 1 the friends tab, 2 the invite screen, 3 the message centre
		for (int jump = 3; jump >= 1; jump--) {
			MessageCenterItem item = new MessageCenterItem();
			item.msgContent = "消息" + jump;
			// Display address 2 is the value the final database query looks for.
			item.msgDisplayAddress = 2;
			item.msgJumpAddress = jump;
			item.createTime = 10 - jump;
			AiContactApplication.instance.getDb().save(item);
		}
		// The broadcast alone does not update the bar; the idle that follows delivers it on the
		// main looper.
		activity.sendBroadcast(new Intent("com.fenrelix.aicontact.msg.ACTION_NEW_MSG"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The newest row (createTime 9, jump 1) is shown first.
		assertEquals("消息1", ((TextView) activity.findViewById(R.id.tv_contact_ring_msg_content)).getText().toString());
		bar.performClick();
		Intent tab = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), tab.getComponent().getClassName());
		assertEquals("android.intent.action.GOTO_TAB__FRIENDS_CYCLE", tab.getAction());
		// Each tap starts its target and moves the bar on to the next newest row (here createTime
		// 8).
		assertEquals("消息2", ((TextView) activity.findViewById(R.id.tv_contact_ring_msg_content)).getText().toString());
		bar.performClick();
		assertEquals(ContactInviteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		bar.performClick();
		assertEquals(MessageCenterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(View.GONE, bar.getVisibility());
		// After the third tap the bar hides and every display-address-2 row is gone from the
		// database.
		assertTrue(AiContactApplication.instance.getDb().findAllByWhere(MessageCenterItem.class, "msgDisplayAddress=2").isEmpty());
		// the back key closes the screen
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void syncErrorPaths() throws Exception {
		// server refusal (not logged in): its message
		prefs().edit().putString("password", "wrong").commit();
		ContactRingActivity activity = startRing();
		assertEquals("请先登录", toastText());
		assertFalse(activity.loadingDialog.isShowing());
		// no answer from the server
		server.stop();
		server = ApiServer.start();
		server.stop();
		activity = startRing();
		assertEquals(activity.getString(R.string.net_error), toastText());
		// no network: a toast and no sync
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen see no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		// Only onCreate runs; the no-network toast must already be up then, and no sync is
		// awaited.
		ActivityController<ContactRingActivity> controller = Robolectric.buildActivity(ContactRingActivity.class).create();
		assertEquals(activity.getString(R.string.no_network), toastText());
		controller.get().finish();
	}
}
