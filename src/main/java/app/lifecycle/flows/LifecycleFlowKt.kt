/*
 * Mirrors an upstream flow but lets values through only while a lifecycle is started. Start and
 * stop events arrive on one channel and upstream values on another, and a select loop reads
 * whichever is ready. It remembers the latest upstream value, emits it at once if started, and
 * emits it again on each later start. Collection ends when the upstream completes or the lifecycle
 * is destroyed.
 */
package app.lifecycle.flows

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.selects.select

/**
 * The conflated channel keeps only the newest started flag, and closing it for any reason detaches
 * the observer.
 */
private fun startedStateChannel(lifecycle: Lifecycle) = Channel<Boolean>(Channel.CONFLATED).also { startedStateChannel ->
    val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            startedStateChannel.trySend(true)
        }

        override fun onStop(owner: LifecycleOwner) {
            startedStateChannel.trySend(false)
        }

        override fun onDestroy(owner: LifecycleOwner) {
            startedStateChannel.close()
        }
    }

    lifecycle.addObserver(lifecycleObserver)
    startedStateChannel.invokeOnClose {
        lifecycle.removeObserver(lifecycleObserver)
    }
}

fun <T> Flow<T>.flowWhenStarted(owner: LifecycleOwner): Flow<T> = flow {
    coroutineScope {
        val startedStateChannel = startedStateChannel(owner.lifecycle)
        // Producer capacity is default (rendezvous), so the upstream suspends until the select
        // loop takes each value.
        val producerChannel = produce { collect { send(it) } }

        // A fresh private object serves as the "nothing to emit" marker, so any real upstream
        // value, null included, differs from it.
        val defaultValue = Any()

        val state = object {
            var currentValue: Any? = defaultValue
            var isStarted: Boolean? = null
            var isCompleted = false
        }

        try {
            while (!state.isCompleted) {
                val value = select<Any?> {
                    startedStateChannel.onReceiveCatching { result ->
                        if (result.isClosed) {
                            // Destroy stops the upstream producer and ends the loop.
                            producerChannel.cancel()
                            state.isCompleted = true

                            defaultValue
                        } else {
                            // If the Lifecycle is STARTED, we want to emit the value.
                            state.isStarted = result.getOrThrow()
                            // On each start, the remembered value is returned again, even if it
                            // was already emitted before the last stop.
                            if (state.currentValue != defaultValue && state.isStarted == true) {
                                state.currentValue
                            } else {
                                defaultValue
                            }
                        }
                    }
                    producerChannel.onReceiveCatching { result ->
                        if (result.isClosed) {
                            // Upstream completion ends collection whatever the lifecycle state.
                            state.isCompleted = true
                            defaultValue
                        } else {
                            state.currentValue = result.getOrThrow()
                            if (state.isStarted == true) {
                                state.currentValue
                            } else {
                                defaultValue
                            }
                        }
                    }
                }
                if (value != defaultValue) {
                    @Suppress("UNCHECKED_CAST")
                    emit(value as T)
                }
            }
        } finally {
            // Closing here removes the lifecycle observer on normal end, error and cancellation
            // alike.
            startedStateChannel.close()
        }
    }
}
