/*
 * Wraps another Retrofit call adapter so that every call it builds goes through one error
 * pipeline. For each Rx return type, adapt chains three steps: convert maps HTTP failures to
 * gateway or service exceptions, retryWhen refreshes the session once on code 4010 and repeats the
 * request, and an outer step lets the error handler swallow the error or else adds request details
 * to IO failures. For any other return type, the Call is wrapped in ProxyCall, and its
 * ProxyCallback applies the same conversion and handler to callback results.
 */
package app.network

import android.content.Context
import app.resources2.StringIds
import app.auth3.AccessToken as AuthInfo
import app.auth3.AuthManager2
import com.kakao.t.library.core.util.exception.GatewayException
import com.kakao.t.library.network.dto.ErrorDto
import com.kakao.t.library.network.exception.ServiceUnavailableException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import network.logging.redactSensitiveInfo
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response
import retrofit2.Retrofit
import timber.log.Timber
import java.io.IOException
import java.lang.reflect.Type

/**
 * context supplies the fallback message for 500 responses. annotations and retrofit are used only
 * to look up the ErrorDto body converter.
 */
class ErrorHandlingCallAdapter<R : Any>(
    private val context: Context,
    private val delegate: CallAdapter<R, *>,
    private val authManager: AuthManager2,
    private val errorHandler: ErrorHandler,
    private val annotations: Array<out Annotation>,
    private val retrofit: Retrofit
) : CallAdapter<R, Any> {

    /**
     * Resolved lazily on the first error body that needs parsing, so building the adapter never
     * asks Retrofit for an ErrorDto converter.
     */
    private val errorConverter: Converter<ResponseBody, ErrorDto> by lazy {
        retrofit.responseBodyConverter(ErrorDto::class.java, annotations)
    }

    /**
     * Reports the delegate's type, so Retrofit converts bodies exactly as it would without this
     * wrapper.
     */
    override fun responseType(): Type {
        return delegate.responseType()
    }

    /**
     * The order of operators matters. Conversion runs first so that retryWhen sees
     * GatewayException codes, and the handler wraps the outermost layer so it only sees errors
     * left after the single refresh attempt.
     */
    @Suppress("UNCHECKED_CAST")
    override fun adapt(call: Call<R>): Any {
        return when (val adapted = delegate.adapt(call)) {
            is Flowable<*> -> {
                applyCallErrorsFlowable(
                    mapFlowableConvertedErrors(adapted)
                        .retryWhen { refreshOnceOnUnauthorized(it) },
                    call
                )
            }
            is Single<*> -> {
                applyCallErrorsSingle(
                    mapSingleConvertedErrors(adapted)
                        .retryWhen { refreshOnceOnUnauthorized(it) },
                    call
                )
            }
            is Observable<*> -> {
                applyCallErrorsObservable(
                    mapObservableConvertedErrors(adapted)
                        .retryWhen { refreshOnceOnUnauthorizedObservable(it) },
                    call
                )
            }
            is Maybe<*> -> {
                applyCallErrorsMaybe(
                    mapMaybeConvertedErrors(adapted)
                        .retryWhen { refreshOnceOnUnauthorized(it) },
                    call
                )
            }
            is Completable -> {
                applyCallErrorsCompletable(
                    mapCompletableConvertedErrors(adapted)
                        .retryWhen { refreshOnceOnUnauthorized(it) },
                    call
                )
            }
            else -> {
                // Non-Rx return types: the delegate adapts a ProxyCall so results pass through
                // ProxyCallback. For a Unit response type, UnitProxyCall also sits in front, so
                // callbacks run in the order ProxyCallback, then UnitProxyCallback, then the
                // caller's callback.
                val proxyCall = ProxyCall(call)
                delegate.adapt(if (responseType() == Unit::class.java) UnitProxyCall(proxyCall as Call<Unit>) as Call<R> else proxyCall)
            }
        }
    }

    /**
     * When the handler returns true it has consumed the error, and the stream is replaced by
     * never(), so the subscriber gets neither an error nor completion. Otherwise the error goes
     * on, with IO failures wrapped by addRequestContext. The four variants below follow the same
     * rule.
     */
    private fun <T> applyCallErrorsFlowable(flowable: Flowable<T>, call: Call<*>): Flowable<T> {
        return flowable.onErrorResumeNext { error: Throwable ->
            if (errorHandler.handle(error)) {
                Flowable.never()
            } else {
                Flowable.error(error.addRequestContext(call))
            }
        }
    }

    private fun <T> applyCallErrorsSingle(single: Single<T>, call: Call<*>): Single<T> {
        return single.onErrorResumeNext { error: Throwable ->
            if (errorHandler.handle(error)) {
                Single.never()
            } else {
                Single.error(error.addRequestContext(call))
            }
        }
    }

    private fun <T> applyCallErrorsObservable(observable: Observable<T>, call: Call<*>): Observable<T> {
        return observable.onErrorResumeNext { error: Throwable ->
            if (errorHandler.handle(error)) {
                Observable.never()
            } else {
                Observable.error(error.addRequestContext(call))
            }
        }
    }

    private fun <T> applyCallErrorsMaybe(maybe: Maybe<T>, call: Call<*>): Maybe<T> {
        return maybe.onErrorResumeNext { error: Throwable ->
            if (errorHandler.handle(error)) {
                Maybe.never()
            } else {
                Maybe.error(error.addRequestContext(call))
            }
        }
    }

    private fun applyCallErrorsCompletable(completable: Completable, call: Call<*>): Completable {
        return completable.onErrorResumeNext { error: Throwable ->
            if (errorHandler.handle(error)) {
                Completable.never()
            } else {
                Completable.error(error.addRequestContext(call))
            }
        }
    }

    /**
     * Only the error is rewritten; values and completion pass through unchanged. The other four
     * map helpers do the same for their types.
     */
    private fun <T> mapFlowableConvertedErrors(flowable: Flowable<T>): Flowable<T> {
        return flowable.onErrorResumeNext { error: Throwable -> Flowable.error(error.convert()) }
    }

    private fun <T> mapSingleConvertedErrors(single: Single<T>): Single<T> {
        return single.onErrorResumeNext { error: Throwable -> Single.error(error.convert()) }
    }

    private fun <T> mapObservableConvertedErrors(observable: Observable<T>): Observable<T> {
        return observable.onErrorResumeNext { error: Throwable -> Observable.error(error.convert()) }
    }

    private fun <T> mapMaybeConvertedErrors(maybe: Maybe<T>): Maybe<T> {
        return maybe.onErrorResumeNext { error: Throwable ->
            Maybe.error(
                error.convert()
            )
        }
    }

    private fun mapCompletableConvertedErrors(completable: Completable): Completable {
        return completable.onErrorResumeNext { error: Throwable ->
            Completable.error(
                error.convert()
            )
        }
    }

    /**
     * Non-HTTP errors come back untouched. A 500 becomes a GatewayException with inner code -1 and
     * the common error text, and a 503 becomes ServiceUnavailableException. Any other status is
     * rebuilt from the parsed ErrorDto code and message. If there is no error body or it fails to
     * parse, the original HttpException is returned.
     */
    private fun Throwable.convert(): Throwable {
        if (this !is HttpException) {
            return this
        }

        @Suppress("BlockingMethodInNonBlockingContext")
        when (code()) {
            500 -> {
                return GatewayException(
                    code(),
                    -1,
                    context.getString(StringIds.base_error_common)
                )
            }
            503 -> {
                return ServiceUnavailableException()
            }
        }

        // return@convert leaves with the built GatewayException. Reaching the elvis means the body
        // was absent or parsing failed (and was logged), so the HttpException is kept. Example: a
        // 401 whose body parses to code 4010 yields GatewayException(401, 4010, message), which
        // the refresh logic recognises.
        return response()?.errorBody()?.let {
            toErrorDto(it)
                .map {
                    GatewayException(
                        code(),
                        it.code,
                        it.message
                    )
                }
                .onFailure { Timber.e(it, "failed to parse error body") }
                .getOrNull()
                ?.let { return@convert it }
        } ?: this
    }

    /**
     * runCatching turns both converter exceptions and a null result into a failed Result; the null
     * case fails through checkNotNull's IllegalStateException.
     */
    private fun toErrorDto(body: ResponseBody): Result<ErrorDto> {
        return runCatching {
            checkNotNull(errorConverter.convert(body))
        }
    }

    // Refreshes the session when a logged-in user gets gateway code 4010; any other error ends the retry.
    private fun refreshTokenOnUnauthorized(throwable: Throwable): Single<AuthInfo> {
        // A successful refresh makes retryWhen resubscribe upstream, which repeats the request.
        // This happens at most once per subscription; a later failure ends the stream. A failed
        // refresh ends the stream with the refresh error.
        return if (authManager.isLoggedIn() && (throwable as? GatewayException)?.code == 4010) {
            // rxSingle runs the suspending refresh and emits its result. A null result throws at
            // !!, so the Single fails and the retry stops with that error.
            rxSingle {
                authManager.provider.refresh()!!
            }
        } else {
            Single.error(throwable)
        }
    }

    /**
     * RxJava calls the retryWhen handler once per subscription, so each subscriber gets its own
     * flag and at most one refresh. Once a refresh has succeeded, the next error is re-emitted as
     * it is, which ends the stream.
     */
    private fun refreshOnceOnUnauthorized(errors: Flowable<Throwable>): Flowable<AuthInfo> {
        var refreshed = false
        return errors.flatMapSingle { throwable ->
            if (refreshed) Single.error<AuthInfo>(throwable)
            else refreshTokenOnUnauthorized(throwable).doOnSuccess { refreshed = true }
        }
    }

    /**
     * Same single-refresh rule as refreshOnceOnUnauthorized, typed for Observable.retryWhen.
     */
    private fun refreshOnceOnUnauthorizedObservable(errors: Observable<Throwable>): Observable<AuthInfo> {
        var refreshed = false
        return errors.flatMapSingle { throwable ->
            if (refreshed) Single.error<AuthInfo>(throwable)
            else refreshTokenOnUnauthorized(throwable).doOnSuccess { refreshed = true }
        }
    }

    /**
     * Every Call method is forwarded to the wrapped call. Only enqueue differs: it wraps the
     * callback in ProxyCallback so results go through the adapter's error handling. execute passes
     * straight through without that handling.
     */
    private inner class ProxyCall<T>(private val delegateCall: Call<T>) : Call<T> {

        override fun enqueue(callback: Callback<T>) {
            delegateCall.enqueue(ProxyCallback(callback, this@ErrorHandlingCallAdapter, this))
        }

        override fun isExecuted(): Boolean {
            return delegateCall.isExecuted
        }

        override fun cancel() {
            delegateCall.cancel()
        }

        override fun isCanceled(): Boolean {
            return delegateCall.isCanceled
        }

        /**
         * The clone is wrapped again, so a re-enqueued copy keeps the error handling.
         */
        override fun clone(): Call<T> {
            return ProxyCall(delegateCall.clone())
        }

        override fun request(): Request {
            return delegateCall.request()
        }

        override fun execute(): Response<T> {
            return delegateCall.execute()
        }

        override fun timeout(): Timeout {
            return delegateCall.timeout()
        }
    }

    // Proxy for calls whose response type is Unit.
    private inner class UnitProxyCall(private val delegateUnitCall: Call<Unit>) : Call<Unit> {

        override fun enqueue(callback: Callback<Unit>) {
            // Results reach UnitProxyCallback before the caller's callback, so empty successful
            // bodies are filled with Unit first.
            delegateUnitCall.enqueue(UnitProxyCallback(callback, this@ErrorHandlingCallAdapter))
        }

        override fun isExecuted(): Boolean {
            return delegateUnitCall.isExecuted
        }

        override fun cancel() {
            delegateUnitCall.cancel()
        }

        override fun isCanceled(): Boolean {
            return delegateUnitCall.isCanceled
        }

        override fun clone(): Call<Unit> {
            return UnitProxyCall(delegateUnitCall.clone())
        }

        override fun request(): Request {
            return delegateUnitCall.request()
        }

        override fun execute(): Response<Unit> {
            return delegateUnitCall.execute()
        }

        override fun timeout(): Timeout {
            return delegateUnitCall.timeout()
        }
    }

    /**
     * Hands the delegate call's outcome to the caller through the same error mapping as the Rx
     * types: a failed response becomes its converted HttpException, an error the handler consumes
     * is not reported, and any other reaches the callback with the request context.
     */
    private class ProxyCallback<T>(
        private val callback: Callback<T>,
        private val adapter: ErrorHandlingCallAdapter<*>,
        private val proxyCall: Call<T>
    ) : Callback<T> {
        /**
         * A non-2xx response becomes an HttpException so it follows the same convert and handler
         * path as a transport failure. The caller then sees onFailure, not onResponse.
         */
        override fun onResponse(call: Call<T>, response: Response<T>) {
            if (response.isSuccessful) {
                // The response is reported against proxyCall, the wrapper the caller enqueued,
                // rather than the inner call.
                callback.onResponse(proxyCall, response)
            } else {
                onFailure(call, HttpException(response))
            }
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
            // with(adapter) gives this nested class access to the adapter's private convert,
            // errorHandler and addRequestContext.
            with(adapter) {
                val error = t.convert()
                if (!errorHandler.handle(error)) {
                    callback.onFailure(proxyCall, error.addRequestContext(call))
                }
            }
        }
    }

    /**
     * A successful response without a body still answers Unit.
     */
    private class UnitProxyCallback(
        private val callback: Callback<Unit>,
        private val adapter: ErrorHandlingCallAdapter<*>
    ) : Callback<Unit> {
        /**
         * Example: a 204 response has a null body, so it is rebuilt as Response.success(Unit)
         * around the same raw response. Non-empty bodies and error responses pass through
         * unchanged.
         */
        override fun onResponse(call: Call<Unit>, response: Response<Unit>) {
            callback.onResponse(
                call,
                if (response.isSuccessful && response.body() == null) Response.success(Unit, response.raw()) else response
            )
        }

        /**
         * In the chain built by adapt, failures arrive here from ProxyCallback, already converted,
         * so they are forwarded as they are.
         */
        override fun onFailure(call: Call<Unit>, t: Throwable) {
            callback.onFailure(call, t)
        }
    }

    /**
     * Only IOExceptions are wrapped. The new IOException names the HTTP method and the URL passed
     * through redactSensitiveInfo, and keeps the original as its cause. All other errors are
     * returned unchanged.
     */
    private fun Throwable.addRequestContext(call: Call<*>): Throwable {
        if (this is IOException) {
            @Suppress("NullableProblems")
            return IOException("failed to call ${call.request().method} ${call.request().url.redactSensitiveInfo()}", this)
        }
        return this
    }

}
