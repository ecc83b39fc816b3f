/*
 * Formatting helpers for money with thousands grouping, won prices through a string resource,
 * distances from metres to metres or kilometres, and durations from a count of seconds to minute
 * and hour text.
 */
package app.util5

import android.content.Context
import app.resources2.StringIds
import java.text.DecimalFormat

fun Number.toMoneyFormatString() = MONEY_FORMAT.format(this.toLong())

fun Long.toKoreanWonString(context: Context) = format(
    StringIds.base_format_won_price,
    context,
    "fare" to DecimalFormat("##,###").format(this),
)

fun Int.toKoreanWonString(context: Context) = format(
    StringIds.base_format_won_price,
    context,
    "fare" to DecimalFormat("##,###").format(this),
)

fun Int.toDistanceStringForKm(): CharSequence {
    return DecimalFormat("##,##0.00").format(this / 1000f) + "km"
}

fun Int.toDistanceString(): CharSequence {
    // Values from 0 to 1000 stay in metres, so 1000 gives "1000m". 1500 gives "1.50km", and
    // negative values also go to km.
    return if (this in 0..1000) {
        "${this}m"
    } else {
        DecimalFormat("##,##0.00").format(this / 1000f) + "km"
    }
}

fun Int.toDurationStringForHoursMin(context: Context): CharSequence =
    when {
        // Input is seconds. Anything under 60 still shows 1 minute. 3600 gives exactly 1 hour.
        // 3660 is 61 minutes, so the else branch yields 1 hour and 1 minute.
        this / 60 == 0 -> {
            format(StringIds.base_format_minute, context, "minute" to 1)
        }
        this / 60 in 1..59 -> {
            format(
                StringIds.base_format_minute,
                context,
                "minute" to (this / 60),
            )
        }
        this / 60 == 60 -> {
            format(StringIds.base_format_hour, context, "hour" to 1)
        }
        else -> {
            val hournText =
                format(StringIds.base_format_hour, context, "hour" to this / 60 / 60)
            val minuteText =
                format(StringIds.base_format_minute, context, "minute" to this / 60 % 60)
            "$hournText $minuteText"
        }
    }

val MONEY_FORMAT = DecimalFormat("#,##0")
