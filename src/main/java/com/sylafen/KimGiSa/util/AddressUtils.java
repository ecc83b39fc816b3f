package com.sylafen.KimGiSa.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * Text helpers: addresses, numbers and versions, highlighted words, and the dates in the names of
 * the recorded files (blackbox "yyyyMMdd_HHmmss_address_label.mp4", error captures
 * "yyyyMMddHHmmss x y.png").
 */
public final class AddressUtils {
    private AddressUtils() {
    }

    /** The number in the text, or the fallback when there is none. */
    public static int parseInt(String text, int fallback) {
        if (TextUtils.isEmpty(text)) return fallback;
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The address without its first part (the province or city): "서울 강남구 역삼동" gives "강남구 역삼동". */
    public static String parseAddressRemoveOneDepth(String address) {
        if (address == null) return null;
        String trimmed = address.trim();
        int space = trimmed.indexOf(' ');
        return space < 0 ? trimmed : trimmed.substring(space + 1).trim();
    }

    /** Compares dotted versions part by part as numbers: negative when a is older than b. */
    public static int compareVersionStrings(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseInt(pa[i].replaceAll("\\D", ""), 0) : 0;
            int vb = i < pb.length ? parseInt(pb[i].replaceAll("\\D", ""), 0) : 0;
            if (va != vb) return va < vb ? -1 : 1;
        }
        return 0;
    }

    /** The text with every occurrence of the word in the colour and text size (px) given. */
    public static CharSequence getHighlightedText(CharSequence text, String word, int color, int textSize) {
        SpannableString spannable = new SpannableString(text);
        String plain = text.toString();
        int start = word.isEmpty() ? -1 : plain.indexOf(word);
        while (start >= 0) {
            int end = start + word.length();
            spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = plain.indexOf(word, end);
        }
        return spannable;
    }

    /** The file name up to the first separator: its date ("yyyyMMdd", or "yyyyMMddHHmmss" for a capture). */
    public static String getDateString(String fileName, String separator) {
        int index = fileName.indexOf(separator);
        return index < 0 ? fileName : fileName.substring(0, index);
    }

    /** The "HHmmss" after the date of a blackbox file name ("" when missing). */
    public static String getTimeString(String fileName) {
        String[] parts = fileName.split("_");
        return parts.length > 1 ? parts[1] : "";
    }

    /** The start time of a blackbox recording as "HH:mm:ss". */
    public static String getFromString(String fileName) {
        String time = getTimeString(fileName);
        if (time.length() < 6) return time;
        return time.substring(0, 2) + ":" + time.substring(2, 4) + ":" + time.substring(4, 6);
    }

    /** Where the blackbox recording was made: the address and label after the time, without ".mp4". */
    public static String getToString(String fileName) {
        String[] parts = fileName.split("_", 3);
        if (parts.length < 3) return "";
        String rest = parts[2];
        if (rest.endsWith(".mp4")) rest = rest.substring(0, rest.length() - 4);
        return rest.replace('_', ' ').trim();
    }

    /** Whether the name is a blackbox recording's: "yyyyMMdd_HHmmss_….mp4". */
    public static boolean isBlackboxFileNameValid(String fileName) {
        return fileName != null && fileName.matches("\\d{8}_\\d{6}_.*\\.mp4");
    }
}
