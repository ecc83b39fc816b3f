/*
 * Adapts a callback-based LocationProvider to the suspending LocationProviderV2 interface.
 * One-shot queries wrap each provider callback in suspendCancellableCoroutine inside runCatching,
 * so a reported error becomes a failed Result rather than a thrown exception. Location update
 * flows all share one notifier: each collector adds its own listener, a counter tracks how many
 * are attached, and the provider is told to stop only when that counter drops to zero.
 */
package com.kakao.t.sdk.internal

import com.kakao.t.library.core.model.Location
import com.kakao.t.sdk.LocationProvider
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.time.Duration
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import mn.LocationProviderV2

internal class ExternalLocationProviderV2(private val provider: LocationProvider) :
    LocationProviderV2 {

    /**
     * Handed to the provider for every update flow, and also used as the lock that guards
     * activeCollectors.
     */
    private val notifier = LocationUpdateNotifier()

    // Number of collectors currently attached to the shared notifier, guarded by notifier.
    private var activeCollectors = 0

    override suspend fun getCurrentLocation(): Result<Location> = runCatching {
        // If the caller is cancelled before the callback fires, runCatching also catches the
        // resulting CancellationException and returns it as a failure.
        suspendCancellableCoroutine { cont ->
            provider.fetchCurrentLocation { result ->
                result.process {
                    onSuccess { coordinate ->
                        cont.resume(coordinate.toLocation())
                    }
                    onError { throwable ->
                        cont.resumeWithException(throwable)
                    }
                }
            }
        }
    }

    override suspend fun getLastLocation(): Result<Location> = runCatching {
        suspendCancellableCoroutine { cont ->
            provider.getLastLocation { result ->
                result.process {
                    onSuccess { coordinate ->
                        cont.resume(coordinate.toLocation())
                    }
                    onError { throwable ->
                        cont.resumeWithException(throwable)
                    }
                }
            }
        }
    }

    override suspend fun getLocationUpdates(interval: Duration?): Result<Flow<Location>> =
        runCatching {
            // channelFlow is cold, so nothing is registered until collection starts, and each
            // collection gets its own listener.
            channelFlow {
                val listener: (Coordinate) -> Unit = { coordinate ->
                    trySend(coordinate.toLocation())
                }
                synchronized(notifier) {
                    notifier.addListener(listener)
                    // The provider is started on every new collector, not just the first; with two
                    // collectors it has been called twice.
                    activeCollectors++
                    provider.startLocationUpdateNotifier(notifier)
                }
                // This runs when the collector cancels or the channel closes. When the last
                // collector closes, updates are stopped before the listener is detached.
                awaitClose {
                    synchronized(notifier) {
                        // With collectors A and B, closing A leaves the count at 1 and updates
                        // continue for B; closing B brings it to 0 and stops them.
                        activeCollectors--
                        if (activeCollectors == 0) {
                            provider.stopLocationUpdateNotifier()
                        }
                        notifier.removeListener(listener)
                    }
                }
            }
        }

    override suspend fun isLocationAvailable(): Result<Boolean> = runCatching {
        suspendCancellableCoroutine { cont ->
            provider.isAvailable { result ->
                result.process {
                    onSuccess { available ->
                        cont.resume(available)
                    }
                    onError { throwable ->
                        cont.resumeWithException(throwable)
                    }
                }
            }
        }
    }

    // An external provider is never reported as a mock location source.
    override suspend fun isMockLocationProvider(): Result<Boolean> = runCatching { false }

    /**
     * Not wrapped in runCatching, so anything the provider throws reaches the caller.
     */
    override suspend fun resolveAvailability() {
        provider.resolveAvailability()
    }
}
