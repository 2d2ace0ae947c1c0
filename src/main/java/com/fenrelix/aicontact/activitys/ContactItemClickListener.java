/*
 * Opens the contact detail screen for the tapped row, passing name, phone, contact id and fixed
 * flags as intent extras.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fenrelix.aicontact.card.PinyinItem;

/**
 * 点击联系人打开联系人详情
 */
class ContactItemClickListener implements AdapterView.OnItemClickListener {

	final ContactActivity activity;

	ContactItemClickListener(ContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Hides the search cursor before leaving the screen.
		activity.searchEdit.setCursorVisible(false);
		// The item is read from the list's current adapter, so a tap on a filtered search list
		// opens the matching contact.
		PinyinItem item = (PinyinItem) parent.getAdapter().getItem(position);
		Intent intent = new Intent(activity, ContactDetailsActivity.class);
		intent.putExtra("name", item.getLabel());
		intent.putExtra("phone", item.getSubtitle());
		// isContact is always 1 and whichTab always 0 from this list.
		intent.putExtra("isContact", 1);
		intent.putExtra("contactID", item.getContactId());
		intent.putExtra("whichTab", 0);
		activity.startActivity(intent);
	}
}
