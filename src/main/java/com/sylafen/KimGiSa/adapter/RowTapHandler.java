package com.sylafen.KimGiSa.adapter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a row's single tap from its double tap: a tap waits the double-tap time for a second one
 * on the same view; two taps make a double tap, one alone a single tap.
 */
abstract class RowTapHandler implements View.OnClickListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View pendingView;
    private final Runnable singleTap = new Runnable() {
        @Override
        public void run() {
            View view = pendingView;
            pendingView = null;
            if (view != null) onSingleTap(view);
        }
    };

    @Override
    public void onClick(View view) {
        if (pendingView == view) {
            handler.removeCallbacks(singleTap);
            pendingView = null;
            onDoubleTap(view);
            return;
        }
        if (pendingView != null) {
            handler.removeCallbacks(singleTap);
            singleTap.run();
        }
        pendingView = view;
        handler.postDelayed(singleTap, ViewConfiguration.getDoubleTapTimeout());
    }

    abstract void onSingleTap(View view);

    abstract void onDoubleTap(View view);
}
