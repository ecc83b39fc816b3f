/*
 * Holds a route with its map-matching segments and two PathFilter trails, while subclasses supply
 * segment lookup.
 */
package app.mapmatch

import app.car3.SimulNavigator
import app.navi.matching.MapMatchingState
import app.route9.Route

open class RouteGuide(aRoute: Route, segments: List<MapMatchingResult2>? = null) {

    val route: Route = aRoute
    /**
     * Without a given list, this starts with one Init segment built from the recent GPS fix, and
     * the !! throws if there is no GPS manager or no fix.
     */
    val segments = segments?.toMutableList()
        ?: mutableListOf(
            MapMatchingResult2(
                MapMatchingState.KNMapMatchingSt_Init,
                SimulNavigator.sharedGpsManager()?.recentGpsData!!, SimulNavigator.sharedGpsManager()?.recentGpsData!!, null, null
            )
        )
    var index = 0
    var distance = 0.0
    val primaryPath = PathFilter()
    val secondaryPath = PathFilter()

    open fun segmentAt(i: Int):  MapMatchingResult2?{

        return null
    }

    open fun nearestSegment(i: Int):  MapMatchingResult2?{
        return null
    }

    fun lastSegment(): MapMatchingResult2? {
        return segments.lastOrNull()
    }

    /**
     * The list is copied shallowly, so this returns the same element object as lastSegment.
     */
    fun lastSegmentCopy(): MapMatchingResult2? {
        val rtnArr: MutableList<MapMatchingResult2> = ArrayList<MapMatchingResult2>()
        rtnArr.addAll(segments)
        return rtnArr.lastOrNull()
    }
}
