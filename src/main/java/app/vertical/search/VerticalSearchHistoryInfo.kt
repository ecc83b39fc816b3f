/*
 * Holds one search history entry with its time, optional id and place, and which of three kinds it
 * is.
 */
package app.vertical.search

import place.info.VerticalPlaceInfo

data class VerticalSearchHistoryInfo(
    val name: String,
    val searchTime: Long,
    val id: String?,
    val placeInfo: VerticalPlaceInfo? = null,
    val type: SearchHistoryType
){
    enum class SearchHistoryType{
        HISTORY,
        RECENT,
        MY_PLACE
    }
}
