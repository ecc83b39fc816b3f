/*
 * Feeds fused location results into a Flowable and fails it when location stays unavailable. A
 * lost-availability report starts a 4000 ms watchdog that any later result cancels. Once the
 * watchdog fires, the flag blocks further results and the error reaches the retry in
 * getLocationUpdates.
 */
package app.location2

import app.resources.provider.AppScope
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.kakao.t.library.core.model.Location
import io.reactivex.FlowableEmitter
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

internal class LocationUpdatesCallback(private val emitter: FlowableEmitter<Location>) : LocationCallback() {
    private var timeoutJob:Job? = null
    internal var settingsTimedOut:Boolean = false

    override fun onLocationAvailability(lA: LocationAvailability) {
        if (!lA.isLocationAvailable) {
            timeoutJob?.cancel()
            // Replaces any earlier watchdog so only one runs; a report that location is available
            // again does not cancel it, only a result does. Example: lost at 0 s, a result at 2 s
            // cancels it; no result by 4 s errors the stream.
            timeoutJob = AppScope.launch {
                delay(4000)
                if (!emitter.isCancelled && isActive) {
                    settingsTimedOut = true
                    emitter.tryOnError(IllegalStateException("Location settings went off"))
                }
            }
        }
    }

    override fun onLocationResult(result: LocationResult) {
        if (settingsTimedOut) return

        timeoutJob?.cancel()
        timeoutJob = null

        result.apply {
            // Only the newest location of a batch is emitted.
            locations.lastOrNull()?.let {
                emitter.onNext(
                    Location(
                        it.latitude,
                        it.longitude,
                        if (it.hasBearing()) it.bearing else null
                    )
                )
            }
        }
    }
}
