/*
 * Parses ISO local date-times that may end with an offset in one of three shapes: +HH:MM, +HHMM,
 * or +HH with Z for zero. parse keeps the parsed offset as the zone. parseWithDefaultZone converts
 * the same instant to the device's default zone.
 */
package app.util5

import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.DateTimeFormatterBuilder

object IsoDateTimeParser {
    private val formatter: DateTimeFormatter =
        DateTimeFormatterBuilder().append(
            DateTimeFormatter.ISO_LOCAL_DATE_TIME,
        )
            .optionalStart()
            .appendOffset("+HH:MM", "+00:00")
            .optionalEnd()
            .optionalStart()
            .appendOffset("+HHMM", "+0000")
            .optionalEnd()
            .optionalStart()
            .appendOffset("+HH", "Z")
            .optionalEnd()
            .toFormatter()

    fun parse(dateTimeStr: String): ZonedDateTime {
        return ZonedDateTime.parse(dateTimeStr, formatter)
    }

    fun parseWithDefaultZone(dateTimeStr: String): ZonedDateTime {
        return ZonedDateTime.parse(dateTimeStr, formatter)
            .withZoneSameInstant(ZoneId.systemDefault())
    }
}
