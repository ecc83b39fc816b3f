/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache), which no
 * registry serves. It is NOT that library: the library's log calls, written to android.util.Log while RouteLink's verbose logging is on.
 */
package com.brametro.melon.mcache.util;

import android.util.Log;

import com.brametro.melon.mcache.RouteLink;

public final class Logger2 {
    private Logger2() {
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void info(String tag, String message) {
        if (RouteLink.isVerboseLogging()) {
            Log.i(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (RouteLink.isVerboseLogging()) {
            Log.d(tag, message);
        }
    }
}
