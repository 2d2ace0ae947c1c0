/*
 * Hides the invite screen's letter overlay; InviteLetterSelectListener posts it to run 1500 ms
 * after showing a chosen letter.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

class HideInviteHintRunnable implements Runnable {
    final ContactInviteActivity activity;

    HideInviteHintRunnable(ContactInviteActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.letterHint.setVisibility(View.GONE);
    }
}
