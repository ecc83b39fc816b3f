/*
 * Builds RetrofitRequest2 instances from a URL, request type and result callback. The first
 * overload passes false with no progress callback or progress object, and the second passes true
 * with both, for downloads that report progress.
 */
package app.download

import app.transfer.DownloadProgress
import app.error2.ErrorDetails
import app.http.RequestType
import app.http.RetrofitRequest2

object DownloadRequestFactory {
    fun <T, R> createRequest(aUrl: String, aReqType: RequestType, callback: Function2<T, @ParameterName(name = "callbackParams") R, Unit>?): RetrofitRequest2 {
        // The cast erases T and R to Any?, so a callback of the wrong type fails only when it is
        // invoked, not here.
        @Suppress("UNCHECKED_CAST")
        return RetrofitRequest2(0L, aUrl, aReqType, callback as ((Any?, Any?) -> Unit)?, false, null, null)
    }

    fun <T, R> createRequest(aUrl: String, aPath: String, aReqType: RequestType, callback: Function2<T, @ParameterName(name = "callbackParams") R, Unit>?, progressCallback: Function2<ErrorDetails?, DownloadProgress?, Unit>?, progress: DownloadProgress?): RetrofitRequest2 {
        @Suppress("UNCHECKED_CAST")
        return RetrofitRequest2(0L, aUrl, aReqType, callback as ((Any?, Any?) -> Unit)?, true, progressCallback, progress)
    }
}
