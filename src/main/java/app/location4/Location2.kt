/*
 * Describes a point on a route, or a raw or virtual-route point without one, and derives road,
 * facility and traffic attributes from the route link at its link index. The constructors store
 * position and indices, then, when a route with links is present, copy that link's attributes and
 * choose a location type. The methods compare two locations on the same route by distance from
 * start, and compute distance, cost, time and a packed speed/traffic figure between them.
 * locationAfterDist builds a new location shifted along the route polyline. Outside callers cannot
 * change any field, because all setters are private and only the constructors assign them.
 */
package app.location4

import app.car3.FacilityType
import app.car3.LocationType
import app.car3.RoadType
import app.car3.TrafficState
import app.download2.GeometryUtils
import app.geom.DoublePoint
import app.geom.IntPoint
import app.navigation.guidance.RouteLinkUtil
import app.route9.Route
import app.route9.RouteSource

class Location2 {
    val pos: DoublePoint
    var roadName: String? = null
        private set
    var roadType = RoadType.KNRoadType_Unknown
        private set
    var facilityName: String? = null
        private set
    var facilityType = FacilityType.KNFacilityType_Unknown
        private set
    var trafficSt = TrafficState.KNTrafficState_Unknown
        private set
    var trafficSpd = 0
        private set
    val route: Route?
    val locationType: LocationType
    /**
     * Distance from the route start. The main constructor tests for -1 to tell a raw location from
     * a virtual-route one when there is no route.
     */
    val distFromS: Int
    val linkIdx: Int
    val polyIdx: Int
    /**
     * Stays -1 unless the six-argument constructor sets it.
     */
    var angleOrigin = -1
        private set

    /**
     * Converts integer coordinates to doubles and delegates to the main constructor.
     */
    constructor(
        aPos: IntPoint,
        aRoute: Route?,
        aDistFromS: Int,
        aLinkIdx: Int,
        aPolyIdx: Int
    ) : this(DoublePoint(aPos.x.toDouble(), aPos.y.toDouble()), aRoute, aDistFromS, aLinkIdx, aPolyIdx)

    constructor(
        aPos: DoublePoint, aRoute: Route?,
        aDistFromS: Int, aLinkIdx: Int, aPolyIdx: Int
    ) {
        pos = aPos
        route = aRoute
        distFromS = aDistFromS
        linkIdx = aLinkIdx
        polyIdx = aPolyIdx
        // Without a route or links, roadName and facilityName stay null and the other attributes
        // keep their Unknown defaults or 0. With links, linkIdx must be a valid index into them.
        if (route != null && route!!.links != null) {
            roadName = route!!.links!![linkIdx].roadName?.nameString
            // Link road type codes: 0/1 highway, 10/100 ferry
            roadType = when (route!!.links!![linkIdx].roadType.toInt()) {
                0, 1 -> RoadType.KNRoadType_Highway
                10, 100 -> RoadType.KNRoadType_Ferry
                else -> RoadType.KNRoadType_GeneralRoad
            }
            facilityName = route!!.links!![linkIdx].facilityName?.nameString
            // Codes 1 to 4 map to specific facilities. Every other code, 0 included, becomes Road
            // rather than Unknown.
            facilityType = when (route!!.links!![linkIdx].facilityType.toInt()) {
                1 -> FacilityType.KNFacilityType_Bridge
                2 -> FacilityType.KNFacilityType_Tunnel
                3 -> FacilityType.KNFacilityType_OverPath
                4 -> FacilityType.KNFacilityType_UnderPath
                else -> FacilityType.KNFacilityType_Road
            }
            // Matches the link's code against each enum value. A code with no matching constant
            // falls back to Unknown.
            trafficSt = TrafficState.values().find {
                it.value.toInt() == route!!.links!![linkIdx].trafficSt.toInt()
            } ?: TrafficState.KNTrafficState_Unknown
            trafficSpd = route!!.links!![linkIdx].trafficSpd.toInt()
        }
        // With a route, a Network source gives OnRoute and any other source gives Indoor. Without
        // a route, distFromS == -1 gives Raw and anything else gives VirtualRoute.
        locationType = route?.let {
            if (it.routeSource == RouteSource.KNRouteSource_Network) {
                LocationType.KNLocationType_OnRoute
            } else {
                LocationType.KNLocationType_Indoor
            }
        } ?: run {
            if (distFromS == -1) {
                LocationType.KNLocationType_Raw
            } else {
                LocationType.KNLocationType_VirtualRoute
            }
        }
    }

