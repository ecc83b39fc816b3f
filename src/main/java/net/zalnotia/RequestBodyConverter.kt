/*
 * Retrofit request converter that encodes a value into an OkHttp RequestBody.
 */
package net.zalnotia

import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

internal class RequestBodyConverter<T>(
    private val mediaType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val requestSerializer: Serializer
) : Converter<T, RequestBody> {
    /**
     * Text or binary encoding is chosen by the Serializer, with this converter's media type and
     * strategy.
     */
    override fun convert(value: T): RequestBody {
        return requestSerializer.toRequestBody(mediaType, saver, value)
    }
}
