package com.sylafen.KimGiSa.view.beehive;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.OverScroller;

/**
 * Taps select a cell (or, in edit mode, check it); a double tap also zooms back to the starting
 * scale; a fling scrolls on. onDown keeps the first finger's point for the two-finger tap.
 */
final class BeehiveGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final BeehiveView view;

    BeehiveGestureListener(BeehiveView view) {
        this.view = view;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (view.isEditMode()) {
            view.toggleCellCheck(e.getX(), e.getY());
        } else {
            view.selectCellAt(e.getX(), e.getY(), false);
        }
        view.invalidate();
        if (view.doubleTapListener != null) {
            return view.doubleTapListener.onSingleTapConfirmed(e);
        }
        return view.performClick();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        view.scrollPoint.set(e.getX(0), e.getY(0));
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        boolean handled = false;
        if (view.doubleTapListener != null) {
            handled = view.doubleTapListener.onDoubleTap(e);
        }
        if (view.state == BeehiveView.State.NONE) {
            view.doubleTapHandler = new BeehiveDoubleTapHandler(view, 1.0f, e.getX(), e.getY(), false);
            view.postOnAnimationCompat(view.doubleTapHandler);
            if (view.isEditMode()) {
                view.toggleCellCheck(e.getX(), e.getY());
            } else {
                view.selectCellAt(e.getX(), e.getY(), true);
            }
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return view.doubleTapListener != null && view.doubleTapListener.onDoubleTapEvent(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        view.postOnAnimationCompat(new Fling((int) velocityX, (int) velocityY));
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    /** Scrolls the content on after a fling, until it stops or a new touch changes the state. */
    private final class Fling implements Runnable {
        private final OverScroller scroller = new OverScroller(view.getContext());
        private int currX;
        private int currY;

        Fling(int velocityX, int velocityY) {
            BeehiveTouchListener.setState(view, BeehiveView.State.FLING);
            view.matrix.getValues(view.matrixValues);
            int startX = (int) view.matrixValues[android.graphics.Matrix.MTRANS_X];
            int startY = (int) view.matrixValues[android.graphics.Matrix.MTRANS_Y];
            float width = view.getZoomedContentWidth();
            float height = view.getZoomedContentHeight();
            int minX = width > view.viewWidth ? view.viewWidth - (int) width : startX;
            int maxX = width > view.viewWidth ? 0 : startX;
            int minY = height > view.viewHeight ? view.viewHeight - (int) height : startY;
            int maxY = height > view.viewHeight ? 0 : startY;
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            currX = startX;
            currY = startY;
        }

        @Override
        public void run() {
            if (view.state != BeehiveView.State.FLING || !scroller.computeScrollOffset()) {
                scroller.forceFinished(true);
                if (view.state == BeehiveView.State.FLING) {
                    BeehiveTouchListener.setState(view, BeehiveView.State.NONE);
                }
                return;
            }
            int newX = scroller.getCurrX();
            int newY = scroller.getCurrY();
            view.matrix.postTranslate(newX - currX, newY - currY);
            currX = newX;
            currY = newY;
            view.clampTranslation();
            view.updateMatrixValues();
            view.invalidate();
            view.postOnAnimationCompat(this);
        }
    }
}
