/*
 * Rebuilds ContactActivity's contact list when the update-contact broadcast arrives. The list is
 * cleared, refilled from the app's contacts after duplicate removal, its section index is rebuilt,
 * and the adapter is notified.
 */
package com.fenrelix.aicontact.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ContactUpdateReceiver extends BroadcastReceiver {
    final ContactActivity activity;

    public ContactUpdateReceiver(ContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.fenrelix.aicontact.updateContact")) {
            activity.contacts.clear();
            activity.contacts.addAll(activity.removeDuplicates(activity.app.getContacts()));
            // The index is rebuilt after the refill, since its positions refer to the new list
            // order.
            activity.buildSectionIndex(activity.contacts);
            activity.contactAdapter.notifyDataSetChanged();
        }
    }
}
