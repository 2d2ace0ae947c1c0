/*
 * Opens the contact details screen for one list row, passing the row's name, phone and position
 * with fixed isContact and whichTab flags.
 */
package com.fenrelix.aicontact.list;

import android.content.Intent;
import android.view.View;

import com.fenrelix.aicontact.AiContactApplication;
import com.fenrelix.aicontact.activitys.ContactDetailsActivity;

class ContactClickListener implements View.OnClickListener {
	final ContactListAdapter adapter;
	private final String phone;
	private final String name;
	private final int position;

	ContactClickListener(ContactListAdapter adapter, String name, String phone, int position) {
		this.adapter = adapter;
		this.name = name;
		this.phone = phone;
		this.position = position;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ContactDetailsActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);
		intent.putExtra("isContact", 1);
		intent.putExtra("position", position);
		// The contact id is looked up by name and phone when the row is clicked, not when it is
		// bound.
		intent.putExtra("contactID", AiContactApplication.instance.findContactId(
				name, phone));
		intent.putExtra("whichTab", 0);
		adapter.context.startActivity(intent);
	}
}
