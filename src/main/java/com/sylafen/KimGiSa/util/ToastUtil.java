package com.sylafen.KimGiSa.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sylafen.KimGiSa.application.GlobalApplication;

/** Short toasts from any thread; they are shown on the main thread. */
public final class ToastUtil {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void toast(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GlobalApplication.getContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void toast(int resId) {
        toast(GlobalApplication.getContext().getString(resId));
    }
}
