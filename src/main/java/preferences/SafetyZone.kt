package preferences

import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.util.concurrent.CopyOnWriteArraySet

/**
 * SharedPreferences kept in one JSON file. Each value is stored with its type, so a Float stays a
 * Float and a Long stays a Long after a reload. Every commit or apply rewrites the whole file.
 */
class SafetyZone(private val file: File) : SharedPreferences {

    private val values = HashMap<String, Any>()
    private val listeners = CopyOnWriteArraySet<SharedPreferences.OnSharedPreferenceChangeListener>()

    init {
        load()
    }

    private fun load() {
        if (!file.exists()) return
        try {
            val json = JSONObject(file.readText())
            json.keys().forEach { key ->
                val entry = json.getJSONObject(key)
                values[key] = when (entry.getString("type")) {
                    "int" -> entry.getInt("value")
                    "long" -> entry.getLong("value")
                    "float" -> entry.getDouble("value").toFloat()
                    "boolean" -> entry.getBoolean("value")
                    "set" -> entry.getJSONArray("value").let { array -> (0 until array.length()).map { array.getString(it) }.toSet() }
                    else -> entry.getString("value")
                }
            }
        } catch (e: Exception) {
            // A damaged file is read as empty; the next write replaces it.
            values.clear()
        }
    }

    private fun save() {
        val json = JSONObject()
        values.forEach { (key, value) ->
            val type = when (value) {
                is Int -> "int"
                is Long -> "long"
                is Float -> "float"
                is Boolean -> "boolean"
                is Set<*> -> "set"
                else -> "string"
            }
            val stored: Any = if (value is Set<*>) JSONArray(value.toList()) else value
            json.put(key, JSONObject().put("type", type).put("value", stored))
        }
        file.parentFile?.mkdirs()
        file.writeText(json.toString())
    }

    override fun getAll(): Map<String, *> = synchronized(this) { HashMap(values) }

    override fun getString(key: String?, defValue: String?): String? = synchronized(this) { values[key] as String? ?: defValue }

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? =
        synchronized(this) { values[key] as Set<String>? ?: defValues }

    override fun getInt(key: String?, defValue: Int): Int = synchronized(this) { values[key] as Int? ?: defValue }

    override fun getLong(key: String?, defValue: Long): Long = synchronized(this) { values[key] as Long? ?: defValue }

    override fun getFloat(key: String?, defValue: Float): Float = synchronized(this) { values[key] as Float? ?: defValue }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = synchronized(this) { values[key] as Boolean? ?: defValue }

    override fun contains(key: String?): Boolean = synchronized(this) { values.containsKey(key) }

    override fun edit(): SharedPreferences.Editor = Editor()

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listeners.add(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        listeners.remove(listener)
    }

    private inner class Editor : SharedPreferences.Editor {
        private val changes = HashMap<String, Any?>()
        private var clear = false

        override fun putString(key: String, value: String?) = also { changes[key] = value }
        override fun putStringSet(key: String, values: Set<String>?) = also { changes[key] = values?.toSet() }
        override fun putInt(key: String, value: Int) = also { changes[key] = value }
        override fun putLong(key: String, value: Long) = also { changes[key] = value }
        override fun putFloat(key: String, value: Float) = also { changes[key] = value }
        override fun putBoolean(key: String, value: Boolean) = also { changes[key] = value }
        override fun remove(key: String) = also { changes[key] = null }
        override fun clear() = also { clear = true }

        override fun commit(): Boolean {
            val changed = synchronized(this@SafetyZone) {
                if (clear) values.clear()
                clear = false
                changes.forEach { (key, value) -> if (value == null) values.remove(key) else { values[key] = value } }
                val keys = changes.keys.toList()
                changes.clear()
                try {
                    save()
                } catch (e: Exception) {
                    return false
                }
                keys
            }
            changed.forEach { key -> listeners.forEach { it.onSharedPreferenceChanged(this@SafetyZone, key) } }
            return true
        }

        override fun apply() {
            commit()
        }
    }
}
