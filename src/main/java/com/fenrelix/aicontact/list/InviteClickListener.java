/*
 * Stores the clicked contact on the adapter's shared InviteHandler, then starts an InviteLinkTask
 * with the user id that reports back to that handler.
 */
package com.fenrelix.aicontact.list;

import android.view.View;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.card.PinyinItem;
import com.fenrelix.aicontact.task.InviteLinkTask;

class InviteClickListener implements View.OnClickListener {
    final InviteContactAdapter adapter;
    private final PinyinItem contact;

    InviteClickListener(InviteContactAdapter adapter, PinyinItem contact) {
        this.adapter = adapter;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        this.adapter.inviteHandler.setContact(this.contact);
        // While a task is running no second one starts; the click only replaces the contact that
        // the pending result will use.
        if (!InviteLinkTask.running) {
            new InviteLinkTask(view.getContext(), this.adapter.inviteHandler).execute(new String[]{AiContactApplication.instance.getUserID()});
        }
    }
}
