/*
 * Holds one value that reads as null once more than expirationTimeInMillis has passed since it was
 * set or constructed.
 */
package com.kakao.t.util

class Cached<T>(private var _value: T? = null, private val expirationTimeInMillis: Long = 0) {
    private var cachedAt: Long = System.currentTimeMillis()

    var value: T?
        get() = if (System.currentTimeMillis() - cachedAt > expirationTimeInMillis) {
            _value = null
            cachedAt = 0

            null
        } else {
            _value
        }

        set(value) {
            // Assigning the same instance returns early, so its timestamp is not refreshed.
            if (value === _value) {
                return
            }
            _value = value
            cachedAt = System.currentTimeMillis()
        }

}
