package com.sylafen.KimGiSa.util.log;

import android.util.Log;

/**
 * The app's log: messages and errors go to the device log under one tag. A Throwable is logged
 * with its stack trace.
 */
public class Logger {
    private static final String TAG = "KimGiSa";

    protected Logger() {
    }

    public static void debug(Object msg) {
        if (msg instanceof Throwable) {
            Log.d(TAG, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    /** A message with a label before it; an object that logs is named by its class. */
    public static void debug(Object label, Object msg) {
        debug((label == null || label instanceof String ? String.valueOf(label) : label.getClass().getSimpleName() + ": ") + String.valueOf(msg));
    }

    public static void error(Object msg) {
        if (msg instanceof Throwable) {
            Log.e(TAG, String.valueOf(((Throwable) msg).getMessage()), (Throwable) msg);
        } else {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
