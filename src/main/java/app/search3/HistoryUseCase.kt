package app.search3

import app.data.api.DestinationRepository
import app.data.api.DestinationRepository2
import app.data.api.SearchRepository
import app.destination.toMyPlaceInfo
import app.place.RecentDestination
import app.search2.SearchHistory
import kotlinx.coroutines.flow.Flow
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 기본 Use Case [SearchRepository]& [DestinationRepository2]를 기반으로 하는 Use Case 클래스입니다.
 *
 * @param history 검색 기록(Flow)
 * @param historyList 검색 기록(List)
 *
 * @property clearSearchHistory() 검색 기록 전체 삭제하기
 * @property removeSearchHistory(histories) 검색 기록 일부 삭제하기
 * @property getRecentDestList 최근 검색 목적지 가져오기
 * @property removeAllRecentDest() 최근 검색 목적지 전체 삭제하기
 * @property removeRecentDest(histories) 최근 검색 목적지 일부 삭제하기
 * @property removeRecentDestinations(list) 최근 검색 목적지 일부 삭제하기
 * @property getHistoryListAndRecentDestination() 검색 기록 + 최근 검색 목적지 목록 가져오기
 * @property addHistories(histories) 검색 기록 추가하기(리스트)
 * @property addHistory(query) 검색 기록 추가하기(단일)
 *
 * @see SearchRepository
 * @see DestinationRepository2
 */
class HistoryUseCase(
    private val searchRepository: SearchRepository,
    private val destinationRepository: DestinationRepository,
    private val placeRepository: DestinationRepository2,
) {
    val history: Flow<List<SearchHistory>> = searchRepository.getHistory()
    /**
     * This is sorted on every read using SearchHistory's own ordering. The history flow above is
     * returned unsorted.
     */
    val historyList get() = searchRepository.getHistoryList().sorted()

    suspend fun addHistories(histories: List<SearchHistory>) {
        searchRepository.addHistories(histories)
    }

    suspend fun addHistory(query: String) {
        searchRepository.addHistory(query)
    }

    suspend fun clearSearchHistory() {
        searchRepository.clearHistory()
    }

    /**
     * Merges stored search history with recent destinations and sorts the result. A matching saved
     * place's name and info take precedence over the recent entry's.
     */
    suspend fun getHistoryListAndRecentDestination(): List<SearchHistory> {
        val historyList = searchRepository.getHistoryList()
        val recentDestinationList = placeRepository.getRecentDestinations()
        return (historyList + recentDestinationList.map {
            // This makes one repository lookup per recent destination, run one after another.
            val beehive = destinationRepository.getDestinationModel(it.beehiveId)
            val myPlaceInfo = beehive?.toMyPlaceInfo()

            return@map SearchHistory(
                name = myPlaceInfo?.placeInfo?.name ?: it.placeInfo.name,
                searchTime = it.lastDrive?.let { value ->
                    try {
                        // lastDrive must match yyyyMMddHHmmss in the default locale. A null value,
                        // a null parse result or a thrown parse error gives -1.
                        val sd = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
                        val date = sd.parse(value)
                        date?.let { date -> date.time } ?: -1L
                    } catch (e: Exception) {
                        -1L
                    }
                } ?: -1L,
                id = it.id,
                placeInfo = myPlaceInfo?.placeInfo ?: it.placeInfo,
                type = if (myPlaceInfo?.myPlaceId != null) {
                    SearchHistory.SearchHistoryType.MY_PLACE
                } else {
                    SearchHistory.SearchHistoryType.RECENT
                }
            )
        }).sorted()
    }

    /**
     * Returns the raw recent destinations, without the name and type merging done above.
     */
    suspend fun getRecentDestList() = placeRepository.getRecentDestinations()

    suspend fun removeAllRecentDest() {
        placeRepository.removeAllRecentDest()
    }

    suspend fun removeRecentDest(histories: List<SearchHistory>) {
        // Histories whose id is null are skipped.
        placeRepository.removeRecentDestination(histories.mapNotNull { it.id })
    }

    suspend fun removeRecentDestinations(list: List<RecentDestination>) {
        placeRepository.removeRecentDestination(list.map { it.id })
    }

    suspend fun removeSearchHistory(histories: List<SearchHistory>) {
        searchRepository.removeSearchHistory(histories)
    }
}
