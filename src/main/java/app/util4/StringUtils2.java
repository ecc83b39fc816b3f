/*
 * Static text helpers: picking fields by position out of file names or coordinate strings,
 * comparing dotted version strings, lenient number parsing, URL encoding, colouring one substring
 * with spans, and dropping the first word of an address. The positional getters all go through
 * getParsedString, which strips the extension first and then splits, so each getter only chooses a
 * delimiter and an index. copyToClipboard is the one instance method; everything else is static
 * and keeps no state apart from the compiled file-name pattern.
 */
package app.util4;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import app.locator.ServiceLocator;
import app.res2.StringIds;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

import timber.log.Timber;

public class StringUtils2 {
    /**
     * Accepts exactly fourteen digits, a space, six digits, a space, six digits and a literal
     * ".png"; any other extension or an extra space fails the match.
     */
    private static final Pattern errorReportFileNamePattern = Pattern.compile("^[0-9]{14}[\\u0020]{1}[0-9]{6}[\\u0020]{1}[0-9]{6}[.]{1}png");

    /**
     * 파일명에 특정 문자열을 추가하여 새로운 이름을 생성한다.
     *
     * @param fileName              파일명
     * @param stringToAppendToTail  특정 문자열
     * @param regexStringExtension  확장자명 문자열 ex) .mp4
     * @return                      변경된 파일명
     */
    public static String appendStringTailBeforeExtension(String fileName, String stringToAppendToTail, String regexStringExtension) {
        // String.replace is literal rather than regex and replaces every occurrence, so "clip.mp4"
        // with "edit" and ".mp4" gives "clip_edit.mp4". A name without the extension text comes
        // back unchanged.
        return fileName.replace(regexStringExtension, "_" + stringToAppendToTail + regexStringExtension);
    }

