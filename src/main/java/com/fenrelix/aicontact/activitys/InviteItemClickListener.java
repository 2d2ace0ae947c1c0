/*
 * Toggles a contact's invite choice when a row of the invite list is tapped. Contacts already
 * marked selected cannot be chosen and only produce a toast. Otherwise checked flips, the contact
 * is added to or removed from selectedItems, and the list redraws. The count text then updates,
 * and the send button is enabled exactly when something is chosen.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.util.DialogUtils;

public class InviteItemClickListener implements AdapterView.OnItemClickListener {
    final ContactInviteActivity activity;

    public InviteItemClickListener(ContactInviteActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.searchBox.setCursorVisible(false);
        InviteContact contact;
        // The position indexes searchResults while searching and visibleItems otherwise; it must
        // match the list the adapter shows.
        if (activity.searching) {
            contact = (InviteContact) activity.searchResults.get(position);
        } else {
            contact = (InviteContact) activity.visibleItems.get(position);
        }
        if (contact.isSelected()) {
            DialogUtils.showToast(activity, activity.getString(R.string.invite_already_selected));
        } else {
            // checked is the invite choice and is kept apart from the inherited selected flag.
            contact.checked = !contact.checked;

            if (contact.checked) {
                activity.selectedItems.add(contact);
            } else {
                // The list gains the contact when checked turns true and loses it when checked
                // turns false, so its size counts the current choices.
                activity.selectedItems.remove(contact);
            }

            // The adapter is taken from the tapped list itself, so the redraw reaches whichever
            // adapter is showing, search or full.
            if (parent.getAdapter() instanceof BaseAdapter) {
                ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
            }

            // Both branches pass the size of visibleItems as the total, even while searching.
            if (activity.searching) {
                activity.updateCountText(activity.visibleItems.size(), activity.selectedItems.size());
            } else {
                activity.updateCountText(activity.visibleItems.size(), activity.selectedItems.size());
            }
            if (activity.selectedItems.size() > 0) {
                activity.sendButton.setEnabled(true);
                activity.sendButton.setBackgroundResource(R.drawable.contact_invite_message_bg_style);
            } else {
                activity.sendButton.setEnabled(false);
                activity.sendButton.setBackgroundResource(R.drawable.contact_invite_message_normal);
            }
        }
    }
}
