/*
 * Hides the advice screen's soft keyboard on any touch of the view it is attached to.
 */
package com.fenrelix.aicontact.activitys;

import android.view.MotionEvent;
import android.view.View;

import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 点击输入框以外的地方时隐藏软键盘
 */
class KeyboardHideListener implements View.OnTouchListener {

	final AdviceActivity activity;

	KeyboardHideListener(AdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		DialogUtils.hideKeyboard(activity);
		// Returning false leaves the touch unconsumed, so the view still handles it.
		return false;
	}
}
