/*
 * Handles the login request's result message. It first closes any progress dialog. Then, by
 * msg.what, it either stores the session in the activity's preferences and opens the home screen,
 * or shows the server's message, or shows a network timeout toast.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.crypto.keys.AppCrypto;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import org.json.JSONException;

/**
 * 登录结果: 成功时记住账号、密码、用户ID和登录状态后进入主页
 */
class LoginHandler extends Handler {

	final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
			activity.progressDialog = null;
		}
		ResponseParser result = (ResponseParser) msg.obj;
		switch (msg.what) {
		case 1:
			String userId = "";
			try {
				// If parsing fails, the stored user ID stays empty, but login still goes on.
				userId = result.getData().getJSONObject(0).getString("userID");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The stored password is MD5 applied twice to the typed password; commit() writes
			// synchronously before the screen changes.
			activity.prefs.edit().putString("account", activity.account)
					.putString("password", AppCrypto.md5(AppCrypto.md5(activity.password)))
					.putString("userID", userId)
					.putBoolean("haveLogin", true).commit();// 存入登陆状态
			PhoneUtils.startHomeScreen(activity);
			activity.finish();
			break;
		case -2:
		case -1:
			// For -1 and -2, msg.obj may be null, and then the toast is skipped.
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
