/*
 * Builds the download OkHttpClient. Its first interceptor adds headers to each request and adds
 * the request's body size to the shared DownloadProgress sentBytes, and in debug mode to Counters.
 * Only after that does DownloadInterceptor run. The client uses the connection pool and dispatcher
 * from NetworkDispatchers.
 */
package app.download

import app.error2.ErrorDetails
import app.dispatch.DispatcherPools.NetworkDispatchers
import app.car3.KN_DEBUG_MODE
import app.stats.Counters
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import app.transfer.DownloadProgress

/**
 * [DownloadInterceptor], [OkHttpClient] 생성 및 설정을 담당하는 클래스입니다.
 * 특히 다운로드 진행률을 추적하기 위한 [DownloadInterceptor]를 초기화하고 설정합니다.
 *
 * @property client 설정이 완료된 [OkHttpClient] 인스턴스입니다.
 */
class HttpClientFactory(
    url: String?,
    progressListener: ((ErrorDetails?, DownloadProgress?) -> Unit)?,
    globalInfo: DownloadProgress,
    totalLength: Long = 0L,
    partInfo: DownloadProgress? = null
) {
    /**
     * Interceptors run in the order they are added, so DownloadInterceptor sees the request with
     * the added headers. The callTimeout bounds the whole call, while the other timeouts each
     * bound a single phase.
     */
    internal val client: OkHttpClient
            = OkHttpClient.Builder()
        .addInterceptor { chain ->
            interceptRequest(url, globalInfo, chain)
        }
        .connectionPool(NetworkDispatchers.connectionPool)
        .dispatcher(NetworkDispatchers.httpDispatcher)
        .addInterceptor(
            DownloadInterceptor(
                url,
                progressListener,
                globalInfo,
                totalLength,
                partInfo,
            )
        )
        .callTimeout(2, TimeUnit.MINUTES)
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    companion object {
        fun interceptRequest(url: String?, globalInfo: DownloadProgress, chain: okhttp3.Interceptor.Chain): okhttp3.Response {
            val requestBuilder = chain.request()
                .newBuilder()
                .addHeader("Connection", "close")
                .addHeader("sdk-request-time", System.currentTimeMillis().toString())

            val request = requestBuilder.build()
            // A body of unknown length reports -1, and a missing body falls back to 0. Both are
            // coerced to 0, so a GET adds nothing.
            val requestLength = (request.body?.contentLength() ?: 0L).coerceAtLeast(0L)

            // Counters.base grows even by 0. A per-url entry is created only for a positive
            // length, so two 100-byte posts give 200.
            if (KN_DEBUG_MODE()) {
                Counters.base += requestLength
                url?.let {
                    if (requestLength > 0) {
                        Counters.countsByKey.compute(it) { _, existingValue ->
                            (existingValue as Long? ?: 0L) + requestLength
                        }
                    }
                }
            }

            // The bytes are counted before proceed, so they stay counted even if the call then
            // fails.
            globalInfo.sentBytes += requestLength

            return chain.proceed(request)
        }
    }
}
