package com.sylafen.KimGiSa.manager;

/** Hears whether a task of {@link DestinationManager} succeeded. */
public interface SuccessFailCallback {
    void onSuccess();

    void onFail();
}
