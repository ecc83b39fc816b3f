/*
 * Immutable record of one route alternative: direction, bounding rectangle, index, cost, time and
 * distance gaps, and primary and secondary endpoints.
 */
package app.guidance.model

import app.geo.NPMbr
import app.navigation6.NPLocation

data class MultiRouteInfo(
    val direction: Direction,
    val mbr: NPMbr = NPMbr(),
    val index: Int = 0,
    val costGap: Int = 0,
    val timeGap: Int = 0,
    val distGap: Int = 0,
    val from: NPLocation,
    val fromSecondary: NPLocation,
    val to: NPLocation,
    val toSecondary: NPLocation
) {
    /**
     * Overridden so the printed name is NPMultiRouteInfo instead of the class name.
     */
    override fun toString(): String {
        return "NPMultiRouteInfo(direction=$direction, mbr=$mbr, index=$index, costGap=$costGap, timeGap=$timeGap, distGap=$distGap, from=$from, fromSecondary=$fromSecondary, to=$to, toSecondary=$toSecondary)"
    }
}
