/*
 * Runs the personal account screen: on create it reads the saved account from the "userinfo"
 * preferences, fills the header, loads the avatar, registers a broadcast receiver and prepares a
 * UserInfoTask whose PersonalBalanceHandler reports the balance back. Each onResume reloads pushed
 * messages from the FinalDb newest first, starts a balance fetch unless one is running and
 * re-reads the account. Row clicks open other screens, while the close icon deletes the newest
 * pushed message. Back is handled as a two-press exit through static flags and a Timer, and
 * onDestroy undoes the receiver, SDK and timer set up here.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.task.UserInfoTask;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.PhoneUtils;
import com.fenrelix.aicontact.view.HeadImageSettingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalDb;

public class PersonalActivity extends HeadImageSettingActivity implements View.OnClickListener {
	private final String TAG = "PersonalActivity";
	private AiContactApplication mApplication;
	private FinalDb mFinalDb;
	TextView mPersonalTopName;
	private TextView mPersonalTopPhone, mPersonalCodeArea;
	private RelativeLayout mPersonalRechargell,mPersonalMsgCenterll,mPersonalInvitell;
	private ImageButton mPersonalSettingBtn;
	private ImageView mPersonalHeadImage;
	ImageView mPersonalMedal,mPersonalBalanceRefresh;
	TextView mPersonalDetailAccount, mPersonalDetailFreeAccount;
	UserInfoTask mGetUserInfoTask = null;
	SharedPreferences mPrefer;
	private String mAccount;
	Animation  animation;
	int medalCount;
	private RelativeLayout mAdviceMessagell,mPersonalSharell;
	private LinearLayout msgBar;
	private TextView msgContent;
	private ImageView closeIcon;
	/**
	 * Pushed MessageCenterItem rows ordered by createTime descending, so index 0 is the newest;
	 * null until the first onResume loads it.
	 */
	ArrayList msgPushedList;
	PersonalMessageReceiver messageReceiver = new PersonalMessageReceiver(this);
	TimerTask task;
	Timer exitTimer = new Timer();
	/**
	 * Static, so these flags outlive any instance; isExit marks that one back press is pending and
	 * hasTask that a PersonalExitResetTask is queued.
	 */
	static Boolean isExit = false;
	static Boolean hasTask = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		// The account is trimmed and defaults to "", and an empty account makes
		// setTopNameAndPhoneText leave the header texts unset.
		mPrefer = getSharedPreferences("userinfo", MODE_PRIVATE);
		mAccount = mPrefer.getString("account", "").trim();
		setContentView(R.layout.ilauo_fragment_personal);
		mApplication = (AiContactApplication) getApplication();
		mFinalDb = mApplication.getDb();
	
		initView();
		setTopNameAndPhoneText();
		registerMessageReceiver();
		// Only constructed here; the first onResume, which follows onCreate, builds and executes a
		// new one unless UserInfoTask.isRunning is set.
		mGetUserInfoTask = new UserInfoTask(this, new PersonalBalanceHandler(
				this));
		ShareSDK.initSDK(this);
	}

	private void initView() {
		mPersonalSettingBtn = (ImageButton) findViewById(R.id.personal_head_settings);
		mPersonalHeadImage = (ImageView) findViewById(R.id.personal_head_image);
		mPersonalMedal = (ImageView) findViewById(R.id.personal_medal);
		mPersonalTopName = (TextView) findViewById(R.id.personal_top_name);
		mPersonalTopPhone = (TextView) findViewById(R.id.personal_top_phone);
		mPersonalCodeArea = (TextView) findViewById(R.id.personal_top_code);
		mPersonalDetailAccount = (TextView) findViewById(R.id.personal_detail_account);
		mPersonalDetailFreeAccount = (TextView) findViewById(R.id.personal_detail_free_account);
		mPersonalRechargell = (RelativeLayout) findViewById(R.id.personal_recharge_ll);
		mPersonalMsgCenterll=(RelativeLayout) findViewById(R.id.personal_msg_center_ll);
		mPersonalInvitell=(RelativeLayout) findViewById(R.id.personal_invite_ll);
		mAdviceMessagell=(RelativeLayout) findViewById(R.id.personal_advice_ll);
		mPersonalSharell=(RelativeLayout) findViewById(R.id.personal_share_ll);
		mPersonalBalanceRefresh = (ImageView) findViewById(R.id.personal_detail_refresh);
		
		msgBar = (LinearLayout)findViewById(R.id.msg_bar);
		msgContent = (TextView)msgBar.findViewById(R.id.msg_content);
		closeIcon = (ImageView)msgBar.findViewById(R.id.close_icon);
		closeIcon.setOnClickListener(this);
		mPersonalSettingBtn.setOnClickListener(this);
		mPersonalRechargell.setOnClickListener(this);
		mPersonalBalanceRefresh.setOnClickListener(this);
		mPersonalMsgCenterll.setOnClickListener(this);
		mPersonalInvitell.setOnClickListener(this);
		mPersonalMedal.setOnClickListener(this);
		mAdviceMessagell.setOnClickListener(this);
		mPersonalSharell.setOnClickListener(this);
		Bitmap bitmap = null;
		setImageSetting(mPersonalHeadImage, false);
		 // The avatar path is stored per account, under "personalHeadPath" followed by the
		 // account, so each account keeps its own picture.
		 String path=mPrefer.getString("personalHeadPath"+mAccount, "");
		 // With a saved path that file is decoded; otherwise the bundled default avatar is decoded
		 // instead.
		 if(!PhoneUtils.isEmpty(path)){
			 bitmap = BitmapFactory.decodeFile(path);
			 mPersonalHeadImage.setImageURI(Uri.fromFile(new File(path)));
		 }
		else{
		 bitmap = BitmapFactory
				.decodeResource(getResources(), R.drawable.ilauo_avar_default);
		}
		// A null bitmap, such as from a saved path that no longer decodes, hands the path to
		// dealLocalImage; a decoded bitmap is shown cropped round.
		if (bitmap == null) {
			dealLocalImage(path);
		} else {
			Bitmap roundBitmap = MediaUtil.toRoundBitmap(bitmap);
			mPersonalHeadImage.setImageBitmap(roundBitmap);
			
		}
		// The refresh icon starts spinning at once, in step with the balance fetch that onResume
		// starts right after.
		animation = AnimationUtils.loadAnimation(this, R.anim.ilauo_rotate_animation);
		mPersonalBalanceRefresh.startAnimation(animation);
	}

	private void setTopNameAndPhoneText() {
		if (!PhoneUtils.isEmpty(mAccount)) {
			// The header prefers the contact name saved for the account number; without one the
			// number itself is used as the name, so it appears on both lines.
			String name = ContactUtils.getContactName(mAccount, this);
			if (PhoneUtils.isEmpty(name)) {
				mPersonalTopName.setText(mAccount);
			} else {
				mPersonalTopName.setText(name);
			}
			mPersonalTopPhone.setText(mAccount);
			// The area line is " - " followed by whatever location ContactUtils returns for the
			// number.
			mPersonalCodeArea.setText(" - "
					+ ContactUtils.getPhoneLocation(this, mAccount));
		}
	}

	public void refreshMsgBar() {
		if (null != msgBar) {
			// Reads msgPushedList without a null check, so it has to run after initMsgPushed has
			// assigned the list.
			final int count = msgPushedList.size();
			if (count > 0) {
				msgBar.setVisibility(View.GONE);
			} else {
				msgBar.setVisibility(View.GONE);
			}
		}
	}
	public void initMsgPushed() {
		if (null != msgPushedList) {
			msgPushedList.clear();
		}
		// findAll supplies a new list ordered newest first by " createTime DESC", replacing the
		// one just cleared.
		msgPushedList = (ArrayList) mFinalDb.findAll(MessageCenterItem.class, " createTime DESC");
		refreshMsgBar();
		}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.personal_head_settings:
			LogUtil.info(TAG, "personal_head_settings");
			intent = new Intent(PersonalActivity.this, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_recharge_ll:
			intent = new Intent(PersonalActivity.this,ChargeCardActivity.class);
			startActivity(intent);
			LogUtil.info(TAG, "personal_recharge_btn");
			break;
		case R.id.personal_share_ll:
			intent = new Intent(PersonalActivity.this,ShareActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_advice_ll:
			intent = new Intent(PersonalActivity.this,AdviceActivity.class);
			startActivity(intent);
			break;
		case R.id.personal_invite_ll:
			intent = new Intent(PersonalActivity.this,InviteIntroduceActivity.class);
			startActivity(intent);
			LogUtil.info(TAG, "personal_recharge_btn");
			break;
		case R.id.personal_detail_refresh:
			// UserInfoTask.isRunning is static, so a fetch started by onResume or an earlier tap
			// blocks a second one; the spinner restarts only when a new fetch starts.
			if (mGetUserInfoTask != null && UserInfoTask.isRunning) {
				break;
			} else {
				mGetUserInfoTask = new UserInfoTask(this,
						new PersonalBalanceHandler(this));
				mGetUserInfoTask.execute();
				mPersonalBalanceRefresh.startAnimation(animation);
			}
			break;
		case R.id.personal_msg_center_ll:
			intent = new Intent(PersonalActivity.this,MessageCenterActivity.class);
			startActivity(intent);
			LogUtil.info(TAG, "personal_recharge_btn");
			break;
		case R.id.close_icon:
			// Deletes the newest message from both the database and the in-memory list so the two
			// stay in step; with an empty or unloaded list the bar is only hidden.
			if (null != msgPushedList && msgPushedList.size() > 0) {
				MessageCenterItem info = (MessageCenterItem) msgPushedList.get(0);
				mFinalDb.delete(info);
				msgPushedList.remove(info);
				
				if(0 == msgPushedList.size()){
					msgBar.setVisibility(View.GONE);
				}
			}else {
				msgBar.setVisibility(View.GONE);
			}
			refreshMsgBar();
			break;
		case R.id.personal_medal:
			intent = new Intent(PersonalActivity.this,MedalActivity.class);
			// medalCount is sent under the key "metals"; the medal screen must read that same key.
			intent.putExtra("metals", medalCount);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		// Pairs with the single registration in onCreate, so each instance registers and
		// unregisters its receiver exactly once.
		unregisterMessageReceiver();
		ShareSDK.stopSDK(this);
		// The exit timer's thread ends with the screen; a reset it still had pending is done now.
		exitTimer.cancel();
		// The flags are static, so without resetting them a later instance could start with a back
		// press already counted.
		isExit = false;
		hasTask = false;
		super.onDestroy();
	}

	 @Override
	    protected void onResume() {
	        super.onResume();
	        // Messages are reloaded on each return to the screen, so items added or deleted
	        // elsewhere appear.
	        initMsgPushed();
	        if (!UserInfoTask.isRunning) {
			 mGetUserInfoTask = new UserInfoTask(this, new PersonalBalanceHandler(this));
			 mGetUserInfoTask.execute();
	        }
		// The account is read again so that a change saved to the preferences while the screen was
		// hidden reaches the header.
		mAccount = mPrefer.getString("account", "").trim();
		setTopNameAndPhoneText();
	    }
	 
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back twice within 2000 ms exits; every other key is left to the system default.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// First press arms isExit, shows the toast and queues a reset unless hasTask says
				// one is already queued; a press while isExit is still set finishes the activity.
				if (!isExit) {
					isExit = true;
					DialogUtils.showToast(this, "再按一次退出程序");
					if (!hasTask) {
						hasTask = true;
						beginNextTask();
					}
				} else {
					finish();
				}
				// Back is consumed in both branches, so the default back handling never runs for
				// this screen.
				return true;
			}
			return false;
	 }
	  private void beginNextTask() {
			// Cancelling the previous task first keeps at most one reset queued on exitTimer.
			if (null != task) {
				task.cancel();
			}
			task = new PersonalExitResetTask(this);
			exitTimer.schedule(task, 2000);
		}
	  public void registerMessageReceiver(){
          // Only broadcasts with this action reach messageReceiver, so senders must use the same
          // action string.
          IntentFilter filter = new IntentFilter("com.fenrelix.aicontact.msg.ACTION_NEW_MSG");
          registerReceiver(messageReceiver, filter);
	
  }

	  public void unregisterMessageReceiver() {
	      unregisterReceiver(messageReceiver);
	}
}
