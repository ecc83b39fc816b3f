/*
 * Fetches recent destinations from the place repository and keeps the first maxListSize entries.
 * It wraps either the list or any thrown error in a Result, so callers never see an exception.
 */
package app.autodrive

import app.core.PlaceRepository
import app.navigation.model2.Destination2

/**
 * 最近目的地取得のUseCase
 * PoiRepositoryから最近の目的地を取得し、Destination2.Location形式で返す
 */
class RecentDestinationsUseCase(
    private val autoPoiRepository: PlaceRepository
) {
    /**
     * 最近の目的地を取得
     * @param maxListSize 最大取得数
     * @return Result<List<Destination2>> 成功時は最近の目的地リスト、失敗時はエラー
     */
    suspend operator fun invoke(maxListSize: Int): Result<List<Destination2>> {
        return try {
            // take throws IllegalArgumentException for a negative maxListSize, and the catch turns
            // that into a failure. Zero gives an empty list.
            val recentList = autoPoiRepository.getRecentDestinationList()
                .take(maxListSize)

            // 既にDestinationLocation型なのでそのまま返す
            Result.success(recentList)
        } catch (e: Throwable) {
            // getRecentDestinationListの例外をキャッチ
            Result.failure(e)
        }
    }

}
