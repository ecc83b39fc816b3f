package app.autodrive

import app.core.PlaceRepository
import app.navigation.model2.Destination2

/**
 * 목적지(홈/직장/장소 등) 저장 여부 확인 UseCase
 */
class IsSavedPlaceUseCase(
    private val autoPoiRepository: PlaceRepository
) {
    /**
     * 목적지 저장 유무 확인
     * @param destination POI 아이템
     * @return 저장 유무
     */
    suspend operator fun invoke(destination: Destination2): Boolean {
        // The lookup suspends, and exceptions are not caught, so they reach the caller.
        return autoPoiRepository.isSavedPlace(destination)
    }
}
