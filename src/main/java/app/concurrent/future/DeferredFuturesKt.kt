/*
 * Adapts a coroutine Deferred into a ListenableFuture by forwarding the Deferred's cancellation,
 * failure or value to the adapter's completer once it finishes.
 */
package app.concurrent.future

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/**
 * Converts a [Deferred] to a [ListenableFuture].
 *
 */
public fun <T> Deferred<T>.asListenableFuture(
    tag: Any? = "Deferred.asListenableFuture",
): ListenableFuture<T> = CallbackToFutureAdapter.getFuture { completer ->
    invokeOnCompletion { cause ->
        when {
            // Cancellation is checked first because a CancellationException is also a non-null
            // cause.
            cause is CancellationException -> completer.setCancelled()
            cause != null -> completer.setException(cause)
            else -> completer.set(getCompleted())
        }
    }
    // The returned tag only labels the future for debugging.
    tag
}
