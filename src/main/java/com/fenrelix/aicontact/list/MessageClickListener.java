/*
 * The item must be stored on the delete handler before deleteMessage runs, because deleteMessage
 * reads it from there and does nothing when it is null.
 */
package com.fenrelix.aicontact.list;

import android.view.View;

import com.fenrelix.aicontact.db.table.MessageCenterItem;

/**
 * Selects the clicked message and starts deleting it.
 */
class MessageClickListener implements View.OnClickListener {
    final MessageCenterAdapter adapter;
    private final MessageCenterItem item;

    MessageClickListener(MessageCenterAdapter adapter, MessageCenterItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        this.adapter.deleteHandler.setItem(this.item);
        this.adapter.deleteMessage();
    }
}
