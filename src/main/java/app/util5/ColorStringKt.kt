package app.util5

import android.graphics.Color

/**
 * The colour int of a "#RRGGBB" or "#AARRGGBB" string; null when the string is null, blank or not
 * a colour.
 */
fun String?.parseColorSafely(): Int? {
    if (this.isNullOrBlank()) return null
    return try {
        Color.parseColor(this)
    } catch (e: IllegalArgumentException) {
        null
    }
}
