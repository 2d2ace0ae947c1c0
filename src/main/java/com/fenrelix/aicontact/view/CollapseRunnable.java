/*
 * Posted once the click animation ends; it collapses the arc menu it reaches through its listener
 * chain.
 */
package com.fenrelix.aicontact.view;

/** 动画结束后收起菜单 */
class CollapseRunnable implements Runnable {
	
	final CollapseAnimationListener listener;

	CollapseRunnable(CollapseAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.owner.menu.collapse();
	}
}
