/*
 * Handles the password reset result. It clears the dialog and the task reference. On success it
 * calls submitNewPassword with the trimmed phone and password fields; otherwise it shows the
 * server message or a timeout toast.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 重设密码结果: 成功时用新密码登录
 */
class ResetResultListener extends Handler {

	final FindPasswordActivity activity;

	ResetResultListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Assumes a progress dialog was shown before the request; clearing resetTask allows
		// another reset attempt.
		activity.progressDialog.dismiss();
		activity.progressDialog = null;
		activity.resetTask = null;
		ResponseParser result = (ResponseParser) msg.obj;
		switch (msg.what) {
		case 1:
			activity.submitNewPassword(activity.phoneEdit.getText().toString().trim(),
					activity.passwordEdit.getText().toString().trim());
			break;
		case -2:
		case -1:
			if (null != result) {
				DialogUtils.showToastWithIcon(activity, result.getMsg(), 0);
			}
			break;
		case -3:// 网络连接不可到达
			DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
			break;
		default:
			break;
		}
	}
}