    /**
     * Runs the main constructor first, then records angleOrigin.
     */
    constructor(
        aPos: DoublePoint, aRoute: Route?,
        aDistFromS: Int, aLinkIdx: Int, aPolyIdx: Int, aAngleOrigin: Int,
    ) : this(aPos, aRoute, aDistFromS, aLinkIdx, aPolyIdx) {
        angleOrigin = aAngleOrigin
    }

    /**
     * Compares only the route and distFromS, ignoring position and indices. Two route-less
     * locations with equal distFromS therefore count as the same.
     */
    fun isSameToLocation(aLocation: Location2): Boolean {
        return route == aLocation.route &&
                distFromS == aLocation.distFromS
    }

    /**
     * On a shared non-null route the result is signed: 1200 to 1500 gives 300, and the reverse
     * gives -300. Otherwise a VirtualRoute location returns its own distFromS whatever the
     * argument is, and other types return the truncated straight-line distance.
     */
    fun distToLocation(aLocation: Location2): Int {
        val bDist: Int
        if (route !== null && route == aLocation.route) {
            bDist = aLocation.distFromS - distFromS
        } else {
            bDist = when (locationType) {
                LocationType.KNLocationType_VirtualRoute -> {
                    distFromS
                }
                else -> {
                    GeometryUtils.preciseDistance(aLocation.pos, pos).toInt()
                }
            }
        }
        return bDist
    }

    /**
     * Returns 0 unless both locations share a non-null route.
     */
    fun costToLocation(aLocation: Location2): Int {
        var bCost = 0
        if (route != null && route == aLocation.route) {
            bCost = route!!.costFromDistFromS(distFromS, aLocation.distFromS)
        }
        return bCost
    }

    /**
     * Returns 0 unless both locations share a non-null route; otherwise it passes both link
     * indices and distances to the route.
     */
    fun timeToLocation(aLocation: Location2): Int {
        var bTime = 0
        if (route != null && route == aLocation.route) {
            bTime = route!!.timeFromLinkIdx(linkIdx, distFromS, aLocation.linkIdx, aLocation.distFromS)
        }
        return bTime
    }

