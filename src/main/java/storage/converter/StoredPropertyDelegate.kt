package storage.converter

import storage.KeyValueStorage
import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * A property kept in [storage] under its own name, written through [converter]. It reads
 * [initialValue] until a value has been stored.
 */
open class StoredPropertyDelegate<T>(
    private val storage: KeyValueStorage,
    private val initialValue: T,
    private val converter: ObjectConverter<T>
) : ReadWriteProperty<Any?, T> {

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        val stored = storage.get<String>(property.name) ?: return initialValue
        return converter.deserialize(stored)
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        storage[property.name] = converter.serialize(value)
    }

    /**
     * A property with no initial value: it reads null until a value is stored, and storing null
     * removes the key.
     */
    open class Optional<T>(
        private val storage: KeyValueStorage,
        private val converter: ObjectConverter<T>
    ) : ReadWriteProperty<Any?, T?> {

        override fun getValue(thisRef: Any?, property: KProperty<*>): T? {
            val stored = storage.get<String>(property.name) ?: return null
            return converter.deserialize(stored)
        }

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
            if (value == null) {
                storage.remove(property.name)
            } else {
                storage[property.name] = converter.serialize(value)
            }
        }
    }

    /**
     * Makes an [Optional] delegate for the property it is bound to.
     */
    class Builder<T>(
        private val storage: KeyValueStorage,
        private val converter: ObjectConverter<out T>
    ) : PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, T?>> {

        override fun provideDelegate(thisRef: Any?, property: KProperty<*>): ReadWriteProperty<Any?, T?> {
            @Suppress("UNCHECKED_CAST")
            return Optional(storage, converter as ObjectConverter<T>)
        }
    }
}
