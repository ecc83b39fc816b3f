package app.preference

/**
 * One stored preference: its key, its default, and typed read and write.
 */
interface PrefValue<T> {
    fun get(): T

    fun set(value: T)

    fun defaultValue(): T

    fun key(): String

    // True once a value is stored under the key, even one equal to the default.
    fun isSet(): Boolean

    fun delete()
}
