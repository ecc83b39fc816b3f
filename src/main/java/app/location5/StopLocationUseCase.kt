package app.location5

import app.common3.LocationProvider2

// [경위] 현재 위치 추적을 중단합니다.
class StopLocationUseCase(
    private val gpsRepository: LocationProvider2
) {
    /**
     * Not wrapped in Result, so a repository exception reaches the caller directly.
     */
    operator fun invoke() = gpsRepository.stopCurrentLocation()
}
