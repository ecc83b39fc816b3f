/*
 * Turns a kotlinx.serialization string or binary format into a Retrofit converter factory,
 * wrapping the format in the matching Serializer variant.
 */
package net.zalnotia

import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.StringFormat
import okhttp3.MediaType
import retrofit2.Converter

/**
 * Both extensions share the JVM name create; their receiver types differ, so the JVM signatures
 * stay distinct.
 */
@JvmName("create")
internal fun StringFormat.asConverterFactory(contentType: MediaType): Converter.Factory {
    return ConverterFactory(contentType, Serializer.StringSerializer(this))
}

@JvmName("create")
internal fun BinaryFormat.asConverterFactory(contentType: MediaType): Converter.Factory {
    return ConverterFactory(contentType, Serializer.BinarySerializer(this))
}
