/*
 * The update-check entry on the about screen. It reuses the settings screen's result handler,
 * bound here to the about activity.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import com.fenrelix.aicontact.task.UpdateCheckTask;

/**
 * 关于界面检测更新, 与设置界面相同
 */
class AboutCheckUpdateListener implements View.OnClickListener {

	final AilluoAboutActivity activity;

	AboutCheckUpdateListener(AilluoAboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clicks are ignored while the static UpdateCheckTask.isRunning is true; otherwise a new
		// task starts, and a SettingsUpdateHandler receives its results.
		if (!UpdateCheckTask.isRunning) {
			new UpdateCheckTask(activity, new SettingsUpdateHandler(activity)).execute();
		}
	}
}
