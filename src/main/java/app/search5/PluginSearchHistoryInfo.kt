/*
 * Immutable record of one search-history entry, tagged by SearchHistoryType; id and placeInfo may
 * be null.
 */
package app.search5

import kakao.place.model.PlaceInfo

data class PluginSearchHistoryInfo(
    val name: String,
    val searchTime: Long,
    val id: String?,
    val placeInfo: PlaceInfo? = null,
    val type: SearchHistoryType
) {
    enum class SearchHistoryType {
        HISTORY,
        RECENT,
        MY_PLACE,
    }
}
