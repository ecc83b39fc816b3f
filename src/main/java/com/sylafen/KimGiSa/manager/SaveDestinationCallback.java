package com.sylafen.KimGiSa.manager;

/** Hears the end of saving a destination on the server and in the database. */
public interface SaveDestinationCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
