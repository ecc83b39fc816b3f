/*
 * Exposes one Float key of a SharedPreferences as a PreferenceEntry, with reads and writes
 * delegated to floatEntry.
 */
package app.prefs

import android.content.SharedPreferences
import app.util2.floatEntry

internal class FloatPreferenceEntry(
    prefs: SharedPreferences,
    key: String,
    defaultValue: Float,
) : PreferenceEntry<Float>(prefs, key, defaultValue) {

    override var entry: Float by prefs.floatEntry(key, defaultValue)
}
