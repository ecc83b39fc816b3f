package com.kakao.DortaLorSDK.UI.Common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Can flip all child drawing upside down around the vertical center.
 */
public class KNReverseAbleRelativeLayout extends RelativeLayout {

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
        if (reversed != reverse) {
            reversed = reverse;
            // Redraws only when the flag actually changes. postInvalidate may be called off the UI
            // thread.
            this.postInvalidate();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (reversed) {
            Matrix mtx = canvas.getMatrix();
            // setScale replaces the whole matrix with a vertical flip around the canvas center.
            mtx.setScale(1, -1, canvas.getWidth() / 2, canvas.getHeight() / 2);
            canvas.setMatrix(mtx);
        }
        super.dispatchDraw(canvas);
    }
}
