/*
 * Gallery option of the head-image dialog. A click dismisses the dialog, then asks the activity to
 * open an image chooser with crop extras, whose result comes back under PICK_PHOTO.
 */
package com.fenrelix.aicontact.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrelix.aicontact.dialog.ConfirmDialog;

/** 相册选取 */
class PickPhotoClickListener implements OnClickListener {
	
	final HeadImageSettingActivity activity;
	private final ConfirmDialog dialog;

	PickPhotoClickListener(HeadImageSettingActivity activity,
			ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.getCropPhotoIntent(HeadImageSettingActivity.FROM_PICK_PHOTO);
	}
}
