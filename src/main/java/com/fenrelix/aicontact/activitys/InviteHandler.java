/*
 * Reloads the invite screen's contacts on message code 1000 and ignores every other code; msg must
 * not be null.
 */
package com.fenrelix.aicontact.activitys;

import android.os.Handler;
import android.os.Message;

class InviteHandler extends Handler {
    final ContactInviteActivity activity;

    InviteHandler(ContactInviteActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000: {
                activity.loadContacts();
                break;
            }
        }
    }
}
