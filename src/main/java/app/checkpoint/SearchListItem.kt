/*
 * Models search-list rows as a sealed hierarchy: a placeholder, or result rows that each expose an
 * integer id. Station rows take their id from the station, while header, footer and empty rows use
 * fixed negative constants. Station rows carry their own click, bookmark and route callbacks.
 */
package app.checkpoint

import app.config.server.KatecPoint
import app.search.SearchLocation
import app.electro.model.PlaceCategory

sealed class SearchListItem {
    object Placeholder : SearchListItem()
    sealed class SearchResult2 : SearchListItem() {
        abstract val id: Int
        data class SearchResultHeader(
            override val id: Int = SEARCH_RESULT_HEADER_ID,
            val focused: Boolean,
            val searchLocation: SearchLocation
        ) : SearchResult2()
        data class SearchResultItem2(
            val focused: Boolean,
            val mainStation: ElectroMainStation,
            val pageType: PageType,
            val isLastItem: Boolean,
            val clickSearchResultItem: (Int, Boolean) -> Unit,
            val bookmarkHomeWork: (Int, PageType) -> Unit,
            val addBookmarkStation: (Int) -> Unit,
            val deleteBookmarkStation: (Int, PlaceCategory?) -> Unit,
            val moveToRouteScreen: (KatecPoint, fromTitle: String, destTitle: String) -> Unit,
        ) : SearchResult2() {
            /**
             * Computed on each read from the wrapped station, so two rows for one station share an
             * id.
             */
            override val id: Int
                get() = mainStation.station.id
        }
        object SearchResultFooter : SearchResult2() { override val id: Int get() = SEARCH_RESULT_FOOTER_ID }
        data class SearchResultEmpty(val searchLocation: SearchLocation) : SearchResult2() {
            override val id: Int get() = SEARCH_RESULT_EMPTY
        }
        companion object {
            /**
             * Each fixed row kind has its own distinct negative id, so header, footer and empty
             * rows never collide.
             */
            const val SEARCH_RESULT_HEADER_ID = -1
            const val SEARCH_RESULT_FOOTER_ID = -2
            const val SEARCH_RESULT_EMPTY = -3
        }
    }
}
