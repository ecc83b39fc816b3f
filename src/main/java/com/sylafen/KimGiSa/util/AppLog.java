package com.sylafen.KimGiSa.util;

/**
 * The app's log under its other name: AppLog.debug and AppLog.Logger.debug both write through
 * {@link com.sylafen.KimGiSa.util.log.Logger}.
 */
public class AppLog {
    private AppLog() {
    }

    public static void debug(Object msg) {
        com.sylafen.KimGiSa.util.log.Logger.debug(msg);
    }

    public static void error(Object msg) {
        com.sylafen.KimGiSa.util.log.Logger.error(msg);
    }

    public static final class Logger extends com.sylafen.KimGiSa.util.log.Logger {
        private Logger() {
        }
    }
}
