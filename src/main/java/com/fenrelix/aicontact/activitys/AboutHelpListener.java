/*
 * The help entry on the about screen: each click starts AboutActivity with the integer extra
 * "type" set to 1 to select the page.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;

/**
 * 关于界面使用帮助: 打开系统服务说明页
 */
class AboutHelpListener implements View.OnClickListener {

	final AilluoAboutActivity activity;

	AboutHelpListener(AilluoAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AboutActivity.class);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
