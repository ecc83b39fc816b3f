/*
 * Lets the request proceed, then rebuilds the response with an added "Connection: close" header
 * and, when a body exists, wraps it in a ProgressResponseBody so that reading the body reports
 * progress to the listener. addHeader appends, so any existing Connection header stays alongside
 * it.
 */
package app.download

import app.transfer.DownloadProgress
import app.error2.ErrorDetails
import okhttp3.Interceptor
import okhttp3.Response

class DownloadInterceptor(val url: String?, val progressListener: Function2<ErrorDetails?, DownloadProgress?, Unit>?, val globalInfo: DownloadProgress, val totalLength: Long, val partInfo: DownloadProgress?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalResponse = chain.proceed(chain.request())
        // A response without a body skips the let block and gets a null body.
        return originalResponse.newBuilder().addHeader("Connection", "close")
                .body(originalResponse.body?.let { body ->
                    ProgressResponseBody(
                            url, body,
                            globalInfo,
                            progressListener,
                            totalLength, partInfo)
                })
                .build()
    }
}
