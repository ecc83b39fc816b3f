/*
 * Holds one suggestion entry shown while searching. It carries a display name, the keyword to
 * search and one of three types, plus an optional distance, saved-place id and place info.
 */
package app.search2

import app.place.PlaceInfo

data class SearchSuggestion(
    val name: String,
    val keyword: String,
    val distance: Int? = null,
    val myPlaceId: String? = null,
    val placeInfo: PlaceInfo? = null,
    val type: SuggestionType
) {
    /**
     * The label argument is not kept as a property, and name still returns the constant's name.
     */
    enum class SuggestionType(name: String) {
        MY_PLACE("내장소"),
        AUTO_KEYWORD("자동완성"),
        SEARCH_PLACE("장소순간검색");
    }

    // Scans backward for the last auto-complete entry; the result is not used.
    fun needDivider(items: List<SearchSuggestion>) {
        // On an empty list lastIndex is -1, so the loop never runs.
        for (i in items.lastIndex downTo 0) {
            if (items[i].type == SuggestionType.AUTO_KEYWORD)
                break
        }
    }
}
