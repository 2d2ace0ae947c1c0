package com.fenrelix.aicontact.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;

import com.fenrelix.aicontact.R;

/**
 * A layout that arranges its children on an arc around the center of the layout.
 */
public class ArcLayout extends ViewGroup {

	/** The default angle from which to start laying out children. */
	private static final float DEFAULT_FROM_DEGREES = 270.0f;
	/** The default angle to which to end laying out children. */
	private static final float DEFAULT_TO_DEGREES = 360.0f;
	/** The minimum radius, in pixels. */
	private int defaultRadius;
	/**
	 * Screen width in pixels, read from the hosting Activity; a context that is not an Activity
	 * throws ClassCastException.
	 */
	private int displayWidth;
	/**
	 * leftPadding is also the gap between neighbours in computeRadius and is added once to the
	 * measured size; topPadding is added twice. Both stay 0 here.
	 */
	private int leftPadding = 0;
	private int topPadding = 0;

	private float startAngle = DEFAULT_FROM_DEGREES;

	private float endAngle = DEFAULT_TO_DEGREES;

	/**
	 * Recomputed in every onMeasure; onLayout and animateChild read the last value.
	 */
	private int radius;

	/**
	 * Side length in pixels of every child; children are measured square at exactly this size.
	 */
	private int childSize;

	/** Whether the layout is currently expanded. */
	private boolean expanded = false;

	public ArcLayout(Context context) {
		super(context);
		displayWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		// Screens narrower than 720 px get a 90 px minimum radius, wider ones 135 px.
		if (displayWidth < 720) {
			defaultRadius = 90;
		} else {
			defaultRadius = 135;
		}
	}

