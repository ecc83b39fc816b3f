/*
 * Converts recent destinations to list rows and back; the register-mode flag exists only on the
 * row side.
 */
package app.search

import app.destination.RecentDestination

fun RecentSearchItem.toDomainModel(): RecentDestination {
    return RecentDestination(poiId, name, address, x, y, date)
}

fun RecentDestination.toItemModel(isRegisterMode: Boolean): RecentSearchItem {
    return RecentSearchItem(poiId, name, address, x, y, date, isRegisterMode)
}
