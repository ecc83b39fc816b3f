package com.sylafen.KimGiSa.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** Message 0 swaps DestinationInfoActivity's road and lot addresses (the 3 s address cycle). */
final class DestinationInfoHandler extends Handler {
    private final WeakReference<DestinationInfoActivity> activity;

    DestinationInfoHandler(DestinationInfoActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        DestinationInfoActivity info = activity.get();
        if (info != null && msg.what == 0 && !info.isFinishing()) info.handleMessage();
    }
}
