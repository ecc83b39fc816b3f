/*
 * Base class for settings holders that expose stored values as delegated properties backed by a
 * KeyValueStorage. Plain values bind directly to the storage. Objects go through a converter
 * looked up by their reified type, and that converter can be wrapped in an
 * EncryptingObjectConverter that uses the shared AesCipher. Subclasses call the protected helpers
 * or bindObject when they declare properties.
 */
package storage

import app.crypto.AesCipher
import storage.converter.EncryptingObjectConverter
import storage.converter.ObjectConverter
import storage.converter.ObjectConverterFactory
import storage.converter.StoredPropertyDelegate
import storage.converter.StoredPropertyProvider
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class ObjectStorage(
    val storage: KeyValueStorage,
    val objectConverterFactory: ObjectConverterFactory,
    val encryptor: AesCipher
) {
    /**
     * Must be subclassed anonymously, as in object : TypeToken<T>() {}, so that the generic
     * superclass carries the type argument; a subclass without a type argument would fail the
     * ParameterizedType cast.
     */
    abstract class TypeToken<T> : Comparable<TypeToken<T>> {
        // Captures T from the generic superclass of the anonymous subclass
        val type: Type =
            (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        override fun compareTo(other: TypeToken<T>): Int {
            return 0
        }
    }

    /**
     * Clears every key in the underlying storage, not only the keys bound by this subclass.
     */
    fun clear() {
        storage.clear()
    }

    protected fun <T> newBuilder(): StoredPropertyProvider.Builder<ObjectStorage, T> {
        return StoredPropertyProvider.Builder(storage)
    }

    protected fun <T : Any> newBuilderWithDefault(defaultValue: T): StoredPropertyProvider<ObjectStorage, T> {
        return StoredPropertyProvider(storage, defaultValue)
    }

    /** A plain value (Int, Long, Float, String or Boolean) that reads [defaultValue] until stored. */
    protected fun <T : Any> storedValue(defaultValue: T): StoredPropertyProvider<ObjectStorage, T> =
        newBuilderWithDefault(defaultValue)

    /** A plain string that reads null until stored. */
    protected fun nullableString(): StoredPropertyProvider.Builder<ObjectStorage, String> = newBuilder()

    /** An object kept through the converter for its type, reading [defaultValue] until stored. */
    protected inline fun <reified T> storage(defaultValue: T, secure: Boolean = false): StoredPropertyDelegate<T> =
        bindObject(defaultValue, secure)

    @PublishedApi
    internal inline fun <reified T> createConverter(secure: Boolean): ObjectConverter<T> {
        // Inlining with reified T makes the anonymous TypeToken capture the caller's concrete
        // type, including generic arguments such as List<String>.
        val nonnullConverter = objectConverterFactory.get<T>(object : TypeToken<T>() {}.type)
        return if (secure) {
            EncryptingObjectConverter(nonnullConverter, encryptor)
        } else {
            nonnullConverter
        }
    }

    /**
     * Returns a builder for properties that have no initial value; the converter is chosen the
     * same way as in the overload below.
     */
    inline fun <reified T> bindObject(
        secure: Boolean = false
    ): StoredPropertyDelegate.Builder<T> {
        // When secure is set, the type's converter is wrapped together with the encryptor.
        val converter = objectConverterFactory.get<T>(object : TypeToken<T>() {}.type).let { converter ->
            if (secure) {
                EncryptingObjectConverter(converter, encryptor)
            } else {
                converter
            }
        }
        return StoredPropertyDelegate.Builder(storage, converter)
    }

    inline fun <reified T> bindObject(
        initialValue: T,
        secure: Boolean = false
    ): StoredPropertyDelegate<T> {
        val converter = objectConverterFactory.get<T>(object : TypeToken<T>() {}.type).let { converter ->
            if (secure) {
                EncryptingObjectConverter(converter, encryptor)
            } else {
                converter
            }
        }
        return StoredPropertyDelegate(storage, initialValue, converter)
    }
}
