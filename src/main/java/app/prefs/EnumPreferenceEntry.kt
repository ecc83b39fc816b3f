package app.prefs

import android.content.SharedPreferences
import app.util2.enumEntry

internal class EnumPreferenceEntry<E : Enum<E>>(
    prefs: SharedPreferences,
    key: String,
    default: E,
    private val type: Class<E>
) : PreferenceEntry<E>(prefs, key, default) {

    /**
     * The Class is passed because E is erased at runtime.
     */
    override var entry: E by enumEntry(prefs, key, default, type)
}
