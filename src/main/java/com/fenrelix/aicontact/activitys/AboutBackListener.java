/*
 * The back button on the about screen: each click finishes AilluoAboutActivity and does nothing
 * else.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 关于界面返回
 */
class AboutBackListener implements View.OnClickListener {

	final AilluoAboutActivity activity;

	AboutBackListener(AilluoAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
