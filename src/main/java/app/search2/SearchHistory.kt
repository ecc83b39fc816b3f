package app.search2

import app.place.PlaceInfo

/**
 * 검색기록 아이템
 * - 이름
 * - 히스토리 타입
 * - 검색 시간
 */
data class SearchHistory(

    val name: String,
    val searchTime: Long,
    val id: String?,
    val placeInfo: PlaceInfo? = null,
    val type: SearchHistoryType
) : Comparable<SearchHistory> {

    enum class SearchHistoryType {
        HISTORY, RECENT, MY_PLACE, MY_LOCATION
    }

    /**
     * Sorts newest first. Equal times compare as 0.
     */
    override fun compareTo(other: SearchHistory): Int = other.searchTime.compareTo(this.searchTime)
}
