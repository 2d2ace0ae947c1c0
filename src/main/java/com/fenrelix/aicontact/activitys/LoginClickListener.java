/*
 * Click handler on the login-or-register screen that opens the login screen; the current screen is
 * not finished here.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 登录或者注册页面: 点击"登录"进入登录页面
 */
class LoginClickListener implements View.OnClickListener {

	final LoginOrRegisterActivity activity;

	LoginClickListener(LoginOrRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
