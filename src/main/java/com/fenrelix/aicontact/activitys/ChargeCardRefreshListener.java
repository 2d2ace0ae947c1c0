/*
 * The empty-list view of the charge card screen: each click calls loadCards to fetch the list
 * again.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 充值卡列表为空时点击重新加载
 */
class ChargeCardRefreshListener implements View.OnClickListener {

	final ChargeCardActivity activity;

	ChargeCardRefreshListener(ChargeCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadCards();
	}
}
