/*
 * Each follow walk starts an activity from an intent, prints its texts, then starts whatever
 * activity it launched next, stopping when none was launched or after five screens. Each screen is
 * built through Robolectric, given 1.5 s of real time for the app's background threads, and then 2
 * s of main-looper time. The second walk differs from the first only in the "userinfo" preferences
 * written between them.
 */
package com.fenrelix.aicontact;

import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.ApiServer;
import stub.server.PushServer;

/**
 * The start command (README): runs the app in Robolectric from the launcher that the manifest
 * names, with the stand-in servers up, follows the screens it opens and prints each screen's name
 * and visible texts. First a fresh install, then a start with an account remembered.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() throws Exception {
		// Both servers are stopped in the finally block, so a screen that throws does not leave
		// them running.
		ApiServer api = ApiServer.start();
		PushServer push = PushServer.start();
		try {
			System.out.println("== fresh install");
			follow(launcher());
			// The server holds the password hashed twice with md5, while the preferences keep it
			// as plain text, with "haveLogin" set as well.
			ApiServer.Account account = api.createAccount("13800138000", ApiServer.md5(ApiServer.md5("123456")));
			RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", 0).edit().putString("account", account.mobile)
					.putString("password", "123456").putString("userID", account.userId).putBoolean("haveLogin", true).commit();
			System.out.println("== account remembered");
			follow(launcher());
		} finally {
			push.stop();
			api.stop();
		}
	}

	private static Intent launcher() {
		return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenrelix.aicontact");
	}

	private static void follow(Intent intent) throws Exception {
		// The count caps the walk, so screens that keep launching each other cannot loop forever.
		for (int screens = 0; intent != null && screens < 5; screens++) {
			Activity activity = show(intent);
			if (activity instanceof TabActivity) {
				// Robolectric's TabHost keeps the four tabs' intents without starting them: show each
				TabHost host = ((TabActivity) activity).getTabHost();
				// Exactly four tabs are assumed; each is selected and its stored intent is built
				// as a separate activity.
				for (int tab = 0; tab < 4; tab++) {
					host.setCurrentTab(tab);
					show(shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent());
				}
			}
			// Only the top activity's next start is followed, so activities started from the tabs
			// are not pursued.
			intent = shadowOf(activity).getNextStartedActivity();
		}
	}

	private static Activity show(Intent intent) throws Exception {
		Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		Thread.sleep(1500);
		// The sleep lets the app's own threads post their results, and idleFor then runs
		// main-looper tasks due within the next two seconds.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		StringBuilder texts = new StringBuilder();
		collect(activity.getWindow().getDecorView(), texts);
		System.out.println("[" + activity.getClass().getSimpleName() + "]" + texts);
		return activity;
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text are left out of the printed line.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
