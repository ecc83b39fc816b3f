/*
 * Turns a horizontal SeekBar into a vertical one by swapping width and height for measuring and
 * sizing, rotating the canvas for drawing and mapping touch height to progress. setProgress
 * re-runs the swapped size change after each update so the base class lays itself out again for
 * the new value.
 */
package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class KNVerticalSeekBar extends SeekBar {

    public KNVerticalSeekBar(Context context) {
        super(context);
    }

    public KNVerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KNVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped so the base class lays out its track along the view's
        // height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        // The base class measures with swapped specs, then the swap is undone so the view reports
        // a tall size.
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onDraw(Canvas c) {
        // Rotating -90 degrees and shifting by -height draws the horizontal track bottom to top
        // inside the tall view.
        c.rotate(-90);
        c.translate(-getHeight(), 0);

        super.onDraw(c);
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Touch height maps to progress with the top as maximum; e.g. max 100, height 200
                // and y 50 give 100 - 25 = 75.
                int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
                setProgress(progress);
                break;
        }
        // Every event is consumed while enabled, including actions not handled above.
        return true;
    }

    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The size-change path runs again with the current width and height after each progress
        // change, so the swapped layout is redone for the new value.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
