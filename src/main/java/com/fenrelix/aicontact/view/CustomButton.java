/*
 * Image button that ignores every layout request made after any long-click listener has been set,
 * while still logging each request; the flag is never cleared, even if null is passed later.
 */
package com.fenrelix.aicontact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.fenrelix.aicontact.log.LogUtil;

public class CustomButton extends ImageButton {

	private boolean longClickListenerSet = false;

	public CustomButton(Context context) {
		super(context);
	}

	public CustomButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void requestLayout() {
		LogUtil.verbose("custombutton", "requestLayout = " + longClickListenerSet);
		if (!longClickListenerSet) {
			super.requestLayout();
		}
	}
	
	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		longClickListenerSet = true;
		super.setOnLongClickListener(l);
	}
}
