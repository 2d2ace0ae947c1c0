/*
 * Builder-style holder for one share. Callers set the content, the platform name and a callback,
 * and then show() looks up that platform through ShareSDK and passes it the title, text, image
 * address and link.
 */
package com.fenrelix.aicontact.onekeyshare;

import java.util.HashMap;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 一键分享: 把标题、文本、图片地址、链接交给指定平台分享, 结果回调给 callback
 */
public class OnekeyShare {
	private int notificationIcon;
	private String notificationTitle;
	private String title;
	private String text;
	private String imageUrl;
	private String url;
	private String platform;
	private boolean silent;
	private PlatformActionListener callback;

	public void setNotification(int icon, String title) {
		notificationIcon = icon;
		notificationTitle = title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Finds the platform by the name given to setPlatform. If none is found, the call returns
	 * without sharing, and the callback is never invoked.
	 */
	public void show(Context context) {
		Platform plat = ShareSDK.getPlatform(context, platform);
		if (plat == null) {
			return;
		}
		// The keys are the parameter names handed to share. Any value that was never set goes in
		// as null.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("title", title);
		params.put("text", text);
		params.put("imageUrl", imageUrl);
		params.put("url", url);
		// The listener is attached before share, so this share's result reaches it.
		plat.setPlatformActionListener(callback);
		plat.share(params);
	}
}
