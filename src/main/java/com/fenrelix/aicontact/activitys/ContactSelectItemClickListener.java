/*
 * Handles a tap on a contact row in ContactSelectActivity by reading the row's tags set by
 * ContactSelectAdapter. When the screen filters for users and the tapped contact isn't one, it
 * asks whether to send an invite. Otherwise it opens ContactCardDetailActivity for the contact and
 * closes this screen.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;
import com.fenrelix.aicontact.util.DialogUtils;

class ContactSelectItemClickListener implements AdapterView.OnItemClickListener {

	final ContactSelectActivity activity;

	ContactSelectItemClickListener(ContactSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int index,
			long id) {
		activity.searchBox.setCursorVisible(false);
		ContactSelectViewHolder holder = (ContactSelectViewHolder) view.getTag();
		boolean turnOnPosition = activity.getIntent().getBooleanExtra(
				"turnOnPosition", true);
		int positionCode = activity.getIntent().getIntExtra("positionCode", -1);
		String phone = holder.rootView.getTag(R.string.tag_contact_phone).toString();
		String name = holder.rootView.getTag(R.string.tag_contact_name).toString();
		// The contact's user state is the isSelected() flag of the contact the app finds by name
		// and phone.
		boolean isUser = activity.app.findContact(name, phone).isSelected();
		if (activity.userFilter == 1 && !isUser) {
			String message = activity.getString(R.string.invite_descr_head)
					+ phone + activity.getString(R.string.invite_descr_tail);
			final ConfirmDialog confirmDialog = DialogUtils.showAlertDialog(activity, message);
			View.OnClickListener listener = new InviteDialogClickListener(this, confirmDialog, phone);
			confirmDialog.setOnButtonClickListener(listener);
			confirmDialog.show();
		} else {
			// positionCode (default -1) and turnOnPosition (default true) are passed on unchanged
			// from this screen's intent. The isUser extra carries userFilter, not the contact's
			// flag.
			Intent intent = new Intent(activity,
					ContactCardDetailActivity.class);
			String contactID = holder.rootView
					.getTag(R.string.tag_contact_id).toString();
			String codeArea = holder.rootView
					.getTag(R.string.tag_code_area).toString();
			intent.putExtra("contactID", contactID);
			intent.putExtra("name", name);
			intent.putExtra("phone", phone);
			intent.putExtra("codeArea", codeArea);
			intent.putExtra("positionCode", positionCode);
			intent.putExtra("isUser", activity.userFilter);
			intent.putExtra("turnOnPosition", turnOnPosition);
			activity.startActivity(intent);
			// Finishing means back from the detail screen does not return to the list.
			activity.finish();
		}
	}
	
}
