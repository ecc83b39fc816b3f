/*
 * Fetches the home location from the place repository, returning it as a Result.
 */
package app.autodrive

import app.core.PlaceRepository
import app.navigation.model2.Destination2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 집 위치를 가져오는 유스케이스
 * @see PlaceRepository.getHomePoi
 * */
class HomePoiUseCase constructor(
    private val autoPoiRepository: PlaceRepository
) {
    suspend operator fun invoke(): Result<Destination2> {
        // Exceptions from the fetch become a failed Result rather than propagating.
        return kotlin.runCatching {
            withContext(Dispatchers.IO) {
                autoPoiRepository.getHomePoi()
            }
        }
    }
}
