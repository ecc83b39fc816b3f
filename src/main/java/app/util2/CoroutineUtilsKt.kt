/*
 * Coroutine helpers for launching or running work that logs and reports failures while letting
 * cancellation pass through, resuming cancellable continuations only while active, skipping work
 * when a Mutex is busy, and zipNext operators. Each zipNext feeds every other flow through a
 * producer coroutine into a one-slot channel that keeps only the latest value. The receiver flow
 * is collected under a child Job that is cancelled as soon as any channel closes, so the result
 * ends when another flow completes.
 */
package app.util2

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.getOrElse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.sync.Mutex
import timber.log.Timber

fun CoroutineScope.launchCatching(
    onError: (Throwable) -> Unit = { },
    onComplete: () -> Unit = { },
    block: suspend () -> Unit
): Job {
    return launch {
        try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (error: Throwable) {
            Timber.e(error)
            onError(error)
        } finally {
            // onComplete runs after success, failure and cancellation alike.
            onComplete()
        }
    }
}

fun <T> CancellableContinuation<T>.resumeIfActive(value: T) {
    // isActive is false once the continuation has been resumed or cancelled, so a late or repeated
    // resume does nothing.
    if (isActive) {
        resume(value)
    }
}

/**
 * Without a distinct JVM name this function and the extension above would compile to static
 * methods with the same signature.
 */
@JvmName("resumeContinuationIfActive")
fun <T> resumeIfActive(continuation: CancellableContinuation<T>, value: T) = continuation.resumeIfActive(value)

fun <T> CancellableContinuation<T>.resumeWithExceptionIfActive(throwable: Throwable) {
    if (isActive) {
        resumeWithException(throwable)
    }
}

/**
 * Because the function is inline and suspend, block may call suspending functions at the call
 * site; any non-cancellation Throwable is logged and returned as a failure.
 */
suspend inline fun <R> runSuspendCatching(block: () -> R): Result<R> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        throw e
    } catch (error: Throwable) {
        Timber.e(error)
        Result.failure(error)
    }

@PublishedApi
internal inline fun <T> unsafeFlow(crossinline block: suspend FlowCollector<T>.() -> Unit): Flow<T> {
    return object : Flow<T> {
        override suspend fun collect(collector: FlowCollector<T>) {
            collector.block()
        }
    }
}

suspend inline fun Mutex.withTryLock(crossinline action: suspend () -> Unit) {
    // When the mutex is already held, action is skipped rather than awaited, and the caller is not
    // told.
    if (!tryLock()) return
    try {
        action()
    } finally {
        unlock()
    }
}

/**
 * For each value of this flow, waits for the next value emitted by [flow] and emits the
 * result of [transform] applied to both.
 */
fun <T0, T1, R> Flow<T0>.zipNext(flow: Flow<T1>, transform: (T0, T1) -> R): Flow<R> {
    return unsafeFlow {
        coroutineScope {
            // With one slot and DROP_OLDEST, send never suspends and the slot holds only the
            // newest value from flow.
            val channel = Channel<T1>(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
            val producer = launch {
                try {
                    flow.collect { value ->
                        channel.send(value)
                    }
                } finally {
                    channel.close()
                }
            }
            // As a child of this scope's job, cancelling it stops only the collection below, not
            // the producer.
            val job = Job(coroutineContext.job)
            // When the producer finishes or fails it closes the channel, and this cancels the
            // collection so the result flow completes.
            channel.invokeOnClose {
                if (job.isActive) job.cancel(CancellationException("flow channel is canceled"))
            }
            try {
                withContext(coroutineContext + job) {
                    // A new receiver value cancels a block still waiting. For example, if A then B
                    // arrive before flow emits 1, only transform(B, 1) is emitted.
                    collectLatest { data ->
                        // Drop a value buffered before this one so only the next emission is paired
                        channel.tryReceive()
                        // Fails once the channel is closed, rethrowing the close cause or a
                        // cancellation when it closed normally.
                        val newValue = channel.receiveCatching().getOrElse { error ->
                            throw error ?: CancellationException("flow channel is cancelled")
                        }
                        emit(transform(data, newValue))
                    }
                }
            } finally {
                // Cancelling the producer and closing the channel end that collector so
                // coroutineScope can return.
                producer.cancel()
                channel.close()
                // Cancels the child job so it is not left active under the scope.
                job.cancel()
            }
        }
    }
}

/**
 * For each value of this flow, waits for the next values emitted by [flow1] and [flow2] and
 * emits the result of [transform] applied to all three.
 */
fun <T0, T1, T2, R> Flow<T0>.zipNext(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    transform: (T0, T1, T2) -> R
): Flow<R> {
    return unsafeFlow {
        coroutineScope {
            val channel1 = Channel<T1>(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
            val channel2 = Channel<T2>(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
            val producer1 = launch {
                try {
                    flow1.collect { value ->
                        channel1.send(value)
                    }
                } finally {
                    channel1.close()
                }
            }
            val producer2 = launch {
                try {
                    flow2.collect { value ->
                        channel2.send(value)
                    }
                } finally {
                    channel2.close()
                }
            }
            val job = Job(coroutineContext.job)
            channel1.invokeOnClose {
                if (job.isActive) job.cancel(CancellationException("flow1 channel is canceled"))
            }
            channel2.invokeOnClose {
                if (job.isActive) job.cancel(CancellationException("flow2 channel is canceled"))
            }
            try {
                withContext(coroutineContext + job) {
                    collectLatest { data ->
                        // Drop values buffered before this one so only the next emissions are paired
                        channel1.tryReceive()
                        channel2.tryReceive()
                        // The two waits are sequential, flow1 first, and each needs a fresh
                        // emission from its own flow.
                        val newValue1 = channel1.receiveCatching().getOrElse { error ->
                            throw error ?: CancellationException("flow1 channel is cancelled")
                        }
                        val newValue2 = channel2.receiveCatching().getOrElse { error ->
                            throw error ?: CancellationException("flow2 channel is cancelled")
                        }
                        emit(transform(data, newValue1, newValue2))
                    }
                }
            } finally {
                // Same cleanup as the single-flow version: both producers stop and both channels
                // close so coroutineScope can return.
                producer1.cancel()
                producer2.cancel()
                channel1.close()
                channel2.close()
                job.cancel()
            }
        }
    }
}
