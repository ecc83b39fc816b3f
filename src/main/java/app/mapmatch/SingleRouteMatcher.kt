/*
 * Matches fixes against a single route, but only fixes carrying indoor location info reach the
 * matcher; all other fixes return MatchingUnChanged.
 */
package app.mapmatch

import app.gps.GpsData
import app.navi.matching.RouteMatchingResult
import app.route9.Route

class SingleRouteMatcher(val route: Route, guide: RouteGuide? = null) : MatchingProcessor(), Cloneable {

    val matcher = MapMatcher(route, guide?.segments)

    /**
     * The copy is built without guide segments.
     */
    override fun clone(): Any {
        return SingleRouteMatcher(route)
    }

    override fun match(aGpsData: GpsData): RouteMatchingResult {
        var matchingStatus = RouteMatchingResult.KNRouteContainerMatchingResult_MatchingUnChanged

        if (aGpsData.indoorLocInfo != null) {
            val indoorMatched = matcher.matchPosition(aGpsData)
            if (indoorMatched.second) {
                matchingStatus = RouteMatchingResult.KNRouteContainerMatchingResult_MatchingChanged
            }
        }
        return matchingStatus
    }
}
