package app.location5

import app.common3.LocationProvider2
import app.navigation6.GpsData

/**
 * UseCase to get the most recent GPS data (snapshot).
 * Returns a [Result] wrapping the [GpsData] or an error.
 *
 * Wraps [LocationProvider2.recentGps] with [runCatching] for consistent
 * error handling pattern across all UseCases.
 */
class RecentGpsUseCase(
    private val gpsRepository: LocationProvider2
) {

    /**
     * Gets the most recent GPS data snapshot.
     *
     * @return A [Result] containing the most recent [GpsData]
     */
    operator fun invoke(): Result<GpsData> = runCatching {
        // This call is not suspending and returns one snapshot; any exception from recentGps comes
        // back as a failed Result.
        gpsRepository.recentGps()
    }
}
