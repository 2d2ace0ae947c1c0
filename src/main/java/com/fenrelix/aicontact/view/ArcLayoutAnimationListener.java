/*
 * ArcLayout attaches one of these to each child animation; only the one built with shouldReset,
 * for the child scheduled last, schedules cleanup.
 */
package com.fenrelix.aicontact.view;

import android.view.animation.Animation;

class ArcLayoutAnimationListener implements Animation.AnimationListener {
	final ArcLayout layout;

	private final boolean shouldReset;

	ArcLayoutAnimationListener(ArcLayout arcLayout, boolean shouldReset) {
		this.layout = arcLayout;
		this.shouldReset = shouldReset;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Reset the children's animations through the message queue.
		if (shouldReset) {
			// Posting moves the clearing out of the animation callback onto the message queue.
			layout.postDelayed(new ArcLayoutResetTask(this), 0);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		// Not used.
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// Not used.
	}

}
