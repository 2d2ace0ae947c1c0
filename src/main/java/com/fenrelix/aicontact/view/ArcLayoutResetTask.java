/*
 * Runnable posted by ArcLayoutAnimationListener; it clears every child animation in the listener's
 * ArcLayout and requests a new layout.
 */
package com.fenrelix.aicontact.view;

/**
 * Task used to reset animations.
 */
class ArcLayoutResetTask implements Runnable {
	final ArcLayoutAnimationListener listener;

	ArcLayoutResetTask(ArcLayoutAnimationListener animationListener) {
		this.listener = animationListener;
	}

	@Override
	public void run() {
		this.listener.layout.clearChildAnimations();
	}
}
