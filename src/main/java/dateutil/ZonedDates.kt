package dateutil

import org.threeten.bp.ZonedDateTime

/**
 * Parses each ISO-8601 date-time text of the list, in order.
 */
fun List<String>.toZonedDates(): List<ZonedDateTime> = map { ZonedDateTime.parse(it) }
