/*
 * Declares place search: keyword and category searches stream paged results as a Flow of
 * PagingData, history is readable as a Flow or a plain list and editable by item or keyword, and
 * categories, addresses, suggestions and single-place lookups come from suspend calls or flows.
 * Positions are passed as KatecPoint or as integer x and y.
 */
package app.data.api

import androidx.paging.PagingData

import app.config.server.KatecPoint
import app.destination.Destination2
import app.place.PlaceInfo
import app.search2.CategoryFilter
import app.search2.PlaceCategory
import app.search2.PoiItem
import app.search2.SearchAddress
import app.search2.SearchHistory
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import app.search2.SearchSuggestion

import kotlinx.coroutines.flow.Flow

interface SearchRepository {
    fun getHistory(): Flow<List<SearchHistory>>
    fun getHistoryList(): List<SearchHistory>
    fun getDestination(keyword: String?, location: KatecPoint): Flow<List<Destination2>>
    fun searchByCategory(request: SearchRequest.CategoryRequest): Flow<PagingData<PoiItem>>
    fun searchByKeyword(
        request: SearchRequest.KeywordRequest,
        errorOnEmpty: Boolean = true
    ): Flow<PagingData<PoiItem>>

    suspend fun searchByAddress(request: SearchRequest.KeywordRequest): Boolean

    suspend fun addHistory(item: SearchHistory)
    suspend fun addHistories(items: List<SearchHistory>)

    suspend fun checkCategory(keyword: String): CategoryFilter
    /**
     * Overload of addHistory that takes a bare keyword instead of a SearchHistory item.
     */
    suspend fun addHistory(keyword: String)
    suspend fun clearHistory()

    suspend fun getCategory(aim: String, parentId: Int? = null): List<PlaceCategory>
    /**
     * Overload that fetches one category by its integer code, rather than a list by aim and
     * optional parent.
     */
    suspend fun getCategory(code: Int): PlaceCategory

    suspend fun removeSearchHistory(list: List<SearchHistory>)
    suspend fun searchAroundGoal(category: PlaceCategory, katec: KatecPoint): List<PoiItem.Poi>
    suspend fun getAddressList(
        type: SearchAddress.AddressType = SearchAddress.AddressType.ROAD,
        parentCode: String? = null
    ): SearchAddress

    fun getSearchResultMeta(): Flow<SearchResultMeta?>

    fun getSuggestionPlace(
        keyword: String,
        point: KatecPoint? = null,
        keywordMaxCount: Int,
        placeMaxCount: Int
    ): Flow<List<SearchSuggestion>>

    /**
     * Only cidx and sortOption have defaults; radiusFilter is nullable but must still be passed,
     * as must isKeyword.
     */
    suspend fun simpleSearch(
        keyword: String,
        x: Int,
        y: Int,
        cidx: Int? = null,
        sortOption: String = "POPULAR",
        radiusFilter: String?,
        isKeyword: Boolean
    ): PlaceInfo?
}
