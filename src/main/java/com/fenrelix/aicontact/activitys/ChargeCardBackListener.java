/*
 * The back button on the charge card screen: each click finishes ChargeCardActivity.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 充值卡界面返回
 */
class ChargeCardBackListener implements View.OnClickListener {

	final ChargeCardActivity activity;

	ChargeCardBackListener(ChargeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
