/*
 * Runnable that toasts its message field on the share screen; PlatformShareCallback sets the field
 * just before each post.
 */
package com.fenrelix.aicontact.activitys;

import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 在主线程显示分享结果
 */
class ShareResultListener implements Runnable {

	final ShareActivity activity;
	String message;

	ShareResultListener(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DialogUtils.showToast(activity, message);
	}
}
