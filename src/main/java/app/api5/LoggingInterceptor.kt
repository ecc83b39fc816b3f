/*
 * Records one ApiLog per call through the chain: the request is captured before proceeding, then
 * the callback gets either the response code, elapsed time and body entry, or the thrown
 * exception, which is then rethrown unchanged so callers still see the failure.
 */
package app.api5

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Api 에 대한 간략한 요청/응답 이력 남기는 인터셉터
 * @param log       요청/응답 이력을 전달받는 콜백
 * */
class LoggingInterceptor(val log: (ApiLog) -> Unit) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        val originRequest = chain.request()

        val req = ApiLog.Request(
            reqTime = Instant.now().atZone(ZoneId.of("UTC+9")),
            reqUrl = originRequest.url,
            reqMethod = originRequest.method,
            reqHeaders = originRequest.headers.run {
                // Repeated header names become one value, e.g. two Accept headers a and b give "a,
                // b".
                toMultimap().mapValues { it.value.joinToString() }
            },
            reqBody = originRequest.getBodyLogEntry()
        )

        // 요청을 완료하는데 걸린 시간을 알아보기 위한 start time
        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(originRequest)
        } catch (e: Exception) {
            log(
                ApiLog(
                    req,
                    ApiLog.Result.Error(e)
                )
            )

            throw e
        }
        // The elapsed time covers only chain.proceed; building the request and response log
        // entries is not counted.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        val resp = ApiLog.Result.Response(
            resCode = response.code,
            resTimeElapse = tookMs,
            resBody = response.getBodyLogEntry()
        )

        log(
            ApiLog(
                req,
                resp
            )
        )

        return response
    }
}
