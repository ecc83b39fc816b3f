package app.common

import app.common2.Result2
import kotlinx.coroutines.delay
import java.util.concurrent.CancellationException

abstract class RetryExecutor {
    // Runs block up to retryTimes - 1 times, waiting 200 ms after each failure.
    suspend inline fun <T> executeWithRetry(retryTimes: Int = 2, block: () -> T): Result2<T> {
        // retryTimes must be at least 2. At 1 or less the loop never runs and lastError!! throws.
        var count = retryTimes - 1
        var lastError: Throwable? = null
        while (count > 0) {
            try {
                return Result2.Success(block())
            } catch (e: CancellationException) {
                // Rethrown so that coroutine cancellation is not caught as a failure and retried.
                throw e
            } catch (e: Throwable) {
                lastError = e
                delay(200L)
            }
            count--
        }
        return Result2.Error(lastError!!)
    }

    // Runs block, and after a failure that retryOn accepts waits delayInMs and runs it again, up to times more.
    suspend inline fun <T> executeWithRetrySuspend(
        times: Int,
        delayInMs: Long,
        retryOn: (Throwable) -> Boolean,
        block: () -> T
    ): Result2<T> {
        var count = times
        while (true) {
            try {
                return Result2.Success(block())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                if (count <= 0 || !retryOn(e)) return Result2.Error(e)
                count--
                delay(delayInMs)
            }
        }
    }
}
