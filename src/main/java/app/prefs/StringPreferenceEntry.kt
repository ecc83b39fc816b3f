/*
 * Exposes one String key as a PreferenceEntry; a null from the stringEntry delegate reads as an
 * empty string, not as the default passed in.
 */
package app.prefs

import android.content.SharedPreferences
import app.util2.stringEntry

internal class StringPreferenceEntry(
    prefs: SharedPreferences,
    key: String,
    default: String,
) : PreferenceEntry<String>(prefs, key, default) {

    private var _entry by prefs.stringEntry(key, default)

    override var entry: String
        get() = _entry ?: ""
        set(value) {
            _entry = value
        }
}
