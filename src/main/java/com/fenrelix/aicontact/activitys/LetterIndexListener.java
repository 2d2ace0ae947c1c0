/*
 * Jumps the contact list to the section of a letter picked on the index bar and briefly shows that
 * letter in emptyView.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import java.util.Iterator;
import java.util.Set;

import com.fenrelix.aicontact.view.StringCallback;

class LetterIndexListener implements StringCallback {

	final ContactSelectActivity activity;

	LetterIndexListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String letter) {
		activity.searchBox.setCursorVisible(false);
		// A letter with no section in letterIndex does nothing.
		if (activity.letterIndex.containsValue(letter)) {
			Set<Integer> set = activity.letterIndex.keySet();
			Iterator<Integer> iter = set.iterator();
			int position = -1;
			// Every entry is checked, so position ends as the last matching key in iteration
			// order.
			while (iter.hasNext()) {
				int key = iter.next();
				String value = activity.letterIndex.get(key);
				if (letter.equals(value)) {
					position = key;
				}
			}
			activity.contactList.setSelection(position);
			activity.emptyView.setText(letter);
			activity.emptyView.setVisibility(View.VISIBLE);
			// Removing the pending hide first restarts the 1500 ms timer on each pick.
			activity.uiHandler.removeCallbacks(activity.hideLetterTask);
			activity.uiHandler.postDelayed(activity.hideLetterTask, 1500);
		}
	}
	
}
