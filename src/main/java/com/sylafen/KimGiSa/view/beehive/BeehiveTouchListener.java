package com.sylafen.KimGiSa.view.beehive;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Feeds both gesture detectors, drags the content with one finger, and treats a second finger
 * lifted without a zoom change as a two-finger tap (from the first finger's cell to the second's).
 * The caller's own touch listener only observes.
 */
final class BeehiveTouchListener implements View.OnTouchListener {
    private final BeehiveView view;
    private final PointF current = new PointF();

    BeehiveTouchListener(BeehiveView view) {
        this.view = view;
    }

    static void setState(BeehiveView view, BeehiveView.State state) {
        view.state = state;
        if (view.stateListener != null) {
            view.stateListener.onStateChanged(state);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        view.scaleGestureDetector.onTouchEvent(event);
        view.gestureDetector.onTouchEvent(event);
        current.set(event.getX(), event.getY());

        BeehiveView.State state = view.state;
        if (state == BeehiveView.State.NONE || state == BeehiveView.State.DRAG || state == BeehiveView.State.FLING) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    view.touchPoint.set(current);
                    setState(view, BeehiveView.State.DRAG);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (view.state == BeehiveView.State.DRAG) {
                        float dx = BeehiveView.getDragDelta(current.x - view.touchPoint.x, view.viewWidth, view.getZoomedContentWidth());
                        float dy = BeehiveView.getDragDelta(current.y - view.touchPoint.y, view.viewHeight, view.getZoomedContentHeight());
                        view.matrix.postTranslate(dx, dy);
                        view.clampTranslation();
                        view.updateMatrixValues();
                        view.touchPoint.set(current);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    // A fling started by this same event keeps running until the next touch.
                    if (view.state != BeehiveView.State.FLING) {
                        setState(view, BeehiveView.State.NONE);
                    }
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    view.zoomScaleFactor = view.currentZoom;
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    if (Math.abs(view.zoomScaleFactor - view.currentZoom) < 0.02f && !view.isEditMode() && event.getPointerCount() == 2) {
                        view.selectTwoTouch(view.scrollPoint.x, view.scrollPoint.y, event.getX(1), event.getY(1));
                    }
                    setState(view, BeehiveView.State.NONE);
                    break;

                default:
                    break;
            }
        }
        view.invalidate();
        if (view.touchListener != null) {
            view.touchListener.onTouch(v, event);
        }
        return true;
    }
}
