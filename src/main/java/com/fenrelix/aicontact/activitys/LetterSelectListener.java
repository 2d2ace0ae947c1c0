/*
 * Scrolls the contact list to the section of a letter chosen from the side index. It then shows
 * the letter in an overlay and schedules the activity's hide task to run after 1500 ms.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import com.fenrelix.aicontact.view.StringCallback;

import java.util.Set;

class LetterSelectListener implements StringCallback {
    final ContactActivity activity;

    LetterSelectListener(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String value) {
        activity.searchEdit.setCursorVisible(false);
        if (ContactActivity.sectionIndex.containsValue(value)) {
            int index = -1;
            // If several positions map to the letter, the last one the key set yields is used.
            for (Integer key : (Set<Integer>) ContactActivity.sectionIndex.keySet()) {
                if (value.equals(ContactActivity.sectionIndex.get(key))) {
                    index = key;
                }
            }
            activity.contactListView.setSelection(index);
            activity.overlayHint1.setText(value);
            activity.overlayHint1.setVisibility(View.VISIBLE);
            // Removing the pending task first restarts the delay on each new letter.
            activity.handler.removeCallbacks(activity.hideHintTask);
            activity.handler.postDelayed(activity.hideHintTask, 1500L);
        }

    }
}
