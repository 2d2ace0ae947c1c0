/*
 * Builds a themed confirmation dialog only through create(). create picks one of two layouts: a
 * container for a caller-supplied view, or a plain message text. It can also hide the positive
 * button for a single-button form. initViews looks up the views once and keeps them in fields, and
 * the setters write straight to those views. Because the field for the layout that was not chosen
 * stays null, setCustomView and setMessage do nothing in the wrong mode.
 */
package com.fenrelix.aicontact.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.aicontact.R;
import com.fenrelix.aicontact.util.PhoneUtils;

public class ConfirmDialog extends Dialog {

	private Button positiveButton;
	private Button negativeButton;
	private TextView titleView;
	private TextView messageView;
	private LinearLayout footerLayout;
	private LinearLayout contentLayout;

	/**
	 * Private so every instance goes through create and has its views set up.
	 */
	private ConfirmDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
	}
	
	public static ConfirmDialog create(Context context, boolean fullContent, boolean singleChoice) {
		ConfirmDialog dialog = new ConfirmDialog(context);
		dialog.initViews(context, fullContent, singleChoice);
		// Makes the window span the full width and only as tall as its content.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return dialog;
	}
	
	private void initViews(Context context, boolean fullContent, boolean singleChoice) {
		// Only one of contentLayout or messageView is assigned. The other stays null for the life
		// of the dialog.
		if (fullContent) {
			setContentView(R.layout.dialog_common_view);
			contentLayout = (LinearLayout) findViewById(R.id.select_content);
		} else {
			setContentView(R.layout.dialog_common_msg);
			messageView = (TextView) findViewById(R.id.dialog_content);
		}
		
		// Both layouts must provide the ok, cancel, dialog_title and footer ids, or the later
		// setters throw NullPointerException.
		positiveButton = (Button) findViewById(R.id.ok);
		negativeButton = (Button) findViewById(R.id.cancel);
		
		titleView = (TextView) findViewById(R.id.dialog_title);
		footerLayout = (LinearLayout) findViewById(R.id.footer);
		if (singleChoice) {
			positiveButton.setVisibility(View.GONE);
			
			// Copies the cancel button's current params so other settings are kept and only the
			// width is replaced.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					negativeButton.getLayoutParams());
			// Gives the lone cancel button a fixed 150 dp width, converted to pixels for this
			// device.
			params.width = PhoneUtils.dpToPx(context, 150);
			negativeButton.setLayoutParams(params);
		}
	}
	
	/**
	 * Hides the title and footer areas so only the content remains.
	 */
	public void prepare() {
		titleView.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
	}

	/**
	 * The same listener handles both buttons, so it must compare the clicked view to tell them
	 * apart.
	 */
	public void setOnButtonClickListener(View.OnClickListener listener) {
		positiveButton.setOnClickListener(listener);
		negativeButton.setOnClickListener(listener);
	}
	
	public void setCustomView(View view) {
		if (contentLayout != null) {
			// Appends rather than replaces, so calling this twice stacks both views.
			contentLayout.addView(view);
		}
	}
	
	public void setTitleText(String string) {
		titleView.setText(string);
	}
	
	public void setMessage(String message) {
		if (messageView != null) {
			messageView.setText(message);
		}
	}
	
	public void setPositiveText(String string) {
		positiveButton.setText(string);
	}
	
	public void setNegativeText(String string) {
		negativeButton.setText(string);
	}
	
}
