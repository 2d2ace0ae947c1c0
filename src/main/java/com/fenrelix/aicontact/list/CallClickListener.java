/*
 * Starts the call screen for the number captured when the row was bound, using the adapter's
 * context, on each click of the attached view.
 */
package com.fenrelix.aicontact.list;

import android.view.View;

import com.fenrelix.aicontact.util.PhoneUtils;

class CallClickListener implements View.OnClickListener {
    private final String number;
    final InviteContactAdapter adapter;

    CallClickListener(InviteContactAdapter adapter, String number) {
        this.adapter = adapter;
        this.number = number;
    }

    @Override
    public void onClick(View v) {
        PhoneUtils.startCallScreen(this.adapter.context, this.number, "", 0);
    }
}
