/*
 * Shows the search box cursor on click; scrolling, item taps and letter picks hide it again.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

class SearchFocusListener implements View.OnClickListener {

	final ContactSelectActivity activity;

	SearchFocusListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchBox.setCursorVisible(true);
	}
	
}
