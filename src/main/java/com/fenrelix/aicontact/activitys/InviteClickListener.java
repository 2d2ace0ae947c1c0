/*
 * Handles the invite screen's buttons. Back closes the screen, the right button toggles
 * select-all, and the select button sends invites. Sending needs an invite link; when the activity
 * has none yet, it starts a sync and shows a progress dialog, and InviteLinkHandler sends once the
 * link arrives if contacts are chosen.
 */
package com.fenrelix.aicontact.activitys;

import android.text.TextUtils;
import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.task.InviteLinkTask;

/**
 * 邀请好友界面单击事件处理器
 *
 */
public class InviteClickListener implements View.OnClickListener {
    final ContactInviteActivity activity;

    public InviteClickListener(ContactInviteActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                activity.finish();
                break;
            case R.id.btn_right:
                // The allSelected flag flips on each press, selecting or clearing all items with a
                // matching button image.
                if (!activity.allSelected) {
                    activity.selectAllButton.setBackgroundResource(R.drawable.contact_invite_not_all_bg_style);
                    activity.applySelection(true);
                    activity.allSelected = true;
                } else {
                    activity.selectAllButton.setBackgroundResource(R.drawable.contact_invite_all_bg_style);
                    activity.applySelection(false);
                    activity.allSelected = false;
                }

                // The send button is enabled exactly when at least one contact is chosen after
                // applySelection, the same rule InviteItemClickListener applies after each tap.
                if (activity.selectedItems.size() > 0) {
                    activity.sendButton.setEnabled(true);
                    activity.sendButton.setBackgroundResource(R.drawable.contact_invite_message_bg_style);
                } else {
                    activity.sendButton.setEnabled(false);
                    activity.sendButton.setBackgroundResource(R.drawable.contact_invite_message_normal);
                }

                break;
            case R.id.btn_select: {
                if (!TextUtils.isEmpty(activity.inviteLink)) {
                    activity.sendInvites();
                } else {
                    // The progress dialog is shown only when InviteLinkTask is not already
                    // running, but startSync is called either way.
                    if (!InviteLinkTask.running) {
                        activity.progressDialog.setMessage(activity.getString(R.string.invite_link_loading));
                        activity.progressDialog.show();
                    }
                    activity.startSync();
                }
                break;
            }
            default:
                break;
        }
    }
}
