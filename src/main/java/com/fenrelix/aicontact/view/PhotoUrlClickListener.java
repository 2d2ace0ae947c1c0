/*
 * Set by the three-argument setImageSetting; a click opens the head-image choice dialog, with the
 * activity as context.
 */
package com.fenrelix.aicontact.view;

import android.view.View;
import android.view.View.OnClickListener;

class PhotoUrlClickListener implements OnClickListener {
	
	final HeadImageSettingActivity activity;

	PhotoUrlClickListener(HeadImageSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.showResultDialog(activity, view);
	}
}
