package storage.converter

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * Stores values as their Gson JSON.
 */
class GsonObjectConverter(private val gson: Gson) : ObjectConverterFactory {

    override fun <T> get(type: Type): ObjectConverter<T> = object : ObjectConverter<T> {
        override fun serialize(value: T): String = gson.toJson(value, type)

        override fun deserialize(value: String): T = gson.fromJson(value, type)
    }
}
