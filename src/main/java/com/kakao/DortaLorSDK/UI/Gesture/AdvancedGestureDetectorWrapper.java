package com.kakao.DortaLorSDK.UI.Gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A gesture detector that also reports the end of each touch (onFinished) and, when the listener
 * is a ScaleGestureDetector.OnScaleGestureListener too, pinch scaling.
 */
public class AdvancedGestureDetectorWrapper {
    /** The plain gesture callbacks, plus onFinished when the finger is lifted or the touch cancelled. */
    public abstract static class AdvancedOnGestureListener extends GestureDetector.SimpleOnGestureListener {
        public void onFinished(MotionEvent e) {
        }
    }

    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final AdvancedOnGestureListener listener;

    public AdvancedGestureDetectorWrapper(Context context, AdvancedOnGestureListener listener) {
        this.listener = listener;
        this.gestureDetector = new GestureDetector(context, listener);
        this.gestureDetector.setOnDoubleTapListener(listener);
        this.scaleDetector = listener instanceof ScaleGestureDetector.OnScaleGestureListener
                ? new ScaleGestureDetector(context, (ScaleGestureDetector.OnScaleGestureListener) listener) : null;
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        if (scaleDetector != null) handled = scaleDetector.onTouchEvent(event);
        if (scaleDetector == null || !scaleDetector.isInProgress()) handled |= gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) listener.onFinished(event);
        return handled;
    }
}
