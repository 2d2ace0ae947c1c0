/*
 * The back button on the invite introduction screen: each click finishes InviteIntroduceActivity
 * and nothing more.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

/**
 * 返回按钮: 关闭邀请介绍页面
 */
class BackClickListener implements View.OnClickListener {

	final InviteIntroduceActivity activity;

	BackClickListener(InviteIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
