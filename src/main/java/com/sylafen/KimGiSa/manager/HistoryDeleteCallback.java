package com.sylafen.KimGiSa.manager;

/** Hears the end of deleting history rows. */
public interface HistoryDeleteCallback {
    void onSuccess();

    void onFail();
}
