/*
 * Parses a string into a Date using a pattern, the Korean locale and a time zone, which default to
 * a millisecond timestamp format and UTC; null input or a parse failure returns null.
 */
package app.navi.route

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateConverter {
    const val POI_V3_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS"

    fun convertDate(date: String?, pattern: String = POI_V3_FORMAT, timeZoneValue: String = "UTC"): Date? {
        date ?: return null

        return try {
            val sdf = SimpleDateFormat(pattern, Locale.KOREA)

            // An empty zone string keeps the formatter's default zone.
            if (timeZoneValue.isNotEmpty()) {
                val dfTimeZone = TimeZone.getTimeZone(timeZoneValue)
                sdf.timeZone = dfTimeZone
            }

            sdf.parse(date)
        } catch (e: Exception) {
            null
        }
    }
}
