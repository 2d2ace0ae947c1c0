package com.fenrelix.aicontact.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.Callable;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.fenrelix.aicontact.R;

import stub.server.ApiServer;

/** Shared steps of the personal-area tests: a signed-in user, waiting on the app's threads, toasts. */
class PersonalTestSupport {

	/**
	 * The Robolectric application shared by all helpers.
	 */
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Makes an account on the server and stores it in the app as signed in. */
	static ApiServer.Account login(ApiServer server, String mobile) throws Exception {
		// The server keeps the password hashed twice with MD5, while the app stores the plain
		// "123456" it sends at sign-in.
		ApiServer.Account account = server.createAccount(mobile, ApiServer.md5(ApiServer.md5("123456")));
		app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("account", mobile)
				.putString("password", "123456").putString("userID", account.userId).putBoolean("haveLogin", true).commit();
		return account;
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network means the app sees itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** A Wi-Fi-only device (no mobile network) with its Wi-Fi off, on Ethernet. */
	static void wifiOnly() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Ethernet is the active network, while the mobile entry is absent and Wi-Fi is
		// disconnected.
		NetworkInfo ethernet = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0,
				true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setActiveNetworkInfo(ethernet);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (the app's tasks run on real threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Fails after 10 seconds instead of hanging the run.
		long end = System.currentTimeMillis() + 10000;
		// Idles once before the first check, so main-thread work already posted is applied.
		idle();
		while (!condition.call()) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			idle();
		}
	}

	/** Text of the latest toast (the app's own toast view, or a plain one). */
	static String toast() {
		// Returns null when no toast has been shown.
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// The app's own toast puts its text in tips_msg; any other toast falls back to the plain
		// text.
		if (toast.getView() != null && toast.getView().findViewById(R.id.tips_msg) != null) {
			return ((TextView) toast.getView().findViewById(R.id.tips_msg)).getText().toString();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast with this text. */
	static void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(toast()));
	}
}
