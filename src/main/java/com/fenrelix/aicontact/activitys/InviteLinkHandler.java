/*
 * Completes the invite link request on the UI thread. On code 1, it reads inviteLink from the
 * first data object, passes it through PhoneUtils.passThrough with fixed arguments, stores it on
 * the activity, and sends invites if contacts are chosen. Codes -5 and -1 show a failure toast.
 * The progress dialog is dismissed on every path.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.config.AppTagHolder;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import org.json.JSONException;

/**
 * 获取邀请链接更新UI线程
 *
 */
public class InviteLinkHandler extends Handler {
    final ContactInviteActivity activity;

    public InviteLinkHandler(ContactInviteActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // A null message carries no result and only closes the progress dialog.
        if (msg == null) {
            activity.progressDialog.dismiss();
        } else {
            switch (msg.what) {
                case 1:
                    ResponseParser parser = (ResponseParser) msg.obj;
                    String link = "";

                    try {
                        // On a parse failure the link stays empty and nothing is sent, so the next
                        // send press fetches it again.
                        link = parser.getData().getJSONObject(0).getString("inviteLink");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.showToastResId(activity, R.string.invite_link_failed, Toast.LENGTH_SHORT);
                        // This break leaves the switch, so the dialog dismissal after it still
                        // runs.
                        break;
                    }

                    activity.inviteLink = PhoneUtils.passThrough(link, "8", AppTagHolder.appTag, 1);
                    // With nothing chosen, the link is only stored, and a later send press uses it
                    // directly.
                    if (activity.selectedItems.size() > 0) {
                        activity.sendInvites();
                    }
                    break;
                // Codes -5 and -1 show the same failure toast; any other code shows nothing.
                case -5:
                    DialogUtils.showToastResId(activity, R.string.invite_link_failed, Toast.LENGTH_SHORT);
                    break;
                case -1:
                    DialogUtils.showToastResId(activity, R.string.invite_link_failed, Toast.LENGTH_SHORT);
                    break;
                default:
                    break;
            }

            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
