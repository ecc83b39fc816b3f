/*
 * Implements PrefValue over one SharedPreferences key: subclasses supply only entry, get and set
 * pass straight through it, and presence checks and deletion go to the file directly.
 */
package app.prefs

import android.content.SharedPreferences
import androidx.core.content.edit
import app.preference.PrefValue

abstract class PreferenceEntry<T>(
    private val prefs: SharedPreferences,
    private val key: String,
    private val defaultValue: T
) : PrefValue<T> {

    protected abstract var entry: T

    override fun get(): T = entry

    override fun set(value: T) {
        entry = value
    }

    override fun defaultValue(): T = defaultValue

    override fun key(): String = key

    /**
     * A stored value equal to the default still counts as set.
     */
    override fun isSet(): Boolean {
        return prefs.contains(key)
    }

    override fun delete() {
        prefs.edit {
            remove(key)
        }
    }
}
