/*
 * Forwards the keyword and x, y values to DestinationService and returns its paging Flow
 * unchanged, with no Result2 wrapping, catching or delay.
 */
package app.navi.search

import app.common.RetryExecutor
import androidx.paging.PagingData
import app.data.navi.DestinationService
import app.poi.domain.PoiSearchResult
import kotlinx.coroutines.flow.Flow

class PoiSearchFlow(
    private val naviRepository: DestinationService,
) : RetryExecutor() {

    operator fun invoke(
        keyword: String,
        x: Int,
        y: Int,
    ): Flow<PagingData<PoiSearchResult>> {
        return naviRepository.getPoiSearchStream(keyword, x, y)
    }
}
