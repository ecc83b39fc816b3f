/*
 * Compares and shifts Calendar times in milliseconds and seconds.
 */
package app.json

import java.util.Calendar

/**
 * The result is positive when the receiver is later than the argument.
 */
internal fun Calendar.diffMillis(aCalendar: Calendar): Long = timeInMillis - aCalendar.timeInMillis

/**
 * Subtraction stays in Long before the float division, so 1500 ms gives 1.5f.
 */
internal fun Calendar.diffSeconds(aCalendar: Calendar): Float = (timeInMillis - aCalendar.timeInMillis) / 1000f

/**
 * @return seconds since epoch(1970-01-01)
 */
internal fun Calendar.toEpochSeconds(): Long {
    return timeInMillis / 1000L
}

internal fun Calendar.addSeconds(seconds: Int) {
    // Multiplying by 1000L does the math in Long, so large second counts cannot overflow Int.
    timeInMillis += seconds * 1000L
}
