/*
 * Lets the user pick one of twelve built-in avatar images and hands the pick back to the calling
 * screen. onCreate inflates the layout, and initViews binds each image to a click handler and
 * draws it as a round bitmap. A tap on image N calls selectFrame to highlight only its frame and
 * stores the name "head_N" in selectedHead. The confirm button returns that name as the "photo"
 * extra with RESULT_OK, while back returns RESULT_CANCELED. The image, frame and name for a given
 * N must stay paired across initViews, selectFrame and onClick.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.MediaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像选择页面
 */
public class HeadSelectActivity extends BaseActivity implements OnClickListener {
	private final String TAG = "HeadSelectActivity";

	private ImageButton backButton;
	private ImageButton confirmButton;
	private ImageView headImage1;
	private ImageView headImage2;
	private ImageView headImage3;
	private ImageView headImage4;
	private ImageView headImage5;
	private ImageView headImage6;
	private ImageView headImage7;
	private ImageView headImage8;
	private ImageView headImage9;
	private ImageView headImage10;
	private ImageView headImage11;
	private ImageView headImage12;
	private FrameLayout headFrame1;
	private FrameLayout headFrame2;
	private FrameLayout headFrame3;
	private FrameLayout headFrame4;
	private FrameLayout headFrame5;
	private FrameLayout headFrame6;
	private FrameLayout headFrame7;
	private FrameLayout headFrame8;
	private FrameLayout headFrame9;
	private FrameLayout headFrame10;
	private FrameLayout headFrame11;
	private FrameLayout headFrame12;

	/**
	 * Holds the name of the last tapped head, so each tap overwrites the one before. It stays
	 * empty until a head is tapped, and confirming at that point returns an empty "photo" extra.
	 */
	private String selectedHead = "";//头像文件命名为：head_1~head_12

