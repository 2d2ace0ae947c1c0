/*
 * Applies a result message on the contact detail screen whose data is an array of phone numbers.
 * On success, each number not already in the app's mobile user map is registered. Every list item
 * whose subtitle equals one of the numbers is then marked selected, and the adapter is refreshed
 * once. Timeout and error codes only show a toast.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

class ContactDetailTagHandler extends Handler {
    final ContactDetailActivity activity;

    ContactDetailTagHandler(ContactDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg != null) {
            ResponseParser parser = (ResponseParser) msg.obj;
            switch (msg.what) {
                case -3: {
                    DialogUtils.showToastResId(activity, R.string.receive_network_timeout, Toast.LENGTH_SHORT);
                    break;
                }
                case -2:
                case -1: {
                    if (parser != null) {
                        DialogUtils.showToastWithIcon(activity, parser.getMsg(), Toast.LENGTH_SHORT);
                    }
                    break;
                }
                case 1: {
                    if (parser != null) {
                        JSONArray array = parser.getData();
                        // Both sizes are read once, so the item list must not change length while
                        // the loops below run.
                        int length = activity.items.size();
                        int size = array.length();
                        // Only key presence is checked in this map; its values are not read here.
                        HashMap phones = activity.app.getMobileUsers();
                        for (int i = 0; i < size; i++) {
                            try {
                                String number = array.get(i).toString();
                                // Numbers already present as keys in the map fetched above are
                                // skipped.
                                if (!phones.containsKey(number)) {
                                    activity.app.addMobileUser(number);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The nested scan makes items times numbers comparisons. A match only sets
                        // selected to true and never clears it, so items selected earlier stay
                        // selected.
                        for (int i = 0; i < length; i++) {
                            for (int j = 0; j < size; j++) {
                                try {
                                    // equals is called on getSubtitle(), so every item must have a
                                    // non-null subtitle.
                                    if (((PinyinItem) activity.items.get(i)).getSubtitle().equals(array.get(j).toString())) {
                                        ((PinyinItem) activity.items.get(i)).setSelected(true);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A single refresh after both loops redraws all of the selection changes.
                        activity.adapter.notifyDataSetChanged();
                    }
                    break;
                }
            }
        }
    }
}
