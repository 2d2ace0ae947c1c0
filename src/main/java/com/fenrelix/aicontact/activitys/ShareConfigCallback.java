/*
 * On success, reads the share config and stores shareUrl and imageUrl on the share screen; other
 * result codes are ignored.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.net.response.ResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享配置结果: 取得分享链接和图片地址
 */
class ShareConfigCallback extends Handler {

	final ShareActivity activity;

	ShareConfigCallback(ShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				JSONObject config = ((ResponseParser) msg.obj).getData().getJSONObject(0);
				// shareUrl is required: if it is missing, an exception is thrown before imageUrl
				// is read. optString gives an empty string when imageUrl is absent.
				activity.shareUrl = config.getString("shareUrl");
				activity.imageUrl = config.optString("imageUrl");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
