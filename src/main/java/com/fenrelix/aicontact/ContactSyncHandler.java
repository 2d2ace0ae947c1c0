/*
 * Handles the reply to a request about contact numbers. On what 1 it adds each number in the
 * response's data array to the application's mobile-user map, sets the checkAillUser preference,
 * marks matching contacts selected and broadcasts updateContact. On -3 it shows a format-error
 * toast, and on -1 or -2 it shows the server's message.
 */
package com.fenrelix.aicontact;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

class ContactSyncHandler extends Handler {
	final AiContactApplication app;
	ContactSyncHandler(AiContactApplication context) {
		app = context;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (msg != null) {
			ResponseParser resp = (ResponseParser) msg.obj;
			
			switch (msg.what) {
				case 1: 
					if (resp != null) {
						JSONArray data = resp.getData();
						int len = data.length();
						HashMap mobileUsers = app.getMobileUsers();
						for (int i = 0; i < len; i++) {
							try {
								// Each array entry is read as a string. An entry that throws
								// JSONException is printed and skipped, and the rest are still
								// added.
								String mobile = data.get(i).toString();
								if (!mobileUsers.containsKey(mobile)) {
									app.addMobileUser(mobile);
								}
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// commit writes the flag synchronously. The map is fetched again so the
						// loop below sees the numbers just added.
						app.prefs.edit().putBoolean("checkAillUser", true).commit();
						mobileUsers = app.getMobileUsers();
						for (PinyinItem contact : (List<PinyinItem>) app.contacts) {
							// Contacts are matched by getSubtitle(). A contact that does not match
							// keeps its current flag, so no selection is ever cleared here.
							if (mobileUsers.containsKey(contact.getSubtitle())) {
								contact.setSelected(true);
							}
						}
						app.getApplicationContext().sendBroadcast(new Intent("com.fenrelix.aicontact.updateContact"));
					}
					break;
				case -3: // 返回数据格式有问题
					DialogUtils.showToastResId(app.getApplicationContext(), R.string.formatError, 0);
					break;
				case -1:
				case -2:
					if (resp != null){
						DialogUtils.showToastWithIcon(app.getApplicationContext(), resp.getMsg(), 0);
					}
					break; 
				default:
					break;
			}	
		}
	}
}
