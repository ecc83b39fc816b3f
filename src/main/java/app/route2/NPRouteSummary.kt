/*
 * Holds one route's summary as immutable data. It pairs a title from a closed set of route kinds
 * with the road list, tag messages, the route itself, an optional preferred-route tag and
 * per-segment traffic details.
 */
package app.route2

import app.geo.NPCoordKatec
import app.guidance.model.RoadEvent

/**
 * As a data class, its equality and copy cover all six properties; only preferRouteTagMessage2 may
 * be null.
 */
data class RouteSummary(
        val title: RouteTitle,
        val roadList: List<RoadInfo>,
        val tagMessage: List<String>,
        val route: NpRoute,
        val preferRouteTagMessage2: String?,
        val trafficInfos: List<TrafficInfo>
) {
    /**
     * Sealed, so a when over RouteTitle is exhaustive; only FastestRouteTitle carries data, its minute.
     */
    sealed class RouteTitle {
        object RecommendedRouteTitle : RouteTitle()
        object LowestFareRouteTitle : RouteTitle()
        data class FastestRouteTitle(val minute: Int) : RouteTitle()
        object FreeRoadRouteTitle : RouteTitle()
        object FrequentRouteTitle : RouteTitle()
        object PreviousRouteTitle : RouteTitle()
        object HighwayRouteTitle : RouteTitle()
        object ChildSafeRouteTitle : RouteTitle()
        object ShortestRouteTitle : RouteTitle()
        object MainRoadRouteTitle : RouteTitle()
    }

    /**
     * One traffic segment, bounded by start and end KATEC positions on the route polyline, with
     * its CCTV and road-event lists; nodeName may be null.
     */
    data class TrafficInfo(
            val time: Int,
            val distance: Int,
            val nodeName: String?,
            val startPolyPos: NPCoordKatec,
            val endPolyPos: NPCoordKatec,
            val cctvList: List<AroundInfo>,
            val yugoList: List<RoadEvent>
    )

}
