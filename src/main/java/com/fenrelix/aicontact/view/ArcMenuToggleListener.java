/*
 * Handles a click on an arc menu item. The clicked item gets a 400 ms animation and every other
 * child a 300 ms one, and the click is then passed on to the optional listener. Only the clicked
 * item's animation ends by collapsing the menu.
 */
package com.fenrelix.aicontact.view;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;

class ArcMenuToggleListener implements OnClickListener {
	
	final ArcMenu menu;
	private final OnClickListener listener;

	ArcMenuToggleListener(ArcMenu menu, OnClickListener listener) {
		this.menu = menu;
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		Animation animation = menu.animateView(view, true, 400);
		animation.setAnimationListener(new CollapseAnimationListener(this));
		int c = menu.arcLayout.getChildCount();
		for (int i = 0; i < c; i++) {
			View item = menu.arcLayout.getChildAt(i);
			if (view == item) {
				continue;
			}
			menu.animateView(item, false, 300);
		}
		menu.arcLayout.invalidate();
		if (listener != null)
			listener.onClick(view);
	}
}
