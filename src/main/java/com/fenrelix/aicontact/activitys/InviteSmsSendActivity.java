/*
 * Composes and sends an invitation SMS to numbers passed in by the calling screen. initViews reads
 * the "names", "mobiles" and "inviteLink" extras, fills the message with the share text plus the
 * link, and lists the names. On send, sendInvite checks the message and the numbers, records one
 * entry in the sent SMS store, sends one message per number through sendSmsBatch, and closes the
 * screen.
 */
package com.fenrelix.aicontact.activitys;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.config.AppConfig;
import com.fenrelix.aicontact.log.LogUtil;
import com.fenrelix.aicontact.util.DialogUtils;

import java.util.ArrayList;

public class InviteSmsSendActivity extends BaseActivity implements OnClickListener {

	private final String TAG = "InviteSmsSendActivity";

	Button sendButton, cancelButton;
	EditText messageEdit;
	TextView recipientsView;
	ArrayList names;
	ArrayList mobiles;
	String inviteLink;

	/**
	 * Sends messageText to each entry of numList with SmsManager; every entry must be a String.
	 * Only the last message carries a sent PendingIntent, which broadcasts the caller's action
	 * with "isLast" true and the full "numList". For example, with three numbers, indices 0 and 1
	 * go out without a callback and index 2 reports. A null or empty list sends nothing.
	 */
	public static void sendSmsBatch(Context context, ArrayList numList, String messageText, String action) {
		if(numList == null) {
			return;
		}
		int len = numList.size();
		if(len > 0) {
			SmsManager smsManager = SmsManager.getDefault();
			for(int i = 0; i < len; i++) {
				Intent intent = new Intent(action);//调用方指定的发送结果广播action
				
				// 只有最后一条短信带发送结果回执
				if((i + 1) == len) {
					intent.putExtra("isLast", true);
					intent.putStringArrayListExtra("numList", numList);
					PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
					smsManager.sendTextMessage((String) numList.get(i), null, messageText, sentIntent, null);
				} else {
					intent.putExtra("isLast", false);
					smsManager.sendTextMessage((String) numList.get(i), null, messageText, null, null);
				}
			}
		}
	}

	/**
	 * Joins the entries with ";" and adds no trailing separator. ["a","b","c"] gives "a;b;c", a
	 * single entry comes back unchanged, and a null or empty list gives "".
	 */
	public String joinAddresses(ArrayList addresses) {
		StringBuffer result = new StringBuffer();
		if(addresses != null) {
			int len = addresses.size();
			for(int i = 0; i < len; i++) {
				result.append((String) addresses.get(i));
				if(i + 1 != len) {
					result.append(";");
				}
			}
		}
		return result.toString();
	}

	public void initViews() {
		Intent intent = getIntent();
		names = intent.getStringArrayListExtra("names");
		mobiles = intent.getStringArrayListExtra("mobiles");
		inviteLink = intent.getStringExtra("inviteLink");

		sendButton = (Button) findViewById(R.id.invite_send_button_send);
		cancelButton = (Button) findViewById(R.id.invite_send_button_cancel);
		messageEdit = (EditText) findViewById(R.id.invite_send_edittext);
		recipientsView = (TextView) findViewById(R.id.invite_send_textview_recipients);
		sendButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		messageEdit.setText(AppConfig.shareText + inviteLink);

		if(names != null) {
			recipientsView.setText(joinAddresses(names));
		}
	}

	/**
	 * Writes one row for all recipients, with their numbers joined into a single address, type "2"
	 * and the current time. It runs before sending, so the row exists whatever the send outcome.
	 */
	public void saveSentSms(ArrayList nums, String msg) {
		if((nums != null && nums.size() > 0)) {
			String address = joinAddresses(nums);
			ContentValues cv = new ContentValues();
			cv.put("date", System.currentTimeMillis());
			cv.put("read", 0); // 未读状态
			cv.put("type", "2"); // 2 为已发送
			cv.put("address", address);
			cv.put("body", msg);
			Uri uri = Uri.parse("content://sms/sent");
			getContentResolver().insert(uri, cv);
		}
	}

	/**
	 * Each failed check shows a toast and keeps the screen open for editing.
	 */
	public void sendInvite() {
		String msg = messageEdit.getText().toString();
		if(msg == null || msg.length() <= 0) {
			DialogUtils.showToast(InviteSmsSendActivity.this, getString(R.string.invite_msg_empty));
			return;
		}
		if(mobiles == null || mobiles.size() == 0) {
			DialogUtils.showToast(InviteSmsSendActivity.this, getString(R.string.invite_mobiles_empty));
			return;
		}
		saveSentSms(mobiles, msg);
		
		sendSmsBatch(this, mobiles, msg, "com.fenrelix.aicontact.SMS_SENT");
		
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.invite_send_button_send:
			sendInvite();
			break;
		case R.id.invite_send_button_cancel:
			finish();
			// finish only schedules the close, so the keyboard can still be hidden using the edit
			// field's window token.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(messageEdit.getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);// 隐藏输入法
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.info(TAG, "onCreate");
		setContentView(R.layout.invite_send_activity_layout);
		initViews();
	}
}
