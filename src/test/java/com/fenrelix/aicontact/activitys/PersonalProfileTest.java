/*
 * Tests the profile screen under Robolectric against a stub server whose account is filled in by
 * setUp with a balance, free minutes, a name and two medals. start builds the screen and waits for
 * the user-info task, so every check reads fetched data. The tests cover the shown fields, the
 * screen each row opens, the medal page and a refresh after the balance changes. They also cover
 * choosing a head picture from the gallery or the built-in set, the errors of the user-info
 * request, and pressing back twice to exit.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.PersonalTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.UserInfoTask;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalProfileTest {

	private ApiServer server;
	private ApiServer.Account account;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		account = login(server, "13812345678");
		// These values are set before any screen starts, so the first fetch returns them.
		account.balance = 12.5;
		account.freeTime = 30;
		account.name = "小明";
		account.data.put("medal", Arrays.asList("m1", "m2"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private PersonalActivity start() throws Exception {
		PersonalActivity activity = Robolectric.buildActivity(PersonalActivity.class).setup().get();
		// UserInfoTask.isRunning is a static flag, so the wait covers whichever task the last
		// screen started.
		waitFor(() -> !UserInfoTask.isRunning);
		return activity;
	}

	private String text(PersonalActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void profileShowsAccountAndOpensScreens() throws Exception {
		PersonalActivity activity = start();
		assertEquals("12.5元", text(activity, R.id.personal_detail_account));
		assertEquals("30分钟", text(activity, R.id.personal_detail_free_account));
		assertEquals("小明", text(activity, R.id.personal_top_name));
		assertEquals("13812345678", text(activity, R.id.personal_top_phone));
		assertEquals(account.userId, app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("userID", ""));
		// With two medals on the account the medal view shows catclevel02, compared by the
		// resource the drawable was created from.
		assertEquals(R.drawable.catclevel02, shadowOf(((ImageView) activity.findViewById(R.id.personal_medal)).getDrawable()).getCreatedFromResId());

		int[] rows = { R.id.personal_head_settings, R.id.personal_recharge_ll, R.id.personal_share_ll, R.id.personal_advice_ll,
				R.id.personal_invite_ll, R.id.personal_msg_center_ll, R.id.personal_medal };
		Class<?>[] screens = { SettingsActivity.class, ChargeCardActivity.class, ShareActivity.class, AdviceActivity.class,
				InviteIntroduceActivity.class, MessageCenterActivity.class, MedalActivity.class };
		// The loop leaves the last intent here, the one the medal row started, and that intent
		// opens the medal page below.
		Intent intent = null;
		for (int i = 0; i < rows.length; i++) {
			activity.findViewById(rows[i]).performClick();
			intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		MedalActivity medal = Robolectric.buildActivity(MedalActivity.class, intent).setup().get();
		// The medal count travels as the metals extra. With 2, level 2 shows medal_level_2 and
		// level 3 shows medal_level_3_low.
		assertEquals(2, intent.getIntExtra("metals", 0));
		assertEquals(R.drawable.medal_level_2, shadowOf(((ImageView) medal.findViewById(R.id.metal_level_2)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.medal_level_3_low, shadowOf(((ImageView) medal.findViewById(R.id.metal_level_3)).getDrawable()).getCreatedFromResId());

		// the refresh icon fetches again (on a Wi-Fi-only device): the balance changed on the server
		wifiOnly();
		account.balance = 40.5;
		activity.findViewById(R.id.personal_detail_refresh).performClick();
		waitFor(() -> "40.5元".equals(text(activity, R.id.personal_detail_account)));
	}

	@Test
	public void headPictureShowsWhenProfileOpensAgain() throws Exception {
		// from the gallery: the cropped picture is saved and shown on the next opening
		PersonalActivity activity = start();
		activity.findViewById(R.id.personal_head_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pick_photo).performClick();
		Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		// The picker's request is answered with a 96 by 96 red bitmap under the data extra.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("data", picture));
		// The saved path is stored under a key that ends in the logged-in number.
		String path = app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("personalHeadPath13812345678", "");
		assertTrue(path.endsWith("/Ailluo/file/local/head.jpg"));
		ImageView head = (ImageView) start().findViewById(R.id.personal_head_image);
		// A new profile screen reads the saved file. Its shown picture must match the file's
		// centre and differ from the default avatar.
		assertEquals(RingScreenTest.centre(BitmapFactory.decodeFile(path)), RingScreenTest.shown(head));
		assertNotEquals(RingScreenTest.drawn(R.drawable.ilauo_avar_default), RingScreenTest.shown(head));

		// a built-in head
		activity = start();
		activity.findViewById(R.id.personal_head_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_head).performClick();
		// The built-in choice returns only a resource name, head_3, which the next screen shows as
		// that drawable.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putExtra("photo", "head_3"));
		assertEquals(RingScreenTest.drawn(R.drawable.head_3), RingScreenTest.shown((ImageView) start().findViewById(R.id.personal_head_image)));
	}

	@Test
	public void userInfoErrors() throws Exception {
		account.passwordHash = "other";
		start();
		// A changed password hash on the server makes the user-info request fail with the
		// credentials toast.
		assertEquals("用户名或密码错误", toast());

		offline();
		start();
		assertEquals(app().getString(R.string.receive_network_timeout), toast());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() throws Exception {
		ActivityController<PersonalActivity> controller = Robolectric.buildActivity(PersonalActivity.class).setup();
		PersonalActivity activity = controller.get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出程序", toast());
		assertFalse(activity.isFinishing());
		// Sleeping 2.3 seconds puts the next press past the two-second window, so that press only
		// shows the toast again. The press after it falls inside the window and finishes the
		// screen.
		Thread.sleep(2300);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(activity.isFinishing());
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(activity.isFinishing());
		// The controller drives the rest of the lifecycle so the finished screen is torn down.
		controller.pause().stop().destroy();
	}
}
