/*
 * Adapts the app's search history store and place search API to the SearchHistoryRepository2
 * interface, converting between app-side SearchHistory and PlaceInfo types and the plugin-side
 * info types in both directions. Reads map stored entries outward through toHistoryEntry, while
 * removals rebuild SearchHistory objects from plugin entries before handing them to
 * HistoryUseCase. Suggestion and keyword search calls go to PlaceSearchApi, and place suggestions
 * add the cached current location. Count limits delegate to DestinationManager. Dependencies come
 * from Koin lazily, so a Koin context must be running before any method is called.
 */
package app.api2

import app.data.api.LocationRepository
import app.destination2.DestinationManager
import app.network.api.PlaceSearchApi
import app.place.PlaceInfo
import app.search2.SearchHistory
import app.search3.HistoryUseCase
import app.search5.PluginSearchHistoryInfo
import app.search5.PluginSearchSuggestionInfo
import app.search5.SearchKeywordInfo
import app.util2.toKatec
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import search.history.repository.SearchHistoryRepository2

/**
 * 검색 데이터 인터페이스 구현체
 */
internal class SearchRepositoryImpl : SearchHistoryRepository2, KoinComponent {

    /**
     * Each field is a lazy Koin inject delegate: the lookup happens on first access, and a missing
     * definition fails at that point rather than at construction.
     */
    private val historyRepository by inject<HistoryUseCase>()
    private val remoteDataSource by inject<PlaceSearchApi>()
    private val locationProvider by inject<LocationRepository>()

    /**
     * Copies name, id and searchTime and rebuilds placeInfo field by field; a null placeInfo stays
     * null, and the app-side PlaceInfo type and typeId are not carried over.
     */
    private fun SearchHistory.toHistoryEntry(): PluginSearchHistoryInfo {
        return PluginSearchHistoryInfo(
            name = this.name,
            id = this.id,
            type = when (this.type) {
                SearchHistory.SearchHistoryType.HISTORY -> PluginSearchHistoryInfo.SearchHistoryType.HISTORY
                SearchHistory.SearchHistoryType.RECENT -> PluginSearchHistoryInfo.SearchHistoryType.RECENT
                SearchHistory.SearchHistoryType.MY_PLACE -> PluginSearchHistoryInfo.SearchHistoryType.MY_PLACE
                // The reverse mapping in the removal methods lists only HISTORY, RECENT and
                // MY_PLACE, so MY_LOCATION entries are reported as HISTORY and cannot be told
                // apart afterwards.
                SearchHistory.SearchHistoryType.MY_LOCATION -> PluginSearchHistoryInfo.SearchHistoryType.HISTORY
            },
            searchTime = searchTime,
            placeInfo = this.placeInfo?.let {
                kakao.place.model.PlaceInfo(
                    name = it.name,
                    poiId = it.poiId,
                    x = it.x,
                    y = it.y,
                    addr = it.addr,
                    road_addr = it.road_addr,
                    tel = it.tel,
                    rpFlag = it.rpFlag
                )
            }
        )
    }

    /**
     * The keyword is passed through as given, with no trimming or empty-string check here.
     */
    override suspend fun saveRecentSearchKeyword(searchKeyword: String) {
        historyRepository.addHistory(searchKeyword)
    }

    override suspend fun getSearchHistory(): List<PluginSearchHistoryInfo> {
        return historyRepository.historyList.map { it.toHistoryEntry() }
    }

    /**
     * Same conversion as getSearchHistory, applied to the combined list from HistoryUseCase; map
     * keeps its order.
     */
    override suspend fun getSearchHistoryAndRecentDestination(): List<PluginSearchHistoryInfo> {
        return historyRepository.getHistoryListAndRecentDestination().map { it.toHistoryEntry() }
    }

    /**
     * Returns the response's keyword list as is, with no cap on its length, unlike
     * getSuggestionPlace.
     */
    override suspend fun getSearchKeywordSuggests(searchKeyword: String): List<String> {
        val response = remoteDataSource.getPoiSearchSuggest(searchKeyword)
        return response.keywords
    }

