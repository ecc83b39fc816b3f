package app.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Flags as the route and GPS byte streams carry them: 1 is true, 0 is false.
 */
object BoolConverter {

    private const val STREAM_TIME_PATTERN = "yyyyMMddHHmmss"

    fun toBoolean(value: Byte): Boolean = value.toInt() != 0

    fun toBoolean(value: Int): Boolean = value != 0

    fun toByte(value: Boolean): Byte = if (value) 1 else 0

    fun toInt(value: Boolean): Int = if (value) 1 else 0

    /** A stream time such as "20240501093000"; the current time when the text does not parse. */
    fun toCalendar(value: String?): Calendar {
        val calendar = Calendar.getInstance(Locale.getDefault())
        if (value.isNullOrEmpty()) return calendar
        try {
            SimpleDateFormat(STREAM_TIME_PATTERN, Locale.getDefault()).parse(value)?.let { calendar.time = it }
        } catch (e: ParseException) {
            // keeps the current time
        }
        return calendar
    }
}

fun Byte.toBoolean(): Boolean = BoolConverter.toBoolean(this)

fun Boolean.toInt(): Int = BoolConverter.toInt(this)

fun String.toCalendar(): Calendar = BoolConverter.toCalendar(this)
