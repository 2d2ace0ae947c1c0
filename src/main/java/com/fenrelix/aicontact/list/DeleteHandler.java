/*
 * Handles the result of deleting one message-center item. On success (what 1), the item set
 * through setItem is removed from the adapter's list and database, a toast is shown, and the
 * activity, if present, is notified. Codes -1 and -2 show the parsed response's message, and -3
 * shows a payload error; any other code only clears deleteTask.
 */
package com.fenrelix.aicontact.list;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.db.table.MessageCenterItem;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class DeleteHandler extends Handler {
	final MessageCenterAdapter adapter;
	public MessageCenterItem item = null;
	public DeleteHandler(MessageCenterAdapter adapter) {
		super();
		this.adapter = adapter;
	}
	public void setItem(MessageCenterItem item) {
		this.item = item;
	}

			@Override
			public void handleMessage(Message msg) {
				// Cleared on every message, so the adapter's pending deletion ends whatever the
				// outcome.
				adapter.deleteTask = null;
				if (msg != null) {
					ResponseParser r = (ResponseParser) msg.obj;
					switch (msg.what) {
					case 1:
						if (r != null) {
							JSONArray array = null;
							try {
								array = r.getData();
								array.getBoolean(0);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// setItem must have been called for this deletion; item is reset to null
						// after use.
						if (adapter.items != null) {
							adapter.items.remove(item);
							adapter.db.delete(item);
							item = null;
							DialogUtils.showToastWithIcon(adapter.activity,
									"删除成功", Toast.LENGTH_SHORT);
							adapter.notifyDataSetChanged();
							if(adapter.activity!=null) adapter.activity.onItemDeleted();
						}
						break;
					case -1:
					case -2:
						if (r != null) {
							DialogUtils.showToastWithIcon(adapter.activity,
									r.getMsg(), Toast.LENGTH_SHORT);
						}
						break;
					case -3:
						DialogUtils.showToastResId(adapter.activity, R.string.error_payload,
								Toast.LENGTH_SHORT);
						break;
					}
				}
			}
		}
