/*
 * Click listener that closes the AboutActivity it was given by finishing it on any click.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

class AboutCloseListener implements View.OnClickListener {
	
	final AboutActivity aboutActivity;

	AboutCloseListener(AboutActivity aboutActivity) {
		this.aboutActivity = aboutActivity;
	}

	@Override
	public void onClick(View v) {
		aboutActivity.finish();
	}
}
