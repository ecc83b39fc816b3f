/*
 * Base for one outgoing HTTP request. It holds the URL, optional body, request type, result
 * callback and retry count, and leaves building and sending the Retrofit call to a subclass's
 * execute. Before sending, a subclass calls updateMode, which turns the paused and stopped flags
 * into mode. Mode then picks the coroutine dispatcher and decides how isPaused and awaitResume
 * behave. The nested RetrofitApi lists the GET and POST endpoint shapes, and the companion's
 * startRequest and startPost forward to execute.
 */
package app.http

import app.dispatch.DispatcherPools
import app.error2.ErrorDetails
import app.resume.ResumeRegistry
import app.transfer.DownloadProgress
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Streaming
import retrofit2.http.Url

abstract class HttpRequest(
    var url: String,
    @JvmField val body: Any?,
    val requestType: RequestType,
    val callback: ((ByteArray?, ErrorDetails?) -> Unit)?,
) {

    /**
     * Taken once at construction, not per send, so every call built from this object carries the
     * same sdk-origin-time header value.
     */
    val startTime: Long = System.currentTimeMillis()
    /**
     * Sent as the sdk-retry-count header; nothing in this class increments it.
     */
    @JvmField var retryCount: Int = 0
    val response: DownloadProgress = DownloadProgress("", -1, -1.0f, null)

    /**
     * Null until a subclass stores the call it has built.
     */
    @JvmField var requestCall: Call<ResponseBody>? = null

    /**
     * Holds 0, 1 or 2 as set by updateMode, and is read by dispatcher, isPaused and awaitResume.
     */
    var mode: Int = 0

    private val ioDispatcher: CoroutineDispatcher = DispatcherPools.NetworkDispatchers.bufferedDispatcher
    private val mainDispatcher: CoroutineDispatcher = DispatcherPools.NetworkDispatchers.sparseDispatcher
    private val defaultDispatcher: CoroutineDispatcher = DispatcherPools.NetworkDispatchers.pooledDispatcher

    internal var state: PauseState = PauseState.RESUME
    /**
     * Mode 0 runs on the sparse dispatcher and mode 1 on the buffered one. Any other value, which
     * is 2 from a stopped request, runs on the pooled one. The getter reads mode on each access,
     * so call updateMode before taking it.
     */
    val dispatcher: CoroutineDispatcher
        get() = when (mode) {
            0 -> mainDispatcher
            1 -> ioDispatcher
            else -> defaultDispatcher
        }

    /**
     * Two separate pause signals apply here. In mode 0 only this object's state counts, and in
     * modes 1 and 2 only the shared ResumeRegistry.resumeFlag counts. Because && binds tighter
     * than ||, mode 1 with state PAUSE and the flag clear gives false.
     */
    val isPaused: Boolean
        get() = (state == PauseState.PAUSE && mode == 0) ||
                ResumeRegistry.resumeFlag.get() && mode != 0

    /**
     * Stopped wins over paused: (true, true) gives 2, (true, false) gives 0 and (false, false)
     * gives 1.
     */
    fun updateMode(paused: Boolean, stopped: Boolean) {
        mode = when {
            stopped -> 2
            paused  -> 0
            else    -> 1
        }
    }

    // Suspends; the continuation is registered under urlKey only when mode is not 0 and the key is present,
    // otherwise it resumes at once.
    suspend fun awaitResume(urlKey: String?) = suspendCancellableCoroutine { cont: CancellableContinuation<Unit> ->
        if (mode == 0 || urlKey == null) {
            cont.resume(Unit)
            return@suspendCancellableCoroutine
        }
        // The stored continuation stays suspended until code holding
        // ResumeRegistry.pendingContinuations resumes it or the coroutine is cancelled; this
        // method never resumes it.
        ResumeRegistry.pendingContinuations[urlKey] = cont
    }

    enum class PauseState {
        STOP,
        RESUME,
        PAUSE
    }

    interface RetrofitApi {
        @GET
        fun getWithHeaders(@Url url: String,
                           @Header("sdk-origin-time") startTime: Long,
                           @Header("sdk-retry-count") retryCount: Int,
                           @Header("sdk-uuid") sdkuid: String
        ): Call<ResponseBody>

        @GET
        fun getWithHeadersBody(
            @Url url: String,
            @Header("sdk-origin-time") startTime: Long,
            @Header("sdk-retry-count") retryCount: Int,
            @Header("sdk-uuid") sdkuid: String,
            @Body body: RequestBody?
        ): Call<ResponseBody>

        @GET
        fun getWithAuth(@Url url: String,
                        @Header("sdk-auth-token") authToken: String?,
                        @Header("lang") lang: String?,
                        @Header("sdk-origin-time") startTime: Long,
                        @Header("sdk-retry-count") retryCount: Int,
                        @Header("sdk-uuid") sdkuid: String
        ): Call<ResponseBody>

        @GET
        fun getWithAuthBody(
            @Url url: String,
            @Header("sdk-auth-token") authToken: String?,
            @Header("lang") lang: String?,
            @Header("sdk-origin-time") startTime: Long,
            @Header("sdk-retry-count") retryCount: Int,
            @Header("sdk-uuid") sdkuid: String,
            @Body body: RequestBody?
        ): Call<ResponseBody>

        @GET
        @Streaming
        fun getStream(@Url url: String): Call<ResponseBody>

        @GET
        @Streaming
        fun getStreamBody(
            @Url url: String,
            @Body body: RequestBody?
        ): Call<ResponseBody>

        @POST
        fun postWithHeaders(@Url url: String,
                            @Header("sdk-origin-time") startTime: Long,
                            @Header("sdk-retry-count") retryCount: Int,
                            @Header("sdk-uuid") sdkuid: String
        ):Call<ResponseBody>

        @POST
        fun postWithBody(
            @Url url: String,
            @Header("sdk-origin-time") startTime: Long,
            @Header("sdk-retry-count") retryCount: Int,
            @Header("sdk-uuid") sdkuid: String,
            @Body body: RequestBody?
        ): Call<ResponseBody>

        @POST
        fun postWithAuth(@Url url: String,
                         @Header("sdk-auth-token") authToken: String?,
                         @Header("lang") lang: String?,
                         @Header("sdk-origin-time") startTime: Long,
                         @Header("sdk-retry-count") retryCount: Int,
                         @Header("sdk-uuid") sdkuid: String
        ):Call<ResponseBody>

        @POST
        fun postWithAuthBody(
            @Url url: String,
            @Header("sdk-auth-token") authToken: String?,
            @Header("lang") lang: String?,
            @Header("sdk-origin-time") startTime: Long,
            @Header("sdk-retry-count") retryCount: Int,
            @Header("sdk-uuid") sdkuid: String,
            @Body body: RequestBody?
        ): Call<ResponseBody>

        @POST
        @Streaming
        fun postStream(@Url url: String): Call<ResponseBody>

        @POST
        @Streaming
        fun postStreamBody(@Url url: String, @Body body: RequestBody?): Call<ResponseBody>
    }

    /**
     * isPaused and isStopped are the inputs to updateMode, not the object's current pause state.
     */
    abstract fun execute(
        method: String,
        isPaused: Boolean,
        isStopped: Boolean
    ): Job?

    companion object {
        @JvmStatic
        fun startPost(request: RetrofitRequest): Job? {
            return startRequest(request, "POST")
        }

        // @JvmOverloads lets Java callers leave out the trailing flags, which then default to
        // false.
        @JvmStatic
        @JvmOverloads
        fun startRequest(
            request: HttpRequest,
            method: String,
            isPaused: Boolean = false,
            isStopped: Boolean = false
        ): Job? {
            return request.execute(method, isPaused, isStopped)
        }
    }
}
