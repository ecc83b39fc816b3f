package com.sylafen.KimGiSa.activity;

/** Set by a fragment of {@link MainActivity} in edit mode: the back key leaves that mode. */
public interface BackKeyListener {
    void onBack();
}
