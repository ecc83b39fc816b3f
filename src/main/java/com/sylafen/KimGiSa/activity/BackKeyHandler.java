package com.sylafen.KimGiSa.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Message 0, sent 3 s after the first back press, disarms MainActivity's "press again to exit". */
final class BackKeyHandler extends Handler {
    private final WeakReference<MainActivity> activity;

    BackKeyHandler(MainActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        MainActivity main = activity.get();
        if (main != null && msg.what == 0) main.backPressedOnce = false;
    }
}
