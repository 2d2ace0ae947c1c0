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
		// At most one layout request is dropped, while setTextWithNoRequestLayout sets the text;
		// then normal requests resume.
		if (!skipNextLayout) {
			super.requestLayout();
		} else {
			skipNextLayout = false;
		}
	}

	public void setTextWithNoRequestLayout(CharSequence text) {
		// The flag is cleared afterwards, so a setText that requests no layout swallows no later
		// request.
		skipNextLayout = true;
		super.setText(text);
		skipNextLayout = false;
	}
}
