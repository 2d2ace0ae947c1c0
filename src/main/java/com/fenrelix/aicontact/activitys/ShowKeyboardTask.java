/*
 * Timer task that asks the input method manager to show the soft keyboard for the login account
 * field.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * 登录页打开后为账号输入框弹出软键盘
 */
class ShowKeyboardTask extends TimerTask {

	final LoginActivity activity;

	ShowKeyboardTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flags 0 sends no hint, so this is an explicit show request.
		imm.showSoftInput(activity.accountEdit, 0);
	}
}
