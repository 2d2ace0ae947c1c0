/*
 * The OK button of the dialog shown after feedback is submitted: one click closes both the dialog
 * and the feedback screen.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import com.fenrelix.aicontact.dialog.ConfirmDialog;

/**
 * 意见提交成功的提示框: 关闭提示框和意见反馈界面
 */
class AdviceDialogListener implements View.OnClickListener {

	final AdviceHandler handler;
	private final ConfirmDialog dialog;

	AdviceDialogListener(AdviceHandler handler, ConfirmDialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Reaches the feedback activity through the handler's activity field; the dialog is
		// dismissed first.
		handler.activity.finish();
	}
}
