/*
 * A full-screen horizontal pager for the guide. Each child is measured to the pager's size and
 * laid out side by side, and the current page is chosen by scrolling. Touches follow the finger,
 * and on release the pager settles on the current page or a neighbour.
 */
package com.fenrelix.aicontact.activitys;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * 引导页的横向翻页容器: 每个子视图占满一页, 左右滑动翻页
 */
class GuidePager extends ViewGroup {

	final GuideActivity activity;
	/**
	 * Index of the page shown, from 0 to childCount - 1; onLayout scrolls back to it after each
	 * layout.
	 */
	private int page = 0;
	/**
	 * Shared by the intercept and touch paths: when a child took the DOWN event, the value
	 * recorded while intercepting is the one onTouchEvent uses.
	 */
	private float downX;

	GuidePager(Context context, GuideActivity activity) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child gets exactly the pager's measured width and height.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			// Child i spans i × width to (i + 1) × width: with width 720, child 2 covers 1440 to
			// 2160.
			getChildAt(i).layout(i * (r - l), 0, (i + 1) * (r - l), b - t);
		}
		scrollTo(page * (r - l), 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
		}
		// Moves of up to 20 px stay with the children so taps still work; a larger horizontal drag
		// is intercepted for paging.
		return event.getAction() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > 20;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// The scroll follows the finger: on page 1 of a 720-wide pager, dragging 100 px left
			// scrolls to 820.
			scrollTo((int) (page * getWidth() + downX - event.getX()), 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// 滑过四分之一页宽就翻到相邻页
			float dx = downX - event.getX();
			// The threshold uses integer division: with width 720, a drag of more than 180 px
			// moves one page, but never past the first or last page.
			if (dx > getWidth() / 4 && page < getChildCount() - 1) {
				page++;
			} else if (-dx > getWidth() / 4 && page > 0) {
				page--;
			}
			scrollTo(page * getWidth(), 0);
			break;
		}
		// Every event is consumed, so this view keeps the whole gesture.
		return true;
	}
}