    /**
     * Returns -1, 0 or 1. With "1.0" and "1.0.1" the first two chunks are equal and i reaches 2,
     * so the lengths decide and the result is -1. With "10.12" and "10.9", i stops at 1 and 12 is
     * compared to 9 as numbers, giving 1.
     */
    public static int compareVersionStrings(String version1, String version2) {
        // Should be formatted d(.d)*
        // Ex: 1.0, 1.0.1, 10.12.42.3
        String[] vals1 = version1.split("\\.");
        String[] vals2 = version2.split("\\.");
        int i = 0;

        // Check each chunk and compare. If differ or all chunks match but lengths differ, return.
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        if (i < vals1.length && i < vals2.length) {
            // Chunks are compared as integers here, so "1.01" and "1.1" give 0. A non-numeric
            // chunk throws NumberFormatException.
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff);
        }
        return Integer.signum(vals1.length - vals2.length);
    }

    /**
     * Takes the second space-separated token, and getCoordY below takes the third. Fewer tokens
     * throw ArrayIndexOutOfBoundsException.
     */
    public static String getCoordX(String flatCoord) {
        String remainder = getParsedString(flatCoord, " ", 1);
        return remainder;
    }

    public static String getCoordY(String flatCoord) {
        String remainder = getParsedString(flatCoord, " ", 2);
        return remainder;
    }

    public static String getDateString(String fileName, String delimiter) {
        return getParsedString(fileName, delimiter, 0);
    }

    /**
     * The underscore getters read a name laid out as fields 0 to 3. For "a_b_c_d.txt" the
     * extension is removed first, so getTimeString gives "b", getFromString gives "c" and
     * getToString gives "d".
     */
    public static String getFromString(String fileName) {
        return getParsedString(fileName, "_", 2);
    }

    /**
     * 텍스트 일부를 선택한 색상으로 변경하여 반환하는 메서드
     *
     * @param fullText      전체 텍스트
     * @param highlightText 하이라이트할 텍스트
     * @param highlightColor 하이라이팅할 색상
     * @param highlightSize  하이라이팅할 사이즈
     */
    public static SpannableString getHighlightedText(String fullText, String highlightText, int highlightColor, int highlightSize) {
        SpannableString spannableString = new SpannableString(fullText);
        return getHighlightedText(spannableString, highlightText, highlightColor, highlightSize);
    }

    /**
     * 텍스트 일부를 선택한 색상으로 변경하여 반환하는 메서드
     *
     * @param spannableString   스팬 문자열
     * @param highlightText     하이라이트할 텍스트
     * @param highlightColor    하이라이팅할 색상
     * @param highlightSize     하이라이팅할 사이즈
     */
    public static SpannableString getHighlightedText(SpannableString spannableString, String highlightText, int highlightColor, int highlightSize) {
        // Only the first occurrence is coloured, because indexOf finds the earliest match. If
        // there is no match, the input is returned without spans.
        if (spannableString.toString().contains(highlightText)) {
            int start = spannableString.toString().indexOf(highlightText);
            int end = start + highlightText.length();

            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(highlightColor);
            spannableString.setSpan(foregroundColorSpan, start, end, 0);

            // A size of zero or less keeps the surrounding text size. AbsoluteSizeSpan with one
            // argument treats the value as pixels.
            if (highlightSize > 0) {
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(highlightSize);
                spannableString.setSpan(sizeSpan, start, end, 0);
            }
        }
        // The same SpannableString that came in is returned, now carrying the new spans, so a
        // caller can chain several highlights on it.
        return spannableString;
    }

    /**
     * 확장자를 제거한 문자열을 분리 키워드로 나눈 뒤 index 위치의 문자열을 반환한다.
     *
     * @param a_string  전체 문자열
     * @param split_key 분리 키워드
     * @param key       index
     */
    public static String getParsedString(String a_string, String split_key, int key) {
        a_string = removeExtension(a_string);

        // split_key is a regular expression, so a key such as "." would need escaping. Trailing
        // empty fields are dropped, and an index past the last field throws
        // ArrayIndexOutOfBoundsException.
        String[] split_string = a_string.split(split_key);
        String return_string = split_string[key];
        return return_string;
    }

    public static String getTimeString(String fileName) {
        return getParsedString(fileName, "_", 1);
    }

    public static String getToString(String fileName) {
        return getParsedString(fileName, "_", 3);
    }

    public static boolean isErrorReportImgFileNameValid(String genName) {
        return genName.matches(errorReportFileNamePattern.pattern());
    }

    /**
     * Drops the first word of the address. For "A B C" the result is "B C"; a one-word address
     * comes back trimmed but otherwise whole.
     */
    public static String parseAddressRemoveOneDepth(String strParseAddr) {
        Context context = ServiceLocator.get(Context.class);
        String strValue = context.getString(StringIds.msg_address_none);

        // Null, empty, or the "no address" message itself all return that message.
        if (TextUtils.isEmpty(strParseAddr) || strValue.equals(strParseAddr)) {
            strValue = context.getString(StringIds.msg_address_none);
        } else {
            // Trimming first keeps a leading space from being treated as the word break.
            strParseAddr = strParseAddr.trim();
            if (strParseAddr.contains(" ")) {
                strValue = strParseAddr.substring(strParseAddr.indexOf(" ") + 1, strParseAddr.length());
            } else {
                strValue = strParseAddr;
            }
        }

        return strValue;
    }

    /**
     * Only NumberFormatException falls back to the default. Double.parseDouble throws
     * NullPointerException for null, and that is not caught here.
     */
    public static double parseDouble(String value, double defaultValue) {
        double parsedVal;
        try {
            parsedVal = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            parsedVal = defaultValue;
        }

        return parsedVal;
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, so a null value here returns
     * defaultValue.
     */
    public static int parseInt(String value, int defaultValue) {
        int parsedVal;
        try {
            parsedVal = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            parsedVal = defaultValue;
        }

        return parsedVal;
    }

    public static String removeExtension(String a_string) {

        // The last dot marks the extension, so "archive.tar.gz" becomes "archive.tar" and
        // ".hidden" becomes "".
        int dot_loc = a_string.lastIndexOf(".");

        // 확장자가 없을 때는 전체 문자열을 반환
        if (dot_loc < 0) {
            dot_loc = a_string.length();
        }

        return a_string.substring(0, dot_loc);
    }

    public static String replaceNbsp(String planText) {
        String replaceText = planText;
        if (!TextUtils.isEmpty(replaceText)) {
            // Non-breaking spaces keep the words together, so text layout will not wrap the line
            // at them. Null or empty input is returned as is.
            replaceText = replaceText.replace(" ", "\u00A0");
        }

        return replaceText;
    }

    public static String urlEncode(String value, String charSet) {
        String result = "";

        // Null or empty input gives "". URLEncoder writes a space as "+".
        if (!TextUtils.isEmpty(value)) {
            try {
                result = URLEncoder.encode(value, charSet);
            } catch (UnsupportedEncodingException e) {
                Timber.d(e);
                // An unknown charset name is logged and yields "" rather than throwing.
                result = "";
            }
        }

        return result;
    }

    @SuppressLint("NewApi")
    public boolean copyToClipboard(Context context, String copiedValue) {
        boolean isCopied = true;

        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("", copiedValue);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {
            isCopied = false;
        }

        return isCopied;
    }
}
