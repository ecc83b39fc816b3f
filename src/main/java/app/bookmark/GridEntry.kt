/*
 * Grid cells are either a placeholder at a position or a station entry carrying its date and
 * position.
 */
package app.bookmark

import app.grid.GridPosition
import java.util.Date

sealed class GridEntry {

    data class PlaceHolder(val gridPosition: GridPosition) : GridEntry()

    /**
     * isChecked is a var, so it can be toggled in place without copying the entry.
     */
    data class StationEdit(
        val stationId: Int,
        val name: String,
        val address: String,
        val date: Date,
        val gridPosition: GridPosition,
        var isChecked: Boolean = false
    ) : GridEntry()
}
