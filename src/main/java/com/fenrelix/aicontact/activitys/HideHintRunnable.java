/*
 * Hides the contact screen's letter overlay; LetterSelectListener posts it to run 1500 ms after
 * showing a letter.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

class HideHintRunnable implements Runnable {
    final ContactActivity activity;

    HideHintRunnable(ContactActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.overlayHint1.setVisibility(View.GONE);
    }
}
