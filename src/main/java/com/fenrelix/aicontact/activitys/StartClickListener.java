/*
 * Button handler on the guide screen that opens the main tabs and finishes the guide, so back does
 * not return to it.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 引导页最后一页的按钮: 进入主页
 */
class StartClickListener implements View.OnClickListener {

	final GuideActivity activity;

	StartClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, MainTabActivity.class));
		activity.finish();
	}
}
