/*
 * Runnable for the logo screen that opens LaunchActivity and finishes the logo screen, so back
 * does not return to it.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;

import com.fenrelix.aicontact.LaunchActivity;

/**
 * Logo页显示完后进入跳转页
 */
class SplashDelayRunnable implements Runnable {

	final LoginLogoActivity activity;

	SplashDelayRunnable(LoginLogoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, LaunchActivity.class));
		activity.finish();
	}
}
