/*
 * Groups the avatar, name, info and phone views of one contact row with the row view itself.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContactViewHolder {
    View itemView;
    ImageView avatarView;
    TextView nameView;
    TextView infoView;
    TextView phoneView;
}
