/*
 * Serves search suggestions: recent search history from the search API and, for a typed keyword,
 * favourite destinations followed by place suggestions near the latest GPS point. History results
 * live in one in-memory list. getSearchSuggestList replaces it, initSearchSuggestList clears and
 * refills it, and saveRecentSearchKeyword moves the new keyword to its front before saving it
 * remotely. The API container and place repository are resolved through Koin on first use.
 * Exceptions in the fetch methods are rethrown via toAutoException, while initSearchSuggestList
 * swallows them.
 */
package app.carsettings

import android.graphics.Point
import app.torravan.ApiContainer
import app.auto.wiring.toAutoException
import app.config.server.KatecPoint
import app.core.SearchSuggestRepository
import app.data.api.SearchRepository
import app.destination.Destination2 as PluginDestination
import app.navi.route.CoordinateConverter
import app.navigation.model2.Destination2
import app.navigation.model2.SuggestItem
import app.navigation.model2.SuggestType
import app.search2.SearchSuggestion
import app.search5.PluginSearchHistoryInfo
import kotlinx.coroutines.flow.first
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.mp.KoinPlatformTools
import kotlin.Lazy

/**
 * 검색추천어 Repository 구현
 */
internal class SearchSuggestRepositoryImpl : SearchSuggestRepository, KoinComponent {

    /**
     * Maps every history entry by its type and overwrites the cache. A null response becomes an
     * empty list, so the cache then holds an empty list rather than null.
     */
    override suspend fun getSearchSuggestList(): List<SuggestItem> {
        try {
            var suggestList = getApiContainer().searchApi.getSearchHistory().orEmpty().map { it.toRecentItem() }
            suggestListCache = suggestList
            return suggestList
        } catch (e: Exception) {
            throw e.toAutoException()
        }
    }

    override val searchSuggestListCache: List<SuggestItem>?
        get() = suggestListCache

    /**
     * Result order is at most recentDestinationSize favourites matching the keyword, then every
     * place suggestion. Only the first emission of each flow is read.
     */
    override suspend fun getSearchTextSuggestList(recentDestinationSize: Int, searchKeyword: String) : List<SuggestItem> {
        try {
            // 현재 위치 정보 가져오기
            val recentKatecPoint = CoordinateConverter.recentGpsPoint.run {
                KatecPoint(this.x, this.y)
            }
            val suggestItemList = mutableListOf<SuggestItem>()

            // 추천 검색어 List
            getPlaceRepository().getSuggestionPlace(
                searchKeyword,
                recentKatecPoint,
                3,
                10
            ).first().forEach {
                suggestItemList.add(it.toSuggestItem())
            }

            // 즐겨찾기 목록 가져오기
            getPlaceRepository().getDestination(
                searchKeyword,
                recentKatecPoint
            ).first().take(recentDestinationSize).map {
                it.toFavoriteItem()
            }.apply {
                // 즐겨찾기 뒤에 추천 검색어 추가
                return this.toMutableList().apply {
                    addAll(suggestItemList)
                }
            }
        } catch (e: Exception) {
            throw e.toAutoException()
        }
    }

    /**
     * Because the cache is cleared first, searchSuggestListCache reads null while the fetch runs,
     * and it stays null if the fetch throws.
     */
    override suspend fun initSearchSuggestList() {
        try {
            // 검색 추천어 캐시 초기화
            suggestListCache = null

            var suggestList = getApiContainer().searchApi.getSearchHistory().orEmpty().map { it.toRecentItem() }

            // The null check keeps any list stored while the fetch was running, such as one built
            // by saveRecentSearchKeyword, instead of overwriting it.
            if (suggestListCache == null) suggestListCache = suggestList;
        } catch (e: Exception) {
        }
    }

    /**
     * The cache is updated before the remote save, so the keyword stays cached even if the save
     * throws. That exception is not converted.
     */
    override suspend fun saveRecentSearchKeyword(searchKeyword: String) {
        SuggestItem(SuggestType.RECENT_SEARCH_TERM, searchKeyword).run {
            suggestListCache = suggestListCache.mergeSuggestion(this)
        }

        // 최근 검색어 저장
        getApiContainer().searchApi.saveRecentSearchKeyword(searchKeyword)
    }

    /**
     * Both dependencies are resolved lazily, on the first call that needs them.
     */
    private val searchApiLazy: Lazy<ApiContainer> = inject(mode = KoinPlatformTools.defaultLazyMode())
    private fun getApiContainer(): ApiContainer {
        return searchApiLazy.value
    }

    private val placeRepositoryLazy: Lazy<SearchRepository> = inject(mode = KoinPlatformTools.defaultLazyMode())
    private fun getPlaceRepository() : SearchRepository
    {
        return placeRepositoryLazy.value
    }

    private fun SearchSuggestion.toSuggestItem(): SuggestItem = SuggestItem(
        SuggestType.SUGGEST_SEARCH_TERM, name, null
    )

    private fun PluginDestination.toFavoriteItem() = SuggestItem(
        SuggestType.FAVORITE_DESTINATION,
        this.poiName,
        this.toDestination()
    )

    private fun PluginSearchHistoryInfo.toRecentItem(): SuggestItem {
        // A missing placeInfo gives a null destination.
        val destination = this.placeInfo?.let {
            Destination2(
                destinationId = if (this.type == PluginSearchHistoryInfo.SearchHistoryType.HISTORY) {
                    this.id
                } else {
                    null
                },
                poiId = it.poiId,
                poiName = it.name,
                address = it.addr,
                roadAddress = it.road_addr,
                coordinate = Point(it.x, it.y),
                tel = it.tel,
                rpFlag = it.rpFlag,
                tags = listOf(),
            )
        }
        // HISTORY maps to RECENT_SEARCH_TERM. Every other type maps to RECENT_DESTINATION.
        return SuggestItem(
            if (this.type == PluginSearchHistoryInfo.SearchHistoryType.HISTORY)
                SuggestType.RECENT_SEARCH_TERM
            else
                SuggestType.RECENT_DESTINATION,
            name,
            destination
        )
    }

    /**
     * Removes every entry matching the item on coordinate x and y, poi name and search term, then
     * inserts the item at index 0. For example, when the item has no destination, an entry with
     * the same term and a coordinate is kept, because its x differs from null. A null list yields
     * a one-item list.
     */
    private fun List<SuggestItem>?.mergeSuggestion(item: SuggestItem): List<SuggestItem> {
        if(this != null) {
            val suggestItems = filterNot {
                it.destination?.coordinate?.x == item.destination?.coordinate?.x &&
                        it.destination?.coordinate?.y == item.destination?.coordinate?.y &&
                        it.destination?.poiName == item.destination?.poiName &&
                        it.searchTerm == item.searchTerm
            }.toMutableList().apply {
                add(0, item)
            }
            return suggestItems
        } else {
            val suggestItems = mutableListOf<SuggestItem>()
            suggestItems.add(item)
            return suggestItems
        }
    }

    // 검색어 추천 리스트 캐쉬
    private var suggestListCache : List<SuggestItem>?= null
}
