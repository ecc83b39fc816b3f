/*
 * String helpers mostly parse and format what the app shows. Two patterns validate blackbox video
 * names and error-report image names. Field getters pull pieces out of those names through parsed,
 * which strips the extension before splitting. The Int formatters render cost, distance and
 * durations with Korean unit words. Other helpers cover text highlighting with spans, MD5 hex,
 * HTML conversion, colour-string reordering and dotted version comparison.
 */
package app.drive.common

import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.core.text.HtmlCompat
import java.math.BigInteger
import java.security.MessageDigest
import java.text.DecimalFormat
import java.util.regex.Pattern
import kotlin.math.sign

// 블랙박스 파일 이름 정규식                        날짜_시간_fromString_destString.mp4
@Deprecated("블랙박스 사용하는곳으로 이동 시킬것. 한 곳에서만 사용중이므로.. ")
val String.isBlackboxFileNameValid: Boolean
    get() = (blackboxFileNamePattern.pattern().toRegex().matches(this))


/**
 * Expects 8 digits, '_', 6 digits, '_', a from part of letters, digits, Hangul, spaces, '.', '_',
 * ',', '/' or '-', then '_', a dest part that also allows printable ASCII, and ".mp4". The getter
 * converts it to a Kotlin Regex and matches the whole string.
 */
private val blackboxFileNamePattern: Pattern =
    Pattern.compile("^[0-9]{8}_[0-9]{6}_[a-zA-Z0-9._\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\\u0020,/-]+_[a-zA-Z0-9._\uac00-\ud7a3\u3131-\u314e\u314f-\u3163\\u0020!-~]+[.]{1}mp4$")


// 에러리포트 이미지 파일 이름 정규식
val String.isErrorReportImgFileNameValid: Boolean
    get() = (errorReportImageNamePattern.pattern().toRegex().matches(this))


/**
 * Expects 14 digits, a space, 6 digits, a space, 6 digits, then ".png"; matches() requires the
 * whole name to fit even without '$'.
 */
private val errorReportImageNamePattern: Pattern =
    Pattern.compile("^[0-9]{14}[\\u0020]{1}[0-9]{6}[\\u0020]{1}[0-9]{6}[.]{1}png")




/**
 * "11112222_333444_A_B.mp4" loses ".mp4" and splits into four parts, so fromString gives "A",
 * destString "B" and timeString "333444".
 */
fun String.fromString(): String{

    return this.parsed("_", 2)
}


fun String.destString(): String{

    return this.parsed("_", 3)
}


/**
 * The separator is passed straight to Regex, so regex metacharacters must be escaped by the
 * caller.
 */
fun String.dateString(regex: String) : String{

    return this.parsed(regex, 0)
}



fun String.timeString(): String{

    return this.parsed("_", 1)
}


/**
 * Strips the extension, splits on the regex, drops trailing empty pieces and indexes; an index
 * past the pieces throws.
 */
fun String.parsed(regex: String, idx: Int): String {

    return Regex(regex)
        .split(this.removeExtension(), 0)
        .dropLastWhile { it.isEmpty() }.toTypedArray()[idx]

}


/**
 * For "11111111111111 222222 333333.png", coordX gives "222222" and coordY gives "333333".
 */
fun String.coordY(): String{
    return this.parsed(" ", 2)
}


fun String.coordX(): String{
    return this.parsed(" ", 1)
}


/**
 *
 * 0.0 등의 Double 값을 받아 소수 첫째자리까지 0.0° 형식으로 표현
 */
fun Double.toTemperatureString() = DecimalFormat("0.0").format(this) + "°"


/**
 * Zero shows as "무료"; every other value goes through toCostString.
 */
fun Int.toCostString2() : String{
    return if (this == 0) "무료" else this.toCostString()
}


/**
 * 12345 becomes "12,345원"; values under 1000, negatives included, skip grouping.
 */
fun Int.toCostString() : String {
    return if (this < 1000) {
        this.toString() + "원"
    } else {
        DecimalFormat("#,###").format(this).toString() + "원"
    }
}



/**
 * Between 1000 and 9999 one decimal is truncated, so 1999 gives "1.9km". From 10000 up, 15800
 * gives "15km".
 */
fun Int.toDistString(): String {

    return if (this < 1000) {
        this.toString() + "m"
    } else if (this < 10000) {
        (this /1000).toString() + "." + (this / 100 %10).toString() + "km"
    } else {
        (this /1000).toString() + "km"
    }

}



/**
 * Unlike toDistString this rounds: 1999 gives "2km", and "#.#" drops a zero fraction, so 1000
 * gives "1km".
 */
fun Int.toDistString2(): String {

    return if (this < 1000) {
        this.toString() + "m"
    } else if (this < 10000) {
        DecimalFormat("#.#").format((this / 1000.toFloat())).toString() + "km"
    } else {
        (this / 1000).toString() + "km"
    }
}

/// Format time from minutes as String
///  ex) 45분, 1시간 23분
fun Int.toTimeString(): String {
    // 125 gives "2시간 5분", and 120 gives "2시간 0분" because minutes are always printed.
    return if (this < 60) {
        this.toString() + "분"
    } else {
        (this/60).toString() + "시간 " + (this%60).toString() + "분"
    }
}

/// Format time from minutes as String
///  ex) 45분, 1시간23분
fun Int.toTimeStringNoBlank(): String {
    // Same as toTimeString without the space: 125 gives "2시간5분".
    return if (this < 60) {
        this.toString() + "분"
    } else {
        (this/60).toString() + "시간" + (this%60).toString() + "분"
    }
}


