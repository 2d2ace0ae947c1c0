/*
 * Uploads the bitmap given at construction as head.png instead of posting named form fields. It
 * then parses the answer the same way the other tasks do.
 */
package com.fenrelix.aicontact.task;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.fenrelix.aicontact.net.http.HttpUtils;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.view.HeadImageSettingActivity;

/**
 * 上传头像: 成功时 msg 为服务器保存的头像地址
 */
public class HeadUploadTask extends ServerTask {

	private final Bitmap bitmap;

	public HeadUploadTask(HeadImageSettingActivity activity, Bitmap bitmap, Handler handler) {
		super(activity, handler);
		this.bitmap = bitmap;
	}

	@Override
	protected String path() {
		return "/Client/uploadHead.do";
	}

	@Override
	protected String[] names() {
		return new String[0];
	}

	/**
	 * Replaces the shared POST. names() is empty and execute's arguments are ignored, so neither
	 * the common parameters nor the stored account are added here.
	 */
	@Override
	protected Message doInBackground(String... params) {
		Message msg = new Message();
		msg.what = -3;
		if (!HttpUtils.isNetworkConnected(context)) {
			return msg;
		}
		String answer = HttpUtils.uploadImage(context, bitmap, "head.png", path(), 100 * 1024);
		// An empty answer keeps -3, the same code the handler gets when there is no network.
		if (TextUtils.isEmpty(answer)) {
			return msg;
		}
		try {
			ResponseParser result = new ResponseParser(answer);
			msg.obj = result;
			// Unlike ServerTask, this path never calls onSuccess; only the state and the parser go
			// to the handler.
			msg.what = result.getState();
		} catch (Exception e) {
			msg.what = -2;
		}
		return msg;
	}
}