	public ArcLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize properties from XML attributes.
		if (attrs != null) {
			// Attributes are read by index: 0 is the start angle, 1 the end angle, 2 the child
			// size, with negative sizes clamped to 0.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ArcLayout, 0, 0);
			startAngle = a.getFloat(R.styleable.ArcLayout_fromDegrees, DEFAULT_FROM_DEGREES);
			endAngle = a.getFloat(R.styleable.ArcLayout_toDegrees, DEFAULT_TO_DEGREES);
			childSize = Math.max(a.getDimensionPixelSize(R.styleable.ArcLayout_childSize, 0), 0);
			a.recycle();
		}
		displayWidth = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		// The minimum radius is the mean of two dimension resources.
		defaultRadius = (int) ((getContext().getResources().getDimension(
						R.dimen.contact_ring_bg_img_wh) + getContext().getResources()
						.getDimension(R.dimen.contact_ring_child_size)) / 2);
	}

	/**
	 * Computes the radius as to arrange the children to fit exactly on the circumference of the
	 * layout.
	 * 
	 * @param arcDegrees
	 *            The angle covered by the arc.
	 * @param childCount
	 *            The number of children.
	 * @param childSize
	 *            The dimension of the children, used to prevent overlapping.
	 * @param childPadding
	 *            Additional padding between children.
	 * @param defaultRadius
	 *            The minimum radius, also used when there are fewer than two children.
	 * @return The computed radius.
	 */
	private static int computeRadius(float arcDegrees, int childCount, int childSize, int childPadding, int defaultRadius) {
		// The radius which would place the children adjacent to each other.
		int radiusForAdjacency = Integer.MIN_VALUE;
		// The chord between neighbours must be at least childSize + childPadding. E.g. size 60,
		// padding 0, arc 90, 4 children: 30 / sin(15°) ≈ 115 px. The halving is integer division,
		// so 61 halves to 30.
		if (childCount >= 2) {
			// Compute the radius to place the child views adjacent to one another.
			radiusForAdjacency = (int) (((childSize + childPadding) / 2) / Math.sin(Math
					.toRadians((arcDegrees / (childCount - 1)) / 2)));
		}

		// Integer.MIN_VALUE lets max pick defaultRadius when there are fewer than two children.
		return Math.max(radiusForAdjacency, defaultRadius);
	}

	/**
	 * Utility method to mirror a radial index, according to whether the layout is expanded.
	 * 
	 * @param expanded
	 *            Whether the layout is expanded.
	 * @param childCount
	 *            The total number of children to be mirrored.
	 * @param index
	 *            Radial index into the child count.
	 * @return Mirrored radial index.
	 */
	private static int mirrorIndex(boolean expanded, int childCount, int index) {
		// When expanded (that is, collapsing), index 0 maps to the last child, so the stagger runs
		// from the other end.
		return expanded ? (childCount - index - 1) : index;
	}

	/**
	 * Computes the start delay of a child's animation.
	 * 
	 * @param childCount
	 *            The number of children.
	 * @param expanded
	 *            Whether the layout is expanded.
	 * @param index
	 *            Index of the child.
	 * @param perDelay
	 *            A per-child multiplier delay.
	 * @param animationDuration
	 *            Duration for each animation.
	 * @param interpolator
	 *            Interpolator for the animation.
	 * @return The delay, in milliseconds.
	 */
	private static long computeDelay(int childCount, boolean expanded, int index, float perDelay, long animationDuration, Interpolator interpolator) {
		// Spread the children's delays over the total delay, shaped by the interpolator.
		float delay = animationDuration * perDelay;
		// E.g. duration 300 and perDelay 0.1 give 30 ms per step; with 4 children totalDelay is
		// 120, and unmirrored index 2 gives 60, a ratio of 0.5 before interpolation.
		long individualDelay = (long) (mirrorIndex(expanded, childCount, index) * delay);
		float totalDelay = delay * childCount;

		// The ratio stays within [0, (n-1)/n], so the delay is shaped by the same interpolator as
		// the motion.
		return (long) (totalDelay * interpolator.getInterpolation(individualDelay / totalDelay));
	}

	/**
	 * Computes the position of a child, relative to its parent.
	 * 
	 * @param parentCenterX
	 *            The x coordinate of the parent's center.
	 * @param parentCenterY
	 *            The y coordinate of the parent's center.
	 * @param radius
	 *            The radius of the parent, to which dispose the child.
	 * @param angle
	 *            The angle at which to place the child around the parent.
	 * @param childSize
	 *            The dimension of the child, used to translate the position from its top-left
	 *            corner to its center.
	 * @return The child's position, relative to its parent.
	 */
	private static Rect computePosition(int parentCenterX, int parentCenterY, int radius, float angle, int childSize) {
		// Degrees grow clockwise on screen because y points down, so 270 is straight up and 360 is
		// to the right.
		double x = parentCenterX + radius * Math.cos(Math.toRadians(angle));
		double y = parentCenterY + radius * Math.sin(Math.toRadians(angle));

		// childSize / 2 is integer division; an odd size such as 61 yields a 60 px rect.
		return new Rect((int) (x - childSize / 2), (int) (y - childSize / 2), (int) (x + childSize / 2), (int) (y + childSize / 2));
	}

	/**
	 * Creates the animation to move a child to its final layout position.
	 * 
	 * @param startXOffset
	 *            Unused; the animation always starts at x offset 0.
	 * @param endXOffset
	 *            The final x offset.
	 * @param startYOffset
	 *            Unused; the animation always starts at y offset 0.
	 * @param endYOffset
	 *            The final y offset.
	 * @param delay
	 *            The delay with which to start the animation.
	 * @param duration
	 *            The duration of the animation.
	 * @param interpolator
	 *            The interpolator for the animation.
	 * @return The animation.
	 */
	private static Animation createMoveAnimation(float startXOffset, float endXOffset, float startYOffset, float endYOffset, long delay, long duration, Interpolator interpolator) {
		// Offsets are relative to the child's current layout position, so the move starts at 0,0.
		// Fill-after keeps the child at the end offset until clearChildAnimations runs.
		RotateTranslateAnimation translateAnim = new RotateTranslateAnimation(0.0F, endXOffset, 0.0F, endYOffset, 0.0F, 720.0F);
		translateAnim.setStartOffset(delay);
		translateAnim.setDuration(duration);
		translateAnim.setInterpolator(interpolator);
		translateAnim.setFillAfter(true);

		return translateAnim;
	}

	/**
	 * Creates an animation that both rotates and moves a child to its final layout position.
	 * 
	 * @param startXOffset
	 *            Unused; the animation always starts at x offset 0.
	 * @param endXOffset
	 *            The final x offset.
	 * @param startYOffset
	 *            Unused; the animation always starts at y offset 0.
	 * @param endYOffset
	 *            The final y offset.
	 * @param delay
	 *            The delay with which to start the animation.
	 * @param duration
	 *            The duration of the animation.
	 * @param interpolator
	 *            The interpolator for the animation.
	 * @return The animation.
	 */
	private static Animation createRotateMoveAnimation(float startXOffset, float endXOffset, float startYOffset, float endYOffset, long delay, long duration, Interpolator interpolator) {
		AnimationSet animSet = new AnimationSet(false);
		animSet.setFillAfter(true);
		// The first half spins the child in place and the second half moves it; the move gets the
		// remainder so odd durations add up, e.g. 301 gives 150 + 151.
		long halfDuration = duration / 2;

		RotateAnimation rotateAnim = new RotateAnimation(0.0F, 360.0F, RotateAnimation.RELATIVE_TO_SELF, 0.5F, RotateAnimation.RELATIVE_TO_SELF, 0.5F);
		rotateAnim.setStartOffset(delay);
		rotateAnim.setDuration(halfDuration);
		rotateAnim.setInterpolator(new LinearInterpolator());
		rotateAnim.setFillAfter(true);
		animSet.addAnimation(rotateAnim);

		RotateTranslateAnimation translateAnim = new RotateTranslateAnimation(0.0F, endXOffset, 0.0F, endYOffset, 360.0F, 720.0F);
		translateAnim.setStartOffset(delay + halfDuration);
		translateAnim.setDuration(duration - halfDuration);
		translateAnim.setInterpolator(interpolator);
		translateAnim.setFillAfter(true);
		animSet.addAnimation(translateAnim);

		return animSet;
	}

	/**
	 * Clears all children's animations.
	 */
	final void clearChildAnimations() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = getChildAt(i);
			child.clearAnimation();
		}
		// The relayout puts the children at the positions onLayout computes for the already
		// toggled flag, replacing the fill-after offsets.
		requestLayout();
	}

	/**
	 * Animates a child view to its final position.
	 * 
	 * @param view
	 *            The child view to animate.
	 * @param index
	 *            Index of the child.
	 * @param animationDuration
	 *            The duration of the animation.
	 */
	private void animateChild(View view, int index, long animationDuration) {
		// Center of this layout.
		boolean expanded = this.expanded;
		int anchorCX = getWidth() / 2;
		int anchorCY = getHeight() / 2;

		// Collapse to the center when expanded, otherwise move out to the radius.
		int radius = expanded ? 0 : this.radius;
		int childCount = getChildCount();
		float arc = this.endAngle - this.startAngle;
		// Uses the same spacing as onLayout so each animation ends where the later layout places
		// the child; a single child sits at startAngle.
		float perAngle = childCount > 1 ? arc / (childCount - 1) : 0;
		float angle = this.startAngle + index * perAngle;
		Rect toRect = computePosition(anchorCX, anchorCY, radius, angle, childSize);

		// Setup animation for the child.
		int fromXOffset = view.getLeft();
		int fromYOffset = view.getTop();
		// View animations translate relative to the laid-out position, hence target minus current
		// left and top.
		int toXOffset = toRect.left;
		int toYOffset = toRect.top;

		Interpolator interpolator;
		// Collapsing accelerates into the center; expanding overshoots the radius and settles
		// back.
		if (this.expanded) {
			interpolator = new AccelerateInterpolator();
		} else {
			interpolator = new OvershootInterpolator(1.5f);
		}

		// Compute the start delay.
		float perDelay = 0.1F;
		long startDelay = computeDelay(childCount, this.expanded, index, perDelay, animationDuration, interpolator);
		Animation anim;
		if (this.expanded) {
			anim = createRotateMoveAnimation(0, toXOffset - fromXOffset, 0, toYOffset - fromYOffset, startDelay, animationDuration, interpolator);
		} else {
			anim = createMoveAnimation(0, toXOffset - fromXOffset, 0, toYOffset - fromYOffset, startDelay, animationDuration, interpolator);
		}

		// "childIndex" of the last child finishing the animation.
		int mirrorChildIndex = mirrorIndex(this.expanded, childCount, index);
		// Only the child whose mirrored index is last finishes last, so only its listener resets;
		// an earlier reset would cut off children still moving.
		int lastChildIndex = childCount - 1;
		boolean shouldReset = mirrorChildIndex == lastChildIndex;

		// Hook up the listener to clean up when the last animation ends.
		anim.setAnimationListener(new ArcLayoutAnimationListener(this, shouldReset));

		// setAnimation only attaches the animation; it begins on the next draw, which the
		// invalidate in toggleExpanded requests.
		view.setAnimation(anim);
	}

	/**
	 * Sets the arc angles positioning the children around the parent.
	 * 
	 * @param fromDegrees
	 *            The angle to start laying out children.
	 * @param toDegrees
	 *            The angle to end laying out children.
	 */
	public void setAngleRange(float fromDegrees, float toDegrees) {
		// Check if angles have changed.
		if (startAngle != fromDegrees || endAngle != toDegrees) {
			startAngle = fromDegrees;
			endAngle = toDegrees;

			requestLayout();
		}
	}

	/**
	 * Toggles the expanded flag and triggers the children's animations.
	 * 
	 * @param showAnimation
	 *            Whether to show an animation as the children change visibility.
	 */
	public void toggleExpanded(boolean showAnimation) {
		// Animations are built before the flag flips, so animateChild sees the state being left.
		if (showAnimation) {
			// Animate the children.
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				animateChild(child, i, 300);
			}
		}

		// Toggle the flag.
		this.expanded = !this.expanded;

		// Request a relayout.
		if (!showAnimation) {
			// With animation the relayout waits for ArcLayoutResetTask after the last child ends;
			// without it the children jump at once.
			this.requestLayout();
		}

		// Redraw the layout.
		invalidate();
	}

	public int getChildSize() {
		return childSize;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Center of this layout.
		int anchorCX = getWidth() / 2;
		int anchorCY = getHeight() / 2;

		// Children sit on the radius when expanded, otherwise in the center.
		int radius = expanded ? this.radius : 0;
		int childCount = getChildCount();
		float arc = endAngle - startAngle;
		// Children are spaced evenly from startAngle to endAngle, both inclusive.
		float perAngle = arc / (childCount - 1);
		float angle = startAngle;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			Rect childpos = computePosition(anchorCX, anchorCY, radius, angle, childSize);
			angle += perAngle;

			// Position each child without a smooth transition.
			child.layout(childpos.left, childpos.top, childpos.right, childpos.bottom);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Compute the layout radius.
		radius = computeRadius(Math.abs(endAngle - startAngle), getChildCount(), childSize, leftPadding, defaultRadius);

		// Make sure the layout is large enough to hold all of the children (and itself).
		int ourSize = 2 * (radius) + childSize + leftPadding + 2 * topPadding;
		// The layout is square, e.g. radius 115 and childSize 60 with no padding give 290 px.
		setMeasuredDimension(ourSize, ourSize);

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			int currentChildSize = childSize;

			// Each child is forced to exactly childSize, whatever its own layout params say.
			int sizeSpecChildWidth = MeasureSpec.makeMeasureSpec(currentChildSize, MeasureSpec.EXACTLY);
			int sizeSpecChildHeight = MeasureSpec.makeMeasureSpec(currentChildSize, MeasureSpec.EXACTLY);
			getChildAt(i).measure(sizeSpecChildWidth, sizeSpecChildHeight);
		}
	}

	/**
	 * Sets the dimension of the children and requests a new layout.
	 * 
	 * @param dimension
	 *            The children's dimension.
	 */
	public void setChildSize(int dimension) {
		// Negative sizes are ignored, and an unchanged size skips the relayout.
		if (childSize != dimension && dimension >= 0) {
			childSize = dimension;
			requestLayout();
		}
	}
}
