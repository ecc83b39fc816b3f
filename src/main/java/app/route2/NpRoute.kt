/*
 * Wraps a `Route` and exposes its queries as NP-side model types, mostly by delegating to `route`
 * and mapping each result through an extension converter. Where `route` returns a nullable list,
 * `?.map` passes the null through rather than turning it into an empty list. `timeFromLinkIdx` and
 * `routeLinkList` read the polyline's distance-from-start array at each link's polyline indices to
 * get distances. `PredefinedRouteInfo` is built from an optional JSON object with lenient parsing.
 */
package app.route2

import app.geo.NPCoordKatec
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.SafetyZoneType
import app.guide.model.toNPFacilityType
import app.guide.model.toNPTrafficState
import app.guidance.model.toNPDirection
import app.guidance.model.toNPSafetyZone
import app.guidance.model.toRoadEvent
import app.highway.mapper.toNPHighwayRG
import app.navguide.toKNPOI
import app.navguide.toKNSafetyZoneType
import app.navigation.model.RouteLinkInfo
import app.navigation6.NPLocation
import app.navigation6.toNPLocation
import app.route9.Route
import app.route9.RouteLink
import app.safety.toNPSafety
import app.util2.DateUtils
import java.util.Calendar
import java.util.Date
import org.json.JSONObject

/**
 * `avoid` is kept alongside `avoidSet` but marked deprecated, so new code should read `avoidSet`;
 * `route` is the object every query below delegates to.
 */
