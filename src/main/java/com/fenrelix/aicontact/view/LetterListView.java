/*
 * Vertical index strip of "#" and A to Z. A touch maps the finger's y position to one of 27 equal
 * rows and reports that row's letter to a StringCallback whenever the row changes. The letter
 * stays highlighted until the finger lifts, and while the strip is touched it draws an overlay and
 * white letters.
 */
package com.fenrelix.aicontact.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetterListView extends View {
	StringCallback listener;
	// #和26个字母
    String[] letters = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", 
		 "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
    /**
     * -1 means that no letter is selected.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean touching = false;
    
    private int screenWidth;

	public LetterListView(Context context) {
		super(context);
		screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth(); 
	}

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	}

	public LetterListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
	}

	// 触摸事件处理
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldSelectedIndex = selectedIndex;
        final StringCallback listener = this.listener;
        // Truncates y / height × 27: with height 540, y 100 gives 5, "E"; a y slightly above the
        // top truncates toward zero to 0, while a y at or below the bottom gives 27 or more and is
        // ignored.
        final int touchedIndex = (int) (y / getHeight() * letters.length);
        switch (action) {
        case MotionEvent.ACTION_DOWN:
	        touching = true;
	        // The selection changes only when a listener is set.
	        if (oldSelectedIndex != touchedIndex && listener != null) {
	            if (touchedIndex >= 0 && touchedIndex < letters.length) {
	                listener.onResult(letters[touchedIndex]);
	                selectedIndex = touchedIndex;
	                invalidate();
	            }
	        }
	        break;
        case MotionEvent.ACTION_MOVE:
	        if (oldSelectedIndex != touchedIndex && listener != null) {
	            if (touchedIndex >= 0 && touchedIndex < letters.length) {
	                listener.onResult(letters[touchedIndex]);
	                selectedIndex = touchedIndex;
	                invalidate();
	            }
	        }
	        break;
        case MotionEvent.ACTION_UP:
            touching = false;
            selectedIndex = -1;
			invalidate();
			break;
        }
        // Every action is reported as handled, including actions this switch ignores.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        if(touching) {
        	final int canvasColor = Color.parseColor("#40000000");
        	canvas.drawColor(canvasColor);
        }
		
        final int height = getHeight();
        final int width = getWidth();
        // Row height uses integer division, e.g. 540 / 27 = 20; leftover pixels stay empty at the
        // bottom.
        final int singleHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
			int color;
			if (touching) {
				color = Color.WHITE;
			} else {
				color = Color.parseColor("#68c012");
			}
            paint.setColor(color);
            paint.setAntiAlias(true);
            // Text size depends on the exact screen width: 240, 320 and 480 get 8, 12 and 16, and
            // any other width gets 24; a view shorter than 300 pixels overrides this with 10.
            if(screenWidth == 240){
            	paint.setTextSize(8);
            }else if(screenWidth == 320){
            	 paint.setTextSize(12);
            }else if(screenWidth == 480){
            	paint.setTextSize(16);
            }else {
            	paint.setTextSize(24);
            }

            if(height < 300) {
            	paint.setTextSize(10);
            }
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float x = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of row i: with rows of 20, "A" at index 1 is drawn
            // at y 40.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], x, y, paint);
            // Resetting drops the bold text and colour set for the selected letter, which is why
            // colour and size are set again on each pass.
            paint.reset();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(StringCallback listener) {
        this.listener = listener;
    }
}
