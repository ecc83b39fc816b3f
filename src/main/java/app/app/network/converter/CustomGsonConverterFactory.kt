package app.app.network.converter

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Stands before the plain Gson converter: an empty response body converts to null (read as Unit
 * by the error-handling call adapter) instead of failing as end of input; any other body is read
 * by Gson.
 */
class CustomGsonConverterFactory(private val gson: Gson) : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<ResponseBody, *> {
        @Suppress("UNCHECKED_CAST")
        val adapter = gson.getAdapter(TypeToken.get(type) as TypeToken<Any?>)
        return Converter<ResponseBody, Any?> { body ->
            body.use {
                if (it.contentLength() == 0L) null else adapter.read(gson.newJsonReader(it.charStream()))
            }
        }
    }
}
