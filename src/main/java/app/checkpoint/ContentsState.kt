/*
 * Represents list contents as either loaded items with a focused index, or empty.
 */
package app.checkpoint

sealed class ContentsState {
    data class Success(
        override val contents: List<SearchListItem> = emptyList(),
        val focusedIndex: Int
    ) : ContentsState()

    object Empty : ContentsState() {
        /**
         * Empty still exposes a single placeholder item rather than an empty list.
         */
        override val contents: List<SearchListItem>
            get() = listOf(SearchListItem.Placeholder)
    }

    abstract val contents: List<SearchListItem>
}
