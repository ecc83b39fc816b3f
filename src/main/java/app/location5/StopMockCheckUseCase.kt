package app.location5

import app.common3.LocationProvider2

// [경위] 모의 위치(Mock Location) 검사를 중단합니다.
class StopMockCheckUseCase(
    private val gpsRepository: LocationProvider2
) {
    operator fun invoke() {
        // Nothing here catches errors, so a repository exception reaches the caller.
        gpsRepository.stopCheckMockLocation()
    }
}
