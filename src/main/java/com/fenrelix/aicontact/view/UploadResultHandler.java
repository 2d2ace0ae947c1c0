/*
 * Receives the head upload outcome. What 1 with a response stores the response message as the
 * activity's photourl, -1 and -2 show that message as a toast, and -3 shows the no_network toast.
 * Other codes, a null message or a null response do nothing.
 */
package com.fenrelix.aicontact.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

class UploadResultHandler extends Handler {
	
	final HeadImageSettingActivity activity;

	UploadResultHandler(HeadImageSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (null != msg) {
			ResponseParser response = (ResponseParser) msg.obj;
			switch (msg.what) {
			case 1:

				if (null != response) {
					activity.photourl = response
							.getMsg();
					System.out.println("photourl="
							+ activity.photourl);
				}
				break;
			case -2:
			case -1:
				if (null != response) {
					DialogUtils.showToastWithIcon(activity, response.getMsg(),
							Toast.LENGTH_SHORT);
				}
				break;
			case -3:
				DialogUtils.showToastResId(activity, R.string.no_network,
						Toast.LENGTH_SHORT);
				break;
			}
		}
	}
}
