/*
 * Tests the settings screen against a stub server whose PersonalRoutes set the latest and minimum
 * versions, a list of controlled versions and the APK bytes served. checkUpdate clears earlier
 * dialogs and waits for the update task, so each state is judged by the toast or dialog it leaves.
 * The tests follow an offered update through download, notification and installer, and cover the
 * up-to-date, controlled, forced and offline answers. They also cover progress for a large file, a
 * download without a length, and logout.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.PersonalTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Message;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.downloadapk.DownloadApkTask;
import com.fenrelix.aicontact.net.downloadapk.InstallApkActivity;
import com.fenrelix.aicontact.net.downloadapk.NotificationHandler;
import com.fenrelix.aicontact.task.UpdateCheckTask;

import stub.server.ApiServer;
import stub.server.PersonalRoutes;

@RunWith(RobolectricTestRunner.class)
public class PersonalSettingsTest {

	private ApiServer server;
	private PersonalRoutes routes;
	private SettingsActivity activity;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		routes = PersonalRoutes.of(server);
		login(server, "13812345678");
		// External storage is reported as mounted before the screen is built, for the download
		// tests.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Taps "check update" and waits for the answer. */
	private void checkUpdate() throws Exception {
		// Resetting first means getLatestDialog returns null unless this check showed a dialog.
		ShadowDialog.reset();
		activity.findViewById(R.id.update_check_ll).performClick();
		waitFor(() -> !UpdateCheckTask.isRunning);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void updateOfferedDownloadsAndInstalls() throws Exception {
		assertEquals("V1.0", ((TextView) activity.findViewById(R.id.version_code_tv)).getText().toString());
		checkUpdate();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("存在新版本，是否更新？", text(dialog, R.id.dialog_content));
		assertEquals("下次再说", text(dialog, R.id.cancel));
		dialog.findViewById(R.id.ok).performClick();
		assertFalse(dialog.isShowing());
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(InstallApkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The saved file must hold every byte the server sent.
		assertEquals(routes.apk.length, DownloadApkTask.apkFile.length());

		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification's content intent must open the installer screen, so the download can
		// also be installed from the notification.
		Notification done = shadowOf(nm).getNotification(2131165185);
		Intent open = shadowOf(done.contentIntent).getSavedIntent();
		assertEquals(InstallApkActivity.class.getName(), open.getComponent().getClassName());

		InstallApkActivity install = Robolectric.buildActivity(InstallApkActivity.class, open).setup().get();
		Intent installer = shadowOf(install).getNextStartedActivity();
		// The installer intent carries the APK mime type and the path of the downloaded file.
		assertEquals("application/vnd.android.package-archive", installer.getType());
		assertEquals(DownloadApkTask.apkFile.getPath(), installer.getData().getPath());
		assertTrue(install.isFinishing());
	}

	@Test
	public void updateStates() throws Exception {
		// With latest version 1 the check reports up to date, so the installed build compares as
		// 1.
		routes.latestVersion = 1;
		checkUpdate();
		assertEquals("已是最新版本", toast());
		assertNull(ShadowDialog.getLatestDialog());

		routes.controlled.add(1);
		checkUpdate();
		assertEquals("有对应的版本控制", toast());
		routes.controlled.clear();

		// forced: the dialog can't be cancelled, and declining quits
		routes.latestVersion = 3;
		routes.minVersion = 2;
		checkUpdate();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("退出", text(dialog, R.id.cancel));
		// A forced dialog can't be cancelled, and pressing its cancel button finishes the screen.
		assertFalse(shadowOf(dialog).isCancelable());
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());

		offline();
		checkUpdate();
		assertEquals(app().getString(R.string.receive_network_timeout), toast());
	}

	/** The progress sent to the notification stays 0..100 for files over 21 MB. */
	@Test
	public void downloadProgressOfLargeFile() throws Exception {
		// 22 MiB is 23,068,672 bytes. Times 100 that is 2,306,867,200, above Integer.MAX_VALUE
		// (2,147,483,647), so a percentage that multiplies int byte counts first would leave the
		// 0..100 range.
		routes.apk = new byte[22 * 1024 * 1024];
		final List<Integer> progress = new ArrayList<Integer>();
		// The handler only records the arg1 of each message, the progress value, instead of
		// updating a notification.
		NotificationHandler handler = new NotificationHandler(activity) {
			@Override
			public void handleMessage(Message msg) {
				progress.add(msg.arg1);
			}
		};
		new DownloadApkTask(activity, handler).execute("http://" + System.getProperty("aicontact.server") + PersonalRoutes.APK_PATH);
		// Waits both for the final 100 and for the static downloading flag to clear, so every
		// progress message is in the list.
		waitFor(() -> progress.contains(100) && !DownloadApkTask.downloading);
		for (int p : progress) {
			assertTrue("progress " + p, p >= 0 && p <= 100);
		}
	}

	/** A download without a length (chunked) saves the whole file and ends as done. */
	@Test
	public void downloadWithoutLength() throws Exception {
		server.raw("/download/chunked.apk", exchange -> {
			// A length of 0 in sendResponseHeaders makes the JDK HTTP server send the body
			// chunked, with no Content-Length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(routes.apk);
			exchange.close();
		});
		new DownloadApkTask(activity, new NotificationHandler(activity)).execute("http://" + System.getProperty("aicontact.server") + "/download/chunked.apk");
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		assertEquals(InstallApkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(routes.apk.length, DownloadApkTask.apkFile.length());
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent open = shadowOf(shadowOf(nm).getNotification(2131165185).contentIntent).getSavedIntent();
		assertEquals(InstallApkActivity.class.getName(), open.getComponent().getClassName());
	}

	@Test
	public void logoutGoesToLogin() throws Exception {
		activity.findViewById(R.id.logout_id_ll).performClick();
		// Reading with a default of true means the check fails unless logout wrote false.
		assertFalse(app().getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("haveLogin", true));
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
