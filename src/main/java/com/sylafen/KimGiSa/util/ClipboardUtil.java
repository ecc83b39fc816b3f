package com.sylafen.KimGiSa.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copies text to the clipboard. */
public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null && text != null) clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
