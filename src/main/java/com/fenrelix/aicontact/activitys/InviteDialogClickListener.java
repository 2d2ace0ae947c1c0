/*
 * Handles the buttons of the invite confirmation dialog opened from
 * ContactSelectItemClickListener. Every button closes the dialog, and only OK requests an invite
 * link for the current user ID, handing the reply to a new ContactSelectInviteLinkHandler.
 */
package com.fenrelix.aicontact.activitys;

import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.task.InviteLinkTask;

class InviteDialogClickListener implements View.OnClickListener {

	final ContactSelectItemClickListener listener;
	private final ConfirmDialog dialog;
	private final String phone;

	InviteDialogClickListener(ContactSelectItemClickListener listener, ConfirmDialog dialog, String phone) {
		this.listener = listener;
		this.dialog = dialog;
		this.phone = phone;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		switch (view.getId()) {
		/* 确定 */
		case R.id.ok:
			// phoneNumber is stored before the task runs, because ContactSelectInviteLinkHandler
			// reads it when the link comes back.
			listener.activity.phoneNumber = phone;
			// Each OK creates a new task and handler, both bound to the same activity.
			InviteLinkTask task = new InviteLinkTask(listener.activity, new ContactSelectInviteLinkHandler(listener.activity));
			task.execute(listener.activity.app.getUserID());
			break;
		default:
			break;
		}
	}
}
