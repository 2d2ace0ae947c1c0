/*
 * Click listener for a ConfirmDialog that dismisses it when the view with id cancel is clicked;
 * clicks on any other view do nothing.
 */
package com.fenrelix.aicontact.util;

import android.view.View;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.dialog.ConfirmDialog;

class DialogDismissListener implements View.OnClickListener{
	private final ConfirmDialog dialog;
	
	DialogDismissListener(final ConfirmDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancel:
			dialog.dismiss();
			break;

		default:
			break;
		}
	}

}
