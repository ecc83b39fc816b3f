/*
 * Exposes one Boolean key of a SharedPreferences as a PreferenceEntry, with reads and writes
 * delegated to booleanEntry.
 */
package app.prefs

import android.content.SharedPreferences
import app.util2.booleanEntry

internal class BooleanPreferenceEntry(
    prefs: SharedPreferences,
    key: String,
    defaultValue: Boolean,
) : PreferenceEntry<Boolean>(prefs, key, defaultValue) {

    override var entry: Boolean by prefs.booleanEntry(key, defaultValue)
}
