/*
 * Fetches up to maxListSize favorite destinations in the given order, RECENT by default, and wraps
 * them in a Result.
 */
package app.autodrive

import app.core.PlaceRepository
import app.navigation.model2.Destination2
import app.navigation.model2.SortOrder

/**
 * 즐겨찾기 목록 UseCase
 */
class FavoritePoiListUseCase(
    private val autoPoiRepository: PlaceRepository
) {
    /**
     * 즐겨 찾기 목록 반환
     * @return 결과(성공/실패)
     */
    suspend operator fun invoke(maxListSize: Int, orderType : SortOrder = SortOrder.RECENT) : Result<List<Destination2>> {
        return try {
            return Result.success(autoPoiRepository.getFavoritePoiList(maxListSize, orderType))
        } catch (e: Throwable) {
            // Any Throwable the repository throws becomes a failure instead of propagating.
            Result.failure(e)
        }
    }
}
