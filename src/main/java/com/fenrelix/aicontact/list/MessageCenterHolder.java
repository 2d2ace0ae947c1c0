/*
 * Holds the content, date and checkbox icon views of one message row, stored as the row's tag.
 */
package com.fenrelix.aicontact.list;

import android.widget.ImageView;
import android.widget.TextView;

class MessageCenterHolder {
    public TextView contentView;
    public TextView dateView;
    public ImageView icon;
    final MessageCenterAdapter adapter;

    MessageCenterHolder(MessageCenterAdapter adapter) {
        this.adapter = adapter;
    }
}
