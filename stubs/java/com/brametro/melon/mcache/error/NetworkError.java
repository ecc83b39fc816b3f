/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache), which no
 * registry serves. It is NOT that library: the errors that the tree's CacheServer throws and names, each with its tag and message.
 */
package com.brametro.melon.mcache.error;

public class NetworkError extends Exception {
    public NetworkError(String tag, String message) {
        super(tag + ": " + message);
    }

    public static class HostError extends NetworkError {
        public HostError(String tag, String message) {
            super(tag, message);
        }
    }

    public static class PortError extends NetworkError {
        public PortError(String tag, String message) {
            super(tag, message);
        }
    }

    public static class OperationStartError extends NetworkError {
        public OperationStartError(String tag, String message) {
            super(tag, message);
        }
    }
}
