/*
 * Drives the countdown on the verify-code button: each message 100 shows the seconds left and
 * schedules the next one; other message codes are ignored.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;

/**
 * 找回密码页验证码按钮的倒计时: 消息100带剩余秒数, 每秒减一
 */
class FindPasswordCountdownHandler extends Handler {

	final FindPasswordActivity activity;

	FindPasswordCountdownHandler(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			int time = (Integer) msg.obj;
			// With obj 60, the button is disabled and shows "60 秒", and message 100 with 59 is
			// sent one second later; at 0 the button is enabled again with its normal text.
			if (time > 0) {
				activity.getCodeButton.setEnabled(false);
				activity.getCodeButton.setText(time + " 秒");
				sendMessageDelayed(obtainMessage(100, time - 1), 1000);
			} else {
				activity.getCodeButton.setEnabled(true);
				activity.getCodeButton.setText(R.string.get_verify_code);
			}
		}
	}
}
