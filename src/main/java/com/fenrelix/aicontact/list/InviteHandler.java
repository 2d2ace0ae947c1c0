/*
 * Receives the result of an invite link request and, on success, opens the SMS invite screen for
 * the contact set by setContact. Codes -5 and -1 show a network error toast, 1 carries a
 * ResponseParser, and any other code is ignored.
 */
package com.fenrelix.aicontact.list;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.activitys.InviteSmsSendActivity;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.config.AppTagHolder;
import com.fenrelix.aicontact.net.response.ResponseParser;
import com.fenrelix.aicontact.util.DialogUtils;
import com.fenrelix.aicontact.util.PhoneUtils;

import java.util.ArrayList;

import org.json.JSONException;

public class InviteHandler extends Handler {
    final InviteContactAdapter adapter;
    PinyinItem contact;
    String inviteLink = "";

    public InviteHandler(InviteContactAdapter adapter) {
        this.adapter = adapter;
    }

    public void setContact(PinyinItem contact) {
        this.contact = contact;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -5:
            case -1:
                DialogUtils.showToastResId(this.adapter.context, R.string.text_error_network, 0);
                return;
            // setContact must have been called before code 1 arrives, since the contact's label
            // and number fill the screen's lists.
            case 1:
                String link;
                ResponseParser response = (ResponseParser) msg.obj;
                try {
                    // The link is read from the first object of the response data; a missing field
                    // or object ends with an error toast and no screen.
                    link = response.getData().getJSONObject(0).getString("inviteLink");
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.showToastResId(this.adapter.context, R.string.invite_link_failed, 0);
                    return;
                }
                link = PhoneUtils.passThrough(link, "8", AppTagHolder.appTag, 1);
                // Names and mobiles are parallel lists holding one entry each, so the single
                // contact lines up at index 0.
                ArrayList<String> names = new ArrayList<String>();
                ArrayList<String> mobiles = new ArrayList<String>();
                names.add(this.contact.getLabel());
                mobiles.add(this.contact.getSubtitle());
                Intent intent = new Intent(this.adapter.context, InviteSmsSendActivity.class);
                intent.putStringArrayListExtra("names", names);
                intent.putStringArrayListExtra("mobiles", mobiles);
                intent.putExtra("inviteLink", link);
                this.adapter.context.startActivity(intent);
                return;
            default:
                return;
        }
    }
}
