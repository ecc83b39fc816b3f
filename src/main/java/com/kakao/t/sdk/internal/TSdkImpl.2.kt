package com.kakao.t.sdk.internal

import com.kakao.t.library.core.model.Location
import com.kakao.t.sdk.SdkResult
import scheduling.Schedulers
import io.reactivex.Completable
import io.reactivex.Single
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

/**
 * Completion becomes Success(Unit).
 */
internal fun Completable.toFutureWithCallbackCompletable(callback: (SdkResult<Unit>) -> Unit): Future<SdkResult<Unit>> =
    toSingleDefault(Unit)
        .toFutureWithCallbackSingle(callback)

/**
 * The timeout comes before onErrorReturn, so a 10-second stall reaches the callback as Failure,
 * never an error; the callback runs on the main thread.
 */
internal fun <T : Any> Single<T>.toFutureWithCallbackSingle(callback: (SdkResult<T>) -> Unit):
        Future<SdkResult<T>> =
    map<SdkResult<T>> { result -> SdkResult.Success(result) }
        .timeout(10L, TimeUnit.SECONDS)
        .observeOn(Schedulers.mainThread())
        .onErrorReturn { SdkResult.Failure(it) }
        .doOnSuccess(callback)
        .toFuture()

internal fun Coordinate.toLocation() = Location(latitude, longitude)
