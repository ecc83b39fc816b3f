package app.autodrive

import app.core.PlaceRepository
import app.navigation.model2.Destination2

/**
 * 캐시된 회사 위치 정보를 가져오는 유스케이스
 * @see PlaceRepository.getWorkPoiCache
 * */
class WorkPoiCacheUseCase constructor(
    private val autoPoiRepository: PlaceRepository
) {
    operator fun invoke(): Destination2? {
        // Returns the cached value without loading; may be null.
        return autoPoiRepository.workPoiCache
    }
}