    // Result is encoded as averageSpeed * 10 + traffic state level
    fun avrTrafStToLocation(aLocation: Location2): Int {
        val trafStNum: FloatArray = floatArrayOf(0f, 0f, 0f, 0f)
        val avrTrafSt: FloatArray = floatArrayOf(0f, 0f, 0f, 0f)
        // When the routes differ, only aLocation matters. It uses its own cached fields if it has
        // no route, otherwise its link from RouteLinkUtil.getRouteLinks.
        if (route == null || route != aLocation.route) {
            if (aLocation.route == null) {
                return aLocation.trafficSpd * 10 + aLocation.trafficSt.value.toInt()
            }
            return RouteLinkUtil.getRouteLinks(aLocation.route!!)[aLocation.linkIdx].trafficSpd * 10 + RouteLinkUtil.getRouteLinks(aLocation.route!!)[aLocation.linkIdx].trafficSt

        } else {

            // Walks links from this.linkIdx up to, but not including, aLocation.linkIdx. If
            // aLocation.linkIdx is not greater, nothing is walked and the link fallback at the end
            // applies.
            val routePoly = route!!.routePoly!!
            val polyDist = routePoly.polylineDist
            var unknownLen = 0f
            for (i in linkIdx until aLocation.linkIdx) {
                val link = route!!.links!![i]
                // Road types 0 and 1 get their own buckets and all others share bucket 2. Slot 3
                // of both arrays is never filled.
                var trafficIndex: Int = when ((link).roadType) {
                    0.toByte() -> {
                        0
                    }

                    1.toByte() -> {
                        1
                    }

                    else -> {
                        2
                    }
                }
                // The link length comes from cumulative polyline distances. Links of zero length
                // are skipped, which keeps the running-mean divisor above zero.
                val len = (polyDist[link.endPolyIdx] - polyDist[link.startPolyIdx]).toFloat()
                if (len > 0) {
                    // Keeps a length-weighted mean speed per bucket. For example, 100 at speed 40
                    // plus a 50-long link at 70 gives (4000+3500)/150 = 50 with weight 150.
                    avrTrafSt[trafficIndex] = (avrTrafSt[trafficIndex] * trafStNum[trafficIndex] +
                            link.trafficSpd * len) / (trafStNum[trafficIndex] + len)
                    trafStNum[trafficIndex] += len
                    // Links with state 0 count toward the unknown-length total.
                    if (link.trafficSt == (0.toByte())) {
                        unknownLen+=len
                    }
                }
            }
            var sumTrafficSt = trafStNum[0] + trafStNum[1] + trafStNum[2]
            if (sumTrafficSt > 0) {
                // Overall length-weighted mean speed; its integer part becomes the tens part of
                // every result below.
                val avrWeiTrafficSt = (avrTrafSt[0] * trafStNum[0] + avrTrafSt[1] * trafStNum[1]+ avrTrafSt[2] * trafStNum[2]) / sumTrafficSt
                // If at least 80% of the length has state 0, level 0 is appended.
                if (unknownLen > 0 && unknownLen / sumTrafficSt >= 0.8f)
                {
                    return avrWeiTrafficSt.toInt()*10+0
                }
                // When one bucket covers more than 80% of the length, the level uses that bucket's
                // thresholds: 80/50/20 for bucket 0, 60/40/20 for bucket 1, 40/20/10 for bucket 2.
                // An 85% bucket-0 share at mean 55 yields 553.
                if (trafStNum[0]>0 && trafStNum[0] / sumTrafficSt > 0.8f)
                {
                    return (avrWeiTrafficSt.toInt()*10+ if (avrWeiTrafficSt>=80) 4 else if (avrWeiTrafficSt>=50) 3 else if (avrWeiTrafficSt>=20) 2 else 1)
                }
                if (trafStNum[1]>0 && trafStNum[1] / sumTrafficSt > 0.8f)
                {
                    return  (avrWeiTrafficSt.toInt()*10+ if (avrWeiTrafficSt>=60) 4 else if (avrWeiTrafficSt>=40) 3 else if (avrWeiTrafficSt>=20) 2 else 1)
                }
                if (trafStNum[2]>0 && trafStNum[2]/sumTrafficSt>0.8f)
                {
                    return (avrWeiTrafficSt.toInt()*10+ if (avrWeiTrafficSt>=40) 4 else if (avrWeiTrafficSt>=20) 3 else if (avrWeiTrafficSt>=10) 2 else 1)
                }
                // For mixed roads the level uses speeds weighted by 1.0, 1.3 and 2.0 per bucket,
                // while the tens part stays unweighted. Half bucket 0 and half bucket 2, both at
                // 40, give weightSpeds 60, level 3, and result 403.
                val weightSpeds=(avrTrafSt[0] * trafStNum[0] *1.0f + avrTrafSt[1] * trafStNum[1]*1.3f+avrTrafSt[2] * trafStNum[2]*2.0f) / sumTrafficSt
                return (avrWeiTrafficSt.toInt()*10+ if(weightSpeds>=80) 4 else if(weightSpeds>=50) 3 else if(weightSpeds>=20) 2 else 1)
            }
            // Reached when no positive-length link was walked; it uses aLocation's link values.
            return ( RouteLinkUtil.getRouteLinks(aLocation.route)[aLocation.linkIdx].trafficSpd * 10 + RouteLinkUtil.getRouteLinks(aLocation.route)[aLocation.linkIdx].trafficSt)
        }
    }

