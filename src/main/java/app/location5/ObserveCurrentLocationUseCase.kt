package app.location5

import app.common3.LocationProvider2
import app.navigation6.GpsData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * UseCase to observe the stream of current GPS location data.
 * Returns a Flow of [Result] for error handling.
 *
 * Wraps [LocationProvider2.currentLocationFlow] with [Result] to provide
 * consistent error handling across all UseCases.
 */
class ObserveCurrentLocationUseCase(
    private val gpsRepository: LocationProvider2
) {

    /**
     * Observes the current GPS location data stream.
     *
     * @return A [Flow] of [Result] containing [GpsData] on success
     */
    operator fun invoke(): Flow<Result<GpsData>> {
        // Each GpsData is passed through unchanged as a success; errors raised by the upstream
        // flow are not turned into failure and end the collection instead.
        return gpsRepository.currentLocationFlow.map { gpsData ->
            Result.success(gpsData)
        }
    }
}
