/*
 * Returns the place repository's cached home and work list as is.
 */
package app.autodrive

import app.core.PlaceRepository
import app.navigation.model2.Destination2

/**
 * 캐시된 집과 직장 정보를 가져오는 유스케이스
 * */
class MyHomeMyWorkCacheUseCase constructor(
    private val autoPoiRepository: PlaceRepository
) {
    /**
     * A null cache value is returned unchanged.
     */
    operator fun invoke(): List<Destination2>? {
        return autoPoiRepository.myHomeMyWorkListCache
    }
}
