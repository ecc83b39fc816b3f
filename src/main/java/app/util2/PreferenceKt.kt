/*
 * Turns SharedPreferences keys into Kotlin property delegates, so a property declared `by
 * prefs.intEntry("k")` reads from and writes to storage on every access. Each factory returns an
 * object: its getValue reads the key with a fallback default, and its setValue writes through an
 * editor that is applied asynchronously. entry picks one of these factories from the reified type.
 * Enums are stored by constant name, and int lists are stored as a comma-joined string. No value
 * is cached, so each read reflects the latest write.
 */
package app.util2

import android.content.SharedPreferences
import androidx.core.content.edit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Only Long, Int, Boolean, String and Float are dispatched. Sets, lists and enums throw
 * IllegalArgumentException when the delegate is created, so those types must call stringsEntry,
 * intListEntry or enumEntry directly.
 */
inline fun <reified T> SharedPreferences.entry(key: String, value: T): ReadWriteProperty<Any?, T> {
    val propertyProvider = when (T::class) {
        Long::class -> longEntry(key, value as Long)
        Int::class -> intEntry(key, value as Int)
        Boolean::class -> booleanEntry(key, value as Boolean)
        String::class -> stringEntry(key, value as String?)
        Float::class -> floatEntry(key, value as Float)
        else -> throw IllegalArgumentException("Unsupported value type : ${T::class}")
    }

    // Each branch already yields a delegate of T's type (the String one is declared String?), so
    // the cast only changes the static type.
    return propertyProvider as ReadWriteProperty<Any?, T>
}

inline fun <reified E : Enum<E>> SharedPreferences.enumEntry(key: String, default: E?) = enumEntry(key, default, E::class.java)

fun <E : Enum<E>> SharedPreferences.enumEntry(key: String, default: E?, type: Class<E>) =
    object : ReadWriteProperty<Any?, E?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): E? {
            // A missing key gives null, and Enum.valueOf throws on null or on a name that is not a
            // constant of the enum. runCatching turns both cases into default; for example, a
            // stored "OLD" with no such constant reads as default.
            return getString(key, null).parseEnumOrDefault(default, type)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: E?) {
            // A null value goes to putString(key, null), which removes the key, so the next read
            // yields default.
            edit { putString(key, value?.name) }
        }
    }

private fun <E : Enum<E>> String?.parseEnumOrDefault(default: E?, enumType: Class<E>): E? =
    runCatching { java.lang.Enum.valueOf(enumType, this) }.getOrNull() ?: default

fun SharedPreferences.longEntry(key: String, defaultValue: Long = 0L) =
    object : ReadWriteProperty<Any?, Long> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
            // The default applies only when the key is absent. If the key was stored under another
            // type, getLong throws ClassCastException, so a key must keep one type.
            return getLong(key, defaultValue)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
            val editor = edit()
            editor.putLong(key, value)
            // apply updates memory at once and the disk later, so a getValue right after already
            // sees the value.
            editor.apply()
        }
    }

fun SharedPreferences.intEntry(key: String, defaultValue: Int = 0) =
    object : ReadWriteProperty<Any?, Int> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Int {
            return getInt(key, defaultValue)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Int) {
            val editor = edit()
            editor.putInt(key, value)
            editor.apply()
        }
    }

fun SharedPreferences.booleanEntry(key: String, defaultValue: Boolean = false) =
    object : ReadWriteProperty<Any?, Boolean> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean {
            return getBoolean(key, defaultValue)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
            val editor = edit()
            editor.putBoolean(key, value)
            editor.apply()
        }
    }

fun SharedPreferences.stringEntry(key: String, defaultValue: String? = null) =
    object : ReadWriteProperty<Any?, String?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String? {
            return getString(key, defaultValue)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String?) {
            edit { putString(key, value) }
        }
    }

fun SharedPreferences.stringsEntry(key: String, defaultValue: Set<String>? = null) =
    object : ReadWriteProperty<Any?, Set<String>?> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Set<String>? {
            return getStringSet(key, defaultValue)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Set<String>?) {
            val editor = edit()
            editor.putStringSet(key, value)
            editor.apply()
        }
    }

fun SharedPreferences.floatEntry(key: String, defaultValue: Float = 0f) =
    object : ReadWriteProperty<Any?, Float> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Float {
            return getFloat(key, defaultValue)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Float) {
            val editor = edit()
            editor.putFloat(key, value)
            editor.apply()
        }
    }

fun SharedPreferences.intListEntry(key: String, default: List<Int> = listOf()) =
    object : ReadWriteProperty<Any?, List<Int>> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): List<Int> {
            val prefsString: String? = getString(key, "")
            // An empty list is saved as "", so it reads back as default rather than as an empty
            // list; for example, saving [] with default [1] yields [1].
            if (prefsString.isNullOrEmpty())
                return default
            // Each comma-separated piece must parse as an Int: "1,2,3" gives [1, 2, 3], but a
            // blank or non-numeric piece throws NumberFormatException.
            return prefsString.split(',').map { it.toInt() }
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: List<Int>) {
            edit {
                putString(key, value.joinToString(",") { it.toString() })
            }
        }
    }
