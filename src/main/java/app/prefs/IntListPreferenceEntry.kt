/*
 * Stores a List<Int> under one key as a PreferenceEntry, and leaves the encoding to the
 * intListEntry delegate.
 */
package app.prefs

import android.content.SharedPreferences
import app.util2.intListEntry

internal class IntListPreferenceEntry(
    prefs: SharedPreferences,
    key: String,
    default: List<Int>
) : PreferenceEntry<List<Int>>(prefs, key, default) {

    override var entry: List<Int> by prefs.intListEntry(key, default)
}
