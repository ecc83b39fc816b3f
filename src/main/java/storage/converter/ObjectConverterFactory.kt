package storage.converter

import java.lang.reflect.Type

/**
 * Hands out the converter for a full generic type, such as the one an ObjectStorage.TypeToken
 * captures.
 */
interface ObjectConverterFactory {
    fun <T> get(type: Type): ObjectConverter<T>
}
