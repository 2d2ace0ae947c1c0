/*
 * Tests the feedback screen and the share screen under Robolectric against a stub server whose
 * PersonalRoutes record each request. Feedback is checked for empty input, a successful send with
 * its confirmation dialog, an offline attempt, and an answer that arrives after the user has
 * cancelled and left. Sharing starts from the profile row and waits for the share link fetched
 * from the server. It then tries platforms while the profile is alive, after the profile is
 * destroyed, and offline.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.PersonalTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.fenrelix.aicontact.R;

import stub.server.ApiServer;
import stub.server.PersonalRoutes;

@RunWith(RobolectricTestRunner.class)
public class PersonalAdviceShareTest {

	private ApiServer server;
	private PersonalRoutes routes;
	private ApiServer.Account account;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		routes = PersonalRoutes.of(server);
		account = login(server, "13812345678");
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() throws Exception {
		AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		activity.findViewById(R.id.advice_submit).performClick();
		// An empty text is refused before any request: the error toast appears and no progress
		// dialog is ever created.
		assertEquals(activity.getString(R.string.error_feedback_content), toast());
		assertNull(activity.progressDialog);

		((EditText) activity.findViewById(R.id.advice_input)).setText("希望增加夜间模式");
		activity.findViewById(R.id.advice_submit).performClick();
		waitFor(() -> !activity.progressDialog.isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.send_msg_success), ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
		// Each recorded feedback is an array whose index 1 holds the user id and whose index 2
		// holds the text sent.
		assertEquals("希望增加夜间模式", routes.feedback.get(0)[2]);
		assertEquals(account.userId, routes.feedback.get(0)[1]);
		dialog.findViewById(R.id.cancel).performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());

		offline();
		activity.findViewById(R.id.advice_submit).performClick();
		assertEquals(activity.getString(R.string.error_connection2), toast());
		// The count stays at 1, so the offline attempt never reached the server.
		assertEquals(1, routes.feedback.size());
	}

	@Test
	public void feedbackAnswerAfterLeavingShowsNoDialog() throws Exception {
		// the answer is in before the user closes the progress dialog and leaves; it is handled after
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.advice_input)).setText("希望增加夜间模式");
		activity.findViewById(R.id.advice_submit).performClick();
		activity.progressDialog.cancel();
		activity.findViewById(R.id.advice_back).performClick();
		idle();
		assertEquals(1, routes.feedback.size());
		// The latest dialog is still the progress dialog, so handling the late answer opened no
		// success dialog.
		assertSame(activity.progressDialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void shareFromProfileThroughPlatforms() throws Exception {
		ActivityController<PersonalActivity> profile = Robolectric.buildActivity(PersonalActivity.class).setup();
		profile.get().findViewById(R.id.personal_share_ll).performClick();
		Intent intent = shadowOf(profile.get()).getNextStartedActivity();

		ShareActivity share = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		// The share link comes from the server, so the test waits for it before pressing a
		// platform.
		waitFor(() -> share.shareUrl != null);
		assertEquals("http://www.contact-service.example/share.do?userID=" + account.userId, share.shareUrl);
		share.findViewById(R.id.wechat_ll).performClick();
		assertTrue(share.isFinishing());
		waitForToast("分享成功");

		// with the SDK stopped (the profile screen gone) the platform reports an error
		profile.pause().stop().destroy();
		ShareActivity again = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		waitFor(() -> again.shareUrl != null);
		again.findViewById(R.id.moment_ll).performClick();
		waitForToast("分享失败");

		// no share link yet (no network): nothing is shared
		offline();
		ShareActivity offline = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
		waitFor(() -> true);
		offline.findViewById(R.id.weibo_ll).performClick();
		// Without a link, the platform press only shows the network toast and the screen stays
		// open.
		assertEquals("网络不给力哦，请稍后再试！", toast());
		assertFalse(offline.isFinishing());
	}
}
