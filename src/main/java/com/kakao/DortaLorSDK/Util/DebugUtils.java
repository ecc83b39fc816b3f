package com.kakao.DortaLorSDK.Util;

import android.util.Log;

/**
 * Static helpers only. buildLogMsg reads a fixed frame index of the current stack, so calling it
 * from a different nesting depth reports a different method name.
 */
public class DebugUtils {
    private static String appName = "DortaLorSDK";
    /**
     * DEBUG GUI MESSAGE INTERIM
     * @param msg message to convey to GUI layer
     **/
    public static void debug(String msg)  {
    }

    /**
     * ERROR INTERIM
     * @param e error to log
     **/
    public static void error(Throwable e) {
        Log.getStackTraceString(e);
    }
    /**
     * INTERIM LOG MESSAGE BUILDER
     * @param msg message to prepend to file/line information
     **/
    public static String buildLogMsg(String msg) {
        // prefix with the name of the calling method
        return "[" + Thread.currentThread().getStackTrace()[4].getMethodName() + "]" + msg;
    }
}
