/*
 * Shows the payment task's result as a toast: 1 shows a fixed success text, -1 and -2 the server's
 * message, -3 the network timeout string, and other codes nothing.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 充值卡支付结果
 */
class ChargeCardTaskListener extends Handler {

	final ChargeCardActivity activity;

	ChargeCardTaskListener(ChargeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		ResponseParser result = (ResponseParser) msg.obj;
		switch (msg.what) {
		case 1:
			DialogUtils.showToastWithIcon(activity, "充值成功", 0);
			break;
		case -1:
		case -2:
			// For -1 and -2 the result may be null, and then nothing is shown.
			if (null != result) {
				DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
			}
			break;
		case -3:
			DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
			break;
		default:
			break;
		}
	}
}
