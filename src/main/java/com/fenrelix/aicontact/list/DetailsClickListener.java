/*
 * Opens the contact details screen for a recent-call row, passing its name, phone, contact flag
 * and a fixed whichTab value of 1.
 */
package com.fenrelix.aicontact.list;

import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.activitys.ContactDetailsActivity;

class DetailsClickListener implements View.OnClickListener {
    final RecentCallAdapter adapter;
    private final String name;
    private final String phone;
    private final int isContact;

    DetailsClickListener(RecentCallAdapter adapter, String name, String phone, int isContact) {
        this.adapter = adapter;
        this.name = name;
        this.phone = phone;
        this.isContact = isContact;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.adapter.activity, ContactDetailsActivity.class);
        intent.putExtra("name", this.name);
        intent.putExtra("phone", this.phone);
        intent.putExtra("isContact", this.isContact);
        // Only entries flagged as contacts (isContact 1) get a contactID, looked up from the
        // application by name and phone; other entries go without that extra.
        if (this.isContact == 1) {
            intent.putExtra("contactID", AiContactApplication.instance.findContactId(this.name, this.phone));
        }
        intent.putExtra("whichTab", 1);
        adapter.activity.startActivity(intent);
    }
}
