/*
 * An OkHttp interceptor that reports each call as one ApiLog through the log callback. It builds
 * the request part first: time in UTC+9, url, method, headers and body summary. It then times only
 * proceed with nanoTime. If proceed throws, it logs an Error result and rethrows. Otherwise it
 * logs the status code, elapsed milliseconds and response body summary, and returns the response.
 */
package network.logging

import com.kakao.t.library.network.interceptor.logging.model.ApiLog
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class LoggingInterceptor(
    val log: (ApiLog) -> Unit
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val url = request.url
        // Repeated headers are merged into one string, such as "a, b"; toMultimap gives the names
        // in lowercase.
        val headers = request.headers
            .toMultimap()
            .mapValues { it.value.joinToString() }

        val requestDateTime = Instant.now().atZone(ZoneId.of("UTC+9"))

        val requestLog = ApiLog.Request(
            dateTime = requestDateTime,
            url = url,
            method = request.method,
            headers = headers,
            body = request.getBodyLogEntry(),
        )

        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(request)
        } catch (ex: Exception) {
            log(
                ApiLog(
                    request = requestLog,
                    result = ApiLog.Result.Error(ex)
                )
            )
            throw ex
        }
        // For example, a gap of 1,500,000 ns is truncated to 1 ms.
        val elapsedRealtimeMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val code = response.code
        val responseBody = response.getBodyLogEntry()

        val responseLog = ApiLog.Result.Response(
            code = code,
            elapsedRealtimeMs = elapsedRealtimeMs,
            body = responseBody
        )

        log(
            ApiLog(
                request = requestLog,
                result = responseLog
            )
        )

        return response
    }
}
