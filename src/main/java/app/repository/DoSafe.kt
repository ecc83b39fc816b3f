package app.repository

import kotlinx.coroutines.CancellationException
import timber.log.Timber

/**
 * Runs [block]; when it fails, the failure is logged and [defaultValue] is returned instead.
 * Cancellation is passed on.
 */
suspend fun <T> doSafe(defaultValue: T, block: suspend () -> T): T = try {
    block()
} catch (e: CancellationException) {
    throw e
} catch (e: Exception) {
    Timber.e(e)
    defaultValue
}

/** Runs [block], giving null when it fails. */
suspend fun <T> doSafe(block: suspend () -> T): T? = doSafe(null, block)
