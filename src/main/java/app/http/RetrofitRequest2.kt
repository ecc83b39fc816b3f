/*
 * Sends one HTTP request with Retrofit from a coroutine, picking one of eight RetrofitApi calls
 * from the method, whether a body is set and the jsonBody flag. execute first applies the pause
 * and stop flags through updateMode. The coroutine then waits out any pause, builds the call,
 * stores it in requestCall, waits again if paused and enqueues it with a ResponseCallback. The
 * body, startTime, retryCount, isPaused and requestCall state come from the HttpRequest base
 * class. Callbacks from every instance run on one shared thread pool.
 */
package app.http

import app.car3.SimulNavigator
import app.download.HttpClientFactory
import app.download.ResponseCallback
import app.error2.ErrorDetails
import app.transfer.DownloadProgress
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import retrofit2.Retrofit

/**
 * timeout, responseHandler and dp are handed to HttpClientFactory for each new client, while uri
 * goes to the base class and is also the relative path of every call.
 */
class RetrofitRequest2(
    @JvmField val timeout: Long,
    val uri: String,
    reqType: RequestType,
    listener: ((Any?, Any?) -> Unit)?,
    @JvmField val jsonBody: Boolean,
    @JvmField val responseHandler: ((errorItem: ErrorDetails?,dp: DownloadProgress?)->Unit)?,
    @JvmField val dp: DownloadProgress?
) : HttpRequest(uri, null, reqType, listener){

    /**
     * Only the exact string "POST" takes the POST branch; any other value, lowercase "post"
     * included, goes through the GET-style calls. The returned Job is the already started
     * Deferred.
     */
    override fun execute(method: String, isPaused: Boolean, isStopped: Boolean): Job? {
        // A new Retrofit instance and client are built on every execute call, sharing one callback
        // executor; Retrofit requires the base URL to end in "/".
        val retrofit = Retrofit.Builder()
            .baseUrl("${SimulNavigator.gwUrl}/")
            .callbackExecutor(callbackExecutor)
            .client(HttpClientFactory(uri,responseHandler,response,timeout,dp).client)
            .build()

        // Runs before the coroutine is created, so the isPaused checks inside read the state
        // passed to this call.
        updateMode(isPaused, isStopped)

        // Created lazily but started just before returning, so the caller gets a Job that is
        // already scheduled on dispatcher.
        val deferredSubmit = CoroutineScope(dispatcher).async(start = CoroutineStart.LAZY) {
            val newScope = CoroutineScope(dispatcher).coroutineContext
            withContext(newScope) {
                if (this@RetrofitRequest2.isPaused) {
                    this@RetrofitRequest2.awaitResume(uri)
                }

                // Header-style calls carry startTime, retryCount and the certification uuid, while
                // the stream-style calls used when jsonBody is true carry only uri. For example,
                // method "GET" with jsonBody false and a null body selects getWithHeaders.
                val part = when (method) {
                    "POST" -> {
                        val service = retrofit.create(RetrofitApi::class.java)
                        if (this@RetrofitRequest2.jsonBody) {
                            this@RetrofitRequest2.body?.let {
                                // The body is sent as its toString text under a JSON media type.
                                val v =
                                    it
                                service.postStreamBody(
                                    uri,
                                    RequestBody.create(
                                        "application/json; charset=utf-8".toMediaTypeOrNull(),
                                        v.toString()
                                    )
                                )
                            } ?: service.postStream(uri)
                        } else {
                            // Requires SimulNavigator.certification to be non-null; otherwise the
                            // !! throws inside the coroutine before any call is made.
                            this@RetrofitRequest2.body?.let {
                                service.postWithBody(
                                    uri,
                                    this@RetrofitRequest2.startTime,
                                    this@RetrofitRequest2.retryCount,
                                    SimulNavigator.certification!!.uuid,
                                    RequestBody.create(
                                        "application/json; charset=utf-8".toMediaTypeOrNull(),
                                        it.toString()
                                    )
                                )
                            } ?: service.postWithHeaders(
                                uri,
                                this@RetrofitRequest2.startTime,
                                this@RetrofitRequest2.retryCount,
                                SimulNavigator.certification!!.uuid
                            )
                        }
                    }
                    else -> {
                        val service = retrofit.create(RetrofitApi::class.java)
                        if (this@RetrofitRequest2.jsonBody) {
                            this@RetrofitRequest2.body?.let {
                                service.getStreamBody(
                                    uri,
                                    RequestBody.create(
                                        "application/json; charset=utf-8".toMediaTypeOrNull(),
                                        it.toString()
                                    )
                                )
                            } ?: service.getStream(uri)
                        } else {
                            this@RetrofitRequest2.body?.let {
                                service.getWithHeadersBody(
                                    uri,
                                    this@RetrofitRequest2.startTime,
                                    this@RetrofitRequest2.retryCount,
                                    SimulNavigator.certification!!.uuid,
                                    RequestBody.create(
                                        "application/json; charset=utf-8".toMediaTypeOrNull(),
                                        it.toString()
                                    )
                                )
                            } ?: service.getWithHeaders(
                                uri,
                                this@RetrofitRequest2.startTime,
                                this@RetrofitRequest2.retryCount,
                                SimulNavigator.certification!!.uuid
                            )
                        }
                    }
                }
                // Kept on the instance, where toString also reads it, before being enqueued.
                this@RetrofitRequest2.requestCall = part
                // Checked again because a pause can arrive while the call is being built.
                if (this@RetrofitRequest2.isPaused) {
                    this@RetrofitRequest2.awaitResume(uri)
                }

                // the stored call is sent only after a paused request has resumed
                this@RetrofitRequest2.requestCall?.enqueue(ResponseCallback(this@RetrofitRequest2, method))
            }
        }
        deferredSubmit.start()
        return deferredSubmit
    }

    private companion object {
        /**
         * A cached pool creates threads as needed and reuses idle ones; living in the companion,
         * it is shared by all instances.
         */
        private val callbackExecutor = Executors.newCachedThreadPool()
    }

    override fun toString(): String {
        return "KNRetrofitClient - url : $uri, body : $body, requestCall : $requestCall"
    }

}
