package com.fenrelix.aicontact.activitys;

import android.view.View;
import android.widget.AdapterView;

import com.fenrelix.aicontact.card.RecentCall;
import com.fenrelix.aicontact.util.ContactUtils;
import com.fenrelix.aicontact.util.DialogUtils;

/**
 * On long press, shows one reused dialog with the call record's details.
 */
public class CallItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final CallActivity callActivity;
	
	public CallItemLongClickListener(CallActivity callActivity) {
		this.callActivity = callActivity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		RecentCall record = (RecentCall) parent.getItemAtPosition(position);

		String number = record.getNumber();
		// The header view and dialog are created once and reused on later long presses.
		if (callActivity.menuDialog == null) {
			callActivity.createHeaderView();
			callActivity.menuDialog = DialogUtils.showCustomDialog(callActivity, callActivity.headerView);
			callActivity.menuDialog.prepare();
		} 
		
		long contactId = ContactUtils.getContactId(number, callActivity);
		
		CallItemHolder holder = (CallItemHolder)callActivity.headerView.getTag();
		holder.record = record;
		// A known contact shows the name and hides the hint; an unknown number shows the number
		// and the hint.
		if (contactId > 0) {
			holder.nameText.setText(record.getName());
			holder.hintView.setVisibility(View.GONE);
		} else {
			holder.nameText.setText(record.getNumber());
			holder.hintView.setVisibility(View.VISIBLE);
		}
		
		callActivity.menuDialog.show();
		
		// Returning true consumes the long press, so no normal click fires after it.
		return true;
	}
}
