package com.sylafen.KimGiSa.network.api;

/**
 * Hears the answer of a {@link NaviApiRequest} on the main thread: onResponseOK for a successful
 * result, otherwise onResponseFail. A failure that onResponseFail leaves unhandled (false) shows
 * the server's message as a toast.
 */
public abstract class NaviApiCallback {
    public abstract void onResponseOK(NaviApiResponse response);

    /** Returns whether the failure was handled; by default it was not. */
    public boolean onResponseFail(NaviApiResponse response) {
        return false;
    }
}
