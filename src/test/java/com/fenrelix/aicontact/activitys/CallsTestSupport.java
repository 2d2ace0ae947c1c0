package com.fenrelix.aicontact.activitys;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.fenrelix.aicontact.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stub.server.ApiServer;

/** Shared steps of the calls tests: the signed-in user, the network, waiting on the app's threads. */
class CallsTestSupport {

	static final String ME = "18600000000";

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	/** An account with money on the server, signed in on the app; tones play as on a device. */
	static ApiServer.Account login(ApiServer server) throws Exception {
		// The password is stored as md5 of md5. A balance of 10 keeps the server from refusing
		// calls.
		ApiServer.Account account = server.createAccount(ME, ApiServer.md5(ApiServer.md5("123456")));
		account.balance = 10;
		prefs().edit().putString("account", ME).putString("password", "123456").commit();
		// Every source reports 1000 ms, so players prepare and reach completion.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		return account;
	}

	/** type: ConnectivityManager.TYPE_WIFI / TYPE_MOBILE with a subtype, or -1 for no network. */
	static void network(int type, int subtype) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is what the app sees as no network.
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, type, subtype, true, NetworkInfo.State.CONNECTED));
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Idles the main looper until the condition holds (the app's tasks run on real threads). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten seconds of real time at most. Each pass sleeps 20 ms for the app's threads, then
		// runs the looper tasks already due.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			Assert.assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			// idle() runs only due tasks; it does not move the clock forward, unlike idle(millis).
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String text(android.view.View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The text of the app's last toast (DialogUtils' own toast view). */
	static String toast() {
		// This fails if no toast has been shown, or if the toast lacks the tips_msg view.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tips_msg)).getText().toString();
	}
}
