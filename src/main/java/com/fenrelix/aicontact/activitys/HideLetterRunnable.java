/*
 * Hides the emptyView letter overlay; LetterIndexListener posts it 1500 ms after showing a letter.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

class HideLetterRunnable implements Runnable {

	final ContactSelectActivity activity;

	HideLetterRunnable(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.emptyView.setVisibility(View.GONE);
	}
	
}
