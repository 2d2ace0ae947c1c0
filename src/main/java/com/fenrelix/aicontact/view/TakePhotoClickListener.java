package com.fenrelix.aicontact.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrelix.aicontact.dialog.ConfirmDialog;

import java.io.IOException;

/** 拍照 */
class TakePhotoClickListener implements OnClickListener {
	
	final HeadImageSettingActivity activity;
	private final ConfirmDialog dialog;

	TakePhotoClickListener(HeadImageSettingActivity activity,
			ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// The dialog is closed before the camera starts, so it does not stay on screen.
		dialog.dismiss();
		try {
			// An IOException from the app directory is only printed, and no camera opens.
			activity.getTakePhotoIntent();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
