/*
 * Wraps a SharedPreferences store, supplied by each subclass, in typed getters and setters. Every
 * put, remove or clear opens its own edit block through the androidx edit extension, which applies
 * changes asynchronously unless commit is requested. Int and string lists are kept as one
 * comma-joined string. preference hands out a PreferenceProperty bound to the same store.
 */
package app.navi.settings

import android.content.SharedPreferences
import androidx.core.content.edit
import app.settings3.PreferenceProperty

abstract class BasePreferences {
    abstract val sharedPreferences: SharedPreferences

    fun clear() {
        sharedPreferences.edit {
            clear()
        }
    }

    fun remove(key: String) {
        sharedPreferences.edit {
            remove(key)
        }
    }

    fun getString(key: String, defValue: String): String {
        return sharedPreferences.getString(key, defValue) ?: ""
    }

    /**
     * With a null default, a missing key gives null and a present key gives its stored string, so
     * callers can tell "never set" apart from a saved value; with a non-null default it behaves
     * like getString.
     */
    fun getNullableString(key: String, defValue: String? = null): String? {
        return if (defValue == null) {
            if (sharedPreferences.contains(key)) {
                getString(key, "")
            } else {
                null
            }
        } else {
            getString(key, defValue)
        }
    }

    /**
     * Passing null as the value makes the SharedPreferences editor remove the key, so a later
     * getNullableString with no default returns null.
     */
    fun putString(key: String, value: String?) {
        sharedPreferences.edit {
            putString(key, value)
        }
    }

    fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    fun putInt(key: String, value: Int) {
        sharedPreferences.edit {
            putInt(key, value)
        }
    }

    fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    fun putLong(key: String, value: Long) {
        sharedPreferences.edit {
            putLong(key, value)
        }
    }

    fun getFloat(key: String, defValue: Float): Float {
        return sharedPreferences.getFloat(key, defValue)
    }

    fun putFloat(key: String, value: Float) {
        sharedPreferences.edit {
            putFloat(key, value)
        }
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    fun getIntList(key: String): List<Int> {
        val list: MutableList<Int> = mutableListOf()
        val string = getString(key, "")

        if (string.isNotEmpty()) {
            val splits = string.split(',')

            splits.forEach {
                // "3,5,8" reads back as [3, 5, 8]; any piece that is not a plain integer, such as
                // an empty piece from "1,,2", makes toInt throw NumberFormatException.
                list.add(it.toInt())
            }
        }
        return list.toList()
    }

    fun putIntList(key: String, value: List<Int>) {
        val string = value.joinToString(",") { it.toString() }

        putString(key, string)
    }

    /**
     * Stored as one comma-joined string, like getIntList; an absent or empty value gives an empty
     * list.
     */
    fun getStringList(key: String): List<String> {
        val string = getString(key, "")
        // Elements that themselves contain commas split apart on read: ["a,b", "c"] is stored as
        // "a,b,c" and comes back as three elements, and a list holding one empty string comes back
        // empty.
        return if (string.isNotEmpty()) string.split(',') else emptyList()
    }

    fun putStringList(key: String, value: List<String>) {
        putString(key, value.joinToString(","))
    }


    fun putBoolean(key: String, value: Boolean) {
        sharedPreferences.edit {
            putBoolean(key, value)
        }
    }

    fun <T : Any> preference(name: String, defaultValue: T) = PreferenceProperty(
        sharedPreferences,
        name,
        defaultValue
    )
}
