/*
 * Receives the result of the advice request on the UI thread and turns it into feedback on
 * AdviceActivity, keyed by msg.what: a success dialog, the server's message as a toast, or a
 * network-error toast.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

class AdviceHandler extends Handler {

	final AdviceActivity activity;

	AdviceHandler(AdviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before msg is even checked, so every message, a null one included, ends the
		// progress dialog.
		activity.progressDialog.dismiss();
		if (msg != null) {
			// Cast for every what value, so any obj that isn't a ResponseParser throws here.
			ResponseParser result = (ResponseParser) msg.obj;
			switch (msg.what) {
			/* 请求成功 */
			case 1:
				// The user may have closed the progress dialog and left; a finished screen can't show a dialog.
				if (activity.isFinishing()) {
					break;
				}
				final ConfirmDialog confirmDialog = DialogUtils.showConfirmDialog(
						activity, activity.getString(R.string.title_notify));
				confirmDialog.setMessage(activity.getString(R.string.send_msg_success));
				View.OnClickListener listener = new AdviceDialogListener(this, confirmDialog);
				confirmDialog.setOnButtonClickListener(listener);
				confirmDialog.show();
				break;
			/* 请求失败 */
			case -1:
			case -2:
				if(null != result){
					DialogUtils.showToastWithIcon(activity, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
				break;
			/* 网络异常 */
			case -3:
				DialogUtils.showToastResId(activity, R.string.net_error, Toast.LENGTH_SHORT);
				break;
			}
		}
	}
	
}
