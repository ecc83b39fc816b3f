package com.sylafen.KimGiSa.util;

import android.util.Base64;

/** Base64 text for bytes, with the flags of android.util.Base64. */
public final class Base64Util {
    private Base64Util() {
    }

    public static String encodeToString(byte[] input, int flags) {
        return Base64.encodeToString(input, flags);
    }

    public static byte[] decode(String input, int flags) {
        return Base64.decode(input, flags);
    }
}
