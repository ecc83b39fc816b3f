/*
 * Holds one comparison between routes: a link index, a guidance direction, start and end locations
 * for the route and for the secondary route, a bounding box, and the distance, time and cost gaps.
 */
package app.event

import app.geom.BoundingBox
import app.location4.Location2

data class MultiRouteInfo(

    internal val linkIdx: Int,
    val direction: RouteGuidance,
    val fromLocation: Location2,
    val toLocation: Location2,
    val fromLocationForSecondaryRoute: Location2,
    val toLocationForSecondaryRoute: Location2,
    val mbr: BoundingBox,
    val distGap: Int,
    val timeGap: Int,
    val costGap: Int,
) {

    /**
     * Prints the KNMultiRouteInfo label with all ten fields, including the internal linkIdx.
     */
    override fun toString(): String {
        return "KNMultiRouteInfo(" +
                "linkIdx=$linkIdx, " +
                "direction=$direction, " +
                "fromLocation=$fromLocation, " +
                "toLocation=$toLocation, " +
                "fromLocationForSecondaryRoute=$fromLocationForSecondaryRoute, " +
                "toLocationForSecondaryRoute=$toLocationForSecondaryRoute, " +
                "mbr=$mbr, " +
                "distGap=$distGap, timeGap=$timeGap, costGap=$costGap)"
    }
}
