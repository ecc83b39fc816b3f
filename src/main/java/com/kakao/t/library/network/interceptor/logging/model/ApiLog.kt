package com.kakao.t.library.network.interceptor.logging.model

import network.logging.headersForLog
import network.logging.redactSensitiveInfo
import okhttp3.HttpUrl
import org.threeten.bp.ZonedDateTime

/**
 * One API call as network.logging.LoggingInterceptor records it: the request, and either its
 * response or the exception that ended it.
 */
data class ApiLog(
    val request: Request,
    val result: Result,
) {
    data class Request(
        val dateTime: ZonedDateTime,
        val url: HttpUrl,
        val method: String,
        val headers: Map<String, String>,
        val body: BodyLogEntry,
    )

    sealed class Result {
        data class Error(val ex: Exception) : Result()

        data class Response(
            val code: Int,
            val elapsedRealtimeMs: Long,
            val body: BodyLogEntry,
        ) : Result()
    }

    /**
     * The entry as Crashlytics log lines. In production the url is redacted and bodies are left
     * out; only the headers named in [headersForLog] are written.
     */
    fun toCrashlyticsLog(isProduction: Boolean): List<String> {
        val url = if (isProduction) request.url.redactSensitiveInfo() else request.url
        val lines = mutableListOf("--> ${request.method} $url (${request.dateTime})")
        request.headers
            .filterKeys { it.lowercase() in headersForLog }
            .forEach { (name, value) -> lines += "$name: $value" }
        if (!isProduction) {
            lines += request.body.ellipsize().toString()
        }
        when (result) {
            is Result.Response -> {
                lines += "<-- ${result.code} $url (${result.elapsedRealtimeMs}ms)"
                if (!isProduction) {
                    lines += result.body.ellipsize().toString()
                }
            }
            is Result.Error -> lines += "<-- HTTP FAILED: ${result.ex}"
        }
        return lines
    }
}
