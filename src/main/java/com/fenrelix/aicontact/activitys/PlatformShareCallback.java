/*
 * Share callback that turns complete, error and cancel into fixed Chinese toast texts, shown
 * through one shared runnable posted to the share screen's handler.
 */
package com.fenrelix.aicontact.activitys;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

/**
 * 分享平台的回调 (在后台线程), 结果交给 ShareResultListener 在主线程显示
 */
class PlatformShareCallback implements PlatformActionListener {

	final ShareActivity activity;
	private final String platform;
	private final ShareResultListener listener;

	PlatformShareCallback(ShareActivity activity, String platform, ShareResultListener listener) {
		this.activity = activity;
		this.platform = platform;
		this.listener = listener;
	}

	/**
	 * Stores the text in the listener, then posts it to activity.handler, which runs it on that
	 * handler's thread.
	 */
	private void showResult(String message) {
		listener.message = message;
		activity.handler.post(listener);
	}

	@Override
	public void onComplete(Platform plat, int action, HashMap<String, Object> result) {
		showResult("分享成功");
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {
		showResult("分享失败");
	}

	@Override
	public void onCancel(Platform plat, int action) {
		showResult("分享已取消");
	}
}
