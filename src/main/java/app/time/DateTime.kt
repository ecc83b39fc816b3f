package app.time

/** The date-time type of the parking screens: a zoned date-time. */
typealias DateTime = org.threeten.bp.ZonedDateTime
