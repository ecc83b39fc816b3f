package com.sylafen.KimGiSa.util;

/**
 * Hears the text a dialog was confirmed with.
 */
public interface StringClickListener {
    void onClick(String value);
}
