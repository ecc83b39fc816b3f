package app.location5

import app.common3.LocationProvider2

/**
 * UseCase to request location update.
 *
 * Encapsulates the business logic for requesting a new location update.
 * The actual location data is delivered via the Flow from [LocationProvider2.currentLocationFlow].
 */
class RequestCurrentLocationUseCase(
    private val gpsRepository: LocationProvider2
) {

    /**
     * Requests a new location update.
     *
     * This is a fire-and-forget operation - the location data will be emitted
     * on the flow returned by [ObserveCurrentLocationUseCase].
     */
    operator fun invoke() {
        // Nothing is returned or wrapped in Result, so an exception thrown by the request
        // propagates to the caller directly.
        gpsRepository.requestCurrentLocation()
    }
}
