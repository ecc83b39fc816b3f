/*
 * Extension functions turn a ZonedDateTime into display text: the time as HH:mm, the date as a
 * today or tomorrow label or a dotted pattern, or both joined by a space. formattedDate compares
 * calendar days with the current clock, so the same value gives different text depending on when
 * it is called.
 */
package app.util5

import android.content.Context
import app.resources2.StringIds
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import java.util.Locale

fun ZonedDateTime.formattedTime(): String {
    val pattern = "HH:mm"
    return this.formatWithPattern(pattern)
}

fun ZonedDateTime.formattedDate(context: Context): String {
    val currentDateTime = ZonedDateTime.now()

    // Past dates give negative counts and fall to the else branch, as do later days. For example,
    // a receiver dated the 12th with now on the 10th gives 2 and uses a pattern.
    return when (this.daysBetween(currentDateTime)) {
        0 -> context.getString(StringIds.base_today)
        1 -> context.getString(StringIds.base_tomorrow)
        else -> {
            if (this.isSameYear(currentDateTime)) {
                this.formatWithPattern("MM.dd(E)")
            } else {
                this.formatWithPattern("yy.MM.dd(E)")
            }
        }
    }
}

fun ZonedDateTime.formattedDateTime(context: Context): String {
    return this.formattedDate(context) + " " + this.formattedTime()
}

fun ZonedDateTime.toUTCString(): String {
    return this.withZoneSameInstant(ZoneOffset.UTC).toString()
}

private fun ZonedDateTime.isSameYear(compareDateTime: ZonedDateTime) =
    year == compareDateTime.year

private fun ZonedDateTime.formatWithPattern(pattern: String): String {
    // The default locale decides the day-of-week text that E produces.
    val formatter = DateTimeFormatter.ofPattern(pattern, Locale.getDefault())
    return this.format(formatter)
}

// Calendar-day difference (receiver minus argument)
private fun ZonedDateTime.daysBetween(dateTime: ZonedDateTime) = ChronoUnit.DAYS.between(dateTime.toLocalDate(), toLocalDate()).toInt()
