package com.sylafen.KimGiSa.view;

/** Hears the index letter that the finger is on in a {@link FastScrollView}. */
public interface FastScrollListener {
    void getTextSelected(String value);
}
