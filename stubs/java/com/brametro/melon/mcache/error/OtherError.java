/*
 * Stand-in for the music partner's stream-cache library (com.brametro.melon.mcache), which no
 * registry serves. It is NOT that library: the errors that the tree's CacheServer throws and names, each with its tag and message.
 */
package com.brametro.melon.mcache.error;

public class OtherError extends Exception {
    public OtherError(String tag, String message) {
        super(tag + ": " + message);
    }
}
