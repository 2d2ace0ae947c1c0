/*
 * Built-in head option of the head-image dialog. A click dismisses the dialog and starts
 * HeadSelectActivity with request code 5, which onActivityResult handles by reading the head id
 * from the "photo" extra.
 */
package com.fenrelix.aicontact.view;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.fenrelix.aicontact.activitys.HeadSelectActivity;
import com.fenrelix.aicontact.dialog.ConfirmDialog;

/** 系统头像 */
class SelectHeadClickListener implements OnClickListener {
	
	final HeadImageSettingActivity activity;
	private final ConfirmDialog dialog;

	SelectHeadClickListener(HeadImageSettingActivity activity,
			ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		Intent intent = new Intent(activity, HeadSelectActivity.class);
		activity.startActivityForResult(intent, 5);
	}
}
