/*
 * Wraps one private SharedPreferences file for reading, writing and removing strings. Writes use
 * commit, so they finish before returning.
 */
package app.datafile

import android.content.Context
import android.content.SharedPreferences

/**
 * Persist values to SharedPreferences
 */
internal class PreferenceStore(private val context: Context) {

    /**
     * Looked up again on every access rather than cached.
     */
    private val preferences: SharedPreferences?
        get() = context.getSharedPreferences("tiaraAB", Context.MODE_PRIVATE)

    fun getString(key: String, defaultValue: String?): String? {
        return preferences!!.getString(key, defaultValue)
    }

    fun saveString(key: String, value: String) {
        val editor = preferences!!.edit()
        editor.putString(key, value)
        editor.commit()
    }

    fun deleteKey(key: String) {
        val editor = preferences!!.edit()
        editor.remove(key)
        editor.commit()
    }

    companion object {
    }

}
