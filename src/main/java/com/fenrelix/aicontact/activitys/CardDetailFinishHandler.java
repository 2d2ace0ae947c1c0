/*
 * Turns a result message on the card detail screen into user feedback. Code -3 shows a fixed
 * timeout string, codes -1 and -2 show the server's message, and code 1 shows the server's message
 * and then closes the screen.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

class CardDetailFinishHandler extends Handler {
    final ContactCardDetailActivity activity;

    CardDetailFinishHandler(ContactCardDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * msg.obj is cast before the switch, so for every code it must be a ResponseParser or null. A
     * null parser makes the error and success cases do nothing, which also leaves the activity
     * open.
     */
    public void handleMessage(Message msg) {
        if (msg != null) {
            ResponseParser parser = (ResponseParser) msg.obj;
            switch (msg.what) {
                case -3: {
                    DialogUtils.showToastResId(activity, R.string.receive_network_timeout, 0);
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
                        String msgs = parser.getMsg();
                        DialogUtils.showToastWithIcon(activity, msgs, Toast.LENGTH_SHORT);
                        activity.finish();
                    }
                    break;
                }
            }
        }
    }
}
