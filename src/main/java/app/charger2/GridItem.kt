/*
 * Models grid entries as a sealed hierarchy whose only variant, Station, holds station details and
 * placement.
 */
package app.charger2

import app.grid.GridPosition
import java.util.Date

sealed class GridItem {
    data class Station(
        val id: Int,
        val name: String,
        val address: String,
        val date: Date,
        val gridPosition: GridPosition
    ) : GridItem()
}
