/*
 * Holds the name, number, invite button and icon views of one invite row, kept as the row view's
 * tag.
 */
package com.fenrelix.aicontact.list;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class InviteContactHolder {
    Button inviteButton;
    ImageView icon;
    TextView nameView;
    TextView phoneView;
    final InviteContactAdapter adapter;

    InviteContactHolder(InviteContactAdapter adapter) {
        this.adapter = adapter;
    }
}
