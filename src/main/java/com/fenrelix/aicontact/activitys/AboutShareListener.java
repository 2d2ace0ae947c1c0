/*
 * The recommend-to-friends entry: each click starts ShareActivity with no extras and does not
 * finish the about screen.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 关于界面推荐朋友: 打开分享界面
 */
class AboutShareListener implements View.OnClickListener {

	final AilluoAboutActivity activity;

	AboutShareListener(AilluoAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ShareActivity.class));
	}
}
