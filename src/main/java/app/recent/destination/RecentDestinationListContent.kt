/*
 * Holds the list rows plus a request to scroll to the top, false by default.
 */
package app.recent.destination

data class RecentDestinationListContent(
    val itemList: List<RecentDestinationListItem>,
    val scrollToTop: Boolean = false
)
