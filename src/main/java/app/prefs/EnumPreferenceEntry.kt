package app.prefs

import android.content.SharedPreferences
import app.util2.enumEntry

internal class EnumPreferenceEntry<E : Enum<E>>(
    prefs: SharedPreferences,
    key: String,
    private val default: E,
    private val type: Class<E>
) : PreferenceEntry<E>(prefs, key, default) {

    /**
     * The Class is passed because E is erased at runtime.
     */
    private var _entry by prefs.enumEntry(key, default, type)

    /**
     * A stored name that matches no constant reads as the given default.
     */
    override var entry: E
        get() = _entry ?: default
        set(value) {
            _entry = value
        }
}
