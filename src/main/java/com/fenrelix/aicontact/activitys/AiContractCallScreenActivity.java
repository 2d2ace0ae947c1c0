/*
 * Shows the call screen and starts an outgoing call by one of several routes. Callers launch it
 * through startCallScreenByState, which normalizes the number and packs type, state, phone and a
 * new-call flag into the intent. onCreate sets up preferences, the telephony listener and views,
 * then handleIntent picks a route through placeCallByType (types 1 to 4) or placeCallByNetwork,
 * which reads connectivity first. Tasks and handlers report back so updateCallView can switch the
 * layout between dialing, ringing, talking and ended states. The static fields are read by other
 * classes; onDestroy clears instance, isAlive and isHangup.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.CallStateTracker;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.sound.SoundPlayer;
import com.fenrelix.aicontact.task.DirectCallTask;
import com.fenrelix.aicontact.task.RelayCallTask;
import com.fenrelix.aicontact.task.WifiCallTask;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.MediaUtil;
import com.fenrelix.aicontact.util.NetworkUtil;
import com.fenrelix.aicontact.util.PhoneUtils;
import com.fenrelix.aicontact.call.CallDispatcher;

import net.tsz.afinal.FinalDb;

import org.linphone.LinphoneManager;

public class AiContractCallScreenActivity extends BaseActivity {

	// 呼叫电话
	public static String callPhone = "";

	// 呼叫方式
	public static int callType = -1;

	// AiContractCallScreenActivity实例
	public static AiContractCallScreenActivity instance = null;

	// 呼叫状态
	public static boolean isAlive = false;
	/**
	 * True between onStart and onStop.
	 */
	public static boolean isForeground;
	/**
	 * Chooses the hang-up text over the ended text in updateCallView state 3; placeCallByType,
	 * onCreate and onDestroy reset it to false.
	 */
	public static boolean isHangup = false;

	// 状态线程
	CallStatusThread statusThread;
	// 回拨直拨呼叫任务
	DirectCallTask directCallTask;
	// 中继呼叫任务
	RelayCallTask relayCallTask;
	// 数据库
	FinalDb db;
	SharedPreferences prefs;
	TelephonyManager telephonyManager;
	String callName = "";
	String callPosition = "";
	/**
	 * Filled in onCreate from AiContactApplication.getVersionCode() and sent as the third
	 * parameter of the relay and wifi tasks.
	 */
	String myNumber = "";
	/**
	 * Sent as the second parameter of the relay and wifi tasks.
	 */
	String prefix = "8";
	/**
	 * Holds -1 when the extra is missing; handleIntent goes on only for values up to 1.
	 */
	int callState = -1;
	/**
	 * Holds the no-network alert built in placeCallByNetwork.
	 */
	ConfirmDialog dialog = null;

	boolean pendingFlag = false;
	/**
	 * controls
	 */
	ImageView avatarView;
	TextView nameText;
	TextView phoneText;
	TextView locationText;

	TextView statusText;
	ImageView stateIconTop;
	ImageView stateIconBottom;
	public Chronometer timer;
	LinearLayout dialingLayout;
	LinearLayout buttonsLayout;
	LinearLayout ringingLayout;
	LinearLayout timerLayout;

	ImageButton speakerButton;
	ImageButton muteButton;
	Button answerButton;
	Button endButton;
	Button keypadButton;
	Button cancelButton;

	/**
	 * Registered in onCreate through startPhoneListening and removed in onDestroy.
	 */
	PhoneStateListener phoneListener = new AiContractCallScreenPhoneStateListener(this);


	/**
	 * Given to DirectCallTask, and runs the 60 s timeout and the delayed CallEndRunnable.
	 */
	public Handler uiHandler = new CallUiHandler(this);
	public Handler wifiHandler = new WifiCallHandler(this);
	public Handler relayHandler = new RelayCallHandler(this);
	
	public Handler handler = new Handler();
	/**
	 * start
	 * 
	 * @param callState
	 * @param callType
	 * @param phone
	 */
	public static void startCallScreenByState(int callState, int callType, String phone) {
		// Same as the four-argument form with newCall set to false.
		startCallScreenByState(callState, callType, phone, false);
	}

	/**
	 * start
	 * 
	 * @param callState
	 * @param callType
	 * @param phone
	 * @param newCall
	 *            是否是新的呼叫
	 */
	public static void startCallScreenByState(int callState, int callType, String phone,
			boolean newCall) {

		// Builds and starts the launch intent from the application context, so a caller needs no
		// Activity of its own.
		LogUtil.error("startCallScreenByState", "startCallScreenByState state="
				+ callState + " type=" + callType + " phone=" + phone);

		Context context = AiContactApplication.instance
				.getApplicationContext();
		Intent intent = new Intent();
		// The number is normalized with the stored area code before it goes into the intent, so
		// the screen receives it in the same form placeCallByType produces.
		phone = PhoneUtils.normalizePhoneNumber(
				AiContactApplication.instance.getAreaCode(), phone);
		intent.setClass(context, AiContractCallScreenActivity.class);
		// Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("call_type", callType);
		intent.putExtra("call_state", callState);
		intent.putExtra("call_phone", phone);
		// Only handleNewIntent reads "call_new"; handleIntent ignores it.
		intent.putExtra("call_new", newCall);
		context.startActivity(intent);
	}

	/**
	 * Must run before handleIntent, which writes into these views. A single listener object serves
	 * all six buttons.
	 */
	private void initViews() {

		avatarView = (ImageView) findViewById(R.id.ccsun_view_top_avatar);
		nameText = (TextView) findViewById(R.id.ccsun_view_top_name);
		phoneText = (TextView) findViewById(R.id.ccsun_view_top_phone);
		locationText = (TextView) findViewById(R.id.ccsun_view_top_location);

		statusText = (TextView) findViewById(R.id.ccsun_view_bottom_status);
		stateIconTop = (ImageView) findViewById(R.id.ccsun_text_bottom_status);
		stateIconBottom = (ImageView) findViewById(R.id.ccsun_text_bottom_status2);
		timer = (Chronometer) findViewById(R.id.ccsun_view_bottom_timer);
		dialingLayout = (LinearLayout) findViewById(R.id.ccsun_dialing_status_layout);
		buttonsLayout = (LinearLayout) findViewById(R.id.ccsun_view_buttons_layout);
		ringingLayout = (LinearLayout) findViewById(R.id.ccsun_ringing_button_layout);
		timerLayout = (LinearLayout) findViewById(R.id.ccsun_view_timer_layout);

		speakerButton = (ImageButton) findViewById(R.id.ccsun_view_speaker_btn);
		muteButton = (ImageButton) findViewById(R.id.ccsun_view_mute_btn);

		answerButton = (Button) findViewById(R.id.ccsun_view_answer_btn);
		endButton = (Button) findViewById(R.id.ccsun_view_end_btn);

		keypadButton = (Button) findViewById(R.id.ccsun_view_keypad_btn);
		cancelButton = (Button) findViewById(R.id.ccsun_view_cancel_btn);

		CallButtonClickListener clickListener = new CallButtonClickListener(this);

		speakerButton.setOnClickListener(clickListener);// 扬声器的设置
		muteButton.setOnClickListener(clickListener); // 静音
		answerButton.setOnClickListener(clickListener); // 接听电话
		endButton.setOnClickListener(clickListener); // 挂断电话
		keypadButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);

		// The chronometer is started only when updateCallView reaches state 2.
		timer.stop();
	}

	/**
	 * 静音键的单击的设置
	 */
	final void toggleMute() {
		// Flips the Linphone core's microphone mute to the opposite of its current state.
		LinphoneManager
				.getLc()
				.muteMic(!LinphoneManager.getLc().isMicMuted());

	}

	/**
	 * 开始监听电话状态
	 */
	public void startPhoneListening() {
		// Needs telephonyManager, which onCreate sets first.
		telephonyManager.listen(phoneListener,
				PhoneStateListener.LISTEN_CALL_STATE);
	}

	/**
	 * Code 1 shows the no-money string and keeps the dialing layout. Codes -1 and -3 swap the
	 * button row for the cancel button and stop the tone. Any other code only hides the top icon.
	 */
	public void showCallFailed(int resultCode) {
		stateIconTop.setVisibility(View.GONE);
		if (resultCode == 1) {
			statusText.setText(getString(R.string.ccsun_call_msg_fail_no_money));
			dialingLayout.setVisibility(View.VISIBLE);
		} else if (resultCode == -1 || resultCode == -3) {
			statusText.setText(getString(R.string.ccsun_call_msg_fail));
			buttonsLayout.setVisibility(View.GONE);
			cancelButton.setVisibility(View.VISIBLE);
			dialingLayout.setVisibility(View.GONE);
			SoundPlayer.stop();
		}
		

	}

	/**
	 * 更新通话框
	 * 
	 * @param pos
	 * @param callType
	 * @param isOutcall
	 */
	public void updateCallView(int pos, int callType, boolean isOutcall) {
		// Also writes the static callType. pos 0 is dialing, 1 ringing, 2 connected, 3 ended and 4
		// hung up; other values only hide the cancel button.
		AiContractCallScreenActivity.callType = callType;
		cancelButton.setVisibility(View.GONE);

		switch (pos) {
		case 0:
			if (callType == 1) {
				// Type 1 arms the 60 s timeout; other types show the route icon instead, 2 for
				// relay and 3 for internet.
				startTimeout();
				statusText.setText(R.string.ccsun_call_msg_calling);
			} else {
				stateIconTop.setVisibility(View.VISIBLE);
				buttonsLayout.setVisibility(View.VISIBLE);
				answerButton.setText(R.string.ccsun_cancel);
				if (callType == 2) {
					stateIconTop
							.setImageResource(R.drawable.ccsun_ic_thread_call);
				} else if (callType == 3) {
					stateIconTop
							.setImageResource(R.drawable.ccsun_ic_internet_call);
				}
			}
			break;

		case 2:
			SoundPlayer.stop();
			statusText.setVisibility(View.GONE);
			timer.setVisibility(View.VISIBLE);
			stateIconTop.setVisibility(View.GONE);
			stateIconBottom.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.VISIBLE);
			answerButton.setText(R.string.ccsun_cancel);
			answerButton.setVisibility(View.VISIBLE);
			ringingLayout.setVisibility(View.GONE);
			timerLayout.setVisibility(View.VISIBLE);
			// Resetting the base to now makes the chronometer count from 00:00 at connection.
			timer.setBase(SystemClock.elapsedRealtime());
			timer.start();
			if (callType == 2) {
				stateIconBottom.setImageResource(R.drawable.ccsun_ic_thread_call);
				stateIconTop.setImageResource(R.drawable.ccsun_ic_thread_call);
			} else if (callType == 3) {
				stateIconBottom.setImageResource(R.drawable.ccsun_ic_internet_call);
				stateIconTop.setImageResource(R.drawable.ccsun_ic_internet_call);
			}
			break;
		case 3:
			// 通话结束

			timer.stop();
			SoundPlayer.stop();
			stateIconBottom.setVisibility(View.GONE);
			if (isHangup) {
				statusText.setText(R.string.ccsun_call_msg_hangup);
			} else {
				statusText.setText(R.string.ccsun_call_msg_end);
			}

			statusText.setVisibility(View.VISIBLE);
			statusText.setTextColor(getResources()
					.getColor(R.color.ccsun_white));
			buttonsLayout.setVisibility(View.VISIBLE);
			answerButton.setText(R.string.ccsun_cancel);
			answerButton.setVisibility(View.VISIBLE);
			ringingLayout.setVisibility(View.GONE);
			stateIconTop.setVisibility(View.VISIBLE);
			timerLayout.setVisibility(View.VISIBLE);

			if (callType == 2) {
				stateIconBottom.setImageResource(R.drawable.ccsun_ic_thread_call);
				stateIconTop.setImageResource(R.drawable.ccsun_ic_thread_call);
			} else if (callType == 3) {
				stateIconBottom.setImageResource(R.drawable.ccsun_ic_internet_call);
				stateIconTop.setImageResource(R.drawable.ccsun_ic_internet_call);
			}

			// Outgoing calls switch the button to a close icon. For an incoming relay call, the
			// text becomes "ended" even when isHangup chose the hang-up text.
			if (isOutcall) {
				answerButton.setBackgroundResource(R.drawable.ccsun_icon_close);
			} else {
				if (callType == 2) {
					statusText.setText(R.string.ccsun_call_msg_end);
				}
			}

			// 正在播放非循环提示音时不再延迟处理
			if(SoundPlayer.mediaPlayer!=null && SoundPlayer.mediaPlayer.isPlaying() 
				&& (SoundPlayer.completionListener != SoundPlayer.loopListener &&
						SoundPlayer.completionListener != null)){
				//do nothing
			}else{
				// Schedules CallEndRunnable 2000 ms later unless a non-looping tone is still
				// playing.
				uiHandler.postDelayed(new CallEndRunnable(this), 2000);
			}

			break;
		// Unlike state 3, this shows the hang-up text whatever isHangup holds and queues no end
		// runnable.
		case 4:
			// 通话结束
			timer.stop();
			statusText.setText(R.string.ccsun_call_msg_hangup);
			statusText.setTextColor(getResources()
					.getColor(R.color.ccsun_white));
			statusText.setVisibility(View.VISIBLE);

			buttonsLayout.setVisibility(View.VISIBLE);
			answerButton.setText(R.string.ccsun_cancel);
			answerButton.setVisibility(View.VISIBLE);
			ringingLayout.setVisibility(View.GONE);
			stateIconBottom.setVisibility(View.GONE);
			stateIconTop.setVisibility(View.VISIBLE);
			if (callType == 2) {
				stateIconBottom.setImageResource(R.drawable.ccsun_ic_thread_call);
				stateIconTop.setImageResource(R.drawable.ccsun_ic_thread_call);
			} else if (callType == 3) {
				stateIconBottom.setImageResource(R.drawable.ccsun_ic_internet_call);
				stateIconTop.setImageResource(R.drawable.ccsun_ic_internet_call);
			}
			break;
		case 1:
			statusText.setText(R.string.ccsun_call_msg_answering);
			answerButton.setVisibility(View.GONE);
			ringingLayout.setVisibility(View.VISIBLE);
			buttonsLayout.setVisibility(View.GONE);
			stateIconTop.setVisibility(View.VISIBLE);
			// The internet icon is used here whatever callType holds.
			stateIconTop.setImageResource(R.drawable.ccsun_ic_internet_call);
			break;
		}
	}

	/**
	 * Normalizes the number again, so it accepts raw input from any caller.
	 */
	public void placeCallByType(int type, String phone) {
		phone = PhoneUtils.normalizePhoneNumber(
				AiContactApplication.instance.getAreaCode(), phone);
		String networkType = NetworkUtil
				.getNetworkType(AiContractCallScreenActivity.this);
		// Types 0, 2 and 3 need data, so no network or 2G ends the screen with a toast.
		if ((type == 0 || type == 3 || type == 2)
				&& ((!TextUtils.isEmpty(networkType) && networkType
						.equals("2G")) || TextUtils.isEmpty(networkType))) {
			DialogUtils
					.showToastWithIcon(AiContractCallScreenActivity.this,
							getString(R.string.ccsun_msg_connection_failure),
							R.drawable.ccsun_icon_customer_call);
			// The screen closes after the toast, so nothing below runs.
			AiContractCallScreenActivity.this.finish();
		} else {
			// Each new call starts with isHangup cleared and CallStateTracker reset.
			isHangup = false;
			// 互联网呼叫中自动重呼
			boolean autoRecall = prefs.getBoolean("auto_call_switch", true);

			// 初始呼叫
			CallStateTracker.reset();

			// 自动重呼
			if ((type == 2 || type == 3) && autoRecall) {
				// Only relay and internet calls are tracked for auto-recall, and only while
				// "auto_call_switch" is on (default true).
				CallStateTracker.startCall(type, phone);
			}

			// 确定呼叫方式
			if (type >= 0) {
				AiContractCallScreenActivity.callType = type;
			}
			AiContractCallScreenActivity.callType = type;
			// 更新界面显示
			if (4 == type) {// 直接拨打
				// Hands the number to the system dialer and closes this screen.
				PhoneUtils.callPhone(AiContractCallScreenActivity.this, phone);
				AiContractCallScreenActivity.this.finish();
			} else if (1 == type) {
				updateCallView(0, 1, true);
				// 回拨直拨
				if (directCallTask == null || directCallTask.getStatus() != android.os.AsyncTask.Status.PENDING) {
					// An AsyncTask can execute only once, so a fresh task is built unless the
					// current one is still PENDING.
					directCallTask = new DirectCallTask(
							AiContractCallScreenActivity.this, uiHandler);
				}

				// The static isRunning flag stops a second direct call from starting while one is
				// in flight.
				if (!DirectCallTask.isRunning) {
					String[] param = new String[1];
					param[0] = phone;

					directCallTask.execute(param);

				}

			} else if (2 == type) {
				updateCallView(0, 2, true);
				// While a relay task runs, only the view is updated.
				if (!RelayCallTask.isRunning) {

					// 当前处于播放状态时, 不再执行播放
					if (SoundPlayer.completionListener != SoundPlayer.loopListener) {
						SoundPlayer
								.play(getApplicationContext(),
										9,
										SoundPlayer.loopListener, true);
					}

					// Parameter order is phone, prefix, myNumber and route tag; relay sends "2",
					// the wifi task "4".
					String[] param = new String[4];
					param[0] = phone;
					param[1] = prefix;
					param[2] = myNumber;
					param[3] = "2";

					// 中继呼叫。线程呼叫
					relayCallTask = new RelayCallTask(AiContractCallScreenActivity.this,
							relayHandler);
					relayCallTask.execute(param);
				}

			} else if (3 == type) {
				updateCallView(0, 3, true);
				// Type 0, and any value outside 1 to 4, passes the network check but matches no
				// branch, so no call is placed.
				CallDispatcher.getInstance().makeCall(phone);
			}
		}
	}

	/**
	 * Needs prefs and the views, so onCreate calls it last.
	 */
	public void handleIntent(Intent intent) {
		callType = intent.getIntExtra("call_type", -1);
		callName = intent.getStringExtra("call_name");
		callPhone = intent.getStringExtra("call_phone");
		callState = intent.getIntExtra("call_state", -1);

		NetworkUtil.getNetworkType(this);

		// 呼叫号码无效时不进行相关的处理
		if (callState < 0 && !PhoneUtils.isValidPhone(this, callPhone)) {
			DialogUtils.showToastWithIcon(this, getString(R.string.ccsun_call_invalid_number),
					R.drawable.ccsun_icon_customer_call);
			this.finish();
			return;
		}

		if (callState > 1) {// 其他呼叫状态不处理
			this.finish();
			return;
		}
		// startCallScreenByState sets neither "call_pos" nor "call_name", so those launches show
		// the phone as the name and look up the location.
		callPosition = intent.getStringExtra("call_pos");

		// 显示呼叫方姓名和电话号码
		if (TextUtils.isEmpty(callName)) {
			nameText.setText(callPhone);
		} else {
			nameText.setText(callName);
		}

		phoneText.setText(callPhone);

		// 归属地为空时，根据号码查询归属地
		if (TextUtils.isEmpty(callPosition)) {
			if (!TextUtils.isEmpty(callPhone)) {
				callPosition = ContactUtils.getPhoneLocation(this, callPhone);
			}

		}

		// 无线上网免费
		boolean wifiFreeCall = prefs.getBoolean("wifi_free_call", true);
		// 互联网呼叫中自动重呼
		prefs.getBoolean("auto_call_switch", true);

		// 手动切换
		boolean manualSwitch = prefs.getBoolean("manual_call_swtich", false);
		int callWay = prefs.getInt("manual_callway", 1);

		locationText.setText(callPosition);
		// 无线上网免费
		if (!wifiFreeCall) {
			AiContractCallScreenActivity.this.placeCallByType(
					4, callPhone);
		} else {

			// An explicit type above 0 wins. Otherwise manual mode maps callWay 1 to 3, 2 to 2 and
			// 4 to 1, and other values place nothing; for example callWay 2 gives a relay call.
			// Without manual mode, placeCallByNetwork decides.
			if (callState == -1 || callState == 0) {
				if (callType > 0) {
					AiContractCallScreenActivity.this.placeCallByType(callType,
							callPhone);

				} else {
					if (manualSwitch) {

						if (callWay == 1) {
							AiContractCallScreenActivity.this
									.placeCallByType(3,
											callPhone);
						} else if (callWay == 2) {
							AiContractCallScreenActivity.this
									.placeCallByType(2,
											callPhone);
						}
						if (callWay == 4) {
							AiContractCallScreenActivity.this
									.placeCallByType(1,
											callPhone);
						}

					} else {
						AiContractCallScreenActivity.this
								.placeCallByNetwork(callPhone);
					}
				}
			}

			// State 1 only updates the view; no call is placed.
			if (callState == 1) {
				updateCallView(callState, callType, false);
			} else if (callState == 3) {
				this.finish();
				return;
			}

			if (callState == 1 || callState == 0 || callState == -1) {
				Bitmap src = BitmapFactory.decodeResource(getResources(),
						R.drawable.ccsun_icon_defaultavatar);
				avatarView.setImageBitmap(MediaUtil.toRoundBitmap(src));
			}

			// 应用拨出的电话记入通话记录 (手机直接拨打的由系统记录)
			if ((callState == -1 || callState == 0) && callType != 4 && !isFinishing()) {
				// Records only calls this screen places, and skips the write when placeCallByType
				// has already finished the screen, for example on 2G.
				ContactUtils.saveCallRecordNow(this, db, callPhone, 0, 2, 0, prefs.getString("account", ""));
			}

			// Started for each launch that reaches here, including state 1.
			statusThread = new CallStatusThread(this, callPhone);
			statusThread.start();
		}

	}

	/**
	 * On wifi it places an internet call through WifiCallTask. On 3G it does the same unless
	 * "call_way" is 1, which routes to type 1. On 2G it uses type 1, and other network types match
	 * no branch. With no connection, a dialog holding the number is shown.
	 */
	public void placeCallByNetwork(String phone) {

		phone = PhoneUtils.normalizePhoneNumber(
				AiContactApplication.instance.getAreaCode(), phone);
		boolean isFreeCall = prefs.getBoolean("wifi_free_call", true);

		Context context = this.getApplicationContext();

		if (isFreeCall) {

			if (HttpUtils.isNetworkConnected(context)) {
				// 当前网络类型
				String networkType = NetworkUtil.getNetworkType(context);
				if (networkType.equals("wifi")) {
					updateCallView(0, 3, true);

					SoundPlayer.play(this.getApplicationContext(),
							9, SoundPlayer.loopListener,
							true);
					if (!WifiCallTask.isRunning) {

						SoundPlayer.play(this.getApplicationContext(),
								9,
								SoundPlayer.loopListener, true);

						String[] param = new String[4];
						param[0] = phone;
						param[1] = prefix;
						param[2] = myNumber;
						param[3] = "4";

						WifiCallTask task = new WifiCallTask(
								AiContractCallScreenActivity.this, wifiHandler);
						task.execute(param);
					}

				} else if (networkType.equals("3G")) {
					int wifiCallWay = prefs.getInt("call_way", 3);
					if (wifiCallWay != 1) {
						this.updateCallView(0, 3, true);
						if (!WifiCallTask.isRunning) {
							SoundPlayer.play(this.getApplicationContext(),
									9,
									SoundPlayer.loopListener, true);

							String[] param = new String[4];
							param[0] = phone;
							param[1] = prefix;
							param[2] = myNumber;
							param[3] = "4";

							WifiCallTask task = new WifiCallTask(
									AiContractCallScreenActivity.this,
									wifiHandler);
							task.execute(param);
						}
					} else {
						// wifiCallWay is 1 here, so this is the same as placeCallByType(1, phone).
						placeCallByType(wifiCallWay, phone);
					}
				} else if (networkType.equals("2G")) {
					this.placeCallByType(1, phone);
				}
			} else {
				dialog = DialogUtils.showAlertDialog(
						AiContractCallScreenActivity.this,
						getString(R.string.call_no_network_dialog));
				dialog.setOnButtonClickListener(new NetworkDialogListener(this, phone));
				dialog.show();
			}
		} else {
			// handleIntent calls this only when "wifi_free_call" is on, so this branch serves
			// other callers.
			placeCallByType(4, phone);
		}
	}

	/**
	 * 停止监听电话状态
	 */
	public void stopPhoneListening() {
		// LISTEN_NONE unregisters the listener added in startPhoneListening.
		telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
	}

	public void handleNewIntent(Intent intent) {
		// Overwrites callState, callType and callPhone only; callName and the avatar from the
		// first intent stay.
		callState = intent.getIntExtra("call_state", -1);
		callType = intent.getIntExtra("call_type", -1);
		callPhone = intent.getStringExtra("call_phone");

		// call_new shows the new number and places a fresh call; otherwise only non-negative
		// states update the view, and negative ones are ignored.
		if (intent.getBooleanExtra("call_new", false)) {
			nameText.setText(callPhone);
			phoneText.setText(callPhone);
			callPosition = ContactUtils.getPhoneLocation(this, callPhone);
			locationText.setText(callPosition);
			placeCallByType(callType, callPhone);
		} else {
			if (callState >= 0) {
				updateCallView(callState, callType, false);
			}
		}

	}

	public void startTimeout() {
		// 60000 ms is 60 s. Each call posts another copy, and stopTimeout removes every pending
		// copy.
		uiHandler.postDelayed(timeoutRunnable, 60000);
	}

	public void stopTimeout() {
		uiHandler.removeCallbacks(timeoutRunnable);
	}

	/**
	 * Built at construction; the handlers above run it.
	 */
	CallTimeoutRunnable timeoutRunnable = new CallTimeoutRunnable(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.error("onCreate", "onCreate");
		super.onCreate(savedInstanceState);
		this.getWindow()
				.addFlags(
						android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Set before any call is placed, so other classes see the screen as live and instance set.
		isAlive = true;
		isHangup = false;
		AiContractCallScreenActivity.instance = this;
		setContentView(R.layout.activity_ccsun_callscreen);

		db = ((AiContactApplication) getApplication()).getDb();
		AiContactApplication app = (AiContactApplication) getApplication();
		myNumber = AiContactApplication.getVersionCode();
		prefs = getSharedPreferences("userinfo", Context.MODE_PRIVATE);

		telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		startPhoneListening();

		boolean oldSpeakerOn = LinphoneManager
				.getLcIfManagerNotDestroyedOrNull().isSpeakerEnabled();		
		LinphoneManager.getLc().enableSpeaker(oldSpeakerOn);
		
		initViews();

		// Runs last, once prefs, telephony and views exist.
		handleIntent(getIntent());
	}

	@Override
	public void onDestroy() {
		// The guard lets the cleanup run once per live period; onNewIntent sets isAlive again.
		if (isAlive) {
			isAlive = false;
			isHangup = false;
			stopPhoneListening();
			AiContractCallScreenActivity.instance = null;
			SoundPlayer.stop();
			
			// The tracker and the pending timeout are cleared so nothing fires for a destroyed
			// screen.
			CallStateTracker.reset();
			stopTimeout();

		}

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		LogUtil.verbose("AiContractCallScreenActivity", "onKeyDown");
		// Returns false without calling the superclass, so Activity's default key handling is
		// skipped.
		return false;
	}

	@Override
	public void onNewIntent(Intent intent) {

		// Marks the screen live again before the new intent is handled.
		isAlive = true;
		LogUtil.error("onNewIntent", "onNewIntent");
		super.onNewIntent(intent);
		handleNewIntent(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		// ORs the show-when-locked flag into the window attributes on every resume.
		this.getWindow().getAttributes().flags |= android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
	}

	@Override
	public void onStart() {
		super.onStart();
		isForeground = true;
	}

	@Override
	public void onStop() {
		super.onStop();
		isForeground = false;
	}

}
