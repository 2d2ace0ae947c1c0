/*
 * Jumps the invite list to the section of a letter chosen from the side index and briefly shows
 * that letter in an overlay.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import com.fenrelix.aicontact.view.StringCallback;

import java.util.Set;

/**
 * 字母选择事件处理器
 */
class InviteLetterSelectListener implements StringCallback {
	final ContactInviteActivity activity;

	InviteLetterSelectListener(ContactInviteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String value) {
		activity.searchBox.setCursorVisible(false);
		// For a letter present in the index, the loop keeps the last key the key set yields whose
		// value equals it, and the list scrolls to that position.
		if (ContactInviteActivity.sectionIndex.containsValue(value)) {
			int index = -1;
			for (Integer key : (Set<Integer>) ContactInviteActivity.sectionIndex.keySet()) {
				if (value.equals(ContactInviteActivity.sectionIndex.get(key))) {
					index = key;
				}
			}

			activity.listView.setSelection(index);
			activity.letterHint.setText(value);
			activity.letterHint.setVisibility(View.VISIBLE);
			// Removing the pending hide task first restarts the 1500 ms delay, so quick letter
			// changes keep the hint up until 1.5 s after the last one.
			activity.handler.removeCallbacks(activity.hideHintTask);
			activity.handler.postDelayed(activity.hideHintTask, 1500);
		}
	}
}
