/*
 * Typed key-value store contract whose operators allow map-style reads, writes and membership
 * checks.
 */
package storage

interface KeyValueStorage {
    operator fun <T> get(key: String): T?

    operator fun contains(key: String): Boolean

    operator fun set(key: String, value: Any)

    operator fun <T> get(key: String, defaultValue: T): T

    fun remove(key: String)

    fun clear()


}
