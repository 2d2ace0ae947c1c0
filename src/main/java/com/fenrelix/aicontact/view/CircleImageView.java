/*
 * ImageView that draws bitmap drawables clipped to a circle and stretched to the view's bounds,
 * rebuilding the circular copy on every draw; other drawables, or a drawable without a bitmap,
 * draw as a normal ImageView.
 */
package com.fenrelix.aicontact.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {

	private Paint paint = new Paint();
	Bitmap cachedBitmap = null;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private Bitmap makeCircle(Bitmap original) {
		Bitmap output = Bitmap.createBitmap(original.getWidth(),
				original.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		int color = 0xff424242;
		Rect rect = new Rect(0, 0, original.getWidth(), original.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		int width = original.getWidth();
		// The circle uses the width only and is centered at (w/2, w/2): a 100x150 bitmap gets a
		// radius-50 circle in its top square, which leaves the bottom 50 rows transparent.
		canvas.drawCircle(width / 2, width / 2, width / 2, paint);
		// SRC_IN keeps bitmap pixels only where the circle was drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(original, rect, rect, paint);
		return output;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		Drawable drawable = getDrawable();
		if (drawable != null && drawable instanceof BitmapDrawable) {
			Bitmap destBitmap = ((BitmapDrawable) drawable).getBitmap();
			if (destBitmap == null) {
				super.onDraw(canvas);
			} else {
				// Recycles the previous circular copy before replacing it.
				if (cachedBitmap != null && cachedBitmap != destBitmap) {
					cachedBitmap.recycle();
				}
				cachedBitmap = makeCircle(destBitmap);
				Rect srcRect = new Rect(0, 0, cachedBitmap.getWidth(),
						cachedBitmap.getHeight());
				Rect dstRect = new Rect(0, 0, getWidth(), getHeight());
				// Clears the colour and SRC_IN mode that makeCircle left on the shared paint
				// before the final draw.
				paint.reset();
				canvas.drawBitmap(cachedBitmap, srcRect, dstRect, paint);
			}
		} else {
			super.onDraw(canvas);
		}
	}
}
