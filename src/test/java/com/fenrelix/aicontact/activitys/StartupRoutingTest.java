/*
 * Checks start-up routing without a server. The logo splash moves on to LaunchActivity after two
 * seconds, and LaunchActivity picks the main tab or the login/register chooser from the remembered
 * preferences. The chooser's buttons open login or registration, and the main tab host switches
 * tabs and works with the call tab's keypad and call bar. next takes the next recorded activity
 * start off an activity's queue.
 */
package com.fenrelix.aicontact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bradano.message.android.TCPService;
import com.fenrelix.aicontact.LaunchActivity;
import com.fenrelix.aicontact.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartupRoutingTest {

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * A fresh LaunchActivity is built on each call, so preference changes made between calls are
	 * read again.
	 */
	private static Intent launch() {
		return next(Robolectric.buildActivity(LaunchActivity.class).setup().get());
	}

	@Test
	public void logoSplashThenChooserWhenNothingIsRemembered() {
		LoginLogoActivity logo = Robolectric.buildActivity(LoginLogoActivity.class).setup().get();
		assertTrue(((android.widget.TextView) logo.findViewById(R.id.logo_textview)).getText().toString().startsWith("Copyright"));
		// Advancing the main looper by 2000 ms runs the splash's delayed move to LaunchActivity.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		assertEquals(LaunchActivity.class.getName(), next(logo).getComponent().getClassName());
		assertTrue(logo.isFinishing());

		assertEquals(LoginOrRegisterActivity.class.getName(), launch().getComponent().getClassName());
		LoginOrRegisterActivity chooser = Robolectric.buildActivity(LoginOrRegisterActivity.class).setup().get();
		chooser.findViewById(R.id.loginButton).performClick();
		assertEquals(LoginActivity.class.getName(), next(chooser).getComponent().getClassName());
		chooser.findViewById(R.id.registerButton).performClick();
		assertEquals(RegisterActivity.class.getName(), next(chooser).getComponent().getClassName());
	}

	@Test
	public void rememberedLoginOpensMainTabOnlyWithHaveLogin() {
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putString("account", "13800138000").putString("password", "x").putBoolean("haveLogin", true).commit();
		Intent intent = launch();
		assertEquals(MainTabActivity.class.getName(), intent.getComponent().getClassName());
		// The default false means the extra must be present and true.
		assertTrue(intent.getBooleanExtra("auto_launch", false));

		// logged out: account and password kept, haveLogin false
		RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
				.putBoolean("haveLogin", false).commit();
		// Account and password stay stored, yet with haveLogin false the chooser opens again.
		assertEquals(LoginOrRegisterActivity.class.getName(), launch().getComponent().getClassName());
	}

	private static String tab(MainTabActivity main) {
		// The tab's content intent gives the current tab's class, because the tab activities are
		// not started here.
		return shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent().getComponent().getShortClassName();
	}

	@Test
	public void tabsSwitchAndDialpadAndCallBarFollowCallActivity() {
		// no push connection here; Robolectric's TabHost keeps the tab intents without starting them: the call tab is started here
		shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
				new ComponentName(RuntimeEnvironment.getApplication(), TCPService.class));
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The call tab's activity is built by hand, since the tab host does not start it.
		CallActivity call = Robolectric.buildActivity(CallActivity.class).setup().get();
		assertEquals(".activitys.CallActivity", tab(main));
		main.findViewById(R.id.middle1_layout).performClick();
		assertEquals(".activitys.ContactActivity", tab(main));
		main.findViewById(R.id.middle2_layout).performClick();
		assertEquals(".activitys.ContactRingActivity", tab(main));
		main.findViewById(R.id.right_layout).performClick();
		assertEquals(".activitys.PersonalActivity", tab(main));
		main.findViewById(R.id.left_layout).performClick();
		assertEquals(".activitys.CallActivity", tab(main));

		// the call tab's button hides the keypad; the call screen's own button brings it back
		main.findViewById(R.id.left_layout).performClick();
		assertTrue(call.dialpadHidden);
		call.findViewById(R.id.callButton).performClick();
		assertFalse(call.dialpadHidden);

		// typed digits show the call bar; it leaves with another tab
		call.numberInput.setText("138");
		View callBar = main.findViewById(R.id.call_Layout);
		assertEquals(View.VISIBLE, callBar.getVisibility());
		main.findViewById(R.id.middle1_layout).performClick();
		assertEquals(View.GONE, callBar.getVisibility());

		// the message jump to the friends circle
		main.onNewIntent(new Intent("android.intent.action.GOTO_TAB__FRIENDS_CYCLE"));
		assertEquals(".activitys.ContactRingActivity", tab(main));
	}
}
