/*
 * Adapts Retrofit methods that return Single into Singles that run the HTTP call on the io
 * scheduler and deliver on the Android main thread. Any non-200 HTTP status or non-200 body code
 * becomes an ApiException. The factory reads per-method annotations to decide whether the
 * AppClient default subscribe and finally actions are attached and how long successful results are
 * cached. The adapter then either replays a cached value or builds a CallSingle. Every
 * ApiException is pushed to AppClient.errorSubject before the subscriber's onError is called.
 */
package com.kakao.i.appserver

import com.kakao.i.appserver.response.ApiResult
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.exceptions.CompositeException
import io.reactivex.exceptions.Exceptions
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit
import timber.log.Timber
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * 
 * Converts the given call into a {@link Single}.
 *
 *
 * 1. subscribeOn (io.scheduler)
 * 2. observeOn (main.scheduler)
 * 3. [ApiException] 발생 시 onError 와 함께 에러에 대한 전역처리 callback 을 호출한다.
 */
internal class RxCallAdapterFactory private constructor() : CallAdapter.Factory() {

    companion object {
        @JvmStatic
        fun create() = RxCallAdapterFactory()
    }

    /**
     * Returning null lets Retrofit fall through to other adapter factories. Otherwise a
     * WithoutDefaultActions annotation turns off the default actions, and a Cache annotation
     * supplies the ttl in milliseconds, with 0 meaning results are never stored.
     */
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Single::class.java) {
            return null // Ignore non-Single calls.
        }

        val withDefaultActions = annotations.none { it is AppApi.WithoutDefaultActions }
        val cache = annotations.find { it is AppApi.Cache } as? AppApi.Cache
        val cacheTtl = cache?.ttl ?: 0L

        return RxCallAdapter<ApiResult>(unwrapResponseType(returnType), withDefaultActions, cacheTtl)
    }

    /**
     * Single<Foo> and Single<? extends Foo> both yield Foo; a raw Single has no type argument to
     * read, so it is rejected.
     */
    private fun unwrapResponseType(returnType: Type): Type {
        if (returnType !is ParameterizedType) {
            throw IllegalArgumentException("Single return type must be parameterized as Single<Foo> or Single<? extends Foo>")
        }
        return getParameterUpperBound(0, returnType)
    }

    class RxCallAdapter<R : ApiResult>(
        private val responseType: Type,
        private val useDefaultActions: Boolean,
        private val ttl: Long) : CallAdapter<R, Single<R>> {

        /**
         * Lives in the companion, so every adapter instance, whatever its ttl, reads and writes
         * the same entries.
         */
        companion object {
            // Shared response cache, keyed by request url and body
            private val cache = mutableMapOf<String, CacheItem<*>>()
        }

        override fun responseType(): Type {
            return responseType
        }

        override fun adapt(call: Call<R>): Single<R> {
            // A request without a body contributes the text null to the key.
            val key = "${call.request().url}|${call.request().body}"
            val cacheItem = cache[key] as CacheItem<R>?
            return (if (cacheItem != null && System.currentTimeMillis() <= cacheItem.timestamp + ttl) {
                // An entry is fresh while now is at most timestamp + ttl: stored at 1000 with ttl
                // 5000, it is reused through 6000 and refetched from 6001. The cached Single is
                // not moved to io or main, so it emits on the subscribing thread.
                Timber.tag(RxCallAdapter::class.java.simpleName).d("use cache : %s", key)
                Single.just(cacheItem.value)
            } else {
                CallSingle(call)
                    .doOnSuccess { value ->
                        if (ttl > 0) {
                            // Only bodies that passed the code checks in CallSingle reach here, so
                            // errors are never cached; the timestamp is taken when the response
                            // arrives.
                            cache[key] = CacheItem(value, System.currentTimeMillis())
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }).run {
                // Applies to both cached and fresh Singles. doOnSubscribe is added first and
                // doFinally outermost, so the finally action runs after the downstream terminal
                // event or on disposal.
                if (useDefaultActions) {
                    var request: Single<R> = this
                    AppClient.defaultDoOnSubscribeAction?.let { action ->
                        request = request.doOnSubscribe { action.run() }
                    }
                    AppClient.defaultDoFinallyAction?.let { action ->
                        request = request.doFinally(action)
                    }
                    request
                } else {
                    this
                }
            }
        }

        /**
         * timestamp holds epoch milliseconds, compared against ttl in adapt.
         */
        private class CacheItem<T>(var value: T, var timestamp: Long)

        /** A [Single]  which invokes the given [originalCall] on each subscription. */
        private class CallSingle<T : ApiResult>(private val originalCall: Call<T>) : Single<T>() {
            override fun subscribeActual(observer: SingleObserver<in T>) {
                // A Retrofit Call can be executed only once, so each subscription runs its own
                // clone; that clone is also what CallDisposable cancels.
                val call = originalCall.clone()
                val disposable = CallDisposable(call)
                // The disposable is handed over before the request starts, so the observer can
                // cancel even while execute is blocking.
                observer.onSubscribe(disposable)

                if (disposable.isDisposed()) {
                    return
                }

                // With no scheduler here, execute blocks the thread subscribeActual runs on, which
                // is io when subscribed through adapt. If the observer disposed during execute,
                // filter drops the response and nothing is delivered.
                Single.fromCallable { call.execute() }
                    .filter { !disposable.isDisposed() }
                    .map { response ->
                        if (response.code() == 200 && response.body() != null) {
                            val body = response.body()
                            // HTTP 200 alone is not success: the body's own code must also be 200,
                            // otherwise the body's code and messages become the ApiException.
                            if (body != null && body.code == 200) {
                                body.rawResponse = response.raw()
                                body
                            } else {
                                throw ApiException(url = response.raw().request.url.toString(),
                                    code = body!!.code,
                                    systemMessage = body.systemMessage,
                                    displayMessage = body.systemDisplayMessage)
                            }
                        } else {
                            // A non-200 HTTP status or an empty body uses the HTTP code and
                            // message instead.
                            val t = ApiException(url = response.raw().request.url.toString(),
                                code = response.code(),
                                systemMessage = response.message(),
                                displayMessage = response.body()?.systemMessage)
                            throw t
                        }
                    }
                    .subscribeBy(
                        onError = { t ->
                            Timber.e(t.toString())
                            if (t is ApiException) AppClient.errorSubject.onNext(t)
                            Exceptions.throwIfFatal(t)
                            if (!disposable.isDisposed()) {
                                // Failures such as IOException are logged but, not being
                                // ApiException, skip errorSubject. Errors after disposal are only
                                // logged. If the observer's onError itself throws, both throwables
                                // go to the RxJava global error handler.
                                try {
                                    observer.onError(t)
                                } catch (inner: Throwable) {
                                    Exceptions.throwIfFatal(inner)
                                    RxJavaPlugins.onError(CompositeException(t, inner))
                                }
                            }
                        },
                        onSuccess = { response ->
                            observer.onSuccess(response)
                        }
                    )
            }

            /**
             * Cancelling the clone makes an in-progress execute fail, and the volatile flag lets
             * the io thread see a dispose made on another thread.
             */
            private class CallDisposable internal constructor(private val call: Call<*>) : Disposable {
                @Volatile
                private var disposed: Boolean = false

                override fun dispose() {
                    disposed = true
                    call.cancel()
                }

                override fun isDisposed() = disposed
            }
        }
    }
}
