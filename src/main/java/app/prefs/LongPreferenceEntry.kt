/*
 * Exposes one Long key of a SharedPreferences as a PreferenceEntry through the longEntry delegate.
 */
package app.prefs

import android.content.SharedPreferences
import app.util2.longEntry

internal class LongPreferenceEntry(
    prefs: SharedPreferences,
    key: String,
    defaultValue: Long,
) : PreferenceEntry<Long>(prefs, key, defaultValue) {

    override var entry: Long by prefs.longEntry(key, defaultValue)
}
