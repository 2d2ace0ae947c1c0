/*
 * Checks the about screens and two small pages under Robolectric. The first test needs no server:
 * it reads the version row, follows the share and help rows, and loads each asset page both by its
 * type extra and by the contact-ring flag. The second logs in to a stub server for the update
 * check and for the page that server serves. The third opens the wxapi entry screen with a message
 * extra.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.PersonalTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.UpdateCheckTask;
import com.fenrelix.aicontact.wxapi.WXEntryActivity;

import stub.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalPagesTest {

	@Test
	public void aboutScreenRowsAndAssetPages() throws Exception {
		AilluoAboutActivity about = Robolectric.buildActivity(AilluoAboutActivity.class).setup().get();
		// The version row drops the first character of the version name, so a name such as V1.0
		// shows as 1.0 after the prefix.
		assertEquals("爱联络Version" + AiContactApplication.getVersionName().substring(1),
				((TextView) about.findViewById(R.id.ccsun_about_us_version)).getText().toString());
		about.findViewById(R.id.ccsun_layout_share).performClick();
		assertEquals(ShareActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		about.findViewById(R.id.ccsun_layout_use_help).performClick();
		Intent help = shadowOf(about).getNextStartedActivity();
		assertEquals(1, help.getIntExtra("type", 0));

		String[] pages = { "sevice_rule.html", "privacy.html", "contact.html" };
		int[] titles = { R.string.gm_system_service, R.string.gm_privacy_statement, R.string.gm_contact_us };
		// The same help intent is reused, with each pass overwriting its type extra. Types 1 to 3
		// map to pages[type - 1] and titles[type - 1].
		for (int type = 1; type <= 3; type++) {
			AboutActivity page = Robolectric.buildActivity(AboutActivity.class, help.putExtra("type", type)).setup().get();
			assertEquals("file:///android_asset/" + pages[type - 1], shadowOf((WebView) page.findViewById(R.id.content_webview)).getLastLoadedUrl());
			assertEquals(page.getString(titles[type - 1]), ((TextView) page.findViewById(R.id.about_title)).getText().toString());
			// Opening the asset proves the loaded file is packaged, since AssetManager.open throws
			// when no such asset exists.
			page.getAssets().open(pages[type - 1]).close();
		}
		AboutActivity ring = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("FromContactRing", true)).setup().get();
		assertEquals("file:///android_asset/about_lianluoquan.html", shadowOf((WebView) ring.findViewById(R.id.content_webview)).getLastLoadedUrl());
		ring.getAssets().open("about_lianluoquan.html").close();
		ring.findViewById(R.id.about_back_imageBtn).performClick();
		assertTrue(ring.isFinishing());

		about.findViewById(R.id.ccsun_general_question_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void aboutChecksUpdateAndNewFunctionPageLoads() throws Exception {
		ApiServer server = ApiServer.start();
		try {
			login(server, "13812345678");
			AilluoAboutActivity about = Robolectric.buildActivity(AilluoAboutActivity.class).setup().get();
			about.findViewById(R.id.ccsun_layout_check_update).performClick();
			// Waits until the update task ends, then expects the dialog it leaves showing.
			waitFor(() -> !UpdateCheckTask.isRunning);
			assertTrue(ShadowDialog.getLatestDialog().isShowing());

			NewFunctionActivity page = Robolectric.buildActivity(NewFunctionActivity.class).setup().get();
			waitFor(() -> shadowOf(page.webView).getLastLoadedUrl() != null);
			// The expected URL points at the stub server's own port.
			assertEquals("http://127.0.0.1:" + server.port() + "/page/newFunction.html", shadowOf(page.webView).getLastLoadedUrl());
			page.findViewById(R.id.new_function_close).performClick();
			assertTrue(page.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void wechatShowsAppMessage() {
		Intent intent = new Intent().putExtra("extInfo", "来自爱联络的消息");
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
		// The extInfo text is shown as a toast and the screen closes.
		assertEquals("来自爱联络的消息", toast());
		assertTrue(entry.isFinishing());
	}
}
