/*
 * Camera option of the head-image dialog. A click dismisses the dialog, then asks the activity to
 * clear its app directory and start the camera for a full-size capture, whose result comes back
 * under TAKE_PHOTO.
 */
package com.fenrelix.aicontact.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.util.DialogUtils;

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
		dialog.dismiss();
		try {
			// An IOException from the app directory opens no camera; the user is told why.
			activity.getTakePhotoIntent();
		} catch (IOException e) {
			e.printStackTrace();
			DialogUtils.showToastResId(activity, R.string.no_sdcard, Toast.LENGTH_SHORT);
		}
	}
}
