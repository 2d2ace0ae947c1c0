package com.fenrelix.aicontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.fenrelix.aicontact.log.LogUtil;

public class CustomTextView extends TextView {

	private String tag = "CustomTextView";

	private boolean skipNextLayout = false;

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void requestLayout() {
		LogUtil.verbose(tag, "requestLayout = " + skipNextLayout);
		// Exactly one layout request is dropped after setTextWithNoRequestLayout, then normal
		// requests resume.
		if (!skipNextLayout) {
			super.requestLayout();
		} else {
			skipNextLayout = false;
		}
	}

	public void setTextWithNoRequestLayout(CharSequence text) {
		// If setText requests no layout, the flag stays set and swallows the next unrelated
		// request.
		skipNextLayout = true;
		super.setText(text);
	}
}
