/*
 * Handles the result of the find-password code request. It clears the progress dialog and the task
 * reference. On success it shows a notice and sends message 100 carrying 60 to the activity's
 * handler; otherwise it shows the server message or a timeout toast.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 找回密码的验证码请求结果: 成功时开始60秒倒计时
 */
class SendCodeListener extends Handler {

	final FindPasswordActivity activity;

	SendCodeListener(FindPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		activity.progressDialog = null;
		activity.sendCodeTask = null;
		ResponseParser result = (ResponseParser) msg.obj;
		switch (msg.what) {
		case 1:
			DialogUtils.showToastWithIcon(activity, "已提交验证请求，请注意查收短信或接听我们的语音验证", 0);
			// obtainMessage(100, 60) puts 60 in msg.obj as an Integer, not in arg1.
			activity.handler.sendMessage(activity.handler.obtainMessage(100, 60));// 开始倒计时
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
