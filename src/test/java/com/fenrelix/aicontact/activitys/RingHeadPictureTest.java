/*
 * Tests choosing a head picture for the card of ring slot 1. open builds the detail screen for the
 * filled first slot. choose taps the head image, clicks a row of the latest dialog and returns the
 * intent that row started for a result. One test runs a built-in head through HeadSelectActivity
 * and back into the card, then saves it. The other follows the camera shot to the crop screen,
 * uploads a gallery bitmap and saves its address, then repeats the upload with no server
 * answering.
 */
package com.fenrelix.aicontact.activitys;

import static com.fenrelix.aicontact.activitys.RingScreenTest.drawn;
import static com.fenrelix.aicontact.activitys.RingScreenTest.prefs;
import static com.fenrelix.aicontact.activitys.RingScreenTest.shown;
import static com.fenrelix.aicontact.activitys.RingScreenTest.toastText;
import static com.fenrelix.aicontact.activitys.RingScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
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

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;

import stub.server.ApiServer;
import stub.server.RingRoutes;

/** Head pictures of a ring card: built-in heads, camera and gallery with the upload. */
@RunWith(RobolectricTestRunner.class)
public class RingHeadPictureTest {

	ApiServer server;
	ApiServer.Account me;

	@Before
	public void setUp() throws Exception {
		server = ApiServer.start();
		me = server.createAccount("13800000001", ApiServer.md5(ApiServer.md5("123456")));
		prefs().edit().putString("account", "13800000001").putString("password", "123456").commit();
		RingRoutes.ring(me).slots[0].mobile = "13700000001";
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * Same extras as RingCardDetailTest uses for the filled slot 1.
	 */
	ContactCardDetailActivity open() {
		Intent intent = new Intent(AiContactApplication.instance, ContactCardDetailActivity.class);
		intent.putExtra("positionCode", 1).putExtra("name", "张三").putExtra("phone", "13700000001").putExtra("turnOnPosition", false);
		return Robolectric.buildActivity(ContactCardDetailActivity.class, intent).setup().get();
	}

	/** Taps the head picture and then a row of the chooser; returns what that row started. */
	Intent choose(Activity activity, int row) {
		activity.findViewById(R.id.contact_card_details_head_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
		// Consumes the started intent. If the tap opened no dialog, getLatestDialog returns null
		// and this throws.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	@Test
	public void builtInHeadShowsAndSaves() throws Exception {
		ContactCardDetailActivity detail = open();
		Intent request = choose(detail, R.id.dialog_select_head);
		HeadSelectActivity select = Robolectric.buildActivity(HeadSelectActivity.class, request).setup().get();
		ImageView head3 = (ImageView) select.findViewById(R.id.imageview_head_3);
		// drawn and shown, from RingScreenTest, compare the drawable in the view with the packaged
		// head_3 picture.
		assertEquals(drawn(R.drawable.head_3), shown(head3));
		head3.performClick();
		select.findViewById(R.id.imagebutton_headselect_confirm).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();
		assertEquals("head_3", result.getStringExtra("photo"));

		// the card shows the same picture and saves its name
		shadowOf(detail).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals("head_3", detail.getPhotoUrl());
		assertEquals(drawn(R.drawable.head_3), shown((ImageView) detail.findViewById(R.id.contact_card_details_head_img)));
		detail.findViewById(R.id.contact_card_finish_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "head_3".equals(RingRoutes.ring(me).slots[0].photo);
			}
		});
	}

	@Test
	public void cameraAndGalleryPicturesAreUploaded() throws Exception {
		final ContactCardDetailActivity detail = open();
		// camera: the shot goes to a file, then to the crop screen
		Intent camera = choose(detail, R.id.dialog_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result carries no data; the shot is expected at the EXTRA_OUTPUT address,
		// which the crop intent must reuse as its data.
		shadowOf(detail).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());

		// gallery: the cropped picture is uploaded and its address kept for the save
		Intent gallery = choose(detail, R.id.dialog_pick_photo);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		assertEquals("image/*", gallery.getType());
		// A 96×96 picture goes in, and the check below expects the shown picture to be 80 pixels
		// wide after processing.
		Bitmap picture = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
		shadowOf(detail).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The upload's answer is expected to be an address starting with "/upload/", which
				// the save then stores in the slot.
				return detail.getPhotoUrl().startsWith("/upload/");
			}
		});
		assertEquals(80, ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.contact_card_details_head_img)).getDrawable()).getBitmap().getWidth());
		detail.findViewById(R.id.contact_card_finish_btn).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.getPhotoUrl().equals(RingRoutes.ring(me).slots[0].photo);
			}
		});

		// upload without a server: the no-network text, the address stays
		final ContactCardDetailActivity again = open();
		gallery = choose(again, R.id.dialog_pick_photo);
		// Stopping, starting a new server and stopping it again leaves server pointing at a
		// stopped instance, so no API server answers this upload.
		server.stop();
		server = ApiServer.start();
		server.stop();
		ShadowToast.reset();
		shadowOf(again).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getLatestToast() != null;
			}
		});
		assertEquals(again.getString(R.string.no_network), toastText());
		// The failed upload leaves this fresh activity's photo address as it was, empty.
		assertEquals("", again.getPhotoUrl());
	}
}