data class NpRoute(
        val priority: RoutePriority,
        @Deprecated("avoidSet 사용") val avoid: Int,
        val avoidSet: Set<RouteAvoidType>,

        val desc: String,
        val totalDist: Int,
        val totalTime: Int,
        val totalCost: Int,

        val containsFerryRoute:Boolean,

        val isDestinationOnLeftSide:Boolean,
        val hasTheOtherSideRoute:Boolean,

        val drKey:String,
        val networkVersion: Int,

        val predefinedRouteInfo: PredefinedRouteInfo?,

        val route: Route,

        ) {

    /**
     * Returns null when the route cannot place the converted POI.
     */
    fun locationOfPoi(npPoi: NppPoi) = route
            .locationOfPoi(npPoi.toKNPOI())
            ?.toNPLocation()

    /**
     * Yields one entry per argument, in argument order, and keeps nulls for POIs that were not
     * found.
     */
    fun locationOfPois(vararg npPoi: NppPoi) = npPoi
            .map(::locationOfPoi)

    fun routePolylineWGS84() = route.routePolylineWGS84()

    fun mainDirectionList() = route
            .mainDirectionList()
            .map { it.toNPDirection() }

    /**
     * Returns null, not an empty list, when the route has no road list; the facility, event,
     * safety and around-info lists below behave the same way.
     */
    fun mainRoadList() = route
            .mainRoadList()
            ?.map { it.toNPRoadInfoRoad() }

    fun mainFacilityList()= route
            .mainFacilityList()
            ?.map{it.toNPRoadInfoFacility() }

    fun roadEventList() = route
            .roadEventList()
            ?.map { it.toRoadEvent() }

    fun safetyZoneList() = route
            .safetyZoneList()
            ?.map { it.toNPSafetyZone() }

    fun safetyList() = route
            .safetyList()
            ?.map { it.toNPSafety() }

    fun containsSafetyZone(type: SafetyZoneType) = route
            .containsSafetyZone(type.toKNSafetyZoneType())

    /**
     * The result is a list of lists, and each inner list is converted element by element.
     */
    fun highwayRGList() = route
            .highwayRGList()
            ?.map { it ->
                it.map { it.toNPHighwayRG() }
            }

    /**
     * Unlike the list queries, the result is converted directly with no null check.
     */
    fun locationOnRoute(location: NPLocation) = route
            .locationOnRoute(location.knLocation)
            .toNPLocation()

    fun remainCostFromLocation(location: NPLocation) = route
            .remainCostFromLocation(location.knLocation)

    fun remainDistFromLocation(location: NPLocation) = route
            .remainDistFromLocation(location.knLocation)

    fun remainTimeFromLocation(location: NPLocation) = route
            .remainTimeFromLocation(location.knLocation)

    /**
     * Measures between the end points of the two links. For example, with distances [0, 10, 25,
     * 40], a from-link ending at polyline index 1 gives 10 and a to-link ending at index 3 gives
     * 40. Indices outside `links` or the distance array throw.
     */
    fun timeFromLinkIdx(fromLinkIdx: Int, toLinkIdx: Int): Int {
        // With no polyline distances or no links, the result is 0.
        val dists = route.routePoly?.polylineDist?.toList()
                ?: return 0
        val links = route.links ?: return 0
        val fromDist = dists[links[fromLinkIdx].endPolyIdx]
        val toDist = dists[links[toLinkIdx].endPolyIdx]
        return route.timeFromLinkIdx(
                aFromLinkIdx = fromLinkIdx,
                aFromDistFromS = fromDist,
                aToLinkIdx = toLinkIdx,
                aToDistFromS = toDist
        )
    }

    fun aroundInfoList() = route
            .aroundInfoList()
            ?.map { it.toNPAroundInfo() }

    /**
     * Builds one entry per route link, and both the start and end link index are that link's own
     * position. The distance is the difference of the distance-from-start values, so a link
     * spanning polyline indices 2 to 4 with distances 10 and 40 gets 30.
     */
    fun routeLinkList(): List<app.navigation.model.RouteLink> {
        // Missing names fall back to empty strings, missing direction names to an empty list
        fun toLinkInfo(link: RouteLink) = RouteLinkInfo(
                link.trafficSpd.toInt(),
                link.facilityType.toNPFacilityType(),
                link.roadName?.nameString ?: "",
                link.facilityName?.nameString ?: "",
                link.nodeName?.nameString ?: "",
                link.dirNames?.map { it.nameString } ?: emptyList()
        )

        // A missing polyline, distance array or link list gives an empty list.
        val pts = route.routePoly?.polyline?.points ?: return emptyList()
        val dists = route.routePoly?.polylineDist?.toList() ?: return emptyList()
        return route.links
                ?.mapIndexed { index, it ->
                    app.navigation.model.RouteLink(
                            traffic = it.trafficSt.toNPTrafficState(),
                            distance = dists[it.endPolyIdx] - dists[it.startPolyIdx],
                            startDistanceFromS = dists[it.startPolyIdx],
                            endDistanceFromS = dists[it.endPolyIdx],
                            startLinkIndex = index,
                            endLinkIndex = index,
                            startPolyIndex = it.startPolyIdx,
                            endPolyIndex = it.endPolyIdx,
                            startPolyPos = pts[it.startPolyIdx].let { NPCoordKatec(it.x.toFloat(), it.y.toFloat()) },
                            endPolyPos = pts[it.endPolyIdx].let { NPCoordKatec(it.x.toFloat(), it.y.toFloat()) },
                            routeLinkInfos = listOf(
                                    toLinkInfo(it)
                            ))
                }
                ?: emptyList()
    }

    /**
     * `frequency` and `last` come straight from the JSON fields `frequency` and `ms`.
     */
    data class PredefinedRouteInfo(
            val tags: Set<Tag>,
            val frequency: Int,
            val last: Calendar?
    ) {
        enum class Tag {
            FREQUENT, SAME_TIMESLOT, WEEKDAY, WEEKEND, DEFAULT, UNKNOWN;

            companion object {
                /**
                 * Matching is exact and case-sensitive, so "weekday" or any unlisted text becomes
                 * `UNKNOWN`.
                 */
                fun from(tagStr: String): Tag {
                    return when (tagStr) {
                        "FREQUENT" -> FREQUENT
                        "SAME_TIMESLOT" -> SAME_TIMESLOT
                        "WEEKDAY" -> WEEKDAY
                        "WEEKEND" -> WEEKEND
                        "DEFAULT" -> DEFAULT
                        else -> UNKNOWN
                    }
                }
            }
        }

        companion object {
            /**
             * A null object gives null. A missing `frequency` becomes 0, and an `ms` that is
             * missing or not positive leaves `last` null.
             */
            fun from(json: JSONObject?): PredefinedRouteInfo? =
                    if (json == null) null else PredefinedRouteInfo(
                            // A tag list that fails to parse is treated as empty
                            tags = json.optJSONArray("tags")?.let { array ->
                                try {
                                    (0 until array.length()).mapTo(mutableSetOf()) {
                                        // Collecting into a set merges repeated tags.
                                        Tag.from(array.getString(it))
                                    }
                                } catch (t: Throwable) {
                                    // A failure on any element drops the whole tag set, not just
                                    // that element.
                                    null
                                }
                            } ?: emptySet(),
                            frequency = json.optInt("frequency"),
                            last = json.optLong("ms")
                                    .let { if (it > 0) with(DateUtils) { Date(it).toCalendar() } else null }
                    )
        }
    }
}
