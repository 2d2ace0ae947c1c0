/*
 * Shows one contact card filled from the launching intent's extras, and lets the user edit its
 * nickname, toggle the card lock and save. The head image comes from a shared bitmap cache, a
 * stored local path, a base-class loader or a default picture, chosen by the photo extra's file
 * name. Saving starts either a position save task or a card save task, keyed by the positionCode
 * extra, then closes the screen at once.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.CardLockTask;
import com.fenrelix.aicontact.task.CardSaveTask;
import com.fenrelix.aicontact.task.PositionSaveTask;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.PhoneUtils;
import com.fenrelix.aicontact.view.HeadImageSettingActivity;

import java.io.File;

public class ContactCardDetailActivity extends HeadImageSettingActivity
		implements View.OnClickListener {

	private final String TAG = "ContactCardDetailActivity";
	private ImageButton mContactCardBackBtn;
	private ImageView mContactCardHeadImage;
	private TextView mContactCardName;
	private ImageButton mContactCardChangeBtn;
	private TextView mContactCardPhone;
	private TextView mContactCardCodeArea;
	private EditText mContactCardNickNameEt;
	private ImageButton mContactCardFinishBtn;
	private ScrollView mContactCardScrollView;
	private String mAccount;
	private SharedPreferences mPrefer;
	/**
	 * Separate from the base class's field of the same name; this one is only passed to
	 * setImageSetting.
	 */
	String photourl = "";
	private Bitmap newPhoto = null;
	/**
	 * Card position code from the positionCode extra; it is -1 when the extra is absent and is
	 * sent as text to each task.
	 */
	int code;
	private String name;
	private String phone;
	private boolean isTurnOnPosition;
	int isUser;
	private CardLockTask mCardLockTask;

	private void initView() {
		mContactCardBackBtn = (ImageButton) findViewById(R.id.contact_card_details_left_btn);
		mContactCardHeadImage = (ImageView) findViewById(R.id.contact_card_details_head_img);
		mContactCardName = (TextView) findViewById(R.id.contact_card_name);
		mContactCardChangeBtn = (ImageButton) findViewById(R.id.contact_card_lock_lv);
		mContactCardPhone = (TextView) findViewById(R.id.contact_card_phone_number);
		mContactCardCodeArea = (TextView) findViewById(R.id.contact_card_code_area);
		mContactCardNickNameEt = (EditText) findViewById(R.id.contact_card_nickname_et);
		mContactCardFinishBtn = (ImageButton) findViewById(R.id.contact_card_finish_btn);
		mContactCardScrollView = (ScrollView) findViewById(R.id.contact_card_details_sv);
		mContactCardScrollView.setVerticalScrollBarEnabled(false);
		mContactCardScrollView.setHorizontalScrollBarEnabled(false);

		mContactCardBackBtn.setOnClickListener(this);
		mContactCardChangeBtn.setOnClickListener(this);
		mContactCardNickNameEt.setOnClickListener(this);
		mContactCardFinishBtn.setOnClickListener(this);

		// Runs before onCreate reads the intent, so it gets the fields as initialised: an empty
		// photourl and a null bitmap.
		setImageSetting(mContactCardHeadImage, photourl, newPhoto);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_card_details_left_btn:
			LogUtil.info(TAG, "contact__head_left_btn");
			finish();
			break;
		case R.id.contact_card_lock_lv:
			LogUtil.info(TAG, "contact_card_lock_lv");
			// A new lock task starts only when none has been made yet or CardLockTask.running is
			// false, so taps while one is running are ignored.
			if (mCardLockTask == null || !CardLockTask.running) {
				mCardLockTask = new CardLockTask(
						ContactCardDetailActivity.this,
						new CardDetailResultHandler(ContactCardDetailActivity.this));
				mCardLockTask.execute(code + "");
			}

			break;

		case R.id.contact_card_nickname_et:
			LogUtil.info(TAG, "contact_card_nickname_et");
			mContactCardNickNameEt.setCursorVisible(true);
			// Shows the cursor and scrolls the whole card to its bottom.
			mContactCardScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			break;

		case R.id.contact_card_finish_btn:
			LogUtil.info(TAG, "contact_card_finish_btn");
			String nickname = mContactCardNickNameEt.getText().toString() + "";
			// the photo URL sent is the one held by the head image base class
			if (isTurnOnPosition) {
				new PositionSaveTask(ContactCardDetailActivity.this,
						new CardDetailFinishHandler(ContactCardDetailActivity.this))
						.execute(code + "", phone, name, nickname, super.photourl);
			} else {
				new CardSaveTask(ContactCardDetailActivity.this,
						new CardDetailToastHandler(ContactCardDetailActivity.this))
						.execute(code + "", phone, name, nickname, super.photourl);
			}
			// The screen closes right after the task starts, without waiting for its result.
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		mPrefer = getSharedPreferences("userinfo", MODE_PRIVATE);
		mAccount = mPrefer.getString("account", "");
		mAccount = mAccount.trim();
		setContentView(R.layout.contact_card_detail_activity);
		initView();
		Intent i = getIntent();
		name = i.getStringExtra("name");
		code = i.getIntExtra("positionCode", -1);
		isUser = i.getIntExtra("isUser", -1);
		isTurnOnPosition = i.getBooleanExtra("turnOnPosition", false);
		if (!PhoneUtils.isEmpty(name)) {
			mContactCardName.setText(name);
		}
		phone = i.getStringExtra("phone");
		if (!PhoneUtils.isEmpty(phone)) {
			mContactCardPhone.setText(phone);
		}
		String codeArea = i.getStringExtra("codeArea");
		if (!PhoneUtils.isEmpty(codeArea)) {
			mContactCardCodeArea.setText(codeArea);
		}
		String nickName = i.getStringExtra("nickName");
		if (!PhoneUtils.isEmpty(nickName)) {
			mContactCardNickNameEt.setText(nickName);
		}
		String photo = getIntent().getStringExtra("photo");
		if (!PhoneUtils.isEmpty(photo)) {
			// Takes the text after the last "/"; with no "/" the whole string is used, since
			// lastIndexOf gives -1. Example: "dir/a.png" gives "a.png".
			String imageName = photo.substring(photo.lastIndexOf("/") + 1,
					photo.length());
			// An empty or .png name uses the bitmap cached under "Code"+code in
			// ContactRingActivity, else the path stored under "local"+code, else the default head.
			// Any other name goes to dealLocalImage; for example "a.jpg" leads to
			// dealLocalImage("a.jpg").
			if (PhoneUtils.isEmpty(imageName) || imageName.endsWith(".png")) {
				if (ContactRingActivity.cache.containsKey("Code" + code)) {
					Bitmap cacheBitmap = (Bitmap) ContactRingActivity.cache.get("Code"
							+ code);
					mContactCardHeadImage.setImageBitmap(MediaUtil
							.toRoundBitmap(cacheBitmap));
				}else{
					String path = mPrefer.getString("local" + code,"");
					if(!PhoneUtils.isEmpty(path)){
						mContactCardHeadImage.setImageURI(Uri.fromFile(new File(path)));
					}else{
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.default_head);
						mContactCardHeadImage.setImageBitmap(MediaUtil
								.toRoundBitmap(bitmap));
					}
				}

			} else {
				dealLocalImage(imageName);
			}

		} else {
			Bitmap defaultImage = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_head);
			defaultImage = MediaUtil.toRoundBitmap(defaultImage);
			// With no photo extra, the rounded default is also scaled to 80 by 80 pixels, unlike
			// the default image in the branch above.
			Bitmap newDefaultImage = Bitmap.createScaledBitmap(defaultImage, 80,
					80, true);
			mContactCardHeadImage.setImageBitmap(newDefaultImage);
		}
		// The lock button is hidden when turnOnPosition is set.
		if (isTurnOnPosition)
			mContactCardChangeBtn.setVisibility(View.GONE);
	}

}
