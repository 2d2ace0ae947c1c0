/*
 * Cancel button of the picture-source dialog built in HeadImageSettingActivity.showResultDialog. A
 * click only dismisses that dialog and starts nothing else.
 */
package com.fenrelix.aicontact.view;

import android.view.View;
import android.view.View.OnClickListener;

import com.fenrelix.aicontact.dialog.ConfirmDialog;

/** 取消 */
class CancelClickListener implements OnClickListener {
	
	final HeadImageSettingActivity activity;
	private final ConfirmDialog dialog;

	CancelClickListener(HeadImageSettingActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
	}
}
