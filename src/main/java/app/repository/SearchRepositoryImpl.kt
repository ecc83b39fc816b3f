/*
 * Serves search data by combining three sources: local search history through historyDao and
 * SearchHistoryMapper, remote address, category, suggestion and place lookups through
 * searchService, and saved destinations through DestinationManager. Keyword and category searches
 * build a Pager over SearchPagingSource and pass each PagingData through metaMapper. metaMapper
 * removes meta entries, stores them in the single searchResultMeta state, and maps the rest to
 * PoiItem using the current fuel type. Both paged searches write to that same state, so
 * getSearchResultMeta reports whichever search last delivered a meta entry.
 */
package app.repository

import api.response.PlaceResp
import api.response.toPlaceInfo
import api.response.toSearchResultItem
import app.config.server.KatecPoint
import app.data.api.SearchRepository
import app.db.dao.SearchHistoryDao
import app.db2.DestinationDao
import app.destination2.DestinationManager
import app.navi.settings2.NaviSettingRepository
import app.network.api.PlaceSearchApi
import app.params.AddListParams
import app.place.PlaceInfo
import app.search2.CategoryFilter
import app.search2.PlaceCategory
import app.search2.PoiItem
import app.search2.SearchAddress
import app.search2.SearchFilter
import app.search2.SearchHistory
import app.search2.SearchRequest
import app.search2.SearchResultMeta
import app.search2.SearchSuggestion
import com.brisavik.navi.data.source.local.db.entity.SearchHistoryEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.rx2.await
import app.db.mapper.SearchHistoryMapper
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.filter
import androidx.paging.map

/**
 * SearchRepository 구현
 */
