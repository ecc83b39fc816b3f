/*
 * Converts between java.util.Date and ISO-8601 style strings for Gson. write renders a date as a
 * UTC timestamp with milliseconds, and read parses a timestamp that carries its own zone
 * designator into a Date. Both paths go through private helpers in the companion object. format
 * builds the text field by field with zero padding, while parse walks the string with a moving
 * offset, treating separators, seconds and milliseconds as optional. Any parse failure reaches the
 * caller of read as a JsonParseException.
 */
package com.kakao.t.library.network.converter

import com.google.gson.JsonParseException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.text.ParseException
import java.text.ParsePosition
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

/**
 * Translate UTC String dates to Dates in the Local TimeZone
 */
class UtcDateTypeAdapter : TypeAdapter<Date>() {

    override fun write(out: JsonWriter, date: Date?) {
        // The UTC zone gives a zero offset, so non-null output looks like
        // 2024-01-31T00:05:07.123Z.
        if (date == null) out.nullValue() else
            out.value(format(date, true, UTC_TIME_ZONE))
    }

    override fun read(`in`: JsonReader): Date? {
        try {
            // A JSON null token must be consumed with nextNull before returning null, or the
            // reader would not advance past it.
            return when (`in`.peek()) {
                JsonToken.NULL -> {
                    `in`.nextNull()
                    null
                }
                else -> parse(`in`.nextString(), ParsePosition(0))
            }
        } catch (e: ParseException) {
            // ParseException is checked, so it is wrapped to reach Gson as its usual parse error.
            throw JsonParseException(e)
        }
    }

