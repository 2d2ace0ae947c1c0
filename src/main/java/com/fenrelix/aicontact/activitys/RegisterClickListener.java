/*
 * Click handler on the login-or-register screen that opens the registration screen; the current
 * screen is not finished here.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 登录或者注册页面: 点击"注册"进入注册页面
 */
class RegisterClickListener implements View.OnClickListener {

	final LoginOrRegisterActivity activity;

	RegisterClickListener(LoginOrRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}
}