class SearchRepositoryImpl(
    private val historyDao: SearchHistoryDao,
    private val searchService: PlaceSearchApi,
    private val settingRepository: NaviSettingRepository,
) : SearchRepository {
    override fun getHistoryList() = historyDao.getHistoryList().map {
        SearchHistoryMapper.toSearchHistory(it)
    }
    override suspend fun getAddressList(type: SearchAddress.AddressType, parentCode: String?) = searchService.getAddrList(
        AddListParams(
            addrType = when(type) {
                // Requests encode ROAD as "N" and JIBUN as "J". When the response is read, only
                // "N" maps back to ROAD, and any other code falls to JIBUN.
                SearchAddress.AddressType.ROAD -> "N"
                SearchAddress.AddressType.JIBUN -> "J"
            },
            parentCode = parentCode
        )
    ).let {
        SearchAddress(
            type = when(it.addrType) {
                "N" -> SearchAddress.AddressType.ROAD
                else -> SearchAddress.AddressType.JIBUN
            },
            depth = when(it.depth) {
                // Depth 0 is CITY and 1 is COUNTRY. Every other value, such as 2 or -1, becomes
                // DONG.
                0 -> SearchAddress.AddressDepth.CITY
                1 -> SearchAddress.AddressDepth.COUNTRY
                else -> SearchAddress.AddressDepth.DONG
            },
            addressList = it.addrList.map { resp ->
                SearchAddress.AreaCode(resp.code, resp.type, resp.regionId, resp.name, resp.fullName, resp.childCount)
            }
        )
    }
    /**
     * A null parentId is passed to the service as is, and each returned entry is converted with
     * toCategory.
     */
    override suspend fun getCategory(aim: String, parentId: Int?) = searchService.getCategories(aim, parentId).map {
        it.toCategory()
    }
    override suspend fun getCategory(code: Int) = searchService.getCategory(code).toCategory()
    /**
     * A null keyword is searched as an empty string, with results sorted by most recent visit. The
     * Rx call is awaited inside the flow builder, so each collection runs the query again and
     * emits exactly one list.
     */
    override fun getDestination(keyword: String?, location: KatecPoint) = flow {
        emit(
            DestinationManager.getDestinationSearchResultList(
                searchTerm = keyword ?: "",
                orderType = DestinationDao.SortType.RECENT_VISIT,
                currentLocation = location
            ).await()
        )
    }
    /**
     * Each time the DAO emits, the whole list is remapped, so collectors get a fresh list of
     * SearchHistory on every change.
     */
    override fun getHistory(): Flow<List<SearchHistory>> = historyDao.getHistory().map { list ->
        list.map {
            SearchHistoryMapper.toSearchHistory(it)
        }
    }
    override suspend fun addHistory(item: SearchHistory) {
        historyDao.insert(SearchHistoryMapper.toEntity(item))
    }
    override suspend fun addHistories(items: List<SearchHistory>) {
        historyDao.insert(
            items.map {
                SearchHistoryMapper.toEntity(it)
            }
        )
    }
    override suspend fun addHistory(keyword: String) {
        // Stores an entry built only from the keyword, without going through SearchHistoryMapper.
        historyDao.insert(SearchHistoryEntity.from(keyword))
    }
    override suspend fun checkCategory(keyword: String): CategoryFilter {
        val res = searchService.checkCategory(keyword)
        return CategoryFilter(
            categoryCode = res.categoryCode,
            searchFilter = res.filterStr?.let {
                // The filter is parsed only when filterStr is non-null, and only the first parsed
                // filter is kept. A null parse result leaves searchFilter null.
                SearchFilter.parseSchemeToSearchFilterList(
                    scheme = it,
                    filterName = keyword
                )?.get(0)
            },
            actionLink = res.actionLink
        )
    }
    override suspend fun clearHistory() {
        historyDao.clear()
    }
    override suspend fun removeSearchHistory(list: List<SearchHistory>) {
        historyDao.delete(list.map {
            SearchHistoryMapper.toEntity(it)
        })
    }
    override fun getSuggestionPlace(
        keyword: String,
        location: KatecPoint?,
        keywordLimit: Int,
        placeLimit: Int
    ) = flow {
        // A null location sends null x and y. One list is emitted with auto keywords first, then
        // places. For example, with keywordLimit 3, placeLimit 2, and a response holding 5 items
        // and 4 places, it emits 3 keywords followed by 2 places.
        searchService.getPoiSearchSuggestPlace(
            keyword = keyword,
            x = location?.x,
            y = location?.y,
        ).let { resp ->
            emit(
                resp.items.take(keywordLimit).map {
                    SearchSuggestion(
                        name = it,
                        keyword = keyword,
                        type = SearchSuggestion.SuggestionType.AUTO_KEYWORD
                    )
                } + resp.places.take(placeLimit).map {
                    SearchSuggestion(
                        name = it.name,
                        keyword = keyword,
                        distance = it.distance,
                        placeInfo = PlaceInfo(
                            name = it.name,
                            x = it.x,
                            y = it.y,
                            addr = it.jibun,
                            road_addr = it.road,
                            poiId = it.id
                        ),
                        type = SearchSuggestion.SuggestionType.SEARCH_PLACE
                    )
                }
            )
        }
    }
    override suspend fun searchAroundGoal(
        category: PlaceCategory,
        katec: KatecPoint
    ): List<PoiItem.Poi> {
        // The fuel type is read once before the request and applied to every returned POI.
        val fuelType = settingRepository.fuelType
        // Only the first page of 15 results is fetched, sorted by the category's first sort
        // option. The radius filter is "x,y,radius": katec (300000, 550000) with radius 1000 gives
        // "300000,550000,1000". A null poiList yields an empty list.
        return searchService.searchByCategory(
            category = category.code,
            x = katec.x,
            y = katec.y,
            pageNo = 1,
            pageSize = 15,
            ref = "navi_app",
            sortOption = category.sortOptions[0].type,
            radiusFilter = "${katec.x},${katec.y},${category.radius}",
            autoExpand = false
        ).let { res ->
            res.poiList?.map {
                it.toSearchResultItem(
                    fuelType = fuelType
                )
            } ?: listOf()
        }
    }
    override suspend fun searchByAddress(request: SearchRequest.KeywordRequest): Boolean {
        return searchService.searchByKeyword(
            keyword = request.keyword,
            x = request.x,
            y = request.y,
            pageNo = 1,
            pageSize = 30,
            sortOption = "POPULAR",
            cidx = 0,
            ref = "navi_app",
            radiusFilter = null
        ).let {
            // The result is true only when both the address list and the POI list are null or
            // empty, so true means the keyword found nothing.
            it.addrList.isNullOrEmpty() && it.poiList.isNullOrEmpty()
        }
    }

    /**
     * Starts as null and then holds the last meta seen by either paged search. It is read by
     * metaMapper for the keyword given to each mapped item.
     */
    private val searchResultMeta: MutableStateFlow<SearchResultMeta?> = MutableStateFlow(null)

    // Publishes meta entries to searchResultMeta and maps the remaining entries to result items
    private val metaMapper: (PagingData<PlaceResp>) -> PagingData<PoiItem> = {
        val fuelType = settingRepository.fuelType
        it.filter { item ->
            if (item is PlaceResp.Meta) {
                // A StateFlow emit does not suspend. The filter pass over a page runs before the
                // map pass sees that page, so a Meta in a page sets the keyword used when mapping
                // that page's items.
                searchResultMeta.emit(item.meta)
            }
            // Meta entries are removed here, so the Meta branch below exists only to make the
            // when exhaustive and never yields a Dummy.
            item !is PlaceResp.Meta
        }.map { item ->
            when(item) {
                is PlaceResp.PoiResp -> item.toSearchResultItem(searchResultMeta.value?.keyword, fuelType)
                is PlaceResp.AddressResp -> item.toSearchResultItem(
                    keyword = searchResultMeta.value?.keyword
                )
                is PlaceResp.Meta -> PoiItem.Dummy("")
            }
        }
    }

    /**
     * Paging starts at key 1 and loads 30 items per page, including the first load, with no
     * placeholders. The factory lambda builds a new SearchPagingSource each time the pager needs
     * one, for example after invalidation.
     */
    override fun searchByKeyword(
        request: SearchRequest.KeywordRequest,
        errorOnEmpty: Boolean
    ): Flow<PagingData<PoiItem>> {
        return Pager(
            config = PagingConfig(
                pageSize = 30,
                prefetchDistance = 1,
                enablePlaceholders = false,
                initialLoadSize = 30
            ),
            initialKey = 1
        ) {
            SearchPagingSource(
                searchService = searchService,
                request = request,
                errorOnEmpty = errorOnEmpty
            )
        }.flow.map(metaMapper)
    }
    /**
     * Uses the same paging setup as the keyword search, but always passes errorOnEmpty = false, so
     * an empty category result never counts as an error here.
     */
    override fun searchByCategory(
        request: SearchRequest.CategoryRequest
    ): Flow<PagingData<PoiItem>> {
        return Pager(
            config = PagingConfig(
                pageSize = 30,
                prefetchDistance = 1,
                enablePlaceholders = false,
                initialLoadSize = 30
            ),
            initialKey = 1
        ) {
            SearchPagingSource(
                searchService = searchService,
                request = request,
                errorOnEmpty = false
            )
        }.flow.map(metaMapper)
    }
    /**
     * Collectors immediately receive the current value, which may still be null, and then each
     * later meta.
     */
    override fun getSearchResultMeta(): Flow<SearchResultMeta?> = searchResultMeta
    override suspend fun simpleSearch(
        keyword: String,
        x: Int,
        y: Int,
        cidx: Int?,
        sortOption: String,
        radiusFilter: String?,
        isKeyword: Boolean
    ): PlaceInfo? {
        // Asks for just one result. With isKeyword, the first POI is preferred and the first
        // address is the fallback. Otherwise only the first address is used. The result is null
        // when the chosen lists are null or empty.
        return searchService.searchByKeyword(
            keyword = keyword,
            x = x,
            y = y,
            pageNo = 1,
            pageSize = 1,
            sortOption = sortOption,
            cidx = cidx,
            radiusFilter = radiusFilter
        ).let { resp ->
            if(isKeyword) {
                resp.poiList?.firstOrNull()?.toPlaceInfo() ?: resp.addrList?.firstOrNull()?.toPlaceInfo()
            } else {
                resp.addrList?.firstOrNull()?.toPlaceInfo()
            }
        }
    }
}
