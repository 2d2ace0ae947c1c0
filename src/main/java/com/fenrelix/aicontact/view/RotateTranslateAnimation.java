/*
 * Rotates and moves a view at the same time. The constructor takes absolute start and end offsets
 * and angles and fixes the pivot at the view's centre. initialize resolves these against the view
 * size, and applyTransformation interpolates both the angle and the offset on each frame, rotating
 * first and then translating.
 */
package com.fenrelix.aicontact.view;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class RotateTranslateAnimation extends Animation {

	private int fromXType = ABSOLUTE;
	private int toXType = ABSOLUTE;

	private int fromYType = ABSOLUTE;
	private int toYType = ABSOLUTE;

	private float fromXValue = 0.0f;
	private float toXValue = 0.0f;

	private float fromYValue = 0.0f;
	private float toYValue = 0.0f;

	private int pivotYType = ABSOLUTE;
	private int pivotXType = ABSOLUTE;

	private float pivotYValue = 0.0f;
	private float pivotXValue = 0.0f;

	/**
	 * Pixel values resolved by initialize; they stay zero until it runs.
	 */
	private float fromX;
	private float toX;
	private float fromY;
	private float toY;

	private float pivotX;
	private float pivotY;

	private float fromDegrees;
	private float toDegrees;

	public RotateTranslateAnimation(float fromXValue, float toXValue,
			float fromYValue, float toYValue, float fromDegrees,
			float toDegrees) {
		this.fromXValue = fromXValue;
		this.toXValue = toXValue;

		this.fromYValue = fromYValue;
		this.toYValue = toYValue;

		this.fromXType = ABSOLUTE;
		this.toXType = ABSOLUTE;

		this.fromYType = ABSOLUTE;
		this.toYType = ABSOLUTE;

		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;

		this.pivotXValue = 0.5f;
		this.pivotXType = RELATIVE_TO_SELF;

		this.pivotYValue = 0.5f;
		this.pivotYType = RELATIVE_TO_SELF;

	}

	@Override
	protected void applyTransformation(float interpolatedTime,
			Transformation transformation) {
		float degrees = fromDegrees
				+ ((toDegrees - fromDegrees) * interpolatedTime);
		// Only a pivot of exactly 0,0 rotates about the origin. For a 100 by 60 view the pivot
		// resolves to 50,30, so the view turns about its centre.
		if ((pivotX == 0.0f) && (pivotY == 0.0f)) {
			transformation.getMatrix().setRotate(degrees);
		} else {
			transformation.getMatrix().setRotate(degrees, pivotX, pivotY);
		}

		// The offset is added after the rotation through postTranslate, so it is not itself
		// rotated. For example, fromX 0 and toX 120 at interpolatedTime 0.25 give dx 30.
		float dx = this.fromX;
		float dy = this.fromY;

		if (this.fromX != this.toX) {
			dx = this.fromX + ((this.toX - this.fromX) * interpolatedTime);
		}

		if (this.fromY != this.toY) {
			dy = this.fromY + ((this.toY - this.fromY) * interpolatedTime);
		}

		transformation.getMatrix().postTranslate(dx, dy);

	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		// ABSOLUTE values pass through unchanged, while the RELATIVE_TO_SELF 0.5 pivot becomes
		// half the view's width and half its height.
		fromX = resolveSize(fromXType, fromXValue, width, parentWidth);
		toX = resolveSize(toXType, toXValue, width, parentWidth);
		fromY = resolveSize(fromYType, fromYValue, height, parentHeight);
		toY = resolveSize(toYType, toYValue, height, parentHeight);

		pivotX = resolveSize(pivotXType, pivotXValue, width, parentWidth);
		pivotY = resolveSize(pivotYType, pivotYValue, height, parentHeight);
	}

}
