/*
 * Wraps the RxJava stream built by another Retrofit call adapter so that its failures are first
 * rewritten and then offered to a shared handler. adapt gets the stream from the delegate, finds
 * which of the five RxJava types it is, and applies convertErrors and then handleErrors of the
 * matching overload. Conversion turns an HttpException with status 500, or one whose error body
 * parses to an Error, into a GatewayException. If the handler accepts the error, the stream goes
 * silent; otherwise the error continues to the subscriber. errorConverter is built once, on the
 * first conversion that reads a body.
 */
package app.retrofit

import app.geo3.ThrowableHandler
import com.brisavik.location.library.data.model.GatewayException
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Type
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException
import retrofit2.Retrofit

/**
 * 공통 에러 처리하는 어댑터.
 *
 * @property delegate 실제 객체를 만들어주는 어댑터
 * @property errorHandler 처리된 에러는 버리고 아무것도 내보내지 않는 스트림으로 바꿈
 * @property annotations Retrofit method 의 애노테이션. 에러 컨버터를 만들 때 씀
 * @property retrofit Retrofit 인스턴스
 */
class ErrorConvertingCallAdapter<R>(private val delegate: CallAdapter<R, *>,
                                    private val errorHandler: ThrowableHandler,
                                    private val annotations: Array<Annotation>,
                                    private val retrofit: Retrofit)
    : CallAdapter<R, Any> {

    // 기본 에러 파서
    private val errorConverter by lazy { retrofit.responseBodyConverter<Error>(Error::class.java, annotations) }

    /**
     * convertErrors is applied inside handleErrors, so errorHandler sees the GatewayException
     * rather than the raw HttpException.
     */
    override fun adapt(call: Call<R>): Any {
        val adapted = delegate.adapt(call)

        // If the value is none of the five types, it is returned unchanged, with no error
        // conversion or handling.
        if (adapted is Flowable<*>) {
            return handleErrors(convertErrors(adapted as Flowable<Any>))
        } else if (adapted is Observable<*>) {
            return handleErrors(convertErrors(adapted as Observable<Any>))
        } else if (adapted is Maybe<*>) {
            return handleErrors(convertErrors(adapted as Maybe<Any>))
        } else if (adapted is Single<*>) {
            return handleErrors(convertErrors(adapted as Single<Any>))
        } else if (adapted is Completable) {
            return handleErrors(convertErrors(adapted))
        }

        // 다른 타입은 그대로 돌려줌
        return adapted
    }

    /**
     * Delegated so that Retrofit decodes successful bodies exactly as the wrapped adapter expects.
     */
    override fun responseType(): Type = delegate.responseType()

    // HttpException 을 GatewayException 으로 바꿈. 해당하지 않으면 그대로 돌려줌
    private fun Throwable.convert(): Throwable {
        var error: Throwable = this
        // Any throwable that is not an HttpException, such as a network failure, is returned as it
        // is.
        if (error is HttpException) {
            val code = error.code()

            // A 500 is replaced without reading its body, so the lazy errorConverter is not
            // created for it.
            if (code == 500) {
                // 500은 무조건 예외 처리 ㅎㅎ;;
                error = GatewayException(code, 999, "일시적인 오류")
            } else {
                val body: ResponseBody? = error.response()?.errorBody()
                var errorFromBody: Error? = null

                if (body != null) {
                    errorFromBody = errorConverter.convert(body)
                }

                // If there is no error body, or the converter returns null, the HttpException is
                // kept; for example, a 404 with no body stays an HttpException with code 404. A
                // null message becomes an empty string.
                if (errorFromBody != null) {
                    error = GatewayException(code, 999, errorFromBody.message.orEmpty())
                }
            }
        }
        return error
    }

    /**
     * When the handler returns true, the stream is swapped for one that never emits, completes or
     * fails, so the subscriber gets no terminal event.
     */
    fun <T> handleErrors(flowable: Flowable<T>): Flowable<T>
            = flowable.onErrorResumeNext { throwable: Throwable -> if (errorHandler.handle(throwable)) Flowable.never() else Flowable.error(throwable) }

    /**
     * Only the error signal is rewritten; items and completion pass through unchanged.
     */
    fun <T> convertErrors(flowable: Flowable<T>): Flowable<T>
            = flowable.onErrorResumeNext { throwable: Throwable -> Flowable.error<T>(throwable.convert()) }

    fun <T> handleErrors(observable: Observable<T>): Observable<T>
            = observable.onErrorResumeNext { throwable: Throwable -> if (errorHandler.handle(throwable)) Observable.never() else Observable.error(throwable) }

    fun <T> convertErrors(observable: Observable<T>): Observable<T>
            = observable.onErrorResumeNext { throwable: Throwable -> Observable.error<T>(throwable.convert()) }

    fun <T> handleErrors(maybe: Maybe<T>): Maybe<T>
            = maybe.onErrorResumeNext { throwable: Throwable -> if (errorHandler.handle(throwable)) Maybe.never() else Maybe.error(throwable) }

    fun <T> convertErrors(maybe: Maybe<T>): Maybe<T>
            = maybe.onErrorResumeNext { throwable: Throwable -> Maybe.error<T>(throwable.convert()) }

    // single 전용
    fun <T> handleErrors(single: Single<T>): Single<T>
            = single.onErrorResumeNext { throwable: Throwable -> if (errorHandler.handle(throwable)) Single.never() else Single.error(throwable) }

    fun <T> convertErrors(single: Single<T>): Single<T>
            = single.onErrorResumeNext { throwable: Throwable -> Single.error<T>(throwable.convert()) }

    /**
     * Same rule for Completable: an accepted error leaves the subscriber waiting forever.
     */
    fun handleErrors(completable: Completable): Completable
            = completable.onErrorResumeNext { throwable: Throwable -> if (errorHandler.handle(throwable)) Completable.never() else Completable.error(throwable) }

    fun convertErrors(completable: Completable): Completable
            = completable.onErrorResumeNext { throwable: Throwable -> Completable.error(throwable.convert()) }
}
