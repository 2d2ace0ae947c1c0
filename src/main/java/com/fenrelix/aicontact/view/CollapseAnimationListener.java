/*
 * Waits for the clicked arc item's animation to end, then posts a CollapseRunnable with zero
 * delay. The menu therefore collapses on a later pass of the UI thread, outside the animation
 * callback.
 */
package com.fenrelix.aicontact.view;

import android.view.animation.Animation;

/** 收缩菜单动画监听器 */
class CollapseAnimationListener implements Animation.AnimationListener {
	
	final ArcMenuToggleListener owner;

	CollapseAnimationListener(ArcMenuToggleListener toggle) {
		this.owner = toggle;
	}

	public void onAnimationEnd(Animation animation) {
		owner.menu.postDelayed(new CollapseRunnable(this), 0);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
