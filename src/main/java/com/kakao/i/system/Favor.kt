/*
 * Gives typed key-value access over the SharedPreferences that each subclass returns from
 * getPreferences. Reads and writes dispatch on the runtime type of the default or the value, and
 * cover String, Int, Boolean, Float and Long. Index syntax maps onto get and set.
 */
package com.kakao.i.system

import android.content.SharedPreferences
import androidx.annotation.Keep
import androidx.core.content.edit
import timber.log.Timber

abstract class Favor {

    companion object {
        inline val LOG
            get() = Timber.tag("Favor")
    }

    abstract fun getPreferences(): SharedPreferences

    @Keep
    inline operator fun <T : Any> get(key: String, defaultValue: T): T {
        return getPreferences().readValue(key, defaultValue)
    }

    @Keep
    operator fun set(key: String, value: Any?) {
        getPreferences().writeValue(key, value)
    }

    fun remove(key: String) {
        getPreferences().edit { remove(key) }
    }

    @Keep
    fun contains(key: String): Boolean {
        return getPreferences().contains(key)
    }

    @Keep
    open fun clear() {
        getPreferences().edit { clear() }
    }

    /**
     * This is public because the inline get calls it, and a public inline function cannot use
     * private or internal members. If the stored value has another type, for example an Int read
     * with a String default, the getter throws ClassCastException. The default is then returned,
     * the same as for unsupported types.
     */
    fun <T : Any> SharedPreferences.readValue(key: String, defaultValue: T): T {
        return try {
            when (defaultValue) {
                is String -> getString(key, defaultValue)
                is Int -> getInt(key, defaultValue)
                is Boolean -> getBoolean(key, defaultValue)
                is Float -> getFloat(key, defaultValue)
                is Long -> getLong(key, defaultValue)
                else -> throw IllegalArgumentException("Unsupported value type : ${defaultValue::class.java}")
            } as T

        } catch (e: Exception) {
            LOG.w(e)
            defaultValue
        }
    }

    /**
     * A null value removes the key. An unsupported type throws inside edit before apply runs, so
     * nothing is saved and the exception reaches the caller.
     */
    fun SharedPreferences.writeValue(key: String, value: Any?) {
        edit {
            when (value) {
                null -> remove(key)
                is String -> putString(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Long -> putLong(key, value)
                else -> throw IllegalArgumentException("Unsupported value type : ${value::class.java}")
            }
        }
        LOG.v("put $key to $value")
    }

}
