package com.sylafen.KimGiSa.manager;

/** Hears the end of a destination sync with the server. */
public interface SyncCallback {
    void onSuccess();

    void onFail(int errorCode, String errorMsg);
}