	/**
	 * Must run after setContentView, since every findViewById here searches the inflated layout.
	 * Only the images get listeners, not the frames, so a frame's look changes only through
	 * selectFrame.
	 */
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.imagebutton_headselect_back);
		confirmButton = (ImageButton) findViewById(R.id.imagebutton_headselect_confirm);
		headImage1 = (ImageView) findViewById(R.id.imageview_head_1);
		headImage2 = (ImageView) findViewById(R.id.imageview_head_2);
		headImage3 = (ImageView) findViewById(R.id.imageview_head_3);
		headImage4 = (ImageView) findViewById(R.id.imageview_head_4);
		headImage5 = (ImageView) findViewById(R.id.imageview_head_5);
		headImage6 = (ImageView) findViewById(R.id.imageview_head_6);
		headImage7 = (ImageView) findViewById(R.id.imageview_head_7);
		headImage8 = (ImageView) findViewById(R.id.imageview_head_8);
		headImage9 = (ImageView) findViewById(R.id.imageview_head_9);
		headImage10 = (ImageView) findViewById(R.id.imageview_head_10);
		headImage11 = (ImageView) findViewById(R.id.imageview_head_11);
		headImage12 = (ImageView) findViewById(R.id.imageview_head_12);
		headFrame1 = (FrameLayout) findViewById(R.id.framelayout_head_1);
		headFrame2 = (FrameLayout) findViewById(R.id.framelayout_head_2);
		headFrame3 = (FrameLayout) findViewById(R.id.framelayout_head_3);
		headFrame4 = (FrameLayout) findViewById(R.id.framelayout_head_4);
		headFrame5 = (FrameLayout) findViewById(R.id.framelayout_head_5);
		headFrame6 = (FrameLayout) findViewById(R.id.framelayout_head_6);
		headFrame7 = (FrameLayout) findViewById(R.id.framelayout_head_7);
		headFrame8 = (FrameLayout) findViewById(R.id.framelayout_head_8);
		headFrame9 = (FrameLayout) findViewById(R.id.framelayout_head_9);
		headFrame10 = (FrameLayout) findViewById(R.id.framelayout_head_10);
		headFrame11 = (FrameLayout) findViewById(R.id.framelayout_head_11);
		headFrame12 = (FrameLayout) findViewById(R.id.framelayout_head_12);

		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		headImage1.setOnClickListener(this);
		headImage2.setOnClickListener(this);
		headImage3.setOnClickListener(this);
		headImage4.setOnClickListener(this);
		headImage5.setOnClickListener(this);
		headImage6.setOnClickListener(this);
		headImage7.setOnClickListener(this);
		headImage8.setOnClickListener(this);
		headImage9.setOnClickListener(this);
		headImage10.setOnClickListener(this);
		headImage11.setOnClickListener(this);
		headImage12.setOnClickListener(this);
		//load images
		loadHeadImage(headImage1, R.drawable.head_1);
		loadHeadImage(headImage2, R.drawable.head_2);
		loadHeadImage(headImage3, R.drawable.head_3);
		loadHeadImage(headImage4, R.drawable.head_4);
		loadHeadImage(headImage5, R.drawable.head_5);
		loadHeadImage(headImage6, R.drawable.head_6);
		loadHeadImage(headImage7, R.drawable.head_7);
		loadHeadImage(headImage8, R.drawable.head_8);
		loadHeadImage(headImage9, R.drawable.head_9);
		loadHeadImage(headImage10, R.drawable.head_10);
		loadHeadImage(headImage11, R.drawable.head_11);
		loadHeadImage(headImage12, R.drawable.head_12);
	}

	/**
	 * Rebuilds the list of all twelve frames on each call, gives f the selected background and
	 * every other frame the unselected one, so exactly one frame looks selected afterwards. f must
	 * be one of the twelve; otherwise indexOf gives -1 and remove(-1) throws
	 * IndexOutOfBoundsException. Example: tapping image 3 passes headFrame3, which is removed from
	 * the list, leaving eleven frames to reset.
	 */
	private void selectFrame(FrameLayout f) {
		List<FrameLayout> frames = new ArrayList<FrameLayout>();
		frames.add(headFrame1);
		frames.add(headFrame2);
		frames.add(headFrame3);
		frames.add(headFrame4);
		frames.add(headFrame5);
		frames.add(headFrame6);
		frames.add(headFrame7);
		frames.add(headFrame8);
		frames.add(headFrame9);
		frames.add(headFrame10);
		frames.add(headFrame11);
		frames.add(headFrame12);

		f.setBackgroundResource(R.drawable.head_select);
		frames.remove(frames.indexOf(f));
		for (FrameLayout frame : frames) {
			frame.setBackgroundResource(R.drawable.head_unselect);
		}
	}

	/**
	 * Decodes the drawable resource to a bitmap, turns it into a round bitmap with
	 * MediaUtil.toRoundBitmap, and shows the result in the image view.
	 */
	private void loadHeadImage(ImageView image, int headId) {
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), headId);
		Bitmap roundBitmap = MediaUtil.toRoundBitmap(bitmap);
		image.setImageBitmap(roundBitmap);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imagebutton_headselect_back:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.imagebutton_headselect_confirm:
			// The caller reads the chosen head from the "photo" extra, for example "head_7" if
			// image 7 was the last one tapped.
			Intent i = new Intent();
			i.putExtra("photo", selectedHead);
			setResult(RESULT_OK, i);
			finish();
			break;
		// Each head case pairs image N with frame N and the name "head_N". A new head needs all
		// three, or the highlight and the returned name fall out of step.
		case R.id.imageview_head_1:
			selectFrame(headFrame1);
			selectedHead = "head_1";
			break;
		case R.id.imageview_head_2:
			selectFrame(headFrame2);
			selectedHead = "head_2";
			break;
		case R.id.imageview_head_3:
			selectFrame(headFrame3);
			selectedHead = "head_3";
			break;
		case R.id.imageview_head_4:
			selectFrame(headFrame4);
			selectedHead = "head_4";
			break;
		case R.id.imageview_head_5:
			selectFrame(headFrame5);
			selectedHead = "head_5";
			break;
		case R.id.imageview_head_6:
			selectFrame(headFrame6);
			selectedHead = "head_6";
			break;
		case R.id.imageview_head_7:
			selectFrame(headFrame7);
			selectedHead = "head_7";
			break;
		case R.id.imageview_head_8:
			selectFrame(headFrame8);
			selectedHead = "head_8";
			break;
		case R.id.imageview_head_9:
			selectFrame(headFrame9);
			selectedHead = "head_9";
			break;
		case R.id.imageview_head_10:
			selectFrame(headFrame10);
			selectedHead = "head_10";
			break;
		case R.id.imageview_head_11:
			selectFrame(headFrame11);
			selectedHead = "head_11";
			break;
		case R.id.imageview_head_12:
			selectFrame(headFrame12);
			selectedHead = "head_12";
			break;
			
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        LogUtil.info(TAG, "onCreate");
        setContentView(R.layout.head_select);

        initViews();
	}
	
}