    companion object {

        private val UTC_TIME_ZONE = TimeZone.getTimeZone("UTC")

        /**
         * The bounds check keeps the optional separator tests from throwing when the string ends
         * early.
         */
        private fun isCharAt(string: String, position: Int, c: Char) =
            position < string.length && string[position] == c

        private fun format(value: Date, millis: Boolean, tz: TimeZone): String {
            val calendar = GregorianCalendar(tz, Locale.US).apply { time = value }
            // Capacity is 19 for the date and time to seconds, plus 4 for the milliseconds, plus 1
            // for Z or 6 for a ±hh:mm offset; with UTC and millis that is 24.
            val capacity = 19 + (if (millis) 4 else 0) + if (tz.rawOffset == 0) 1 else 6
            return java.lang.StringBuilder(capacity).apply {
                appendPadded(calendar[Calendar.YEAR], 4)
                append('-')
                // Calendar months are zero-based, so January (0) is written as 01.
                appendPadded(calendar[Calendar.MONTH] + 1, 2)
                append('-')
                appendPadded(calendar[Calendar.DAY_OF_MONTH], 2)
                append('T')
                appendPadded(calendar[Calendar.HOUR_OF_DAY], 2)
                append(':')
                appendPadded(calendar[Calendar.MINUTE], 2)
                append(':')
                appendPadded(calendar[Calendar.SECOND], 2)
                if (millis) {
                    append('.')
                    appendPadded(calendar[Calendar.MILLISECOND], 3)
                }
                val offset = tz.getOffset(calendar.timeInMillis)
                if (offset != 0) {
                    // The offset is in milliseconds. For example, -19800000 gives -330 minutes,
                    // which yields hours 5 and minutes 30, and the sign is added separately to
                    // produce -05:30.
                    val hours = abs(offset / (60 * 1000) / 60)
                    val minutes = abs(offset / (60 * 1000) % 60)
                    append(if (offset >= 0) '+' else '-')
                    appendPadded(hours, 2)
                    append(':')
                    appendPadded(minutes, 2)
                } else {
                    append('Z')
                }
            }.toString()
        }

        private fun StringBuilder.appendPadded(value: Int, length: Int) {
            val digits = value.toString()
            // Pads with leading zeros only; a value longer than length, such as year 12345, is
            // written in full.
            for (i in 0 until length - digits.length) {
                append('0')
            }
            append(digits)
        }

        @Throws(ParseException::class)
        private fun parse(date: String, pos: ParsePosition): Date {
            try {
                // parseInt and each matched separator advance the offset. pos.index is updated
                // only on success, so the exceptions below report the starting index.
                var offset = pos.index

                // Reads `length` decimal digits starting at the current offset and advances past them
                fun parseInt(length: Int): Int {
                    val end = offset + length
                    // Rejects a read that runs past the end of the string, e.g. the month in a
                    // truncated "2024-1" would need index 7 of a 6-character string.
                    if (offset < 0 || end > date.length || offset > end) {
                        throw NumberFormatException(date)
                    }
                    var value = 0
                    while (offset < end) {
                        val digit = Character.digit(date[offset++], 10)
                        if (digit < 0) {
                            throw NumberFormatException("Invalid number: $date")
                        }
                        // Digits are accumulated as a negative total and negated at the end: "07"
                        // goes 0, then -7, and returns 7.
                        value = 10 * value - digit
                    }
                    return -value
                }
                val year = parseInt(4)
                // Separators are optional, so 2024-01-31 and 20240131 yield the same fields.
                if (isCharAt(date, offset, '-')) {
                    offset++
                }
                val month = parseInt(2)
                if (isCharAt(date, offset, '-')) {
                    offset++
                }
                val day = parseInt(2)
                var hour = 0
                var minutes = 0
                var seconds = 0
                var milliseconds = 0
                // Without a T the time stays at midnight, but a zone designator is still required
                // below.
                if (isCharAt(date, offset, 'T')) {
                    offset++
                    hour = parseInt(2)
                    if (isCharAt(date, offset, ':')) {
                        offset++
                    }
                    minutes = parseInt(2)
                    if (isCharAt(date, offset, ':')) {
                        offset++
                    }
                    if (date.length > offset) {
                        val c = date[offset]
                        // Seconds are skipped when a zone designator directly follows the minutes,
                        // as in 12:30Z. Milliseconds, when present, must be exactly three digits.
                        if (c != 'Z' && c != '+' && c != '-') {
                            seconds = parseInt(2)
                            if (isCharAt(date, offset, '.')) {
                                offset++
                                milliseconds = parseInt(3)
                            }
                        }
                    }
                }
                if (date.length <= offset) {
                    throw IllegalArgumentException("No time zone indicator")
                }
                val timezone: TimeZone
                val timezoneIndicator = date[offset]
                when (timezoneIndicator) {
                    'Z' -> {
                        timezone = TimeZone.getTimeZone("GMT")
                        offset++
                    }
                    '+', '-' -> {
                        val timezoneOffset = date.substring(offset)
                        // The rest of the string, e.g. +09:00, is appended to GMT to form a custom
                        // zone ID, and all of it is consumed as the offset.
                        timezone = TimeZone.getTimeZone("GMT$timezoneOffset")
                        offset += timezoneOffset.length
                    }
                    else -> throw IndexOutOfBoundsException("Invalid time zone indicator $timezoneIndicator")
                }
                // Non-lenient mode makes out-of-range fields such as month 13 or day 32 fail when
                // calendar.time is read, instead of rolling over into the next month.
                val calendar = GregorianCalendar(timezone).apply { isLenient = false }
                with (calendar) {
                    this[Calendar.YEAR] = year
                    // For example, 2024-01-31T09:05:07.123+09:00 sets MONTH to 0 and yields the
                    // instant 00:05:07.123 UTC.
                    this[Calendar.MONTH] = month - 1
                    this[Calendar.DAY_OF_MONTH] = day
                    this[Calendar.HOUR_OF_DAY] = hour
                    this[Calendar.MINUTE] = minutes
                    this[Calendar.SECOND] = seconds
                    this[Calendar.MILLISECOND] = milliseconds
                }
                pos.index = offset
                return calendar.time
            } catch (e: IndexOutOfBoundsException) {
                throw ParseException(
                    "Failed to parse date ['$date']: ${e.message}",
                    pos.index
                )
            } catch (e: IllegalArgumentException) {
                throw ParseException(
                    "Failed to parse date ['$date']: ${e.message}",
                    pos.index
                )
            }
        }
    }
}
