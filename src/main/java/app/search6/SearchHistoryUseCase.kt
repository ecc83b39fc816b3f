/*
 * Reads, saves and deletes search history and recent destinations through one PoiSearchRepository,
 * with each public method running its repository call inside executeWithRetry from RetryExecutor.
 * Both delete methods first turn UI-level VerticalSearchHistoryItem lists into SearchHistoryInfo
 * records and then pass the whole list in a single repository call. The class keeps no state
 * besides the repository, and its methods need no particular call order.
 */
package app.search6

import app.common.RetryExecutor
import app.common2.Result2
import app.vertical.search.VerticalSearchHistoryInfo as SearchHistoryInfo
import app.search.SearchDestinationItem
import place.info.VerticalPlaceInfo
import search.VerticalSearchHistoryItem
import search.repository.PoiSearchRepository

/**
 * UseCase 비즈니스 로직 캡슐화 및 재사용성 증대
 * ViewModel(UI)과 Repository(데이터) 사이의 '비즈니스 규칙'을 담당
 * 각 저장소 호출은 재시도 로직으로 감싸 Result2로 반환
 */
class SearchHistoryUseCase(
    private val searchRepository: PoiSearchRepository
) : RetryExecutor() {
    /**
     * The repository's list is returned without filtering or sorting, wrapped in the Result2 that
     * executeWithRetry produces.
     */
    suspend fun getSearchHistory(): Result2<List<SearchHistoryInfo>> {
        return executeWithRetry {
            searchRepository.getSearchHistory()
        }
    }
    suspend fun deleteAllRecentDest(): Result2<Unit> {
        return executeWithRetry {
            searchRepository.removeAllRecentDest()
        }
    }
    /**
     * The conversion sits inside the block given to executeWithRetry, so it is rebuilt each time
     * that block is invoked.
     */
    suspend fun deleteRecentDest(recentDestList: List<VerticalSearchHistoryItem>): Result2<Unit> {
        return executeWithRetry {
            val recentDestItems = recentDestList.map {
                // Only name, id, coordinates, address and type come from the item. searchTime is
                // fixed at 0, and the address fills two place fields.
                SearchHistoryInfo(
                    name = it.name,
                    searchTime = 0L,
                    id = it.id,
                    placeInfo = VerticalPlaceInfo("", it.x, it.y, it.address, it.address, null, null, null),
                    type = when (it.type) {
                        // This when has no else branch, so a new HistoryItemType value stops
                        // compiling here and in deleteSearchHistory until both mappings handle it.
                        VerticalSearchHistoryItem.HistoryItemType.HISTORY -> SearchHistoryInfo.SearchHistoryType.HISTORY
                        VerticalSearchHistoryItem.HistoryItemType.RECENT -> SearchHistoryInfo.SearchHistoryType.RECENT
                        VerticalSearchHistoryItem.HistoryItemType.MY_PLACE   -> SearchHistoryInfo.SearchHistoryType.MY_PLACE
                    }
                )
            }
            // An empty input list still reaches the repository, as an empty list.
            searchRepository.removeRecentDest(recentDestItems)
        }
    }
    /**
     * The keyword item goes to the repository unchanged.
     */
    suspend fun setRecentSearchKeyword(searchItem: SearchDestinationItem.KeywordItem): Result2<Unit> {
        return executeWithRetry {
            searchRepository.saveRecentSearchKeyword(searchItem)
        }
    }
    suspend fun deleteSearchHistory(deletedHistoryList: List<VerticalSearchHistoryItem>): Result2<Unit> {
        return executeWithRetry {
            // This conversion matches the one in deleteRecentDest field for field, so a change to
            // either should be made in both.
            val deletedHistoryItems = deletedHistoryList.map {
                SearchHistoryInfo(
                    name = it.name,
                    searchTime = 0L,
                    id = it.id,
                    placeInfo = VerticalPlaceInfo("", it.x, it.y, it.address, it.address, null, null, null),
                    type = when (it.type) {
                        VerticalSearchHistoryItem.HistoryItemType.HISTORY -> SearchHistoryInfo.SearchHistoryType.HISTORY
                        VerticalSearchHistoryItem.HistoryItemType.RECENT -> SearchHistoryInfo.SearchHistoryType.RECENT
                        VerticalSearchHistoryItem.HistoryItemType.MY_PLACE   -> SearchHistoryInfo.SearchHistoryType.MY_PLACE
                    }
                )
            }
            searchRepository.deleteSearchHistory(deletedHistoryItems)
        }
    }
}
