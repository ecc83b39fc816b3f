package com.sylafen.KimGiSa.view.beehive;

import android.graphics.PointF;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Animates the zoom to a target over 300 ms, moving the content point under the focus toward the
 * view's centre. Used on a double tap (back to the starting zoom) and after a pinch past a limit.
 */
final class BeehiveDoubleTapHandler implements Runnable {
    private static final float ZOOM_TIME = 300f;

    private final BeehiveView view;
    private final AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    private final long startTime;
    private final float startZoom;
    private final float targetZoom;
    private final boolean allowOverZoom;
    private final float contentX;
    private final float contentY;
    private final PointF startTouch;
    private final PointF endTouch;

    BeehiveDoubleTapHandler(BeehiveView view, float targetZoom, float focusX, float focusY, boolean allowOverZoom) {
        this.view = view;
        BeehiveTouchListener.setState(view, BeehiveView.State.ANIMATE_ZOOM);
        startTime = System.currentTimeMillis();
        startZoom = view.currentZoom;
        this.targetZoom = targetZoom;
        this.allowOverZoom = allowOverZoom;
        PointF content = view.toContentPointUnclamped(focusX, focusY);
        contentX = content.x;
        contentY = content.y;
        startTouch = view.toScreenPoint(contentX, contentY);
        endTouch = new PointF(view.viewWidth / 2f, view.viewHeight / 2f);
    }

    @Override
    public void run() {
        float t = interpolator.getInterpolation(Math.min(1f, (System.currentTimeMillis() - startTime) / ZOOM_TIME));
        double scale = (startZoom + t * (targetZoom - startZoom)) / view.currentZoom;
        PointF focus = view.toScreenPoint(contentX, contentY);
        view.scaleContent(scale, focus.x, focus.y, allowOverZoom);

        float targetX = startTouch.x + t * (endTouch.x - startTouch.x);
        float targetY = startTouch.y + t * (endTouch.y - startTouch.y);
        PointF current = view.toScreenPoint(contentX, contentY);
        view.matrix.postTranslate(targetX - current.x, targetY - current.y);
        view.centerContent();
        view.updateMatrixValues();
        view.invalidate();

        if (t < 1f) {
            view.postOnAnimationCompat(this);
        } else {
            BeehiveTouchListener.setState(view, BeehiveView.State.NONE);
            view.doubleTapHandler = null;
        }
    }
}
