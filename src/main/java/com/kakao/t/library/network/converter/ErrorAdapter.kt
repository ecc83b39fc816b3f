/*
 * Turns an HTTP error response body into an ErrorDto for Gson. It reads the top-level code and
 * message members and substitutes -1 and a common localized error string for whichever is missing
 * or unreadable, so the caller always gets a complete object.
 */
package com.kakao.t.library.network.converter

import android.content.Context
import app.resources2.StringIds
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.kakao.t.library.network.dto.ErrorDto
import java.lang.reflect.Type
import timber.log.Timber

/**
 * 응답 본문에서 code 를 읽지 못했을 때 사용하는 기본 에러 코드
 */
private const val ERROR_CODE = -1
internal class ErrorAdapter(private val context: Context) : JsonDeserializer<ErrorDto> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        jsonDeserializationContext: JsonDeserializationContext?
    ): ErrorDto {
        // A non-numeric primitive such as "abc" makes asInt throw, and runCatching turns that into
        // null, so the code falls back to ERROR_CODE instead of failing.
        val code: Int? = json?.takeIf { it.isJsonObject }?.asJsonObject?.get("code")?.takeIf { it.isJsonPrimitive }?.let { runCatching { it.asInt }.getOrNull() }
        val message: String? = json?.takeIf { it.isJsonObject }?.asJsonObject?.get("message")?.takeIf { it.isJsonPrimitive }?.asString

        if (code == null || message == null) {
            Timber.w("wrong http error body: failed to get code / message from http response: $json")
        }
        return ErrorDto(
            code = code ?: ERROR_CODE,
            message = message ?: context.getString(StringIds.base_error_common)
        )
    }
}
