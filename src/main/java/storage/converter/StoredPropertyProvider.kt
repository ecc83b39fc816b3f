package storage.converter

import storage.KeyValueStorage
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A plain value (Int, Long, Float, String or Boolean) kept in [storage] under the property's name,
 * reading [defaultValue] until one is stored.
 */
class StoredPropertyProvider<R, T : Any>(
    private val storage: KeyValueStorage,
    private val defaultValue: T
) : ReadWriteProperty<R, T> {

    override fun getValue(thisRef: R, property: KProperty<*>): T = storage[property.name, defaultValue]

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        storage[property.name] = value
    }

    /**
     * A plain value with no default: it reads null until one is stored, and storing null removes
     * the key.
     */
    class Builder<R, T>(private val storage: KeyValueStorage) : ReadWriteProperty<R, T?> {

        override fun getValue(thisRef: R, property: KProperty<*>): T? = storage[property.name]

        override fun setValue(thisRef: R, property: KProperty<*>, value: T?) {
            if (value == null) {
                storage.remove(property.name)
            } else {
                storage[property.name] = value
            }
        }
    }
}
