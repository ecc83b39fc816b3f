package app.api5

import io.sentry.Breadcrumb
import io.sentry.SentryLevel
import okhttp3.HttpUrl
import org.threeten.bp.ZonedDateTime

/**
 * One API call as LoggingInterceptor records it: the request, and either its response or the
 * exception that ended it.
 */
data class ApiLog(
    val request: Request,
    val result: Result,
) {
    /** The request side: when it was sent, where, how, its logged headers and its body. */
    data class Request(
        val reqTime: ZonedDateTime,
        val reqUrl: HttpUrl,
        val reqMethod: String,
        val reqHeaders: Map<String, String>,
        val reqBody: BodyLogEntry2,
    )

    sealed class Result {
        /** The call failed with [exception] before a response came. */
        data class Error(val exception: Exception) : Result()

        /** The response: its status code, the time the call took in ms, and its body. */
        data class Response(
            val resCode: Int,
            val resTimeElapse: Long,
            val resBody: BodyLogEntry2,
        ) : Result()
    }
}

/**
 * The entry as a Sentry breadcrumb of type "http": method, url and status code (or the failure),
 * with only the headers named in [headersForLog].
 */
fun ApiLog.toSentryBreadcrumb(): Breadcrumb = Breadcrumb().apply {
    type = "http"
    category = "http"
    setData("method", request.reqMethod)
    setData("url", request.reqUrl.toString())
    setData("request_time", request.reqTime.toString())
    request.reqHeaders
        .filterKeys { it.lowercase() in headersForLog }
        .forEach { (name, value) -> setData("request_header_$name", value) }
    setData("request_body", request.reqBody.ellipsize().toString())
    when (val res = result) {
        is ApiLog.Result.Response -> {
            setData("status_code", res.resCode)
            setData("elapsed_ms", res.resTimeElapse)
            setData("response_body", res.resBody.ellipsize().toString())
            level = if (res.resCode >= 400) SentryLevel.WARNING else SentryLevel.INFO
        }
        is ApiLog.Result.Error -> {
            setData("error", res.exception.toString())
            level = SentryLevel.ERROR
        }
    }
}
