/*
 * Hides the soft keyboard attached to ContactSelectActivity's search box whenever the contact list
 * changes scroll state, and hides the cursor when no search is active.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

class ContactListScrollListener implements AbsListView.OnScrollListener {

	final ContactSelectActivity activity;

	ContactListScrollListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on each state change, whether scroll start, fling or stop, so touching the list
		// closes the keyboard.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				activity.searchBox.getWindowToken(), 0);
		// The cursor is hidden only while no search results are shown.
		if (!activity.searching) {
			activity.searchBox.setCursorVisible(false);
		}
	}
	
}
