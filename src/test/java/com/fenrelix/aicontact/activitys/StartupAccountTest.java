/*
 * Runs the sign-in screens against the local stub API server: login, registration with a code,
 * password recovery and password change. It checks what each leaves in the "userinfo" preferences,
 * in SessionState and on the server, and which screen or toast follows. Fields are filled with
 * setText, and click waits until either a next activity is recorded or a new toast appears, so
 * both success and refusal return. Passwords reach the server and the preferences as md5 of md5 of
 * the plain text, which md5md5 recomputes for comparisons.
 */
package com.fenrelix.aicontact.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.config.SessionState;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartupAccountTest {

	private ApiServer server;
	private SharedPreferences prefs;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		// The same preferences file the screens write, read here to check what they stored.
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before any idling; each miss sleeps 20 ms and then runs the
		// main looper's pending tasks, for at most 10 seconds.
		for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Re-checks after the loop, so a timeout fails here rather than passing silently.
		assertTrue(done.call());
	}

	private static String toast() {
		// Reads the custom layout's tips_msg field of the latest toast, as the screens build their
		// toasts that way.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Clicks and waits for the task's answer: the next screen or a toast. */
	private static Intent click(final Activity activity, int id) throws Exception {
		// Counting toasts first keeps a toast from an earlier step from ending the wait.
		final int toasts = ShadowToast.shownToastCount();
		activity.findViewById(id).performClick();
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
		// Takes the recorded start off the queue; null means only a toast came back.
		return shadowOf(activity).getNextStartedActivity();
	}

	private static String md5md5(String plain) throws Exception {
		return ApiServer.md5(ApiServer.md5(plain));
	}

	@Test
	public void loginRemembersAccountAndFillsSession() throws Exception {
		// createAccount returns the account whose userId must later appear both as the userID
		// preference and as SessionState.accountToken.
		ApiServer.Account account = server.createAccount("13800138000", md5md5("abc123"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.account_edittext, "13800138000");
		type(login, R.id.password_edittext, "abc123");
		assertEquals(MainTabActivity.class.getName(), click(login, R.id.login_button).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("13800138000", prefs.getString("account", ""));
		// The preference holds the double hash, not the typed password.
		assertEquals(md5md5("abc123"), prefs.getString("password", ""));
		assertEquals(account.userId, prefs.getString("userID", ""));
		assertTrue(prefs.getBoolean("haveLogin", false));
		assertTrue(SessionState.loggedIn);
		assertEquals("13800138000", SessionState.accountName);
		assertEquals(account.userId, SessionState.accountToken);
	}

	@Test
	public void loginRefusesEmptyFieldsAndShowsServerAndNetworkErrors() throws Exception {
		server.createAccount("13800138000", md5md5("abc123"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The empty-field checks call performClick directly: the toast is expected at once, with
		// no request to wait for.
		login.findViewById(R.id.login_button).performClick();
		assertEquals(login.getString(R.string.login_account_error_one), toast());
		type(login, R.id.account_edittext, "13800138000");
		login.findViewById(R.id.login_button).performClick();
		assertEquals(login.getString(R.string.login_password_error_one), toast());

		type(login, R.id.password_edittext, "wrong1");
		// A refused login starts no screen, so click returns null.
		assertEquals(null, click(login, R.id.login_button));
		assertEquals("密码错误", toast());
		assertFalse(prefs.getBoolean("haveLogin", false));

		System.setProperty("aicontact.server", "127.0.0.1:1");
		click(login, R.id.login_button);
		assertEquals(login.getString(R.string.receive_network_timeout), toast());
	}

	@Test
	public void registerWithCodeLogsInAndOpensTheGuide() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_phone_et, "13700001111");
		click(register, R.id.register_code_bt);
		Button codeButton = (Button) register.findViewById(R.id.register_code_bt);
		// The code button counts down from "60 秒" and stays disabled meanwhile.
		waitFor(() -> "60 秒".equals(codeButton.getText().toString()));
		assertFalse(codeButton.isEnabled());
		// The code request task field must be cleared once its request has finished.
		assertEquals(null, register.verifyCodeTask);

		// "0" is a code the server refuses, giving the code error toast without starting a screen.
		type(register, R.id.register_code_et, "0");
		type(register, R.id.register_password_et, "abc123");
		assertEquals(null, click(register, R.id.register_ok_bt));
		assertEquals("验证码错误", toast());

		// Reads the code the stub holds for this number; the recovery test passes "2" where this
		// one passes "1".
		type(register, R.id.register_code_et, server.code("13700001111", "1"));
		Intent next = click(register, R.id.register_ok_bt);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(md5md5("abc123"), server.accounts.get("13700001111").passwordHash);
		assertEquals(md5md5("abc123"), prefs.getString("password", ""));
		assertEquals(server.accounts.get("13700001111").userId, prefs.getString("userID", ""));
		assertTrue(prefs.getBoolean("haveLogin", false));

		// the guide's last page enters the main screen
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
		ViewGroup pager = (ViewGroup) ((ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(4, pager.getChildCount());
		((ViewGroup) pager.getChildAt(3)).getChildAt(0).performClick();
		assertEquals(MainTabActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registeredButOfflineWhenLoginStartsClosesTheProgress() throws Exception {
		// the registration's answer is in; the network is gone before it is handled
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_phone_et, "13700002222");
		// A code taken from the stub without pressing the code button.
		type(register, R.id.register_code_et, server.newCode("13700002222", "1"));
		type(register, R.id.register_password_et, "abc123");
		register.findViewById(R.id.register_ok_bt).performClick();
		// The network goes away before the looper runs the posted result, so the result handler
		// must find no connection.
		PersonalTestSupport.offline();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(register.getString(R.string.dialog_no_net), toast());
		// Even so, the progress dialog opened for the registration must be closed.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void findPasswordResetsWithCodeAndLogsIn() throws Exception {
		server.createAccount("13600002222", md5md5("old123"));
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		type(find, R.id.findbackpwd_cellphone, "13600002222");
		click(find, R.id.findbackpwd_code_bt);
		waitFor(() -> "60 秒".equals(find.getCodeButton.getText().toString()));
		// Advancing the looper clock one second must tick the countdown once, from 60 to 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("59 秒", find.getCodeButton.getText().toString());

		type(find, R.id.findbackpwd_code, server.code("13600002222", "2"));
		type(find, R.id.findbackpwd_new_pwd, "new456");
		assertEquals(MainTabActivity.class.getName(), click(find, R.id.findbackpwd_ok_bt).getComponent().getClassName());
		assertEquals(md5md5("new456"), server.accounts.get("13600002222").passwordHash);
		assertEquals(md5md5("new456"), prefs.getString("password", ""));
		assertTrue(prefs.getBoolean("haveLogin", false));
	}

	@Test
	public void changePasswordAsksToLogInAgain() throws Exception {
		server.createAccount("13500003333", md5md5("abc123"));
		// Starts logged in, with the double hash stored as the password preference.
		prefs.edit().putString("account", "13500003333").putString("password", md5md5("abc123"))
				.putBoolean("haveLogin", true).commit();
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
		type(modify, R.id.old_pwd_et, "wrong1");
		type(modify, R.id.new_pwd_et, "xyz789");
		click(modify, R.id.modify_OK_btn);
		assertEquals("原密码错误", toast());

		type(modify, R.id.old_pwd_et, "abc123");
		// Success shows a dialog rather than a toast or a new screen, so click cannot be used; the
		// wait below ends once the latest dialog is no longer the progress dialog.
		modify.findViewById(R.id.modify_OK_btn).performClick();
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
		assertEquals(md5md5("xyz789"), server.accounts.get("13500003333").passwordHash);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
		// The defaults (true and "x") are the opposite of the expected values, so a missing key
		// also fails.
		assertFalse(prefs.getBoolean("haveLogin", true));
		assertEquals("", prefs.getString("password", "x"));
	}
}
