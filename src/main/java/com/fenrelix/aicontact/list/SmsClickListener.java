package com.fenrelix.aicontact.list;

import android.view.View;

import com.fenrelix.aicontact.util.PhoneUtils;

/**
 * Tapping the name starts the call screen for the number shown, with an empty name and 0 as the
 * last argument.
 */
class SmsClickListener implements View.OnClickListener {
    private final String name;
    final InviteContactAdapter adapter;

    SmsClickListener(InviteContactAdapter adapter, String name) {
        this.adapter = adapter;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        PhoneUtils.startCallScreen(this.adapter.context, this.name, "", 0);
    }
}
