/*
 * Models the two kinds of search query, keyword and category, as one sealed type so callers can
 * branch on each. Both carry a search point and build the same "x,y,radius" filter string from it.
 */
package app.search2

import app.config.server.KatecPoint

sealed class SearchRequest {
    data class KeywordRequest(
        val keyword: String,
        val sortOption: String,
        val x: Int,
        val y: Int,
        val searchLocation: KatecPoint,
        val cidx: Int? = null,
        val radius: Int?
    ) : SearchRequest() {
        /**
         * Null when radius is null; for a location (10, 20) and radius 500 it gives "10,20,500",
         * rebuilt on each read.
         */
        val radiusFilter get() = radius?.let { "${searchLocation.x},${searchLocation.y},${it}" }
    }

    /**
     * The default radiusFilter takes the category's own radius and is fixed at construction;
     * passing a string replaces it.
     */
    data class CategoryRequest(
        val category: PlaceCategory,
        val sortOption: String,
        val x: Int,
        val y: Int,
        val searchLocation: KatecPoint,
        val radiusFilter: String = "${searchLocation.x},${searchLocation.y},${category.radius}",
        val searchFilters: List<SearchFilter>? = null,
        val autoExpand: Boolean = true
    ) : SearchRequest()
}
