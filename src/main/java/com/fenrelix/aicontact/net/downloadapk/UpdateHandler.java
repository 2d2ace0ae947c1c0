/*
 * Reacts to the update-check reply carried in msg.obj as a ResponseParser. The reply's state
 * decides the path: 11 and 14 only show a toast, and 13 starts a download at once. State 12 builds
 * the URL and prompt text, which the switch on what then shows as a confirm dialog wired to
 * UpdateDialogListener.
 */
package com.fenrelix.aicontact.net.downloadapk;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * 负责检测更新的消息处理器
 *
 */
class UpdateHandler extends Handler {
	final TestMainActivity activity;

	UpdateHandler(TestMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg != null) {
			// These stay empty unless the state is 12, so the dialog in case 1 appears only for
			// that state.
			String url = "",dialogTxt = "";
			ResponseParser responseParser = (ResponseParser) msg.obj;
			if (responseParser != null) {
				// When the state cannot be read, getState returns -2 and the message falls through
				// to the switch with an empty url.
				if (responseParser.getState() == 11) {
					DialogUtils.showToastWithIcon(activity,"没有更新", Toast.LENGTH_SHORT);
					return;
				} else if (responseParser.getState() == 12) {
					 url = activity.buildUrl(responseParser.getMsg());
					 dialogTxt = "存在新版本，是否更新？";
				} else if (responseParser.getState() == 13) {
					String apkUrl = activity.buildUrl(responseParser.getMsg());
					if(!TextUtils.isEmpty(apkUrl))
					new DownloadApkTask(activity,new NotificationHandler(activity)).execute(apkUrl);
					return;
				}else if (responseParser.getState() == 14) {
					DialogUtils.showToastWithIcon(activity,"有对应的版本控制", Toast.LENGTH_SHORT);
					return;
				}
			}
			// what carries the request outcome: -3 means a network failure, while 1 combined with
			// state 12 opens the dialog with download and later buttons.
			switch (msg.what) {
			// 网络连接错误
			case -3:
				  DialogUtils.showToastResId(activity, R.string.no_network,Toast.LENGTH_SHORT);
				break;
			case 1:
				if (!TextUtils.isEmpty(url)) {
					ConfirmDialog updateDialog = DialogUtils.showAlertDialog( activity,dialogTxt);
					updateDialog.setPositiveText("下 载");
					updateDialog.setNegativeText("下次再说");
					updateDialog.setOnButtonClickListener(new UpdateDialogListener(this, updateDialog, url));
					updateDialog.show();
				}
				break;
			default:
				break;
			}
		}
	}
}
