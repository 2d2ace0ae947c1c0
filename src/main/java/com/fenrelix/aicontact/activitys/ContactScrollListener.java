/*
 * Hides the soft keyboard whenever the contact list's scroll state changes, and hides the search
 * cursor unless a search is active.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * 滚动联系人列表时隐藏键盘
 */
class ContactScrollListener implements AbsListView.OnScrollListener {

	final ContactActivity activity;

	ContactScrollListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Runs on every scroll state change, idle included, so the keyboard is dismissed at both
		// the start and the end of a fling.
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.searchEdit.getWindowToken(), 0);
		// While searching, the cursor stays visible so the user can keep typing after scrolling.
		if (!activity.searching) {
			activity.searchEdit.setCursorVisible(false);
		}
	}
}
