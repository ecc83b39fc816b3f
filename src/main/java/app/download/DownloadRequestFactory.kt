package app.download

import app.transfer.DownloadProgress
import app.error2.ErrorDetails
import app.http.RequestType
import app.http.RetrofitRequest2
import kotlin.jvm.functions.Function2

object DownloadRequestFactory {
    /**
     * Plain overload passes a zero timeout, false as the fifth argument, and no progress listener
     * or progress state.
     */
    fun <T, R> createRequest(aUrl: String, aReqType: RequestType, callback: Function2<T, @ParameterName(name = "callbackParams") R, Unit>?): RetrofitRequest2<T, R> {
        return RetrofitRequest2<T, R>(0L, aUrl, aReqType, callback, false, null, null)
    }

    /**
     * Passes true where the plain overload passes false, together with the listener and progress
     * state.
     */
    fun <T, R> createRequest(timeout: Long, aUrl: String, aReqType: RequestType, callback: Function2<T, @ParameterName(name = "callbackParams") R, Unit>?, progressCallback: Function2<ErrorDetails?, DownloadProgress, Unit>?, progress: DownloadProgress?): RetrofitRequest2<T, R> {
        return RetrofitRequest2<T, R>(timeout, aUrl, aReqType, callback, true, progressCallback, progress)
    }
}
