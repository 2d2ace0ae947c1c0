/*
 * Makes the contact screen's search field show its cursor when tapped.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 点击搜索框时显示光标
 */
class SearchClickListener implements View.OnClickListener {

	final ContactActivity activity;

	SearchClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchEdit.setCursorVisible(true);
	}
}
