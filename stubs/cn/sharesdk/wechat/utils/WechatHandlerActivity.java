/*
 * Stand-in for ShareSDK's (cn.sharesdk) WeChat callback screen (the app's wxapi.WXEntryActivity
 * extends it). WeChat starts it with a message; here the message comes as the extra "extInfo"
 * (an app-extend payload) and the extra "show" (true: a message to show, else one to get).
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null && intent.hasExtra("extInfo")) {
			WXAppExtendObject object = new WXAppExtendObject();
			object.extInfo = intent.getStringExtra("extInfo");
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = object;
			if (intent.getBooleanExtra("show", true)) {
				onShowMessageFromWXReq(msg);
			} else {
				onGetMessageFromWXReq(msg);
			}
		}
		finish();
	}

	public void onGetMessageFromWXReq(WXMediaMessage msg) {
	}

	public void onShowMessageFromWXReq(WXMediaMessage msg) {
	}
}
