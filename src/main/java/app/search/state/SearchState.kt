/*
 * Models the search list screen as either a Loaded snapshot or a fixed Empty state with the same
 * read-only properties. Loaded derives its selection from the list, taking the first item whose
 * selected flag is set, so several selected items still yield one index. Empty gives every
 * property a blank default and reports no selection.
 */
package app.search.state

import app.lab.ConnectorType2

/**
 * Current state of the search list
 */
sealed class SearchState {

    abstract val selectedIndex: Int?
    abstract val selectedItem: SearchItem?

    abstract val searchList: List<SearchItem>

    abstract val searchListOption: SearchListOption

    /**
     * Tells whether the search, filter and sort type lists are shown; Loaded defaults all three to
     * false.
     */
    abstract val showSearchTypeList: Boolean

    abstract val showFilterTypeList: Boolean

    abstract val showSortTypeList: Boolean

    abstract val connectorTypes: List<ConnectorType2>

    data class Loaded(
        override val searchList: List<SearchItem>,
        override val searchListOption: SearchListOption,
        override val connectorTypes: List<ConnectorType2>,
        override val showSearchTypeList: Boolean = false,
        override val showFilterTypeList: Boolean = false,
        override val showSortTypeList: Boolean = false
    ) : SearchState() {

        // Index of the first selected item, or null when nothing is selected
        override val selectedIndex: Int? =
            searchList.indexOfFirst { it.selected }.takeIf { it >= 0 }

        // Computed once when the state is built: flags false, true, true give index 1 and the
        // second item.
        override val selectedItem: SearchItem? =
            selectedIndex?.let { searchList[it] }
    }

    data object Empty : SearchState() {

        override val searchList: List<SearchItem> = emptyList()

        /**
         * Fixed option used in place of real data, with category -1 and no filter or sort.
         */
        override val searchListOption: SearchListOption = SearchListOption(
            category = -1,
            type = SearchListOption.SearchType.Route,
            filter = SearchListOption.FilterType.None,
            sort = SearchListOption.SortType.None
        )

        override val connectorTypes: List<ConnectorType2> = emptyList()

        override val showSearchTypeList: Boolean = false

        override val showFilterTypeList: Boolean = false

        override val showSortTypeList: Boolean = false

        override val selectedIndex: Int? = null
        override val selectedItem: SearchItem? = null
    }
}
