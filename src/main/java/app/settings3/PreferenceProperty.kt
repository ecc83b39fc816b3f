package app.settings3

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property stored under [name] in [prefs]; the type of [defaultValue] picks the SharedPreferences
 * getter and setter (String, Boolean, Int, Long or Float).
 */
class PreferenceProperty<T : Any>(
    private val prefs: SharedPreferences,
    private val name: String,
    private val defaultValue: T
) : ReadWriteProperty<Any, T> {

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Any, property: KProperty<*>): T = when (defaultValue) {
        is String -> prefs.getString(name, defaultValue) ?: defaultValue
        is Boolean -> prefs.getBoolean(name, defaultValue)
        is Int -> prefs.getInt(name, defaultValue)
        is Long -> prefs.getLong(name, defaultValue)
        is Float -> prefs.getFloat(name, defaultValue)
        else -> throw IllegalArgumentException("Unsupported preference type: ${defaultValue::class}")
    } as T

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        prefs.edit {
            when (value) {
                is String -> putString(name, value)
                is Boolean -> putBoolean(name, value)
                is Int -> putInt(name, value)
                is Long -> putLong(name, value)
                is Float -> putFloat(name, value)
                else -> throw IllegalArgumentException("Unsupported preference type: ${value::class}")
            }
        }
    }
}
