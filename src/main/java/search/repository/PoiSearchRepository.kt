/*
 * Defines the data operations behind place search: keyword POI search from an x/y position with
 * paging, suggestions capped by keyword and place counts, address lookup from katecX and katecY,
 * and saving, reading and deleting search history. Suspend members must run in coroutines.
 */
package search.repository

import app.poi.domain.PoiSearchResult
import app.vertical.search.VerticalSearchHistoryInfo as SearchHistoryInfo
import app.search.SearchDestinationItem
import app.vertical.search.VerticalSearchSuggestionInfo
import androidx.paging.PagingData
import geo.VerticalAddressInfo
import kotlinx.coroutines.flow.Flow
import app.search.model.KeywordSearchResult

interface PoiSearchRepository {
    suspend fun getPoiSearch(
        keyword: String,
        x: Int,
        y: Int,
        pageNo: Int,
        pageSize: Int,
    ): KeywordSearchResult?

    suspend fun getPoiSearchSuggests(
        keyword: String,
        keywordMaxCount: Int,
        placeMaxCount: Int,
    ): List<VerticalSearchSuggestionInfo>

    /**
     * Paged variant of getPoiSearch; paging is driven by the returned Flow of PagingData rather
     * than by pageNo and pageSize arguments.
     */
    fun getPoiSearchStream(keyword: String, x: Int, y: Int): Flow<PagingData<PoiSearchResult>>
    suspend fun saveRecentSearchKeyword(searchItem: SearchDestinationItem.KeywordItem)
    fun validateCount(count: Int): Boolean
    val deleteLimitationCount:Int
    suspend fun getAddress(katecX: Int, katecY: Int): VerticalAddressInfo?
    suspend fun removeAllRecentDest()
    suspend fun deleteSearchHistory(historyList: List<SearchHistoryInfo>)
    suspend fun removeRecentDest(recentDestinations: List<SearchHistoryInfo>)
    suspend fun getSearchHistory(): List<SearchHistoryInfo>
}
