/*
 * Serves POI search and search suggestions by passing each request unchanged to
 * PoiSearchRepository inside executeWithRetry, which it inherits from RetryExecutor, so both
 * lookups return a Result2.
 */
package app.search6

import app.common.RetryExecutor
import app.common2.Result2
import app.poi.domain.PoiSearchResult
import app.vertical.search.VerticalSearchSuggestionInfo
import kotlinx.coroutines.flow.Flow
import androidx.paging.PagingData
import search.repository.PoiSearchRepository

class PoiSearchUseCase(private val searchRepository: PoiSearchRepository) : RetryExecutor() {
    // execute retries the block on failure and wraps the outcome in a Result2
    suspend fun getPoiSearchStream(
        keyword: String,
        x: Int,
        y: Int
    ): Result2<Flow<PagingData<PoiSearchResult>>> {
        return executeWithRetry { searchRepository.getPoiSearchStream(keyword, x, y) }
    }

    suspend fun getPoiSearchSuggests(
        keyword: String,
        keywordMaxCount: Int,
        placeMaxCount: Int
    ): Result2<List<VerticalSearchSuggestionInfo>> {
        // The keyword and place limits go to the repository as given; this class does not check
        // their ranges.
        return executeWithRetry { searchRepository.getPoiSearchSuggests(keyword, keywordMaxCount, placeMaxCount) }
    }

    /**
     * This is a plain property read, not run through executeWithRetry, so it gets no retry and no
     * Result2 wrapping.
     */
    fun getDeleteLimitationCount(): Int {
        return searchRepository.deleteLimitationCount
    }

}
