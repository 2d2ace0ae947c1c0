/*
 * Closes ContactSelectActivity when the view it is attached to is clicked.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final ContactSelectActivity activity;

	FinishClickListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
