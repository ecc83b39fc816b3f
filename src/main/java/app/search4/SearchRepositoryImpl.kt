/*
 * Adapts the plugin's search and location APIs to the PoiSearchRepository interface by converting
 * between the app's vertical models and the plugin's own models. Each method calls into
 * pluginContext and keeps no state of its own. The delete and remove methods turn vertical history
 * entries into plugin entries, while the lookups map plugin results back into vertical types.
 * Paged keyword search runs through a Pager whose KeywordPagingSource uses the same context, while
 * getPoiSearch fetches one page directly.
 */
package app.search4

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import app.address.mapper.toVertical
import app.torravan.ApiContainer
import app.search5.PluginSearchHistoryInfo
import app.search5.PluginSearchSuggestionInfo
import app.poi.domain.PoiSearchResult
import app.vertical.search.VerticalSearchHistoryInfo as SearchHistoryInfo
import app.search.SearchDestinationItem
import app.vertical.search.VerticalSearchSuggestionInfo
import geo.VerticalAddressInfo
import kotlinx.coroutines.flow.Flow
import place.info.VerticalPlaceInfo
import kakao.place.model.PlaceInfo
import search.repository.PoiSearchRepository
import app.search.model.KeywordSearchResult

/**
 * pluginContext is the only state, shared by every method and handed to each paging source the
 * Pager creates.
 */
class SearchRepositoryImpl(private val pluginContext: ApiContainer) : PoiSearchRepository {

    /**
     * Copies each entry field by field; a null placeInfo stays null, and the type is mapped by an
     * exhaustive when, so a new SearchHistoryType constant fails to compile here until it is
     * mapped.
     */
    override suspend fun deleteSearchHistory(historyList: List<SearchHistoryInfo>) {
        val searchHistoryInfoList = historyList.map {
            PluginSearchHistoryInfo(
                name = it.name,
                searchTime = it.searchTime,
                id = it.id,
                placeInfo = it.placeInfo?.run {
                    // Inside run the source place is the receiver, so the bare names on the right
                    // read its properties.
                    PlaceInfo(
                        name = name,
                        x = x,
                        y = y,
                        addr = addr,
                        road_addr = road_addr,
                        tel = tel,
                        poiId = poiId,
                        rpFlag = rpFlag
                    )
                },
                type = when (it.type) {
                    SearchHistoryInfo.SearchHistoryType.HISTORY -> PluginSearchHistoryInfo.SearchHistoryType.HISTORY
                    SearchHistoryInfo.SearchHistoryType.RECENT -> PluginSearchHistoryInfo.SearchHistoryType.RECENT
                    SearchHistoryInfo.SearchHistoryType.MY_PLACE -> PluginSearchHistoryInfo.SearchHistoryType.MY_PLACE
                }
            )
        }

        pluginContext.searchApi.deleteSearchHistory(searchHistoryInfoList)
    }

    /**
     * The coordinates go to reverseGeocode unchanged, and a null result comes back as null through
     * the safe call rather than being converted.
     */
    override suspend fun getAddress(katecX: Int, katecY: Int): VerticalAddressInfo? = run {
        pluginContext.locationApi.reverseGeocode(katecX, katecY)?.toVertical()
    }

    /**
     * A getter with no backing field, so every read asks the search API again instead of caching
     * the value.
     */
    override val deleteLimitationCount: Int get() = pluginContext.searchApi.getDeleteLimitationCount()

    /**
     * pageNo and pageSize are forwarded as given, and the response's poi list is mapped entry by
     * entry.
     */
    override suspend fun getPoiSearch(keyword: String, x: Int, y: Int, pageNo: Int, pageSize: Int) = run {
        val keywordSearchResponse = pluginContext.searchApi.searchByKeyword(
            keyword, x, y, pageNo, pageSize
        )
        // A null poiList gives a KeywordSearchResult holding null, not an empty list; a null
        // guideList is kept as null in the same way.
        KeywordSearchResult(keywordSearchResponse.poiList?.map {
            KeywordSearchResult.Poi(
                poiId = it.poiId,
                name = it.name,
                x = it.x,
                y = it.y,
                addr = it.addr,
                rnAddr = it.rnAddr,
                tel = it.tel,
                guideList = it.guideList?.map {
                    // Arguments are positional, so their order must match the Guide constructor.
                    KeywordSearchResult.Poi.Guide(
                        it.name,
                        it.x,
                        it.y,
                        it.rpflag
                    )
                },
                distance = it.distance
            )
        })
    }

    /**
     * initialLoadSize is set equal to pageSize, overriding Paging's default of three pages, so the
     * first load fetches 30 items just like every later page. With placeholders disabled the list
     * holds only loaded items, and the factory builds a new source each time Paging refreshes.
     */
    override fun getPoiSearchStream(
        keyword: String, x: Int, y: Int
    ): Flow<PagingData<PoiSearchResult>> = Pager(
        config = PagingConfig(
            pageSize = NETWORK_PAGE_SIZE,
            enablePlaceholders = false,
            initialLoadSize = NETWORK_PAGE_SIZE
        ),
        pagingSourceFactory = {
            KeywordPagingSource(pluginContext, keyword, x, y)
        },
    ).flow

