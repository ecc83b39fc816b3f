package app.util5

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.os.ConfigurationCompat
import java.util.Locale

/**
 * Fills the named placeholders of a string resource ("{fare}원") and lists the device locales.
 */
object ColorParser {

    fun format(@StringRes stringRes: Int, context: Context, vararg dictionary: Pair<String, Any?>): CharSequence =
        context.getString(stringRes).format(*dictionary)

    // The locales of the configuration, in the user's order of preference.
    fun getLocales(context: Context): List<Locale?> {
        val locales = ConfigurationCompat.getLocales(context.resources.configuration)
        return (0 until locales.size()).map { locales[it] }
    }
}

fun format(@StringRes stringRes: Int, context: Context, vararg dictionary: Pair<String, Any?>): CharSequence =
    ColorParser.format(stringRes, context, *dictionary)

// Replaces each "{key}" with its value.
fun String.format(vararg dictionary: Pair<String, Any?>): String =
    dictionary.fold(this) { text, (key, value) -> text.replace("{$key}", value.toString()) }
