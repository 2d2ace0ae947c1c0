/*
 * Shows toast feedback for a result message on the card detail screen: a timeout string for -3,
 * the server's message for -1 and -2, or a fixed save-success string for 1. Unlike
 * CardDetailFinishHandler, success keeps the screen open.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

class CardDetailToastHandler extends Handler {
    final ContactCardDetailActivity activity;

    CardDetailToastHandler(ContactCardDetailActivity activity) {
        this.activity = activity;
    }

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
                        // The success text comes from resources rather than the parser, but a null
                        // parser still suppresses it.
                        String msgs = activity.getString(R.string.card_save_success);
                        DialogUtils.showToastWithIcon(activity, msgs, Toast.LENGTH_SHORT);
                    }
                    break;
                }
            }
        }
    }
}
