/*
 * Downloads one avatar on a background thread. On success it records the image in the activity's
 * shared cache and the userinfo preferences, then passes the result on to the handler.
 */
package com.fenrelix.aicontact.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.activitys.ContactRingActivity;
import com.fenrelix.aicontact.net.http.HttpUtils;

import java.io.File;

/**
 * 下载联络圈位置的头像: execute(头像地址, 保存路径); 成功时放入缓存 "Code"+code,
 * 并记下 "Code"+code = 地址, "local"+code = 本地文件, 然后以 what=1, obj=code 通知 handler
 */
public class AvatarDownloadTask extends ServerTask {

	/**
	 * The position index. It is echoed in the message and used to build the cache and preference
	 * keys.
	 */
	private final int code;
	private Bitmap bitmap;
	private String url;
	private String savePath;

	public AvatarDownloadTask(ContactRingActivity activity, int code, Handler handler) {
		super(activity, handler);
		this.code = code;
	}

	@Override
	protected String path() {
		return url;
	}

	@Override
	protected String[] names() {
		return new String[0];
	}

	@Override
	protected Message doInBackground(String... params) {
		Message msg = new Message();
		msg.what = -3;
		if (!HttpUtils.isNetworkConnected(context)) {
			return msg;
		}
		url = params[0];
		savePath = params[1];
		try {
			// Creates the target folder first so the download can write the file there. When the
			// folder already exists, mkdirs just returns false.
			new File(savePath).getParentFile().mkdirs();
			bitmap = HttpUtils.downloadImage(context, url, savePath);
			// The results are -1 when no bitmap came back, -2 on any exception and -3 when
			// offline. obj carries the code only after a download was attempted.
			msg.what = bitmap == null ? -1 : 1;
			msg.obj = code;
		} catch (Exception e) {
			msg.what = -2;
		}
		return msg;
	}

	@Override
	protected void onPostExecute(Message msg) {
		if (msg.what == 1) {
			// Only a successful download updates the cache and the preferences. This runs on the
			// UI thread, before the handler is told.
			ContactRingActivity.cache.put("Code" + code, bitmap);
			context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
					.putString("Code" + code, url).putString("local" + code, savePath).commit();
		}
		super.onPostExecute(msg);
	}
}
