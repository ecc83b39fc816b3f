package app.ui.formatters

import android.content.Context
import app.util5.toDurationStringForHoursMin

/**
 * A time in seconds as hour and minute text, as the app's other durations show.
 */
fun Long.formatDurationWithUnit(context: Context): String = toInt().toDurationStringForHoursMin(context).toString()
