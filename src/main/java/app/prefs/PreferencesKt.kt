/*
 * Factory functions that match a default value's type to a PreferenceEntry subclass and return it
 * as a PrefValue. The main overload branches on the runtime type of the default. The enum
 * overloads pass the enum Class along. The list overload branches on the element Class it is
 * given.
 */
package app.prefs

import android.content.SharedPreferences
import app.preference.PrefValue

fun <T : Any> NaviPreference(
    prefs: SharedPreferences,
    key: String,
    default: T
): PrefValue<T> {
    // Any type other than String, Int, Long, Boolean and Float, such as Double, throws
    // IllegalArgumentException; the cast to PrefValue<T> is unchecked.
    return when (default) {
        is String -> StringPreferenceEntry(prefs, key, default)
        is Int -> IntPreferenceEntry(prefs, key, default)
        is Long -> LongPreferenceEntry(prefs, key, default)
        is Boolean -> BooleanPreferenceEntry(prefs, key, default)
        is Float -> FloatPreferenceEntry(prefs, key, default)
        else -> throw IllegalArgumentException("Unsupported value type : ${default::class.java}")
    } as PrefValue<T>
}

inline fun <reified E : Enum<E>> NaviPreference(
    prefs: SharedPreferences,
    key: String,
    default: E
): PrefValue<E> = NaviPreference(prefs, key, default, E::class.java)

fun <E : Enum<E>> NaviPreference(
    prefs: SharedPreferences,
    key: String,
    default: E,
    type: Class<E>
): PrefValue<E> {
    return EnumPreferenceEntry(prefs, key, default, type)
}

fun <T> NaviPreference(
    prefs: SharedPreferences,
    key: String,
    default: List<T>,
    type: Class<T>
): PrefValue<List<T>> {
    return when (type) {
        // Only Int elements are supported, and the match is on the given Class, so an empty list
        // works too; type must be Int::class.java, the primitive int class, because the boxed
        // Integer class falls to the else branch and throws.
        Int::class.java -> IntListPreferenceEntry(prefs, key, default as List<Int>)
        else -> throw IllegalArgumentException("Unsupported value type : ${default::class.java}")
    } as PrefValue<List<T>>
}
