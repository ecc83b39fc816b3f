package app.location5

import app.common3.LocationProvider2

/**
 * UseCase to request a mock location state refresh.
 *
 * Encapsulates the business logic for requesting a new mock location check.
 * The actual data is delivered via the Flow from [LocationProvider2.checkMockLocationFlow].
 */
class RequestMockLocationCheckUseCase(
    private val gpsRepository: LocationProvider2
) {

    /**
     * Requests a new mock location check.
     *
     * This is a fire-and-forget operation - the result will be emitted
     * on the flow returned by [ObserveMockLocationUseCase].
     */
    operator fun invoke() {
        // Nothing is returned or wrapped in Result, so an exception thrown by the request
        // propagates to the caller directly.
        gpsRepository.requestCheckMockLocation()
    }
}
