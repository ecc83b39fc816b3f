/*
 * KeyValueStorage backed by a private SharedPreferences file, with writes applied asynchronously
 * through apply.
 */
package storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

internal class SharedPreferencesStorage(context: Context, name: String) : KeyValueStorage {

    private val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Reads the value from the full preferences map; the unchecked cast means a wrong T fails only
     * where the result is used.
     */
    override fun <T> get(key: String): T? =
        @Suppress("UNCHECKED_CAST") if (contains(key)) preferences.all[key] as T else null

    override fun contains(key: String) = preferences.contains(key)

    /**
     * Only Int, Long, Float, String and Boolean are accepted; any other type, Double included,
     * throws before apply runs.
     */
    override fun set(key: String, value: Any) {
        with(preferences.edit()) {
            when (value) {
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                is Boolean -> putBoolean(key, value)
                else -> throw UnsupportedOperationException("unsupported type: ${value::class}")
            }
        }.apply()
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    override fun <T> get(key: String, defaultValue: T): T = get<T>(key) ?: defaultValue

    override fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }

    @SuppressLint("CommitPrefEdits")
    override fun clear() {
        preferences.edit().clear().apply()
    }
}
