/*
 * Click listener for the update confirm dialog. Every click dismisses the dialog, and only the OK
 * button starts a DownloadApkTask for the stored URL, with a fresh NotificationHandler on the
 * activity held by the UpdateHandler.
 */
package com.fenrelix.aicontact.net.downloadapk;

import android.text.TextUtils;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;

/**
 * 检测更新Dialog监听器 ,处理确定或下载取消操作
 *
 */

class UpdateDialogListener implements View.OnClickListener{
	final UpdateHandler handler;
	
	private final ConfirmDialog dialog;
	private final String apkUrl;
	
	UpdateDialogListener(UpdateHandler handler, ConfirmDialog dialog,String apkUrl) {
		this.handler = handler;
		this.dialog  = dialog;
		this.apkUrl  = apkUrl;
  }

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		switch (v.getId()) {
		case R.id.ok:
			// Skipped while another task has the static downloading flag set, or when the URL is
			// empty, so a second OK does not start a parallel download.
			if(!DownloadApkTask.downloading && !TextUtils.isEmpty(apkUrl)){
				 new DownloadApkTask(handler.activity,new NotificationHandler(handler.activity)).execute(apkUrl);
				
			}
			break;
		default:
			break;
		}
	}
}
