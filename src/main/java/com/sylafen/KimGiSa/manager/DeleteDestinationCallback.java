package com.sylafen.KimGiSa.manager;

/** Hears the end of deleting destinations on the server and in the database. */
public interface DeleteDestinationCallback {
    void onSuccess();

    void onFail(int code, String msg);
}
