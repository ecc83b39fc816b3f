package util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Server date-times of the review and waiting lists.
 */
object DateFormatter {
    private const val serverDateTime = "yyyy-MM-dd'T'HH:mm:ss"

    /**
     * A server date-time such as 2024-03-01T09:30:00 read as the device's local time, not as UTC
     * (what follows the seconds is ignored); null when the string is empty or cannot be read.
     */
    fun toDateFormatNotUTC(dateStr: String?): Date? {
        if (dateStr.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(serverDateTime, Locale.KOREA).parse(dateStr)
        } catch (e: ParseException) {
            null
        }
    }
}