    override suspend fun getSuggestionPlace(
        keyword: String,
        keywordMaxCount: Int,
        placeMaxCount: Int
    ): List<PluginSearchSuggestionInfo> {
        // With no cached location both coordinates are sent as null, so the request carries no
        // position.
        val curLocation = locationProvider.cachedCurrentLocation()?.toKatec()
        val response = remoteDataSource.getPoiSearchSuggestPlace(
            keyword, curLocation?.x, curLocation?.y
        )
        // take caps each group independently; a cap larger than the list keeps every item, and a
        // negative cap makes take throw IllegalArgumentException.
        val autoKeywords = response.items.take(keywordMaxCount).map {
            PluginSearchSuggestionInfo(
                name = it,
                keyword = keyword,
                type = PluginSearchSuggestionInfo.SearchSuggestionType.AUTO_KEYWORD
            )
        }
        // Place suggestions add distance, map jibun to addr and road to road_addr, and leave tel
        // and rpFlag unset.
        val places = response.places.take(placeMaxCount).map {
            PluginSearchSuggestionInfo(
                name = it.name,
                keyword = keyword,
                distance = it.distance,
                type = PluginSearchSuggestionInfo.SearchSuggestionType.SEARCH_PLACE,
                placeInfo = kakao.place.model.PlaceInfo(
                    name = it.name,
                    x = it.x,
                    y = it.y,
                    addr = it.jibun,
                    road_addr = it.road,
                    poiId = it.id,
                )
            )
        }
        // Keywords always come before places. Example: caps of 3 and 2 over 5 keyword items and 4
        // places give 3 AUTO_KEYWORD entries followed by 2 SEARCH_PLACE entries, 5 in total.
        return autoKeywords + places
    }

    override suspend fun removeRecentDest(recentDestinations: List<PluginSearchHistoryInfo>) {
        // Entries are rebuilt only to identify what to remove. The time is now, and typeId is the
        // entry id. A missing placeInfo becomes a PlaceInfo with an empty name and 0,0 coordinates
        // rather than null.
        val historyList = recentDestinations.map {
            SearchHistory(
                it.name,
                System.currentTimeMillis(),
                it.id,
                PlaceInfo(
                    name = it.placeInfo?.name ?: "",
                    x = it.placeInfo?.x ?: 0,
                    y = it.placeInfo?.y ?: 0,
                    addr = it.placeInfo?.addr,
                    road_addr = it.placeInfo?.road_addr,
                    tel = it.placeInfo?.tel,
                    poiId = it.placeInfo?.poiId,
                    rpFlag = it.placeInfo?.rpFlag,
                    type = PlaceInfo.PlaceInfoType.RECENTLY,
                    typeId = it.id,
                ),
                type = when (it.type) {
                    // This when is an expression with no else branch, so any new plugin type stops
                    // compilation here until it is mapped.
                    PluginSearchHistoryInfo.SearchHistoryType.HISTORY -> SearchHistory.SearchHistoryType.HISTORY
                    PluginSearchHistoryInfo.SearchHistoryType.RECENT -> SearchHistory.SearchHistoryType.RECENT
                    PluginSearchHistoryInfo.SearchHistoryType.MY_PLACE -> SearchHistory.SearchHistoryType.MY_PLACE
                }
            )
        }
        // Every rebuilt entry is passed regardless of type, unlike deleteSearchHistory, which
        // keeps only HISTORY ones.
        historyRepository.removeRecentDest(historyList)
    }

    override suspend fun removeAllRecentDest() {
        historyRepository.removeAllRecentDest()
    }

