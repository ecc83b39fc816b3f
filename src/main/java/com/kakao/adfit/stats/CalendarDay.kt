/*
 * Represents one calendar day in the fixed GMT+9 zone, as its yyyy-MM-dd text and the millisecond
 * instant of that day's midnight. Instances are made by parsing such text or from the shared
 * Clock's current time. Both paths cut the instant back to midnight with the formatter's own
 * calendar. Equality and hashing use only the text, while the stored midnight drives the today and
 * expiry checks.
 */
package com.kakao.adfit.stats

import com.kakao.adfit.core.Clock
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class CalendarDay private constructor(
    private val midnightMillis: Long,
    private val formattedDate: String
) {

    companion object {

        @Throws(ParseException::class)
        fun parse(source: String): CalendarDay {
            // Each call builds a new formatter because SimpleDateFormat keeps mutable state and is
            // not thread-safe.
            val format = createFormat()
            // Text whose start can't be parsed throws ParseException; the formatter is lenient by
            // default, so out-of-range fields roll over instead of failing.
            val millis = format.parse(source).time
            return fromMillis(format, millis)
        }

        fun today(): CalendarDay {
            val format = createFormat()
            val millis = Clock.getInstance().currentTimeMillis()
            return fromMillis(format, millis)
        }

        private fun fromMillis(format: DateFormat, millis: Long): CalendarDay =
            CalendarDay(toMidnightMillis(format, millis), format.format(millis))

        private fun createFormat(): SimpleDateFormat =
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).apply {
                // Fixing the zone keeps day boundaries the same on every device, whatever its
                // local zone.
                timeZone = TimeZone.getTimeZone("GMT+9")
            }

        fun String.parseOrNull(): CalendarDay? =
            try {
                parse(this)
            } catch (e: ParseException) {
                null
            }

        private fun toMidnightMillis(format: DateFormat, millis: Long): Long =
            format.calendar.run {
                // The formatter's calendar already carries the GMT+9 zone, so clearing the time
                // fields gives midnight in that zone, not in the device's zone.
                timeInMillis = millis
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                timeInMillis
            }
    }

    fun isExpired(): Boolean =
        Clock.getInstance().currentTimeMillis() >= midnightMillis + 8 * 24 * 60 * 60 * 1000L /* 8days */

    fun isToday(): Boolean {
        // GMT+9
        val now = Clock.getInstance().currentTimeMillis()
        // The range is half-open: exactly midnight counts as today, and the next midnight does
        // not.
        return midnightMillis <= now && now < midnightMillis + 24 * 60 * 60 * 1000L
    }

    override fun equals(other: Any?): Boolean =
        when {
            other === this ->
                true
            other is CalendarDay ->
                other.formattedDate == formattedDate
            // The check uses the other object's equals, so a String with the same text matches.
            other is CharSequence ->
                other == formattedDate
            else ->
                false
        }

    /**
     * Hashes only the text, so it agrees with equals for days that have the same text.
     */
    override fun hashCode(): Int =
        formattedDate.hashCode()

    override fun toString(): String = formattedDate
}
