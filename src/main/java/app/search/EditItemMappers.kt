/*
 * Converts a recent destination to an edit-list row, initially unchecked.
 */
package app.search

import app.destination.RecentDestination

fun RecentDestination.toEditItemModel(): RecentSearchEditItem {
    return RecentSearchEditItem(poiId, name, address)
}