    override suspend fun deleteSearchHistory(historyList: List<PluginSearchHistoryInfo>) {
        // Entries are rebuilt exactly as in removeRecentDest before the type filter runs.
        historyRepository.removeSearchHistory(historyList.map {
            SearchHistory(
                it.name, System.currentTimeMillis(), it.id, PlaceInfo(
                    name = it.placeInfo?.name ?: "",
                    x = it.placeInfo?.x ?: 0,
                    y = it.placeInfo?.y ?: 0,
                    addr = it.placeInfo?.addr,
                    road_addr = it.placeInfo?.road_addr,
                    tel = it.placeInfo?.tel,
                    poiId = it.placeInfo?.poiId,
                    rpFlag = it.placeInfo?.rpFlag,
                    type = PlaceInfo.PlaceInfoType.RECENTLY,
                    typeId = it.id,
                ), type = when (it.type) {
                    PluginSearchHistoryInfo.SearchHistoryType.HISTORY -> SearchHistory.SearchHistoryType.HISTORY
                    PluginSearchHistoryInfo.SearchHistoryType.RECENT -> SearchHistory.SearchHistoryType.RECENT
                    PluginSearchHistoryInfo.SearchHistoryType.MY_PLACE -> SearchHistory.SearchHistoryType.MY_PLACE
                }
            )
        }.filter {
            // Only HISTORY entries reach removeSearchHistory, and the others are dropped silently.
            // Example: [HISTORY a, RECENT b, MY_PLACE c] removes only a, and a list without any
            // HISTORY entry passes an empty list.
            it.type == SearchHistory.SearchHistoryType.HISTORY
        })
    }

    /**
     * Both count methods delegate to DestinationManager, so the limits are defined there and not
     * in this class.
     */
    override fun validateCount(count: Int): Boolean {
        return DestinationManager.validateCount(count)
    }

    override fun getDeleteLimitationCount(): Int {
        return DestinationManager.deleteLimitationCount
    }

    override suspend fun searchByKeyword(
        keyword: String,
        x: Int,
        y: Int,
        pageNo: Int,
        pageSize: Int
    ): SearchKeywordInfo {
        // Paging arguments are forwarded unchanged, with cidx always null.
        val response = remoteDataSource.searchByKeyword(
            keyword = keyword,
            x = x,
            y = y,
            pageNo = pageNo,
            pageSize = pageSize,
            cidx = null
        )
        // A null poiList or addrList stays null rather than becoming empty; originWord,
        // correctWord, noMore and selectedCidx pass through unchanged.
        return SearchKeywordInfo(
            poiList = response.poiList?.map {
                // A missing rnAddr or actionLink becomes an empty string and a missing
                // favoriteCount becomes 0, while symbol, poiType and guideList stay null when
                // their source is null.
                SearchKeywordInfo.PoiInfo(
                    poiId = it.poiId,
                    name = it.name,
                    x = it.x,
                    y = it.y,
                    addr = it.addr,
                    rnAddr = it.rnAddr ?: "",
                    tel = it.tel,
                    guideList = it.guideList?.map { guide ->
                        SearchKeywordInfo.PoiInfo.GuideLocation(
                            name = guide.name,
                            x = guide.x,
                            y = guide.y,
                            rpflag = guide.rpflag
                        )
                    },
                    placeLink = it.actionLink ?: "",
                    count = it.favoriteCount ?: 0,
                    symbol = it.typeAttribute?.symbolUrl,
                    badges = it.badges,
                    tags = it.tags,
                    distance = it.distance,
                    poiType = it.poiType?.name,
                )
            },
            addrList = response.addrList?.map {
                // Address results are copied field for field; a null relAddrList stays null.
                SearchKeywordInfo.AddressInfo(
                    name = it.name,
                    x = it.x,
                    y = it.y,
                    addr = it.addr,
                    rpflag = it.rpflag,
                    type = it.type,
                    distance = it.distance,
                    relAddrList = it.relAddrList?.map { relAddr ->
                        SearchKeywordInfo.AddressInfo.AddrLocation(
                            name = relAddr.name,
                            x = relAddr.x,
                            y = relAddr.y,
                            addr = relAddr.addr,
                            rnAddr = relAddr.rnAddr,
                            distance = relAddr.distance
                        )
                    }
                )
            },
            originWord = response.originWord,
            correctWord = response.correctWord,
            noMore = response.noMore,
            selectedCidx = response.selectedCidx
        )
    }
}
