/*
 * Button handler for the new-version dialog. It always dismisses the dialog first. OK starts an
 * APK download with a notification handler, unless a download is running or no URL was given.
 * Cancel with state 13 finishes the activity and those below it with the same affinity.
 */
package com.fenrelix.aicontact.activitys;

import android.text.TextUtils;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.config.AppConfig;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.net.downloadapk.DownloadApkTask;
import com.fenrelix.aicontact.net.downloadapk.NotificationHandler;

import java.net.MalformedURLException;

/**
 * 新版本提示框: 下载则后台下载新版本; 必须更新 (13) 时取消则退出程序
 */
class UpdateDownloadListener implements View.OnClickListener {

	final SettingsUpdateHandler handler;
	private final ConfirmDialog dialog;
	private final String apkUrl;
	private final int state;

	UpdateDownloadListener(SettingsUpdateHandler handler, ConfirmDialog dialog, String apkUrl, int state) {
		this.handler = handler;
		this.dialog = dialog;
		this.apkUrl = apkUrl;
		this.state = state;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.ok:
			// Checks the static downloading flag first, so a tap during an active download starts
			// nothing.
			if (!DownloadApkTask.downloading && !TextUtils.isEmpty(apkUrl)) {
				try {
					// AppConfig.url joins apkUrl with the fixed host; if the result is malformed,
					// the error is logged and nothing downloads.
					String url = AppConfig.url("www.app-server.example", apkUrl).toString();
					new DownloadApkTask(handler.activity, new NotificationHandler(handler.activity)).execute(url);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.cancel:
			// In any other state, cancel only closes the dialog.
			if (state == 13) {
				handler.activity.finishAffinity();
			}
			break;
		default:
			break;
		}
	}
}
