/*
 * Turns an HTTP error body into an Error. When the code or message is missing or unusable, it logs
 * a warning and falls back to code -1 or a common localized message.
 */
package com.kakao.t.data.api.model.converter

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.kakao.t.data.api.model.Error
import com.kakao.t.sdk.internal.TSdkImpl
import java.lang.reflect.Type
import app.resources2.StringIds
import timber.log.Timber

internal class ErrorAdapter : JsonDeserializer<Error> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Error {
        // A non-numeric code makes asInt throw, and runCatching turns that into null instead of
        // failing the whole parse.
        val code = (json?.asJsonObject?.get("code") as? JsonPrimitive)?.let { runCatching { it.asInt }.getOrNull() }
        val message = (json?.asJsonObject?.get("message") as? JsonPrimitive)?.asString
        if (code == null || message == null) {
            Timber.w("wrong http error body: failed to get code / message from http response: $json")
        }
        // The fallback text is read through TSdkImpl's instance context.
        val myMessage = message ?: TSdkImpl.instance.context.getString(StringIds.base_error_common)
        return Error(code ?: -1, myMessage)
    }
}
