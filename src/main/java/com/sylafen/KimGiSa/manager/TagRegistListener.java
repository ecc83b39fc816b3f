package com.sylafen.KimGiSa.manager;

/** Hears the end of tagging destinations on the server and in the database. */
public interface TagRegistListener {
    void onSuccess();

    void onFail(int code, String msg);
}