    /**
     * The two max counts pass straight through, and every plugin suggestion type maps to the
     * vertical type of the same name.
     */
    override suspend fun getPoiSearchSuggests(
        keyword: String, keywordMaxCount: Int, placeMaxCount: Int
    ) = run {
        pluginContext.searchApi.getSuggestionPlace(keyword, keywordMaxCount, placeMaxCount).map {
            VerticalSearchSuggestionInfo(
                name = it.name,
                keyword = it.keyword,
                distance = it.distance,
                myPlaceId = it.myPlaceId,
                placeInfo = it.placeInfo?.run {
                    VerticalPlaceInfo(
                        name = name,
                        x = x,
                        y = y,
                        addr = addr,
                        road_addr = road_addr,
                        tel = tel,
                        poiId = poiId,
                        rpFlag = rpFlag
                    )
                },
                type = when (it.type) {
                    PluginSearchSuggestionInfo.SearchSuggestionType.AUTO_KEYWORD -> VerticalSearchSuggestionInfo.SearchSuggestionType.AUTO_KEYWORD
                    PluginSearchSuggestionInfo.SearchSuggestionType.DIVIDE -> VerticalSearchSuggestionInfo.SearchSuggestionType.DIVIDE
                    PluginSearchSuggestionInfo.SearchSuggestionType.SEARCH_PLACE -> VerticalSearchSuggestionInfo.SearchSuggestionType.SEARCH_PLACE
                    PluginSearchSuggestionInfo.SearchSuggestionType.MY_PLACE -> VerticalSearchSuggestionInfo.SearchSuggestionType.MY_PLACE
                }
            )
        }
    }

    /**
     * orEmpty turns a null reply from the API into an empty list, so callers always receive a
     * list.
     */
    override suspend fun getSearchHistory() = run {
        pluginContext.searchApi.getSearchHistoryAndRecentDestination().orEmpty().map {
            SearchHistoryInfo(
                name = it.name,
                searchTime = it.searchTime,
                id = it.id,
                placeInfo = it.placeInfo?.run {
                    VerticalPlaceInfo(
                        name = name,
                        x = x,
                        y = y,
                        addr = addr,
                        road_addr = road_addr,
                        tel = tel,
                        poiId = poiId,
                        rpFlag = rpFlag
                    )
                },
                type = when (it.type) {
                    PluginSearchHistoryInfo.SearchHistoryType.HISTORY -> SearchHistoryInfo.SearchHistoryType.HISTORY
                    PluginSearchHistoryInfo.SearchHistoryType.RECENT -> SearchHistoryInfo.SearchHistoryType.RECENT
                    PluginSearchHistoryInfo.SearchHistoryType.MY_PLACE -> SearchHistoryInfo.SearchHistoryType.MY_PLACE
                }
            )
        }
    }

    /**
     * Clears every recent destination in a single call, with nothing converted.
     */
    override suspend fun removeAllRecentDest() {
        pluginContext.searchApi.removeAllRecentDest()
    }

    /**
     * Uses the same vertical-to-plugin conversion as deleteSearchHistory, but passes the result to
     * removeRecentDest.
     */
    override suspend fun removeRecentDest(recentDestinations: List<SearchHistoryInfo>) {
        val recentDest = recentDestinations.map {
            PluginSearchHistoryInfo(
                name = it.name,
                searchTime = it.searchTime,
                id = it.id,
                placeInfo = it.placeInfo?.run {
                    PlaceInfo(
                        name = name,
                        x = x,
                        y = y,
                        addr = addr,
                        road_addr = road_addr,
                        tel = tel,
                        poiId = poiId,
                        rpFlag = rpFlag
                    )
                },
                type = when (it.type) {
                    SearchHistoryInfo.SearchHistoryType.HISTORY -> PluginSearchHistoryInfo.SearchHistoryType.HISTORY
                    SearchHistoryInfo.SearchHistoryType.RECENT -> PluginSearchHistoryInfo.SearchHistoryType.RECENT
                    SearchHistoryInfo.SearchHistoryType.MY_PLACE -> PluginSearchHistoryInfo.SearchHistoryType.MY_PLACE
                },
            )
        }
        pluginContext.searchApi.removeRecentDest(recentDest)
    }

    /**
     * Only the keyword string is saved; the rest of the item is not passed on.
     */
    override suspend fun saveRecentSearchKeyword(searchItem: SearchDestinationItem.KeywordItem) {
        pluginContext.searchApi.saveRecentSearchKeyword(searchItem.keyword)
    }

    /**
     * The check is delegated entirely; this class adds no limit of its own.
     */
    override fun validateCount(count: Int): Boolean = pluginContext.searchApi.validateCount(count)

    companion object {
        // Used by the Pager as both the page size and the initial load size.
        const val NETWORK_PAGE_SIZE = 30
    }
}
