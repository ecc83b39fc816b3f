package timeformat

import android.content.Context
import app.resources2.StringIds
import app.util5.format

/**
 * Receiver is a count of hours: 3 gives the hour text for 3 ("3시간").
 */
fun Int.toHourString(context: Context): CharSequence =
    format(StringIds.base_format_hour, context, "hour" to this)
