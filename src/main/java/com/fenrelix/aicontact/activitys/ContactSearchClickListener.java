/*
 * The search button: moves focus to the search box, shows its cursor and asks the input method to
 * show the keyboard for it.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 搜索按钮: 把焦点交给搜索框并弹出键盘
 */
class ContactSearchClickListener implements View.OnClickListener {

	final ContactActivity activity;

	ContactSearchClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Focus is requested first, because showSoftInput acts on the view that has focus.
		activity.searchEdit.requestFocus();
		activity.searchEdit.setCursorVisible(true);
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.searchEdit, 0);
	}
}
