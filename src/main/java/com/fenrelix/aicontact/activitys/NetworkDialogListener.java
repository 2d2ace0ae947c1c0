/*
 * Button handler for the no-network dialog. It always dismisses the dialog, then places a type-4
 * call to the stored number on OK, or finishes the screen for any other button.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import com.fenrelix.aicontact.R;

/**
 * 没有网络的提示框: 确定则用手机直接拨打, 取消则关闭通话界面
 */
class NetworkDialogListener implements View.OnClickListener {

	final AiContractCallScreenActivity activity;
	final String phone;

	NetworkDialogListener(AiContractCallScreenActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		activity.dialog.dismiss();
		if (v.getId() == R.id.ok) {
			activity.placeCallByType(4, phone);
		} else {
			activity.finish();
		}
	}
}
