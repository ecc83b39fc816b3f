package storage.converter

/**
 * Turns a value into the string that a KeyValueStorage keeps, and back.
 */
interface ObjectConverter<T> {
    fun serialize(value: T): String

    fun deserialize(value: String): T
}
