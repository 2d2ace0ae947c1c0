/*
 * Drives ContactCardDetailActivity against RingRoutes for ring slots. setUp fills the first slot
 * with a contact. open builds the activity from a position code, name, phone and a flag telling
 * whether it came from the picker. lockCheck taps the lock and waits on CardLockTask's static
 * running flag. The first test walks the check's answers, driven by the slot's changes count and
 * the account balance, through to a missing network. The second test saves a new position, edits a
 * nickname, and changes a contact, which is refused until a lock check has run. prefs, toastText
 * and waitFor are shared with RingScreenTest.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.RingScreenTest.prefs;
import static com.fenrelix.aicontact.activitys.RingScreenTest.toastText;
import static com.fenrelix.aicontact.activitys.RingScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.CardLockTask;

import stub.server.ApiServer;
import stub.server.RingRoutes;

/** A ring slot's card: the lock check, saving the card and its position, error paths. */
@RunWith(RobolectricTestRunner.class)
public class RingCardDetailTest {

	ApiServer server;
	ApiServer.Account me;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		me = server.createAccount("13800000001", ApiServer.md5(ApiServer.md5("123456")));
		prefs().edit().putString("account", "13800000001").putString("password", "123456").commit();
		// slots[0] is the slot opened with positionCode 1; the test later uses slots[1] for code
		// 2, so index = code - 1.
		RingRoutes.Slot slot = RingRoutes.ring(me).slots[0];
		slot.mobile = "13700000001";
		slot.name = "张三";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	ContactCardDetailActivity open(int code, String name, String phone, boolean turnOnPosition) {
		Intent intent = new Intent(AiContactApplication.instance, ContactCardDetailActivity.class);
		intent.putExtra("positionCode", code).putExtra("name", name).putExtra("phone", phone).putExtra("turnOnPosition", turnOnPosition);
		return Robolectric.buildActivity(ContactCardDetailActivity.class, intent).setup().get();
	}

	/** Taps the change button and waits for the lock check's answer. */
	void lockCheck(ContactCardDetailActivity activity) throws Exception {
		// Clearing dialogs makes getLatestDialog report only what this tap produced; the
		// empty-slot case depends on it being null.
		ShadowDialog.reset();
		activity.findViewById(R.id.contact_card_lock_lv).performClick();
		// running is a static flag on CardLockTask, so this waits on whichever check is in flight,
		// whatever activity started it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !CardLockTask.running;
			}
		});
	}

	/**
	 * Reads the text of the app's dialog layout from its dialog_content view.
	 */
	static String dialogText(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString();
	}

	@Test
	public void lockCheckBranches() throws Exception {
		// first change of a slot is free: "2" opens the picker at once
		ContactCardDetailActivity activity = open(1, "张三", "13700000001", false);
		lockCheck(activity);
		Intent select = shadowOf(activity).getNextStartedActivity();
		assertEquals(ContactSelectActivity.class.getName(), select.getComponent().getClassName());
		assertEquals(1, select.getIntExtra("positionCode", 0));
		assertFalse(select.getBooleanExtra("turnOnPosition", true));
		// On the free path the detail screen closes itself after starting the picker.
		assertTrue(activity.isFinishing());

		// a later change costs: "1" asks first, its button opens the picker
		RingRoutes.ring(me).slots[0].changes = 1;
		me.balance = 5;
		activity = open(1, "张三", "13700000001", false);
		lockCheck(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.card_lock_confirm), dialogText(dialog));
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(ContactSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// too little balance: "-1" offers the recharge screen
		me.balance = 0;
		activity = open(1, "张三", "13700000001", false);
		lockCheck(activity);
		dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.card_lock_no_money), dialogText(dialog));
		dialog.findViewById(R.id.ok).performClick();
		assertEquals(ChargeCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertFalse(activity.isFinishing());

		// other refusals (an empty slot) show nothing and open nothing
		activity = open(2, "李四", "13700000002", false);
		lockCheck(activity);
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(activity).getNextStartedActivity());

		// no network: the timeout text
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(CONNECTIVITY);
		// Reuses the empty-slot activity; with no active network the check is expected to end in
		// the timeout toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		lockCheck(activity);
		assertEquals(activity.getString(R.string.receive_network_timeout), toastText());
	}

	static final String CONNECTIVITY = android.content.Context.CONNECTIVITY_SERVICE;

	@Test
	public void savePositionCardAndChange() throws Exception {
		// an empty slot, reached from the picker: saved as a new position
		ContactCardDetailActivity activity = open(2, "李四", "13700000002", true);
		((EditText) activity.findViewById(R.id.contact_card_nickname_et)).setText("老李");
		activity.findViewById(R.id.contact_card_finish_btn).performClick();
		// The screen finishes on tap, before the save's answer, so the toast is awaited
		// afterwards.
		assertTrue(activity.isFinishing());
		final RingRoutes.Slot two = RingRoutes.ring(me).slots[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("添加成功", toastText());
		assertEquals("13700000002", two.mobile);
		assertEquals("老李", two.nickName);

		// a filled slot: the card is saved (nick name)
		ShadowToast.reset();
		activity = open(1, "张三", "13700000001", false);
		((EditText) activity.findViewById(R.id.contact_card_nickname_et)).setText("小张");
		activity.findViewById(R.id.contact_card_finish_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(activity.getString(R.string.card_save_success), toastText());
		assertEquals("小张", RingRoutes.ring(me).slots[0].nickName);

		// changing the contact without the lock check is refused; after it, the new contact is kept
		ShadowToast.reset();
		// A different name and phone for slot 1, saved without a lock check first.
		activity = open(1, "王五", "13700000005", false);
		activity.findViewById(R.id.contact_card_finish_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals("请先解锁该位置", toastText());
		// A lock check on the current contact, with changes still 0, takes the free path and
		// allows the next save. After that save, changes goes from 0 to 1.
		lockCheck(open(1, "张三", "13700000001", false));
		activity = open(1, "王五", "13700000005", false);
		activity.findViewById(R.id.contact_card_finish_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "13700000005".equals(RingRoutes.ring(me).slots[0].mobile);
			}
		});
		assertEquals(1, RingRoutes.ring(me).slots[0].changes);
	}
}
