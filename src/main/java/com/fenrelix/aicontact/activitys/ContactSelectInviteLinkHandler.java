/*
 * Handles the invite-link reply for ContactSelectActivity. On success it builds the SMS body from
 * the returned inviteLink and sends it to the phone number the invite dialog stored. On failure
 * codes it shows the invite error.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.config.AppTagHolder;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

public class ContactSelectInviteLinkHandler extends Handler {

	final ContactSelectActivity activity;

	public ContactSelectInviteLinkHandler(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			ResponseParser result = (ResponseParser) message.obj;
			String linkUrl = "";
			try {
				JSONArray datas = result.getData();
				JSONObject objData = datas.getJSONObject(0);
				// Any JSON error shows the invite error, and no SMS is sent.
				linkUrl = objData.getString("inviteLink");
			} catch (JSONException e) {
				e.printStackTrace();
				linkUrl = "";
				DialogUtils.showToastResId(activity,
						R.string.invite_error, Toast.LENGTH_SHORT);
				// This break leaves the switch, so smsBody is not touched.
				break;
			}
			activity.smsBody = PhoneUtils.passThrough(linkUrl, "8", AppTagHolder.appTag, 1);
			// phoneNumber is set by InviteDialogClickListener before the task starts; an empty one
			// still gets smsBody built, but nothing is sent.
			if (!PhoneUtils.isEmpty(activity.phoneNumber)) {
				activity.sendSms();
			}
			break;

		case -1:
			DialogUtils.showToastResId(activity,
					R.string.invite_error, Toast.LENGTH_SHORT);
			break;
		// -5 is handled the same as -1; any other what value is ignored.
		case -5:
			DialogUtils.showToastResId(activity,
					R.string.invite_error, Toast.LENGTH_SHORT);
			break;
		default:
			break;
		}
	}
	
}
