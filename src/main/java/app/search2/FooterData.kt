package app.search2

/**
 * The filters shown in the footer of the search results.
 */
data class FooterData(
    val filterList: List<SearchFilter>?
) {
    companion object {
        /** The default sort options, for previews. */
        fun mock() = FooterData(listOf(SearchFilter.defaultSortOptions))
    }
}
