package text

import android.content.Context
import app.review.applyBold as applyMarkedBold
import app.util5.toDurationStringForHoursMin

/**
 * Bolds each part of the text marked with ** (the markers are dropped).
 */
fun applyBold(text: CharSequence, context: Context): CharSequence = text.toString().applyMarkedBold(context)

/**
 * Fills each placeholder written as {name} with the value paired to that name.
 */
fun formatCustom(text: String, vararg args: Pair<String, Any?>): String =
    args.fold(text) { result, (name, value) -> result.replace("{$name}", value.toString()) }

/**
 * A duration in minutes as hour and minute text: 90 gives the hour text for 1 and the minute text for 30.
 */
fun formatDurationWithUnit(minutes: Int, context: Context): String =
    (minutes * 60).toDurationStringForHoursMin(context).toString()
