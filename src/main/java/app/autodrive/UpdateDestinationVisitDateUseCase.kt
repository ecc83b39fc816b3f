package app.autodrive

import app.core.PlaceRepository
import app.route2.NppPoi

/**
 * 목적지(홈/직장/장소 등) 방문 일시 정보 업데이트
 */
class UpdateDestinationVisitDateUseCase(
    private val autoPoiRepository: PlaceRepository
) {
    /**
     * 목적지 방문 일시 정보 업데이트
     * @param npPoi POI
     */
    suspend operator fun invoke(npPoi: NppPoi) {
        // No try/catch here, so a repository exception reaches the caller unchanged.
        autoPoiRepository.updateDestinationVisitDate(npPoi)
    }
}