/// Format time from seconds as String
/// ex) 45초, 23분 56초, 1시간 3분
fun Int.toTimeStringWithSecond(): String {

    // 125 gives "2분 5초", while 3725 gives "1시간 2분" because seconds are dropped from an hour up.
    return when {
        this < 60 -> {
            this.toString() + "초"
        }
        (60 <= this) and (this < 3600) -> {
            (this/60).toString() + "분 " + (this%60).toString() + "초"
        }
        else -> {
            (this/3600).toString() + "시간 " + (this/60%60).toString() + "분"
        }
    }
}


fun String.highlightedText(
    strHighlight: String,
    color: Int,
    size: Int
): SpannableString {
    // Copies the text into a new SpannableString so the receiver String is untouched.
    return SpannableString(this).highlightedText(strHighlight, color, size)
}


fun SpannableString.highlightedText(
    strHighlight: String,
    color: Int,
    size: Int
): SpannableString {


    // string 내에 strHighlight를 포함하고 있는지 확인한다.
    if (this.toString().contains(strHighlight)) {
        // Only the first occurrence of strHighlight is coloured.
        val spanIndex =
            this.toString().indexOf(strHighlight)
        // SpannableString의 일부에 Span을 적용
        this.setSpan(ForegroundColorSpan(color),
                spanIndex, spanIndex + strHighlight.length,
                0
        )

        // AbsoluteSizeSpan(int) takes pixels, and a size of zero or less keeps the original text
        // size.
        if (size > 0 ) {
            this.setSpan(
                AbsoluteSizeSpan(size),
                spanIndex,
                spanIndex + strHighlight.length, 0
            )
        }
    }

    // The same instance is mutated and returned, so calls can chain.
    return this
}


fun String.md5(): String? {
    return try {
        val digest = MessageDigest.getInstance("MD5")
        val hash = digest.digest(this.toByteArray(Charsets.UTF_8))
        // Signum 1 keeps the number positive, and padding restores leading zeros lost by
        // BigInteger, giving 32 hex characters.
        BigInteger(1, hash).toString(16).padStart(32, '0')
    } catch (e: Exception) {
        null
    }
}


@Deprecated("Use toDoubleOrNull() with elvis expression. ex) \"1000.0\".toDoubleOrNull ?: 0.0 ")
fun String.parseDouble(feedBack: Double): Double {
    return try {
        this.toDouble()
    } catch (e: NumberFormatException) {
        feedBack
    }
}


@Deprecated("Use toIntOrNull() with elvis expression. ex) \"1000\".toIntOrNull ?: 0 ")
fun String.parseInt(feedBack: Int): Int {
    return try {
        this.toInt()
    } catch (e: NumberFormatException) {
        feedBack
    }
}


fun String.replaceNbsp(): String {

    // Spaces become no-break spaces so text wraps only at other points.
    val str =
        this.replace("\u0020", "\u00A0") // replace char " " to &nbsp


    return if (str.isNotEmpty()){
        // Hyphens and slashes become lookalike characters that do not offer line-break
        // opportunities.
        str.replace("-", "\u2011") // replace char "-" to non-breaking hyphen
            .replace("/", "\u2215") //replace char "/" to division slash
    }else str
}


fun String.toHtml(): Spanned {
    // Flag 0 is HtmlCompat's legacy mode.
    return HtmlCompat.fromHtml(this, 0)
}

fun String.removeExtension(): String {
    var str = this

    // Cuts at the last dot only: "a.b.mp4" gives "a.b", and text without a dot is unchanged.
    val index = str.lastIndexOf(".")
    str = str.substring(
        0,
        if (index < 0) str.length else index
    )
    return str
}


fun String.appendStringTailBeforeExtension(tail: String, extension: String): String {

    // Every occurrence of extension is replaced, not just the ending: "x.mp4" with tail "1" gives
    // "x_1.mp4".
    return this.replace(extension, "_$tail" + extension)
}


/**
 *
 * Moves the last two characters (alpha) to the front: "#RRGGBBAA" -> "#AARRGGBB"
 *  */
fun String.toARGBString(): String {

    // The leading '#' is optional on input but always present on output: "11223344" gives
    // "#44112233".
    val first = if(contains("#")) 1 else 0
    val secondFrom = this.length-2
    val secondTo = this.length

    val rgb = this.substring(first, secondFrom)
    val alpha = this.substring(secondFrom, secondTo)

    return "#$alpha$rgb"
}


/**
 *  Function to compare two version strings
 *  return -1 if v1 < v2
 *  return 0 if v1 == v2
 *  return 1 if v1 > v2
 *
 *  ex) "2.10.0-8", "2.9.0-6" => 1 ( 10이 9보다 높기때문)
 */
fun compareVersionStrings(ver1: String, ver2: String): Int { // vnum stores each part of version
    val vnum1 = ver1.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    val vnum2 = ver2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
    var i = 0
    // skip the leading parts that are equal
    while (i < vnum1.size && i < vnum2.size && vnum1[i].equals(vnum2[i])) {
        i++
    }

    // At the first differing part both are compared as integers: "2.10.0" against "2.9.0" stops at
    // 10 against 9 and returns 1. If one version is a prefix of the other, the longer one wins, so
    // "1.2" against "1.2.0" returns -1.
    if (i < vnum1.size && i < vnum2.size) {
        val first_ver = vnum1[i].toInt()
        val second_ver = vnum2[i].toInt()

        return first_ver.compareTo(second_ver).sign
    } else {
        return (vnum1.size - vnum2.size).sign
    }
}