    /**
     * Returns null when there is no route. The result is always built on this route with the
     * five-argument constructor, so angleOrigin is -1 and road attributes are re-derived from the
     * new link.
     */
    fun locationAfterDist(aDist: Int): Location2? {
        var bLocation: Location2? = null

        route?.let { route ->
            var polyIdx = 0
            var linkIdx = 0
            var dist = 0
            var content = DoublePoint(0.0, 0.0)

            if (aDist > 0) {
                val routePoly = route.routePoly!!
                val routePolyDis = routePoly.polylineDist
                val polySize = routePoly.polyline.cnt
                // These defaults, the start of the last segment and the last link, are used when
                // no link contains the target distance.
                polyIdx = polySize - 2
                val linkSize = route.links!!.size
                linkIdx = linkSize - 1
                dist = distFromS + aDist
                // Clamps to the distance of the second-to-last vertex so that polyIdx + 1 stays a
                // valid vertex for interpolation.
                dist = Math.min(dist, routePolyDis[polyIdx])

                for (i in this.linkIdx until route.links!!.size) {
                    val link = route.links!![i]
                    // Searches forward for the link whose [start, end) distance range holds dist.
                    // Inside that link it picks the last vertex whose cumulative distance does not
                    // exceed dist.
                    if (dist < routePolyDis[link.startPolyIdx]) continue
                    if (dist < routePolyDis[link.endPolyIdx]) {
                        polyIdx = link.startPolyIdx
                        for (j in link.startPolyIdx until link.endPolyIdx) {
                            if (dist < routePolyDis[j]) break
                            polyIdx = j
                        }
                        linkIdx = i
                        break
                    }
                }

                val polyline = routePoly.polyline
                // Interpolates linearly within the segment. Vertex distances 100 and 200 with dist
                // 150 put the point halfway between the two vertices. The offset is narrowed to
                // Float before it is added.
                content.x = polyline.points[polyIdx].x.toDouble() + ((dist - routePolyDis[polyIdx]).toDouble() / (routePolyDis[polyIdx + 1]  - routePolyDis[polyIdx])  * (polyline.points[polyIdx + 1].x.toDouble() - polyline.points[polyIdx].x.toDouble())).toFloat()
                content.y = polyline.points[polyIdx].y.toDouble() + ((dist - routePolyDis[polyIdx]).toDouble() / (routePolyDis[polyIdx + 1]  - routePolyDis[polyIdx])  * (polyline.points[polyIdx + 1].y.toDouble() - polyline.points[polyIdx].y.toDouble())).toFloat()
            } else if (aDist < 0) {
                // Clamps at the route start, then searches backward from this.linkIdx. If no link
                // matches, polyIdx and linkIdx stay 0.
                dist = distFromS + aDist
                dist = Math.max(dist, 0)
                val routePoly = route.routePoly!!

                val routePolyDis = routePoly.polylineDist
                content.x = routePoly.polyline.points[0].x.toDouble()
                content.y = routePoly.polyline.points[0].y.toDouble()
                var index = this.linkIdx
                while (index > -1) {
                    val link = route.links!![index]
                    if (dist < routePolyDis[link.startPolyIdx]) {
                        --index
                        continue
                    }
                    if (dist < routePolyDis[link.endPolyIdx]) {
                        polyIdx = link.startPolyIdx
                        for (j in link.startPolyIdx until link.endPolyIdx) {
                            if (dist < routePolyDis[j]) break
                            polyIdx = j
                        }
                        linkIdx = index
                        break
                    }
                    --index
                }
                val polyline = routePoly.polyline
                content.x = polyline.points[polyIdx].x.toDouble() + ((dist - routePolyDis[polyIdx]).toDouble() / (routePolyDis[polyIdx + 1]  - routePolyDis[polyIdx])  * (polyline.points[polyIdx + 1].x.toDouble() - polyline.points[polyIdx].x.toDouble())).toFloat()
                content.y = polyline.points[polyIdx].y.toDouble() + ((dist - routePolyDis[polyIdx]).toDouble() / (routePolyDis[polyIdx + 1]  - routePolyDis[polyIdx])  * (polyline.points[polyIdx + 1].y.toDouble() - polyline.points[polyIdx].y.toDouble())).toFloat()
            } else {
                // A zero offset copies this location's indices, distance and position.
                polyIdx = this.polyIdx
                linkIdx = this.linkIdx
                dist = distFromS
                content = DoublePoint(pos.x, pos.y)
            }

            bLocation = Location2(content, route, dist, linkIdx, polyIdx)
        }

        return bLocation
    }

    override fun toString(): String{
        return "KNLocation : route(" + route + "), "+ "pos(" + pos.x +", " + pos.y + "), "+"dist(" + distFromS + "), "+"index(" + linkIdx + ", " + polyIdx + "), "+"$roadName, " +"roadType(" + roadType + "), "+"faciType(" + facilityType + "), "+"traffSt(" + trafficSt.value + ")";
    }
}
