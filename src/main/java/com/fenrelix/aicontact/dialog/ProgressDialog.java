/*
 * Shows a loading dialog with a message. Touching outside does not close it, and its action button
 * is hidden. Each create call builds a fresh dialog and overwrites the static reference.
 * setMessage returns the dialog so calls can be chained.
 */
package com.fenrelix.aicontact.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenrelix.aicontact.R;

public class ProgressDialog extends Dialog {
	/**
	 * Holds only the most recently created dialog. This class never reads it back.
	 */
	private static ProgressDialog instance = null;
	Button actionButton = null;

	public ProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialog create(Context context) {
		instance = new ProgressDialog(context, R.style.CustomProgressDialog);
		instance.setContentView(R.layout.customprogressdialog);
		instance.actionButton = (Button) instance.findViewById(R.id.button);
		instance.actionButton.setVisibility(View.GONE);
		instance.setCanceledOnTouchOutside(false);
		return instance;
	}

	public ProgressDialog setMessage(String message) {
		TextView txt = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// Skipped quietly if the layout has no message view.
		if (txt != null) {
			txt.setText(message);
		}
		return this;
	}
}
