/*
 * Wraps a RelativeLayout whose children can be drawn flipped upside down around the view's centre.
 * setReverse stores the flag and requests a redraw, and dispatchDraw applies the flip to the
 * canvas before the children draw.
 */
package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KNReverseAbleRelativeLayout extends RelativeLayout {

    /**
     * Starts false in both constructors, so children draw normally until setReverse(true) is
     * called.
     */
    private boolean reversed;

    public KNReverseAbleRelativeLayout(Context context) {
        super(context);
        reversed = false;
    }

    public KNReverseAbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        reversed = false;
    }

    public void setReverse(boolean reverse) {
        // A redraw is requested only when the flag actually changes; postInvalidate lets this be
        // called off the UI thread.
        if (reversed != reverse) {
            reversed = reverse;
            this.postInvalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (reversed) {
            Matrix mtx = new Matrix();
            // Concatenates a vertical flip around this view's center onto the current matrix.
            mtx.setScale(1, -1, getWidth() / 2f, getHeight() / 2f);
            canvas.concat(mtx);
        }
        super.dispatchDraw(canvas);
    }
}
