/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache), which no
 * registry serves. It is NOT that library: the cache settings that Player sets as system properties (KEY_CACHE_PATH, KEY_CACHE_SIZE,
 * KEY_LOG_ON, KEY_LOG_LEVEL) before it starts the cache, and the debug switches CacheServer sets.
 */
package com.brametro.melon.mcache;

public final class RouteLink {
    private static volatile boolean debugMode = false;
    private static volatile Boolean verboseLogging = null;
    private static volatile Integer logLevel = null;

    private RouteLink() {
    }

    public static String getCacheDirectory() {
        return System.getProperty("KEY_CACHE_PATH");
    }

    /** The cache size in bytes, or -1 when it is not set or not a number. */
    public static long getCacheSize() {
        try {
            return Long.parseLong(System.getProperty("KEY_CACHE_SIZE", "-1"));
        } catch (NumberFormatException e) {
            return -1L;
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setVerboseLogging(boolean verbose) {
        verboseLogging = verbose;
    }

    public static boolean isVerboseLogging() {
        Boolean verbose = verboseLogging;
        return verbose != null ? verbose : Boolean.parseBoolean(System.getProperty("KEY_LOG_ON", "false"));
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        Integer level = logLevel;
        if (level != null) {
            return level;
        }
        try {
            return Integer.parseInt(System.getProperty("KEY_LOG_LEVEL", "2"));
        } catch (NumberFormatException e) {
            return 2;
        }
    }
}
