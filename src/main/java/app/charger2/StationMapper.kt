/*
 * Converts a recent-search record into a Station grid item for display.
 */
package app.charger2

import app.electro.model.RecentSearchEvbeLio
import app.grid.getGridPosition

/**
 * Position is computed by getGridPosition from totalCount and index; every other field is copied
 * unchanged.
 */
fun RecentSearchEvbeLio.toItemModel(totalCount: Int, index: Int): GridItem.Station {
    return GridItem.Station(
        id = this.id,
        name = this.name,
        address = this.address,
        date = this.date,
        gridPosition = getGridPosition(totalCount, index)
    )
}
