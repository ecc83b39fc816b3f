package app.location5

import app.common3.LocationProvider2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * UseCase to observe mock location detection state.
 * Returns a Flow indicating whether the current location source is a mock location.
 *
 * Wraps [LocationProvider2.checkMockLocationFlow] with [Result] for consistent
 * error handling across all UseCases.
 */
class ObserveMockLocationUseCase(
    private val gpsRepository: LocationProvider2
) {

    /**
     * Observes the mock location detection state.
     *
     * @return A [Flow] of [Result] containing whether the location source is a mock location
     */
    operator fun invoke(): Flow<Result<Boolean>> {
        // Every emitted value is wrapped as success, so failure never appears here; an exception
        // thrown by the upstream flow still reaches the collector, not a Result.
        return gpsRepository.checkMockLocationFlow.map { isMockLocation ->
            Result.success(isMockLocation)
        }
    }
}
