/*
 * Extension functions that format minutes, costs and meter distances as display strings, round
 * integers to tens, and round a float up to a multiple of 10 as Dp.
 */
package app.route5

import androidx.compose.ui.unit.Dp
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Locale

fun Int.toArrivalTimeStr(): String {
    val cal: Calendar = Calendar.getInstance(Locale.KOREA)
    // Adds this many minutes to the current hour and minute; % 1440 wraps past midnight, so 23:50
    // plus 20 gives 00:10, printed digit by digit as "00시 10분".
    val minutes: Int = 60 * cal[Calendar.HOUR_OF_DAY] + cal[Calendar.MINUTE] + this
    val hour: Int = minutes % 1440 / 60
    val minute: Int = minutes % 1440 % 60
    return String.format(
        Locale.getDefault(), "%d%d시 %d%d분",
        hour / 10,
        hour % 10,
        minute / 10,
        minute % 10
    )
}

fun Int.round10(): Int {
    // Rounds half up to a multiple of ten: 15 gives 20 and 14 gives 10.
    return Math.round(this / 10f) * 10
}

@JvmOverloads
fun Int.toCostStr(suffix: String = "원"): String {
    return "${
        NumberFormat.getNumberInstance(Locale.US).format(this)
    }$suffix"
}

fun Int.toDistStr(): String {
    return when {
        this < 1_000 -> {
            return String.format(Locale.getDefault(), "%d m", this)
        }
        this < 10_000 -> {
            val format = DecimalFormat("#.# km")
            // Keeps at most one decimal and drops a trailing zero: 1500 gives "1.5 km" and 2000
            // gives "2 km".
            return format.format(this / 1_000.0)
        }
        else -> String.format(Locale.getDefault(), "%d km", this / 1_000)
    }
}

fun Int.toDistStr2(): String {
    return when {
        this < 1_000 -> {
            return String.format(Locale.getDefault(), "%dm", this)
        }
        this < 10_000 -> {
            val format = DecimalFormat("#.#km")
            return format.format(this / 1_000.0)
        }
        else -> String.format(Locale.getDefault(), "%dkm", this / 1_000)
    }
}

fun Int.toDistStrSet(): Pair<String, String> {
    return when {
        this < 1_000 ->
            String.format(Locale.getDefault(), "%d", this) to "m"
        this < 10_000 -> {
            val format = DecimalFormat("#.#")
            format.format(this / 1_000.0) to "km"
        }
        else -> String.format(Locale.getDefault(), "%d", this / 1_000) to "km"
    }
}

fun Float.ceil10(): Dp = Dp((Math.ceil(this / 10.0) * 10).toFloat())
