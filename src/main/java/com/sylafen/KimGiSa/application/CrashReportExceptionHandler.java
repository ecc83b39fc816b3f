package com.sylafen.KimGiSa.application;

import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.sylafen.KimGiSa.util.log.Logger;

/**
 * Logs an uncaught exception with the crash-report key of the thread, then hands it on to the
 * handler that was the default before this one, so the process still ends as usual.
 */
public class CrashReportExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashReportExceptionHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Crashlytics.setString("thread", thread.getName());
        Logger.error(throwable);
        if (previous != null) previous.uncaughtException(thread, throwable);
    }
}
