package com.sylafen.KimGiSa.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates as the server and the local database keep them: "yyyyMMddHHmmss". */
public final class DateUtil {
    private static final String STORED_FORMAT = "yyyyMMddHHmmss";

    private DateUtil() {
    }

    /** Now, in the stored format. */
    public static String getDate() {
        return new SimpleDateFormat(STORED_FORMAT, Locale.KOREA).format(new Date());
    }

    /** The date of a stored-format text, or null when it is empty or does not parse. */
    public static Date getDateObject(String date) {
        if (date == null || date.length() < STORED_FORMAT.length()) return null;
        try {
            return new SimpleDateFormat(STORED_FORMAT, Locale.KOREA).parse(date.substring(0, STORED_FORMAT.length()));
        } catch (ParseException e) {
            return null;
        }
    }

    /** A stored-format date shown as "yyyy.MM.dd"; other text is returned as it is. */
    public static String dateFormat(String date) {
        Date d = getDateObject(date);
        return d == null ? date : new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(d);
    }

    /** "yyyyMMdd" shown as "yyyy/MM/dd"; other text is returned as it is. */
    public static String dateFormatSlash(String yyyyMMdd) {
        if (yyyyMMdd == null || yyyyMMdd.length() != 8) return yyyyMMdd;
        return yyyyMMdd.substring(0, 4) + "/" + yyyyMMdd.substring(4, 6) + "/" + yyyyMMdd.substring(6, 8);
    }
}
