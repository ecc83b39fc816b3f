/*
 * Adds RxJava 2 helpers that deliver each stream's callbacks on a chosen scheduler, the Android
 * main thread by default. It also adds coroutine helpers that turn awaiting a Single or Maybe into
 * a Result. The subscribe helpers put the value handler last so it can be a trailing lambda, and
 * an unhandled error prints its stack trace.
 */
package app.util4

import io.reactivex.disposables.Disposable
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.Observable
import io.reactivex.Flowable
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.rx2.awaitSingleOrNull
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * observeOn moves only the delivery of callbacks; upstream work keeps whatever scheduler
 * subscribeOn gave it.
 */
fun <T> Flowable<T>.subscribeEx(
    scheduler: Scheduler = AndroidSchedulers.mainThread(),
    error: (Throwable) -> Unit = { it.printStackTrace() },
    complete: () -> Unit = {},
    next: (T) -> Unit
): Disposable = observeOn(scheduler).subscribe({ next(it) }, { error(it) }, { complete() })

fun <T> Observable<T>.subscribeEx(
    scheduler: Scheduler = AndroidSchedulers.mainThread(),
    error: (Throwable) -> Unit = { it.printStackTrace() },
    complete: () -> Unit = {},
    next: (T) -> Unit
): Disposable = observeOn(scheduler).subscribe({ next(it) }, { error(it) }, { complete() })

fun <T> Single<T>.subscribeEx(
    scheduler: Scheduler = AndroidSchedulers.mainThread(),
    error: (Throwable) -> Unit = { it.printStackTrace() },
    success: (T) -> Unit
): Disposable =
    observeOn(scheduler).subscribe({ success(it) }, { error(it) })

fun <T> Maybe<T>.subscribeEx(
    scheduler: Scheduler = AndroidSchedulers.mainThread(),
    error: (Throwable) -> Unit = { it.printStackTrace() },
    complete: () -> Unit = {},
    success: (T) -> Unit
): Disposable {
    return observeOn(scheduler).subscribe({ success(it) }, { error(it) }, { complete() })
}

/**
 * A Completable emits no value, so complete is the required trailing lambda here.
 */
fun Completable.subscribeEx(
    scheduler: Scheduler = AndroidSchedulers.mainThread(),
    error: (Throwable) -> Unit = { it.printStackTrace() },
    complete: () -> Unit
): Disposable {
    return observeOn(scheduler).subscribe({ complete() }, { error(it) })
}

/**
 * runCatching catches every Throwable thrown while awaiting, so an error comes back as a failed
 * Result instead of being thrown.
 */
suspend fun <T> Single<T>.awaitResult(): Result<T?> {
    return runCatching { await() }
}

/**
 * RxJava 2 streams cannot emit null, so a success holding null means the Maybe completed empty.
 */
suspend fun <T> Maybe<T>.awaitResult(): Result<T?> {
    return runCatching { awaitSingleOrNull() }
}
