/*
 * Exposes one Int key of a SharedPreferences as a PreferenceEntry through the intEntry delegate.
 */
package app.prefs

import android.content.SharedPreferences
import app.util2.intEntry

internal class IntPreferenceEntry(
    prefs: SharedPreferences,
    key: String,
    defaultValue: Int,
) : PreferenceEntry<Int>(prefs, key, defaultValue) {

    override var entry: Int by prefs.intEntry(key, defaultValue)
}
