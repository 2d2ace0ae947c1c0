/*
 * Reacts to a result message for the card detail screen by reading the first element of the
 * response data as a status code. On an error code, "-1" offers a charge dialog. On success, "1"
 * asks for confirmation before opening the contact selection screen and "2" opens it directly.
 * Both paths to selection pass the activity's code and isUser values and then finish the detail
 * activity. The dialog listeners hold this handler to reach the activity.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;

import org.json.JSONException;

class CardDetailResultHandler extends Handler {
    /**
     * ChargeCardClickListener and SelectContactClickListener read this field through the handler
     * to start screens from their dialogs.
     */
    final ContactCardDetailActivity activity;

    CardDetailResultHandler(ContactCardDetailActivity activity) {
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
                        try {
                            // Only the code "-1" leads to a dialog; any other error code passes
                            // without feedback. An empty data array makes get(0) throw
                            // JSONException, which is only logged.
                            if ("-1".equals(parser.getData().get(0).toString())) {
                                ConfirmDialog dialog = DialogUtils.showAlertDialog(activity, activity.getString(R.string.card_lock_no_money));
                                dialog.setOnButtonClickListener(new ChargeCardClickListener(CardDetailResultHandler.this, dialog));
                                dialog.setPositiveText(activity.getString(R.string.card_lock_charge_button));
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 1: {
                    if (parser != null) {
                        try {
                            // Codes other than "1" and "2" fall through with no change to the UI.
                            String code = parser.getData().get(0).toString();
                            if ("1".equals(code)) {
                                ConfirmDialog dialog = DialogUtils.showAlertDialog(activity, activity.getString(R.string.card_lock_confirm));
                                dialog.setOnButtonClickListener(new SelectContactClickListener(CardDetailResultHandler.this, dialog));
                                dialog.setPositiveText(activity.getString(R.string.card_lock_select_button));
                                dialog.show();
                            } else if ("2".equals(code)) {
                                // The extras match those set in SelectContactClickListener, so the
                                // confirmed path and this direct path start the selection screen
                                // the same way.
                                Intent intent = new Intent(activity, ContactSelectActivity.class);
                                intent.putExtra("positionCode", activity.code);
                                intent.putExtra("turnOnPosition", false);
                                intent.putExtra("isUser", activity.isUser);
                                activity.startActivity(intent);
                                // Calling finish after startActivity removes the detail screen, so
                                // Back from the selection screen does not return here.
                                activity.finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                }
            }
        }
    }
}
