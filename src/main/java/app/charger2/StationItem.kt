/*
 * Models station list entries as a sealed type with one case, Bookmark, which holds a station's
 * charger counts and grid position.
 */
package app.charger2

import app.grid.LeftRightGridPosition

sealed class StationItem {
    /**
     * Charger counts may be null, but teslaReady is never null.
     */
    data class Bookmark(
        val id: Int,
        val name: String,
        val stationId: Int,
        val rapidTotal: Int?,
        val rapidReady: Int?,
        val rapidPower: Int?,
        val slowTotal: Int?,
        val slowReady: Int?,
        val superCharger: Int?,
        val destinationCharger: Int?,
        val isTesla: Boolean,
        val teslaReady: Int,
        val leftRightGridPosition: LeftRightGridPosition,
    ) : StationItem()
}
