/*
 * Activity with no screen of its own. On creation it hands the downloaded package file to the
 * system installer through a view intent, then finishes.
 */
package com.fenrelix.aicontact.net.downloadapk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 安装下载好的新版本 (DownloadApkTask.apkFile)
 */
public class InstallApkActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null reference and a deleted file both skip the install, and the activity still
		// closes.
		if (DownloadApkTask.apkFile != null && DownloadApkTask.apkFile.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(DownloadApkTask.apkFile), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		finish();
	}
}
