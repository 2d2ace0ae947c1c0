/*
 * The back button on the cost introduction screen: each click finishes CostIntroductionActivity.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 资费说明的返回键
 */
class CostBackListener implements View.OnClickListener {

	final CostIntroductionActivity activity;

	CostBackListener(CostIntroductionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
