/*
 * Parses server date strings into Date or Calendar and formats dates for display. A shared
 * formatter handles one fixed pattern. The UTC and offset-carrying patterns get a new formatter on
 * each call, and those parse failures become null. toDateFormatStringKST chains the offset parse,
 * Calendar conversion and day-of-week labels into one display string.
 */
package app.util2

import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateUtils {
    private val dbDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.KOREA)
    private val utcDateTimePattern = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private val kstDateTimePattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"

    /**
     * SimpleDateFormat is not thread-safe, so access to the shared instance is locked; null input
     * gives null, but malformed text throws ParseException.
     */
    fun dateFormat(dateStr: String?) = dateStr?.let { synchronized(dbDateFormat) { dbDateFormat.parse(dateStr) } }

    fun Date.format(pattern: String) : String = SimpleDateFormat(pattern, Locale.getDefault()).format(this)

    @JvmName("formatDate")
    fun format(date: Date, pattern: String): String = date.format(pattern)


    /**
     *  DB로부터 받은 DateString을 Calendar 객체로 변환함.
     * */
    fun String.fromDbDateStringToCalendar(fromFormat: String = utcDateTimePattern): Calendar? {
        // UTC only applies when the pattern has no zone field; with the offset pattern, the offset
        // in the string decides the instant.
        val formatter = SimpleDateFormat(fromFormat, Locale.KOREA).apply {timeZone = TimeZone.getTimeZone("UTC")}
        return runCatching {formatter.parse(this)?.toCalendar() }.getOrNull()
    }

    fun String.getCalendarFromKST(): Calendar? {
        return fromDbDateStringToCalendar(kstDateTimePattern)
    }

    fun Date.toCalendar(locale: Locale = Locale.getDefault()): Calendar =
        Calendar.getInstance(locale).also { it.time = this }

    @JvmName("dateToCalendar")
    fun toCalendar(date: Date): Calendar = date.toCalendar()

    fun String.toDateFormatStringKST(): String {
        // Any parse failure yields an empty string rather than null.
        val cal = fromDbDateStringToCalendar(kstDateTimePattern) ?: return ""

        val month = DecimalFormat("00").format(cal.get(Calendar.MONTH) + 1)    // DecimalFormat 걍 쓰자
        val date = DecimalFormat("00").format(cal.get(Calendar.DAY_OF_MONTH))
        val dayOfWeek = cal.get(Calendar.DAY_OF_WEEK).toDayOfWeekString()

        val hour = DecimalFormat("00").format(cal.get(Calendar.HOUR_OF_DAY))
        val minute = DecimalFormat("00").format(cal.get(Calendar.MINUTE))

        // The result has the shape MM.dd(label) HH:mm; for example, month index 2 becomes "03".
        return "$month.$date($dayOfWeek) $hour:$minute"
    }
    fun Int.toDayOfWeekString(): String {
        var dayOfWeek = ""
        // Maps Calendar.DAY_OF_WEEK values 1 (Sunday) through 7 (Saturday) to one-character
        // labels; any other value gives "".
        when (this) {
            1 -> dayOfWeek = "일"
            2 -> dayOfWeek = "월"
            3 -> dayOfWeek = "화"
            4 -> dayOfWeek = "수"
            5 -> dayOfWeek = "목"
            6 -> dayOfWeek = "금"
            7 -> dayOfWeek = "토"
        }
        return dayOfWeek
    }
}
