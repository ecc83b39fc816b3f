/*
 * Retrofit response converter that decodes a ResponseBody into T.
 */
package net.zalnotia

import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

internal class ResponseBodyConverter<T>(
    private val loadingStrategy: DeserializationStrategy<T>,
    private val responseSerializer: Serializer
) : Converter<ResponseBody, T> {
    /**
     * Forwards to the Serializer with the stored strategy; the nullable return type lets a null
     * result through.
     */
    override fun convert(value: ResponseBody): T? = responseSerializer.fromResponseBody(loadingStrategy, value)
}
