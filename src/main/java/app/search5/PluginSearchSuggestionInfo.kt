/*
 * Immutable record of one search suggestion, tagged by type; distance, myPlaceId and placeInfo
 * default to null.
 */
package app.search5

import kakao.place.model.PlaceInfo

data class PluginSearchSuggestionInfo(
    val name: String,
    val keyword: String,
    val distance: Int? = null,
    val myPlaceId: String? = null,
    val placeInfo: PlaceInfo? = null,
    val type: SearchSuggestionType
) {
    /**
     * name is only a constructor parameter, not a property, so Enum.name still returns the
     * constant's identifier, e.g. MY_PLACE.
     */
    enum class SearchSuggestionType(name: String) {
        MY_PLACE("내장소"),
        AUTO_KEYWORD("자동완성"),
        DIVIDE("divide"),
        SEARCH_PLACE("장소순간검색")
    }
}
