/*
 * Sends a request through Retrofit with the auth token, language, start time, retry count and uuid
 * as headers. execute builds a client for this URL and sets the mode. It then starts a coroutine
 * on the chosen dispatcher that waits out a pause and picks a GET or POST endpoint by method and
 * body. Finally it enqueues the call with a ResponseCallback, so results arrive there and not
 * through the returned value.
 */
package app.http

import app.car3.LanguageType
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

class RetrofitRequest(
    aUrl: String,
    body: Any?,
    aRequestType: RequestType,
    callback: ((ByteArray?, ErrorDetails?) -> Unit)?,
    @JvmField val responseCallback: ((ErrorDetails?, DownloadProgress?) -> Unit)?
) : HttpRequest(aUrl, body, aRequestType, callback) {

    override fun toString(): String {
        return "KNGWRetrofitClient - url : $url, body : $body, requestCall : ${requestCall}"
    }

    /**
     * Always returns null; the coroutine started here is not handed back, so callers cannot cancel
     * the send through the result.
     */
    override fun execute(method: String, isPaused: Boolean, isStopped: Boolean): Job? {
        // A new Retrofit and client are built on every call; the callback executor is shared.
        // Retrofit requires a base URL ending in "/", hence the appended slash.
        val retrofit = Retrofit.Builder()
            .baseUrl(SimulNavigator.gwUrl + "/")
            .callbackExecutor(sharedCallbackExecutor)
            .client(HttpClientFactory(url, responseCallback, response).client)
            .build()
        updateMode(isPaused, isStopped)
        // async with LAZY start is followed at once by start(), so the block begins immediately
        // and its Deferred is dropped.
        val scope = CoroutineScope(dispatcher)
        scope.async(start = CoroutineStart.LAZY) {
            withContext(CoroutineScope(dispatcher).coroutineContext) {
                // The pause check runs twice, before building the call and again just before
                // enqueueing, so a pause that begins in between still holds back the send.
                if (this@RetrofitRequest.isPaused) awaitResume(url)
                // The token is read with a safe call, but the uuid below uses !!. So certification
                // must be non-null when the coroutine runs, or it fails before anything is
                // enqueued.
                val cert = SimulNavigator.certification
                val token = cert?.authToken
                val langInfo = SimulNavigator.configuration
                // lang is "ko" for the Korean language type and "en" for any other. It is null
                // when there is no configuration, which leaves the header out.
                val lang = langInfo?.let { if (it.langType === LanguageType.KNLanguageType_KOREAN) "ko" else "en" }
                val api = retrofit.create(RetrofitApi::class.java)
                // Only the exact string "POST" selects POST; any other method, including "post",
                // goes out as GET. A non-null body is sent as its toString() text with a JSON
                // content type.
                val call = if (method == "POST") {
                    body?.let {
                        api.postWithAuthBody(
                            url = url,
                            authToken = token,
                            lang = lang,
                            startTime = startTime,
                            retryCount = retryCount,
                            sdkuid = SimulNavigator.certification!!.uuid,
                            body = RequestBody.create(
                                "application/json; charset=utf-8".toMediaTypeOrNull(), it.toString()
                            )
                        )
                    } ?: api.postWithAuth(
                        url = url,
                        authToken = token,
                        lang = lang,
                        startTime = startTime,
                        retryCount = retryCount,
                        sdkuid = SimulNavigator.certification!!.uuid
                    )
                } else {
                    body?.let {
                        api.getWithAuthBody(
                            url = url,
                            authToken = token,
                            lang = lang,
                            startTime = startTime,
                            retryCount = retryCount,
                            sdkuid = SimulNavigator.certification!!.uuid,
                            body = RequestBody.create(
                                "application/json; charset=utf-8".toMediaTypeOrNull(), it.toString()
                            )
                        )
                    } ?: api.getWithAuth(
                        url = url,
                        authToken = token,
                        lang = lang,
                        startTime = startTime,
                        retryCount = retryCount,
                        sdkuid = SimulNavigator.certification!!.uuid
                    )
                }

                requestCall = call
                if (this@RetrofitRequest.isPaused) awaitResume(url)
                requestCall?.enqueue(ResponseCallback(this@RetrofitRequest, method));
            }
        }.start()
        return null
    }

    private companion object {
        /**
         * Cached thread pool shared by every RetrofitRequest. Retrofit runs response callbacks on
         * it, creating threads as needed and reusing idle ones.
         */
        val sharedCallbackExecutor = Executors.newCachedThreadPool()
    }

}
