package com.sylafen.KimGiSa.view.beehive;

import android.view.ScaleGestureDetector;

import com.sylafen.KimGiSa.preference.SyncPreference;

/**
 * Pinch zoom, allowed past the limits while the fingers are down. On release the scale is kept for
 * next time; beyond a limit the content springs back to it.
 */
final class BeehiveScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final BeehiveView view;

    BeehiveScaleListener(BeehiveView view) {
        this.view = view;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        view.zoomScaleFactor = view.currentZoom;
        BeehiveTouchListener.setState(view, BeehiveView.State.ZOOM);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        view.scaleContent(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY(), true);
        view.updateMatrixValues();
        view.invalidate();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        super.onScaleEnd(detector);
        BeehiveTouchListener.setState(view, BeehiveView.State.NONE);
        float target = view.currentZoom;
        boolean animate = false;
        if (view.currentZoom > view.maxZoom) {
            target = view.maxZoom;
            SyncPreference.getInstance().setLastScale(1.5f);
            animate = true;
        } else if (view.currentZoom < view.minZoom) {
            target = view.minZoom;
            SyncPreference.getInstance().setLastScale(0.5f);
            animate = true;
        } else {
            SyncPreference.getInstance().setLastScale(view.currentZoom * view.initialScale);
        }
        if (animate) {
            view.doubleTapHandler = new BeehiveDoubleTapHandler(view, target, view.viewWidth / 2f, view.viewHeight / 2f, true);
            view.postOnAnimationCompat(view.doubleTapHandler);
        }
    }
}
