package com.sylafen.KimGiSa.view;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import app.ui2.SoftInputListener;

/**
 * Tells when the soft keyboard opens or closes over the activity, and its height: the part of the
 * window's height that the visible frame lost (more than a sixth of it counts as the keyboard).
 */
public class SoftInputDetector implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private SoftInputListener listener;
    private boolean shown;
    private boolean started;

    public SoftInputDetector(Activity activity) {
        this.rootView = activity.getWindow().getDecorView();
    }

    public void setOnSoftInputListener(SoftInputListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started) return;
        started = true;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void stop() {
        if (!started) return;
        started = false;
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getHeight();
        int softInputHeight = height - visible.bottom;
        boolean nowShown = softInputHeight > height / 6;
        if (nowShown != shown) {
            shown = nowShown;
            if (listener != null) listener.onSoftInputChanged(shown, nowShown ? softInputHeight : 0);
        }
    }
}
