package date

import android.content.Context
import org.threeten.bp.ZonedDateTime
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.ZoneId

/**
 * Dates of the parking screens: server date strings in [dbDefault] (or a given pattern) are read
 * into Calendar/Date, and dates are written out for display. A display call whose input cannot be
 * read returns the input unchanged.
 */
object DateFormatter {
    /** The date-time form the parking servers send, e.g. 2024-03-01T09:30:00. */
    const val dbDefault = "yyyy-MM-dd'T'HH:mm:ss"

    /** The date-time form with a space for the T, e.g. 2024-03-01 09:30:00 (parking predictions). */
    const val dbDefault2 = "yyyy-MM-dd HH:mm:ss"

    private fun parse(dateStr: String?, pattern: String): Date? {
        if (dateStr.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.KOREA).parse(dateStr)
        } catch (e: ParseException) {
            null
        }
    }

    fun toDbDefaultString(date: Date): String = SimpleDateFormat(dbDefault, Locale.KOREA).format(date)

    fun toDbDefault2String(date: Date): String = SimpleDateFormat(dbDefault2, Locale.KOREA).format(date)

    private fun format(dateStr: String, pattern: String): String =
        parse(dateStr, dbDefault)?.let { SimpleDateFormat(pattern, Locale.KOREA).format(it) } ?: dateStr

    /** Null when the string does not match [pattern]. */
    fun fromDbDateStringToCalendar(dateStr: String?, pattern: String = dbDefault): Calendar? =
        parse(dateStr, pattern)?.let { date -> Calendar.getInstance(Locale.KOREA).apply { time = date } }

    fun toDate(dateTime: ZonedDateTime): Date = DateTimeUtils.toDate(dateTime.toInstant())

    fun toZonedDateTime(date: Date): ZonedDateTime =
        DateTimeUtils.toInstant(date).atZone(ZoneId.systemDefault())

    /** The date and entry time shown on the parking filter, e.g. 3월 1일 (금) 09:30. */
    fun getInTimeFormat(date: Date): String = SimpleDateFormat("M월 d일 (E) HH:mm", Locale.KOREA).format(date)

    /** A server date as 2024.03.01, or 03.01 when isYearSplit is false. */
    fun toDateFormatStringOnlyDate(dateTime: String, isYearSplit: Boolean, context: Context): String {
        val date = parse(dateTime, dbDefault) ?: parse(dateTime, "yyyy-MM-dd") ?: return dateTime
        return SimpleDateFormat(if (isYearSplit) "yyyy.MM.dd" else "MM.dd", Locale.KOREA).format(date)
    }

    /** A server date-time as 2024.03.01 09:30. */
    fun toDateFormatStringWithTime(dateTime: String, context: Context): String = format(dateTime, "yyyy.MM.dd HH:mm")

    /** A server date-time as 2024.03.01. */
    fun toDateFormatString(dateTime: String, context: Context): String = format(dateTime, "yyyy.MM.dd")
}
