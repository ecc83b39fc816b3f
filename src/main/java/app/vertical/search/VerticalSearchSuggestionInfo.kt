/*
 * Holds one search suggestion with its display name, keyword, optional distance, saved-place id
 * and place, and one of four suggestion kinds.
 */
package app.vertical.search

import place.info.VerticalPlaceInfo

data class VerticalSearchSuggestionInfo(
    val name: String,
    val keyword: String,
    val distance: Int? = null,
    val myPlaceId: String? = null,
    val placeInfo: VerticalPlaceInfo? = null,
    val type: SearchSuggestionType
){
    enum class SearchSuggestionType(name: String){
        MY_PLACE("내장소"),
        AUTO_KEYWORD("자동완성"),
        DIVIDE("divide"),
        SEARCH_PLACE("장소순간검색")
    }

}
