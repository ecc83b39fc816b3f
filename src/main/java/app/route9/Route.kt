/*
 * Holds one driving route as a polyline with a running distance for each vertex, an ordered list
 * of links that each own a range of that polyline's vertices, guide points tied to links, and
 * optional lists of zones, caution points, bus lanes and roadside notices. The route is filled by
 * parseWithStringPool from a binary packet, by parseLinks from JSON, or by buildFromLinkParts from
 * labeled links. The other constructors leave it empty or give it a single notice. Queries convert
 * between vertex index, link index, guide index and distance from the start. joinOldRoute splices
 * a fresh route onto the driven part of an older one.
 */
package app.route9

import app.car3.KNLog
import app.car3.RgCode
import app.car3.RoutePriority
import app.car3.SafetyZoneType
import app.download2.GeometryUtils
import app.download2.IntLine
import app.error2.ErrorDetails
import app.event.AroundInfo
import app.event.HighwayICRouteGuidance
import app.event.HighwayJCRouteGuidance
import app.event.HighwayRARouteGuidance
import app.event.HighwayRgSa
import app.event.HighwayRgTg
import app.event.HighwayRouteGuidance
import app.link.LabeledLink
import app.location4.Location2
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.PointProjector
import org.json.JSONObject
import java.util.Calendar
import java.util.Locale
import kotlin.math.round
import app.error2.Poi
import app.geom.IntSection
import app.car3.DirNameType
import app.car3.FacilityType
import app.download2.PolyMatchingResult
import app.event.FacilityRoadInfo
import app.event.RoadTypeRoadInfo
import app.event.RouteGuidance
import app.geom.DoublePoint
import app.download2.ByteReader
import app.download2.StringInterner
import app.util.toBoolean
import app.util.toCalendar
import app.util.toInt
import app.geom.IntPolygon
import kotlin.math.abs
import kotlin.experimental.and
import kotlin.math.roundToInt
import app.car3.SimulNavigator
import app.event.RoadEvent
import app.event.SafetyZone
import app.link.Link
import app.safety2.Safety
import app.safety2.safetyWithRouteSafety
import app.util.BoolConverter
import org.json.JSONException
import app.geo3.CoordinateConverter
import org.json.JSONArray

/**
 * The property aliases declared further down read and write the same backing fields as the names
 * declared here, so either name can be used. Most query methods dereference geometry and links
 * with !!, so they expect a route that a builder has already filled.
 */
class Route {
    /**
     * Only the constructors set this. parseWithStringPool reads a key from the packet but only
     * logs it and does not store it.
     */
    var drkey: String? = null
    val desc: String?
    var date = Calendar.getInstance(Locale.getDefault())

    /**
     * The JSON constructor and the indoor constructor always use Distance priority, whatever was
     * requested elsewhere.
     */
    val priority: RoutePriority?
    val avoidOptions: Int

    /**
     * Only the packet constructor sets this, and only when its data is non-empty. The other
     * constructors leave the default of false.
     */
    var isDestinationOnLeftSide = false

    // 출발지/목적지가 입력위치와 반대편 위치하고 있습니다.
    var hasTheOtherSideRoute = false
    /**
     * This is null whenever route data was supplied. The packet constructor with an empty byte
     * array sets the C100 error, and the road-event constructor stores the caller's error as
     * given.
     */
    val error: ErrorDetails?

    private var data: ByteArray? = null
    /**
     * This stays -1 unless the packet constructor received non-empty data.
     */
    var networkVersion = -1

    /**
     * The indoor constructor switches this to Indoor. Every other path keeps Network.
     */
    var routeSource = RouteSource.KNRouteSource_Network
    /**
     * Every builder resets this to 0.
     */
    var distToStart = 0
    var predefinedRouteInfo: JSONObject? = null
    private var reqPoint: IntPoint? = null
    /**
     * polylineDist runs parallel to the polyline's points. Entry i is the rounded running length
     * from vertex 0 to vertex i, so it never decreases, and its last entry is the value each
     * builder stores in totalDist.
     */
    var routePoly: RoutePoly? = null
    /**
     * Each link covers vertices startPolyIdx..endPolyIdx. Every builder starts a link at the
     * previous link's end index, so neighbouring links share one boundary vertex.
     */
    var links: List<RouteLink>? = null
    /**
     * Guide points are kept in route order. The last entry counts as the goal: distOfRG and
     * posOfRG place it at the end of its link, while every other guide sits at the start of its
     * link.
     */
    var rgs: List<RouteGuide>? = null
    /**
     * Sections hold inclusive link indices. For example, (3, 5) covers links 3, 4 and 5, and
     * safetyZoneList turns it into a span from link 3's start to link 5's end.
     */
    var safetyZones: List<SafetyZoneSection>? = null
    /**
     * Sections are stored exactly as read from the packet. joinOldRoute shifts them as link
     * indices, the same way it shifts the safety zones.
     */
    var busLanes: List<SectionTimeInfo>? = null
    /**
     * Sections hold distances from the route start, not indices. Each point also records its link
     * index and vertex index for joinOldRoute to shift.
     */
    var safetyRgs: List<SpeedLimitPoint>? = null
    var aroundInfos: List<RouteInfo>? = null
    var soundInfos: List<RoadEventInfo>? = null
    var roadEventInfos: List<RouteNotice>? = null
    /**
     * After any builder this equals the last polylineDist entry. joinOldRoute recomputes it from
     * the spliced polyline.
     */
    var totalDist = 0
    /**
     * In the packet and spliced routes this is the last link's cumulative travelTime. Routes built
     * from JSON or from indoor links leave it at 0.
     */
    var totalTime = 0
    /**
     * This is the sum of the guide points' toll fares. costFromDistFromS gives the same kind of
     * sum for any distance range.
     */
    var totalCost = 0

    /**
     * A bit mask of SafetyZoneType values. parseWithStringPool copies mode into it after every
     * zone run is closed, and containsSafetyZone tests it.
     */
    var routeCharacteristic: Byte = 0
    /**
     * parseWithStringPool sets this as soon as any link has road type 10. parseLinks and
     * buildFromLinkParts clear it.
     */
    var containsFerryRoute:Boolean = false
    /**
     * Keys are a via's name followed by its x and y. Values are the locations on the route of the
     * guide points matched to those vias.
     */
    var locationsOfPois:Map<String,Location2>? = null

    /////////////////////////////////////////////////////////////////////

    constructor(aPriority: RoutePriority, aAvoidOptions: Int, aDrkey: String, aNetworkVersion: Int
                , aDesc: String?, aPredefinedRouteInfo: JSONObject?, aIsDestinationOnLeftSide: Boolean
                , aHasTheOtherSideRoute: Boolean, aData: ByteArray, aReqPoint: IntPoint) {

        // A non-empty packet only stores the inputs here and parses nothing. The geometry, links
        // and guide lists stay null until a builder fills them.
        if (aData.isNotEmpty()) {
            priority = aPriority
            avoidOptions = aAvoidOptions
            drkey = aDrkey
            networkVersion = aNetworkVersion
            desc = aDesc
            predefinedRouteInfo = aPredefinedRouteInfo
            isDestinationOnLeftSide = aIsDestinationOnLeftSide
            hasTheOtherSideRoute = aHasTheOtherSideRoute
            error = null
            data = aData
            reqPoint = aReqPoint
            distToStart = 0
        }
        else // error
        {
            // With no data the route carries the C100 error and a network version of -1, and it
            // has no geometry, links or guides. Fields this branch does not touch, such as the
            // side flags, keep their defaults.
            priority = aPriority
            avoidOptions = aAvoidOptions
            drkey = aDrkey
            desc = aDesc
            error = ErrorDetails("C100", "경로데이터가 없습니다.")
            networkVersion = -1

            routePoly = null
            links = null
            rgs = null

            safetyZones = null
            busLanes = null
            safetyRgs = null
            aroundInfos = null

            soundInfos = null
            roadEventInfos = null
            totalDist = 0
            totalTime = 0
            totalCost = 0
            containsFerryRoute = false
            locationsOfPois = null
        }
    }
    /////////////////////////////////////////////////////////////////////

    // 링크 목록과 출발/도착 위치로 경로 형상, 링크, 안내점을 구성한다.
    fun buildFromLinkParts(linkParts:List<LabeledLink>?, startPos:IntPoint, endPos:IntPoint) {
        // A null list leaves the route untouched. Otherwise every list and total is rebuilt from
        // the links. The guide part reads the first and last built link, so the list needs at
        // least one entry.
        if (linkParts != null) {
            containsFerryRoute = false
            routeCharacteristic = 0

            KNLog("==================================================== Link Part")

            val lc = linkParts.size
            KNLog("===> Link Cnt : $lc")

            val tLinks: List<RouteLink>?
            var tDist = 0
            val tGeo:RoutePoly?
            if (lc > 0) {
                // Each entry is [x, y, running distance] for one vertex of the combined polyline.
                // After the loop the entries are split into a RoutePoly.
                val lArrayGeo1 = ArrayList<IntArray>()

                // The running length is kept as a double and rounded only when stored, so rounding
                // errors do not pile up over many vertices.
                var s = 0.0
                var idx1 = 0
                var rl: RouteLink
                val A = ArrayList<RouteLink>()
                // s1 and s2 carry the last name and label forward. A link whose name or label is
                // null reuses the previous link's RouteName, and a new RouteName is made only when
                // the text changes.
                var s1: RouteName? = null
                var s2: RouteName? = null
                var old_l1: LabeledLink? = null
                // This is the vertex index in the combined polyline where the current link starts.
                // It moves to each link's end index once that link is done.
                var start_idx1 = 0
                var a3: IntArray?
                var prev_a3: IntArray? = null
                var end_idx1: Int
                for (l1 in linkParts) {
                    val k1 = l1.linkId
                    // Every link must carry a timestamp, or the !! throws before anything is
                    // stored.
                    val t1 = l1.timestamp!!

                    if (s1 == null || (l1.name != null && s1.nameString != l1.name)) {
                        s1 = RouteName(l1.name!!, -1, -1)
                    }

                    if (s2 == null || (l1.label != null && s2.nameString != l1.label)) {
                        s2 = RouteName(l1.label!!, -1, -1)
                    }

                    // Choosing the node name: the first link gets one of two fixed labels, picked
                    // by whether its floor is 6. The last link gets one of two labels, picked by
                    // whether its floor is 5. A middle link gets its own name only when the
                    // previous link's floor is 1 or 2; any other middle link gets no node name.
                    var n3:RouteName?
                    if (idx1 == 0) {
                        n3 = if (l1.floor == 6.toByte()) RouteName("진입", -1, -1) else RouteName("출발", -1, -1)
                    } else if (idx1 == linkParts.size - 1) {
                        n3 = if (l1.floor == 5.toByte()) RouteName("진출", -1, -1) else RouteName("도착", -1, -1)
                    } else {
                        n3 = if (old_l1 != null && (old_l1.floor == 1.toByte() || old_l1.floor == 2.toByte())) RouteName(l1.name!!, -1, -1) else null
                    }

                    val np = l1.polyline.cnt
                    // The first link starts at startPos projected onto it, at distance 0, and then
                    // takes every vertex after the nearest segment. Example: with 5 vertices and
                    // the nearest segment starting at index 1, it adds vertices 2, 3 and 4, so the
                    // link covers start..start+3. When the list has one link, only this branch
                    // runs and endPos is not read.
                    if (idx1 == 0) {
                        val a1 = IntArray(3)

                        val np1 = GeometryUtils.nearestPoint(startPos, l1.polyline)
                        a1[0] = np1.pos.x.toInt()
                        a1[1] = np1.pos.y.toInt()
                        a1[2] = 0
                        lArrayGeo1.add(a1)

                        var a2: IntArray
                        var prev_a2 = a1

                        // end_idx1 goes up by one for each appended vertex. That gives this link's
                        // last index in the combined polyline.
                        end_idx1 = start_idx1
                        var idx2 = np1.idx + 1
                        while (idx2 < np) {
                            end_idx1++
                            a2 = IntArray(3)
                            a2[0] = l1.polyline.points[idx2].x
                            a2[1] = l1.polyline.points[idx2].y

                            // a1 -> a2 거리 계산 (s 누적합)
                            s += GeometryUtils.numberDistance(prev_a2.get(0), prev_a2.get(1), a2.get(0), a2.get(1))

                            // The vertex stores the rounded value, while s keeps the exact sum for
                            // the next segment.
                            a2[2] = round(s).toInt()

                            lArrayGeo1.add(a2)
                            prev_a2 = a2

                            idx2++
                        }

                        // The last appended vertex becomes prev_a3, the point from which the next
                        // link's distance continues.
                        a3 = prev_a2
                    }
                    else if (idx1 == linkParts.size - 1) {
                        val np1 = GeometryUtils.nearestPoint(endPos, l1.polyline)

                        var a2: IntArray
                        // The distance continues from the previous link's final vertex, so the
                        // running lengths stay continuous across the boundary.
                        var prev_a2 = prev_a3

                        end_idx1 = start_idx1
                        val lastIdx = np1.idx + 1
                        var idx3 = 1
                        while (idx3 < lastIdx) {
                            end_idx1++
                            a2 = IntArray(3)
                            a2[0] = l1.polyline.points[idx3].x
                            a2[1] = l1.polyline.points[idx3].y

                            // prev-a_3 -> a2 거리 계산 (s 누적합)
                            s += GeometryUtils.numberDistance(prev_a2!!.get(0), prev_a2[1], a2.get(0), a2.get(1))

                            a2[2] = round(s).toInt()

                            lArrayGeo1.add(a2)
                            prev_a2 = a2

                            idx3++
                        }
                        // This counts the projected end point, which is appended after the loop.
                        end_idx1++

                        a3 = IntArray(3)
                        a3[0] = np1.pos.x.toInt()
                        a3[1] = np1.pos.y.toInt()

                        // a2 -> a3 거리 계산
                        s += GeometryUtils.numberDistance(prev_a2!!.get(0), prev_a2[1], a3[0], a3[1])

                        // The end point continues the running length, so its value becomes the
                        // route length tDist.
                        a3[2] = round(s).toInt()

                        lArrayGeo1.add(a3)
                    }
                    else {
                        // A middle link also skips vertex 0, the shared boundary. It appends
                        // vertices 1..np-1 and continues the distance from the previous link's
                        // end.
                        var a2: IntArray
                        var prev_a2 = prev_a3
                        end_idx1 = start_idx1

                        var idx2 = 1
                        while (idx2 < np) {
                            end_idx1++
                            a2 = IntArray(3)
                            a2[0] = l1.polyline.points[idx2].x
                            a2[1] = l1.polyline.points[idx2].y

                            // prev-a_3 -> a2 거리 계산 (s 누적합)
                            s += GeometryUtils.numberDistance(prev_a2!!.get(0), prev_a2[1], a2.get(0), a2.get(1))

                            a2[2] = round(s).toInt()

                            lArrayGeo1.add(a2)
                            prev_a2 = a2

                            idx2++
                        }

                        a3 = prev_a2
                    }

                    // Matched by position against the packet parser's RouteLink call: the floor
                    // fills the link type, n3 the node name, the name the road name and the label
                    // the facility name. Travel time is 0. The range start_idx1..end_idx1 ties the
                    // link to the vertices just appended.
                    rl = RouteLink(k1, t1, 100, l1.floor, 100,
                        (-1).toByte(), (-1).toByte(), false, 0, false, 2, false,
                        0, 0, 0, n3, s1, null, s2, null, null,
                        start_idx1, end_idx1)
                    A.add(rl)

                    //----- for next
                    prev_a3 = a3
                    // The next link starts on this link's last vertex, which keeps the link ranges
                    // contiguous.
                    start_idx1 = end_idx1
                    old_l1 = l1
                    idx1++
                } //for

                tLinks = A

                val A2D_Count = lArrayGeo1.size
                val tempPoly = GeometryUtils.createPolygon(A2D_Count)
                val A3D = IntArray(A2D_Count)

                // Splits each [x, y, distance] triple into a polygon point and an entry in the
                // parallel distance array.
                for (jdx2 in 0E+0.toInt()..<A2D_Count-1+1) {
                    val a = lArrayGeo1[jdx2]
                    tempPoly.points[jdx2].x = a[0]
                    tempPoly.points[jdx2].y = a[1]
                    A3D[jdx2] = a[2]
                }

                // The temporary triples are no longer needed once they are copied.
                lArrayGeo1.clear()

                tGeo = RoutePoly(tempPoly, A3D)
                // The last vertex's running length is the route length.
                tDist = A3D[A2D_Count - 1]
            }
            else {
                tLinks = null
                tGeo = null
            }

            KNLog("----------------------------------------------------")
            KNLog("==================================================== RG Part")

            val rgArray = ArrayList<RouteGuide>()
            // Guide points: one on the first link, one on each middle link of type 1, 2 or 3, and
            // one on the last link. Example: link types [6, 0, 1, 0, 5] give an indoor entrance
            // guide, an up-floor guide on link 2 and an indoor exit guide.
            val start_link = tLinks!!.first()
            val dest_link = tLinks.last()

            //----- 처음 Point
            val start_code = if (start_link.linkType.compareTo(6)==0) RgCode.KNRGCode_IndoorEnterance.value else RgCode.KNRGCode_Start.value
            val rg1 = RouteGuide(start_link, start_code.toShort(), null, null, null, false, false, null)
            rgArray.add(rg1)
            //-----

            //----- 중간 Point
            var link: RouteLink
            var tRG_Code = -1
            var j = 1
            // Only the middle links are walked, so the first and last links never get a
            // floor-change guide, even when their type is 1, 2 or 3.
            while (j < tLinks.size - 1) {
                link = tLinks[j]
                when (link.linkType.toInt()) {
                    1 -> {
                        tRG_Code = RgCode.KNRGCode_IndoorToUpFloor.value
                    }
                    2 -> {
                        tRG_Code = RgCode.KNRGCode_IndoorToDownFloor.value
                    }
                    3 -> {
                        tRG_Code = RgCode.KNRGCode_IndoorToAdjacentParkingLot.value
                    }
                    else -> {
                        tRG_Code = -1
                    }
                }

                // A negative code means this link's type gets no guide point.
                if (tRG_Code >= 0) {
                    val rg2 = RouteGuide(link, tRG_Code.toShort(), null, null, null, false, false, null)
                    rgArray.add(rg2)
                }

                ++j
            }
            //-----

            //----- 끝 Point
            val end_code = if (dest_link.linkType.compareTo(5)==0) RgCode.KNRGCode_IndoorExit.value else RgCode.KNRGCode_Goal.value
            val rg3 = RouteGuide(dest_link, end_code.toShort(), null, null, null, false, false, null)
            rgArray.add(rg3)
            //-----

            KNLog("----------------------------------------------------")

            val tRGs = rgArray

            // These links carry no time or toll data, so both totals are set to 0.
            totalDist = tDist
            totalTime = 0
            totalCost = 0

            routePoly = tGeo
            links = tLinks
            rgs = tRGs

            // Lists this path does not build are cleared, so nothing left from an earlier build
            // survives.
            safetyZones = null
            busLanes = null
            safetyRgs = null
            aroundInfos = null

            soundInfos = null
            roadEventInfos = null
            locationsOfPois = null

            distToStart = 0
        }
    }
    ///////////////////////////////////////////////////////////////////
    fun aroundInfoList():List<AroundInfo>? {
        // Returns null when aroundInfos is null and an empty list when it is empty. Each RouteInfo
        // becomes an AroundInfo tied to this route at its stored distance, link and vertex.
        val aInfoArray = aroundInfos?.let { list ->
            ArrayList<AroundInfo>().apply {
                for (ri in list) {
                    val gp = Location2(ri.pos, this@Route, ri.distFromS, ri.linkIdx, ri.polyIdx)
                    val aInfo = AroundInfo(gp, ri)
                    add(aInfo)
                }
            }
        }

        return aInfoArray?.toList()
    }

    /**
     * 이 경로에 aSafetyZoneType이 포함되어 있는지 여부를 반환한다.
     */
    fun containsSafetyZone(aSafetyZoneType:SafetyZoneType ):Boolean {
        // True only when every bit of the type's value is set in the mask. Example: with a mask of
        // 5, a type of value 4 gives 5 and 4 = 4, so true; a type of value 2 gives 0, so false.
        return (routeCharacteristic and aSafetyZoneType.value.toByte()) == aSafetyZoneType.value.toByte()
    }

    /**
     * aFromDistFromS ~ aToDistFromS 구간에 포함된 안내점의 통행료 합을 반환한다.
     */
    fun costFromDistFromS(aFromDistFromS: Int, aToDistFromS: Int): Int {
        // Sums tollFare over the guides with toll info whose distance lies in (from, to]: the
        // lower end is excluded, the upper end included. Example: guide distances [0, 500, 1200,
        // 3000] with from 500 and to 3000 give idxFrom 2 and idxTo 3, so guides 2 and 3 count.
        // With no guide points the result is 0.
        var cost = 0
        val rgs = rgs ?: return cost

        // 1. from~to의 index range를 구한다.
        var idxFrom = rgs.size
        // When no guide lies beyond from, idxFrom stays at size, which leaves the range below
        // empty.
        for (i in rgs.indices) {
            if (distOfRG(rgs[i])>aFromDistFromS) {
                idxFrom = i
                break
            }
        }
        var idxTo = rgs.size - 1
        // Scanning from the end finds the last guide at or before to, using the same goal-aware
        // distance as the forward scan.
        for (j in rgs.indices.reversed()) {
            if (distOfRG(rgs[j])<=aToDistFromS) {
                idxTo = j
                break
            }
        }

        // 2. 구해진 index range 사이의 rg에 대해서만 비용을 합산하면 된다.
        if (idxFrom<=idxTo) {
            for (i in idxFrom..idxTo) {
                rgs[i].tg?.let {
                    cost += it.tollFare()
                }
            }
        }

        return cost
    }

    /**
     * The comparison is with the last guide, so the goal uses its link's end distance and every
     * other guide its link's start distance.
     */
    fun distOfRG(aRg:RouteGuide):Int {
        return if (aRg==rgs?.last()) endDistOfLink(aRg.link) else startDistOfLink(aRg.link)
    }


    /**
     * endPolyIdx indexes polylineDist directly. The call throws when the route has no geometry.
     */
    fun endDistOfLink(aLink:RouteLink):Int {
        return routePoly?.polylineDist!![aLink.endPolyIdx]
    }

    fun endPosOfLink(aLink:RouteLink):IntPoint {
        return routePoly?.polyline!!.points[aLink.endPolyIdx]
    }



    /**
     * 고속도로/자동차전용도로 구간의 안내점을 순서대로 구간별로 묶어 [[RG1, RG2], [RG3, RG4]]와 같은 형태로 반환한다.
     * 해당 안내점이 없으면 null을 반환한다.
     */
    fun highwayRGList(): List<List<HighwayRouteGuidance>>? {
        // A guide whose link has road type 1 or more ends the current group, so groups are runs of
        // guides below that type. Within a group, a guide is added only when its link has a node
        // name that differs from the last one seen. It is then added as the first kind that
        // matches: IC, JC, toll, service area, rest area. Empty groups are dropped, and the result
        // is null when no group remains.
        val rgsArray = ArrayList<List<HighwayRouteGuidance>>()

        var currentSequenceShelter: MutableList<HighwayRouteGuidance>? = null
        var lastSARouteName: String? = null
        rgs?.let { safeGuidePoints ->
            for (i in safeGuidePoints.indices) {
                val rg = safeGuidePoints[i]

                if (1 <= rg.link.roadType) {
                    if (currentSequenceShelter != null && currentSequenceShelter.isNotEmpty()) {
                        // 묶음 배열에 담긴다.
                        rgsArray.add(currentSequenceShelter.toList())
                    }
                    currentSequenceShelter = null // 묶음이 종료가 되었다.

                    // A group boundary also resets the name filter, so the same name can open the
                    // next group.
                    lastSARouteName = null
                    continue
                }

                if (currentSequenceShelter == null) {
                    currentSequenceShelter = ArrayList()
                }

                // lastSARouteName is updated before the kind is checked. So a named guide that
                // fits none of the five kinds still hides a following guide with the same name.
                if (rg.link.nodeName != null && rg.link.nodeName?.nameString != null &&
                    rg.link.nodeName?.nameString != lastSARouteName) {
                    lastSARouteName = rg.link.nodeName!!.nameString // 동일 휴게소에 대해 연속으로 나오면 걸러낸다.

                    // The location is placed the same way as distOfRG and posOfRG: at the link
                    // start, except for the goal guide, which uses the link end.
                    val rgLoc = Location2(posOfRG(rg), this, distOfRG(rg), indexOfLink(rg.link),rg.link.startPolyIdx)

                    if (rg.isIC) { // "나들목"
                        val aHighwayRGIC = HighwayICRouteGuidance(i, rg.link.nodeName?.nameString, rgLoc)
                        currentSequenceShelter.add(aHighwayRGIC)
                    } else if (rg.isJC) { // "분기점"
                        val aHighwayRGJC = HighwayJCRouteGuidance(i, rg.link.nodeName?.nameString, rgLoc)
                        currentSequenceShelter.add(aHighwayRGJC)
                    } else if (rg.tg!=null) { // "톨게이트"
                        val aHighwayRGTG = HighwayRgTg(i, rg.link.nodeName?.nameString, rgLoc, rg.tg.tollFare())
                        currentSequenceShelter.add(aHighwayRGTG)
                    } else if (rg.sa!=null) {
                        val aHighwayRGSA = HighwayRgSa(i, rg.link.nodeName?.nameString, rgLoc
                            , rg.sa.gasStBrand, rg.sa.lpgStBrand
                            , rg.sa.repairExist, rg.sa.atmExist
                            , rg.sa.foodExist, rg.sa.elecChargerExist
                            , rg.sa.freightCarRestExist, rg.sa.gasStIds
                            , rg.sa.lpgStIds, rg.sa.hydrogenStIds
                            , rg.sa.elecChargerStIds)

                        currentSequenceShelter.add(aHighwayRGSA) // 휴게소
                    } else if (rg.ra!=null) {
                        val aHighwayRGRA = HighwayRARouteGuidance(i, rg.link.nodeName?.nameString, rgLoc, rg.ra.restRoomExist)

                        currentSequenceShelter.add(aHighwayRGRA) // 휴게시설이 있다.
                    }
                }
            }
        }


        // Closes a group that is still open after the last guide.
        if (currentSequenceShelter != null && currentSequenceShelter.isNotEmpty()) {
            // 묶음 배열에 담긴다.
            rgsArray.add(currentSequenceShelter.toList())
        }

        return if (rgsArray.isNotEmpty()) rgsArray.toList() else null
    }

    /**
     * Uses List.indexOf, so links match by equals. Returns -1 for a null link, a route without
     * links, or a link not in the list.
     */
    fun indexOfLink(aLink:RouteLink?):Int {
        return aLink?.let {
            links?.indexOf(it)
        } ?: -1
    }

    /**
     * The same lookup over the guide list, with the same -1 cases.
     */
    fun indexOfRG(aRg:RouteGuide?):Int {
        return aRg?.let { rg ->
            rgs?.indexOf(rg)
        } ?: -1
    }

    /**
     * True when aPos lies within 400 of the route just after a service-area guide. Only guides
     * whose link start vertex falls inside the 2000-wide box around aPos are checked. For each,
     * only segments that start within 1000 along the route from that vertex are tested. Needs
     * guide points and geometry.
     */
    internal fun isNearAtSA(aPos: IntPoint): Boolean {
        // 현재 위치와 가까운 위치에 휴게소가 있는지를 판별한다.
        val mbr = BoundingBox(IntPoint(aPos.x - 1000, aPos.y - 1000), IntPoint(aPos.x + 1000, aPos.y + 1000))

        for (i in 0 until rgs!!.size) {
            if (rgs!![i].sa != null) {
                val linkStartIndex = rgs!![i].link.startPolyIdx
                if (GeometryUtils.mbrContainsIntPoint(mbr, routePoly!!.polyline.points[linkStartIndex])) { // 휴게소 링크 시작점이 입력 위치 주변 영역 안에 있다.
                    val pp = PointProjector()
                    for (j in linkStartIndex..<routePoly!!.polyline.cnt - 1) {
                        // Example: vertex distances 0, 300, 800 and 1100 from the link start test
                        // the first three segments and stop at the vertex at 1100.
                        if ((routePoly!!.polylineDist[j] - routePoly!!.polylineDist[linkStartIndex]) >= 1000) { // 링크 시작점부터 폴리라인을 따라 거리 1000 이내까지만 검사한다.
                            break
                        }

                        pp.project(aPos, IntLine(routePoly!!.polyline.points[j], routePoly!!.polyline.points[j + 1]))
                        if (pp.hitCount == 1 && pp.distance < 400.0) {
                            return true // 휴게소가 있는 위치의 polyline 위입니다.
                        }
                    } //for j
                } // if GeometryUtils.mbrContainsIntPoint
            } // if sa
        } //for i


        return false
    }

    // Same field as routePoly.
    var geometry: RoutePoly?
        get() = routePoly
        set(value) { routePoly = value }

    // Same field as rgs.
    var guidePoints: List<RouteGuide>?
        get() = rgs
        set(value) { rgs = value }

    // Same field as safetyRgs.
    var cautionPoints: List<SpeedLimitPoint>?
        get() = safetyRgs
        set(value) { safetyRgs = value }

    var cursor: Int = 0

    // Same field as roadEventInfos.
    var roadEvents: List<RouteNotice>?
        get() = roadEventInfos
        set(value) { roadEventInfos = value }

    var dirty: Boolean = false

    /**
     * Filled by joinOldRoute, keyed by the via's name followed by its x and y (name "A" at (12,
     * 34) gives "A1234").
     */
    // Same field as locationsOfPois.
    var viaPoints: MutableMap<String, Location2>?
        @Suppress("UNCHECKED_CAST") get() = locationsOfPois as MutableMap<String, Location2>?
        set(value) { locationsOfPois = value }

    var expectedViaCount: Int = 0

    /**
     * Throws when there are no guide points. Otherwise the count is the number of guides in the
     * via code range.
     */
    val viaCount: Int
        get() {
            var viaCount = 0
            for (rg in this.guidePoints!!) {
                // guide codes 1000..1999 mark via points
                val rgCode = rg.rgCode
                if (1000 <= rgCode && rgCode < 2000) {
                    viaCount += 1
                }
            }
            return viaCount
        }

    /**
     * Clears only the around, sound, road-event and zone lists. Geometry, links, guides, caution
     * points and bus lanes stay as they are.
     */
    protected fun clearAllRoutes() {
        this.aroundInfos = null
        this.soundInfos = null
        this.roadEvents = null
        this.safetyZones = null
    }

    private fun setGuideAroundRoutes(aRouteInfos: List<RouteInfo>?) {
        this.aroundInfos = aRouteInfos
    }

    private fun setGuideSoundRoutes(aRouteInfos: List<RoadEventInfo>?) {
        this.soundInfos = aRouteInfos
    }

    private fun setGuideRoadEvents(aRoadEvents: List<RouteNotice>?) {
        this.roadEvents = aRoadEvents
    }

    /**
     * Splices this newly built route onto aOldRoute at the first old link, from aBaseLinkIdx on,
     * whose id equals this route's first link. The result is CantFindJoinPos when no such link
     * exists, and then nothing changes. Otherwise it is SameRoute when the old links from there
     * match this route's links one for one, else NewRoute. After a match this route is normally
     * rewritten in place as the old prefix followed by its own links. Objects of both routes are
     * modified and shared, not copied.
     */
    internal fun joinOldRoute(
        aOldRoute: Route,
        aBaseLinkIdx: Int,
        aVias: List<Poi>?
    ): RouteJoinResult {
        var baseLinkIdx = aBaseLinkIdx

        var jRes: RouteJoinResult = RouteJoinResult.KNRouteJoinResult_CantFindJoinPos

        // find the first old link, from aBaseLinkIdx on, that is this route's first link
        run {
            var i = baseLinkIdx
            // baseLinkIdx becomes -1 when no old link matches, which keeps the CantFindJoinPos
            // result.
            val mil = aOldRoute.links!!.size
            baseLinkIdx = -1
            while (i < mil) {
                if (aOldRoute.links!![i].linkId == this.links!![0].linkId) {
                    baseLinkIdx = i
                    break
                }
                i++
            }
        }
        if (baseLinkIdx >= 0) {
            jRes = RouteJoinResult.KNRouteJoinResult_SameRoute

            // SameRoute needs equal counts and the same id at every position. A single differing
            // id, or a different count, gives NewRoute.
            if (this.links!!.size == (aOldRoute.links!!.size - baseLinkIdx)) {
                links@ for (i in this.links!!.indices) {
                    if (this.links!![i].linkId != aOldRoute.links!![baseLinkIdx + i].linkId) {
                        jRes = RouteJoinResult.KNRouteJoinResult_NewRoute
                        break@links
                    }
                }
            } else {
                jRes = RouteJoinResult.KNRouteJoinResult_NewRoute
            }

            // A one-pass block. break leaves it without splicing but still returns the result
            // chosen above.
            do {
                // baseLinkIdx is non-negative here, so this only matters when the join is on the
                // old route's first link. The splice is then skipped unless this route's first
                // link ends before the old first link does, each measured from its own route's
                // start.
                if (baseLinkIdx <= 0) {
                    if (baseLinkIdx != 0) {
                        break
                    }
                    val endDist = this.endDistOfLink(this.links!![0])
                    val roadStart = aOldRoute.endDistOfLink(aOldRoute.links!![0])
                    if (endDist >= roadStart) {
                        break
                    }
                }

                // fpIdx is the old vertex where the join link ends. dPIdx and dDist move this
                // route's indices and distances into the old route's frame. Example: the old join
                // link ends at vertex 50 at distance 4000, and this route's first link ends at
                // vertex 3 at distance 200. Then dPIdx is 47 and dDist is 3800, so this route's
                // vertex 10 at 900 becomes vertex 57 at 4700.
                var fpIdx: Int = aOldRoute.links!![baseLinkIdx].endPolyIdx
                val dPIdx: Int = fpIdx - this.links!![0].endPolyIdx
                val nBaseDist: Int = this.geometry!!.polylineDist[this.links!![0].endPolyIdx]
                val fpDist: Int = aOldRoute.geometry!!.polylineDist[fpIdx]
                val dDist: Int = fpDist - nBaseDist
                // travelTime is cumulative, so this difference moves each later link of this route
                // onto the old route's running time.
                val dTime =
                    aOldRoute.links!![baseLinkIdx].travelTime - this.links!![0].travelTime
                // sa stops at the first old guide whose link lies beyond the join link. The old
                // guides before sa-1 are kept as they are. Example: old guide links [0, 2, 4, 7,
                // 9] with join link 4 give sa 3, so guides 0 and 1 are kept and guide 2 is handled
                // below.
                var sa: Int
                run {
                    sa = 0
                    val mil = aOldRoute.guidePoints!!.size
                    while (sa < mil) {
                        if (aOldRoute.indexOfLink(aOldRoute.guidePoints!![sa].link) > baseLinkIdx) {
                            break
                        }
                        sa++
                    }
                }
                // The clamp keeps sa a valid index when no old guide lies beyond the join link.
                sa = minOf(sa, aOldRoute.guidePoints!!.size - 1)

                // The spliced polyline is old vertices 0..fpIdx-1 followed by this route's
                // vertices from its first link's end onward. This route's part before that vertex
                // is replaced by the old prefix, and the join vertex appears once.
                val nPolyCnt: Int = this.geometry!!.polyline.cnt + fpIdx
                val pCnt: Int = nPolyCnt - this.links!![0].endPolyIdx
                val nPolyline = GeometryUtils.createPolygon(pCnt)
                val nPDistance = IntArray(pCnt)

                System.arraycopy(aOldRoute.geometry!!.polyline.points, 0, nPolyline.points, 0, fpIdx)
                System.arraycopy(
                    this.geometry!!.polyline.points,
                    this.links!![0].endPolyIdx,
                    nPolyline.points,
                    fpIdx,
                    this.geometry!!.polyline.cnt - this.links!![0].endPolyIdx
                )

                // Old distances are copied unchanged. This route's distances from its first link's
                // end are shifted by dDist, with fpIdx and i advancing together.
                System.arraycopy(aOldRoute.geometry!!.polylineDist, 0, nPDistance, 0, fpIdx)
                var i: Int = this.links!![0].endPolyIdx
                val nCnt: Int = this.geometry!!.polyline.cnt
                while (i < nCnt) {
                    nPDistance[fpIdx] = this.geometry!!.polylineDist[i] + dDist
                    fpIdx++
                    i++
                }
                val nGeom = RoutePoly(nPolyline, nPDistance)

                val nLinks = ArrayList<RouteLink>()
                // Old links before the join keep their positions and their values.
                for (idx in 0 until baseLinkIdx) nLinks.add(idx, aOldRoute.links!![idx])
                nLinks.add(this.links!![0])
                // This route's first link object takes the old join link's node name, vertex
                // range, cumulative time and traffic values, so it lines up with the old prefix.
                // The object is changed in place.
                nLinks[baseLinkIdx].nodeName = aOldRoute.links!![baseLinkIdx].nodeName
                nLinks[baseLinkIdx].startPolyIdx = aOldRoute.links!![baseLinkIdx].startPolyIdx
                nLinks[baseLinkIdx].endPolyIdx = aOldRoute.links!![baseLinkIdx].endPolyIdx
                nLinks[baseLinkIdx].travelTime = aOldRoute.links!![baseLinkIdx].travelTime
                nLinks[baseLinkIdx].trafficSt = aOldRoute.links!![baseLinkIdx].trafficSt
                nLinks[baseLinkIdx].trafficSpd = aOldRoute.links!![baseLinkIdx].trafficSpd
                // Each later link of this route is shifted by dPIdx and dTime in place, and its
                // index moves up by baseLinkIdx.
                for (idx in 1 until this.links!!.size) {
                    nLinks.add(baseLinkIdx + idx, this.links!![idx])
                    nLinks[baseLinkIdx + idx].startPolyIdx += dPIdx
                    nLinks[baseLinkIdx + idx].endPolyIdx += dPIdx
                    nLinks[baseLinkIdx + idx].travelTime += dTime
                }

                val nGuideInfos = ArrayList<RouteGuide>()
                var idxGuide = 0
                // Old guide sa-1 is rebuilt on the spliced join link when its link has the same
                // id; otherwise it is kept as is. This route's own guide 0 is dropped, and its
                // remaining guides follow.
                if (aOldRoute.guidePoints != null) {
                    while (idxGuide < (sa - 1)) {
                        nGuideInfos.add(idxGuide, aOldRoute.guidePoints!![idxGuide])
                        idxGuide++
                    }

                    // The decision is by link id, not object identity, because the old guide still
                    // points at the old link object.
                    if (aOldRoute.guidePoints!![idxGuide].link.linkId == nLinks[baseLinkIdx].linkId) {
                        nGuideInfos.add(
                            idxGuide, RouteGuide(
                                nLinks[baseLinkIdx],
                                aOldRoute.guidePoints!![idxGuide].rgCode,
                                aOldRoute.guidePoints!![idxGuide].jcView,
                                aOldRoute.guidePoints!![idxGuide].sa,
                                aOldRoute.guidePoints!![idxGuide].tg,
                                aOldRoute.guidePoints!![idxGuide].isIC,
                                aOldRoute.guidePoints!![idxGuide].isJC,
                                aOldRoute.guidePoints!![idxGuide].ra
                            )
                        )
                    } else {
                        nGuideInfos.add(idxGuide, aOldRoute.guidePoints!![idxGuide])
                    }
                    idxGuide++
                }

                if (this.guidePoints != null) {
                    for (idx in 1 until this.guidePoints!!.size) {
                        nGuideInfos.add(idxGuide, this.guidePoints!![idx])
                        idxGuide++
                    }
                }

                // safety zone sections are link indices
                val nSafetyZones = ArrayList<SafetyZoneSection>()
                // idxZone only advances when a zone is appended, so every insert goes at the end
                // of the list.
                var idxZone = 0
                val oldZones = aOldRoute.safetyZones
                if (oldZones != null) {
                    for (zone in oldZones) {
                        // Old zones that end before the join link are kept unchanged, and zones
                        // that start at or after it are dropped. Only a zone spanning the join is
                        // reworked below.
                        if (zone.section.to < baseLinkIdx) {
                            nSafetyZones.add(idxZone, zone)
                        } else {
                            if (zone.section.from >= baseLinkIdx) {
                                continue
                            }
                            // a zone cut at the join point is merged into the new route's zone of the same type
                            val nZone = this.safetyZones?.firstOrNull {
                                it.section.from == 0 && it.safetyZoneType == zone.safetyZoneType
                            }
                            val section = IntSection(0, 0)
                            if (nZone != null) {
                                // The start is stored relative to the new route, so the shift by
                                // baseLinkIdx below restores it. Example: an old school zone (2,
                                // 6), join link 4 and a new school zone (0, 3) give (-2, 3), which
                                // becomes (2, 7) after the shift.
                                section.from = zone.section.from - baseLinkIdx
                                section.to = nZone.section.to
                                nZone.section = section
                                continue
                            }
                            // With no matching new zone, the old zone is cut so it ends at the
                            // join link.
                            section.from = zone.section.from
                            section.to = baseLinkIdx
                            zone.section = section
                            nSafetyZones.add(idxZone, zone)
                        }
                        idxZone++
                    }
                }
                val newZones = this.safetyZones
                if (newZones != null) {
                    for (zone in newZones) {
                        val section = zone.section
                        // The section object is changed in place, so the new route's zone object
                        // moves into the spliced link numbering.
                        section.from += baseLinkIdx
                        section.to += baseLinkIdx
                        zone.section = section
                        nSafetyZones.add(idxZone, zone)
                        idxZone++
                    }
                }

                // caution sections are distances from the start
                val nCautions = ArrayList<SpeedLimitPoint>()
                var idxCaution = 0
                val oldCautions = aOldRoute.cautionPoints
                if (oldCautions != null) {
                    for (caution in oldCautions) {
                        // Old caution points ending before the join distance are kept. The loop
                        // stops at the first point that starts at or after it, which relies on the
                        // list being in start order. A point spanning the join survives only if
                        // its code is 96 and a matching point is found below; other spanning
                        // points are dropped.
                        if (caution.section.to < fpDist) {
                            nCautions.add(idxCaution, caution)
                            idxCaution++
                        } else {
                            if (caution.section.from >= fpDist) {
                                break
                            }
                            // In parsing, a 96 section runs from a 92 point to its 93 point, and
                            // an unpaired 93 is renamed 693. A spanning 96 is kept when the new
                            // route has a 93 or 693 point at the same position on the matching
                            // link. That point is set back to 93, and the old section is stretched
                            // to its end in the old frame.
                            if (caution.code == 96.toShort()) {
                                val newCautions = this.cautionPoints
                                if (newCautions != null) {
                                    for (nCaution in newCautions) {
                                        if (nCaution.code != 93.toShort() && nCaution.code != 693.toShort()
                                            || nCaution.pos.x != caution.pos.x
                                            || nCaution.pos.y != caution.pos.y
                                            || caution.linkIdx != nCaution.linkIdx + baseLinkIdx
                                        ) {
                                            continue
                                        }
                                        nCaution.code = 93
                                        // The kept 96 point takes the new point's link and vertex,
                                        // moved into the spliced frame.
                                        caution.linkIdx = nCaution.linkIdx + baseLinkIdx
                                        caution.polyIdx = nCaution.polyIdx + dPIdx
                                        val section = IntSection(0, 0)
                                        section.from = caution.section.from
                                        section.to = nCaution.section.to + dDist
                                        caution.section = section
                                        nCautions.add(idxCaution, caution)
                                        idxCaution++
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                val newCautions = this.cautionPoints
                if (newCautions != null) {
                    for (caution in newCautions) {
                        // New caution points that end before the new first link's end are dropped.
                        // The rest move into the old frame by link, vertex and distance offsets,
                        // and their section objects are changed in place.
                        if (caution.section.to >= nBaseDist) {
                            caution.linkIdx += baseLinkIdx
                            caution.polyIdx += dPIdx
                            val section = caution.section
                            section.from += dDist
                            section.to += dDist
                            caution.section = section
                            nCautions.add(idxCaution, caution)
                            idxCaution++
                        }
                    }
                }

                // bus lane sections are link indices
                val nBusLanes = ArrayList<SectionTimeInfo>()
                var idxBusLane = 0
                val oldBusLanes = aOldRoute.busLanes
                if (oldBusLanes != null) {
                    for (busLane in oldBusLanes) {
                        // Bus lanes follow the zone rule. A lane ending before the join link is
                        // kept. A lane spanning the join is merged with a same-code new lane
                        // starting at link 0, or else cut at the join link. Lanes starting at or
                        // after the join are dropped.
                        if (busLane.section.to < baseLinkIdx) {
                            nBusLanes.add(idxBusLane, busLane)
                            idxBusLane++
                            continue
                        }
                        if (busLane.section.from < baseLinkIdx) {
                            val nBusLane = this.busLanes?.firstOrNull {
                                it.section.from == 0 && it.code == busLane.code
                            }
                            val section = IntSection(0, 0)
                            if (nBusLane != null) {
                                // As with zones, the start is stored relative to the new route so
                                // that the shift below restores it.
                                section.from = busLane.section.from - baseLinkIdx
                                section.to = nBusLane.section.to
                                nBusLane.section = section
                            } else {
                                section.from = busLane.section.from
                                section.to = baseLinkIdx
                                busLane.section = section
                                nBusLanes.add(idxBusLane, busLane)
                                idxBusLane++
                            }
                        }
                    }
                }
                val newBusLanes = this.busLanes
                if (newBusLanes != null) {
                    for (busLane in newBusLanes) {
                        val section = busLane.section
                        section.from += baseLinkIdx
                        section.to += baseLinkIdx
                        busLane.section = section
                        nBusLanes.add(idxBusLane, busLane)
                        idxBusLane++
                    }
                }

                val nAroundInfos = ArrayList<RouteInfo>()
                var idxAround = 0
                val oldAroundInfos = aOldRoute.aroundInfos
                if (oldAroundInfos != null) {
                    for (info in oldAroundInfos) {
                        // Old around infos before the join distance are kept up to the first one
                        // at or beyond it. New ones at or after the new first link's end are
                        // shifted into the spliced frame.
                        if (info.distFromS < fpDist) {
                            nAroundInfos.add(idxAround, info)
                            idxAround++
                            continue
                        }
                        break
                    }
                }
                val newAroundInfos = this.aroundInfos
                if (newAroundInfos != null) {
                    for (info in newAroundInfos) {
                        if (info.distFromS >= nBaseDist) {
                            info.linkIdx += baseLinkIdx
                            info.polyIdx += dPIdx
                            info.distFromS += dDist
                            nAroundInfos.add(idxAround, info)
                            idxAround++
                        }
                    }
                }

                val nSoundInfos = ArrayList<RoadEventInfo>()
                var idxSound = 0
                val oldSoundInfos = aOldRoute.soundInfos
                if (oldSoundInfos != null) {
                    for (info in oldSoundInfos) {
                        // Sound infos carry only a distance, so only the distance is shifted.
                        if (info.distFromS < fpDist) {
                            nSoundInfos.add(idxSound, info)
                            idxSound++
                            continue
                        }
                        break
                    }
                }
                val newSoundInfos = this.soundInfos
                if (newSoundInfos != null) {
                    for (info in newSoundInfos) {
                        if (info.distFromS >= nBaseDist) {
                            info.distFromS += dDist
                            nSoundInfos.add(idxSound, info)
                            idxSound++
                        }
                    }
                }

                val nRoadEvents = ArrayList<RouteNotice>()
                var idxEvent = 0
                val oldRoadEvents = aOldRoute.roadEvents
                if (oldRoadEvents != null) {
                    for (event in oldRoadEvents) {
                        // Road events follow the around-info rule, with link, vertex and distance
                        // shifts.
                        if (event.distFromS < fpDist) {
                            nRoadEvents.add(idxEvent, event)
                            idxEvent++
                            continue
                        }
                        break
                    }
                }
                val newRoadEvents = this.roadEvents
                if (newRoadEvents != null) {
                    for (event in newRoadEvents) {
                        if (event.distFromS >= nBaseDist) {
                            event.linkIdx += baseLinkIdx
                            event.polyIdx += dPIdx
                            event.distFromS += dDist
                            nRoadEvents.add(idxEvent, event)
                            idxEvent++
                        }
                    }
                }

                // Empty spliced lists are stored as null, the same way the builders leave missing
                // parts.
                this.geometry = nGeom
                this.links = if (nLinks.isEmpty()) null else nLinks.toList()
                this.guidePoints = if (nGuideInfos.isEmpty()) null else nGuideInfos.toList()
                this.safetyZones = if (nSafetyZones.isEmpty()) null else nSafetyZones.toList()
                this.cautionPoints = if (nCautions.isEmpty()) null else nCautions.toList()
                this.busLanes = if (nBusLanes.isEmpty()) null else nBusLanes.toList()
                this.aroundInfos = if (nAroundInfos.isEmpty()) null else nAroundInfos.toList()
                this.soundInfos = if (nSoundInfos.isEmpty()) null else nSoundInfos.toList()
                this.roadEvents = if (nRoadEvents.isEmpty()) null else nRoadEvents.toList()

                // travelTime is cumulative, so the last link's value is the whole route's time.
                this.totalTime = this.links!!.last().travelTime
                this.totalDist = this.geometry!!.polylineDist[this.geometry!!.polyline.cnt - 1]
                // The toll total is recomputed over the spliced guide list, from start to end.
                this.totalCost = costFromDistFromS(0, this.totalDist)


                // Via guides are matched from the end of the guide list against the vias from the
                // end of aVias. Matching stops once the first via has been used. Keys are name
                // plus x plus y, the form locationOfPoi looks up.
                if (aVias != null && aVias!!.isNotEmpty()) {
                    this.viaPoints = LinkedHashMap<String, Location2>()

                    // match via guide points from the end with the given vias from the end
                    var viaIdx = aVias!!.size - 1
                    var idxGuide = this.guidePoints!!.size - 1
                    while (idxGuide >= 0) {
                        val rg = this.guidePoints!![idxGuide]
                        val rgCode = rg.rgCode
                        if (1000 <= rgCode && rgCode < 2000) {
                            val via: Poi = aVias!!.get(viaIdx)
                            val viaKey: String = via.name + via.pos.x + via.pos.y

                            var loc = Location2(
                                posOfRG(rg), this, distOfRG(rg),
                                indexOfLink(rg.link), rg.link.startPolyIdx
                            )
                            this.viaPoints!!.put(viaKey, loc)

                            // With more via guides than vias, the earlier via guides stay
                            // unmatched. With fewer, the earliest vias get no entry.
                            if (viaIdx <= 0) {
                                break
                            }
                            viaIdx -= 1
                        }
                        idxGuide -= 1
                    }
                }

                // Old via entries whose key is not set here are carried over, or the whole old map
                // is copied when no vias were given. The carried Location2 objects keep the route
                // they were made with.
                if (this.viaPoints != null) {
                    if (aOldRoute.viaPoints != null) {
                        for (key in aOldRoute.viaPoints!!.keys) {
                            var loc: Location2? = this.viaPoints!!.get(key)
                            if (loc == null) {
                                loc = aOldRoute.viaPoints!!.get(key)
                                this.viaPoints!!.put(key, loc!!)
                            }
                        }
                    }
                } else {
                    if (aOldRoute.viaPoints != null) {
                        this.viaPoints = aOldRoute.viaPoints!!.toMutableMap()
                    }
                }

            } while (false)
        }
        return jRes
    }

    /**
     * Returns the index of the last link whose startPolyIdx is at most aPolyIdx, the last link
     * when none starts beyond it, and 0 without links. Example: with link starts [0, 5, 12],
     * vertex 3 gives 0, vertex 5 gives 1 (the link that starts there), and vertex 20 gives 2.
     */
    fun linkIdxWithPolyIdx(aPolyIdx: Int): Int {
        //경로점Idx에 대한 linkIdx 찾기
        val links = links
        var r: Int = links?.let { it.size - 1 } ?: 0
        links?.let { links ->
            for ((i, link) in links.withIndex()) {
                // Link 0 starts at vertex 0 in every builder, so the scan starts at link 1.
                if (i == 0) continue

                val startPoly: Int = link.startPolyIdx
                if (aPolyIdx < startPoly) {
                    r = i - 1
                    break
                }
            }
            return r
        }
        return r
    }

    fun linkWithIdx(aLinkIdx: Int): RouteLink? {
        val links = links
        // Returns null for a negative or too-large index, and for a route without links.
        return if(links != null && aLinkIdx>=0 && aLinkIdx < links!!.size) links[aLinkIdx] else null
    }

    /**
     * Looks up the same name-plus-x-plus-y key that the via mapping writes. Returns null for a
     * null poi or a route without vias.
     */
    fun locationOfPoi(aPoi: Poi?): Location2? {
        val vps = viaPoints
        var loc: Location2? = null

        if (vps != null && aPoi != null) {
            //경유지 키: 이름 + x + y
            loc = vps[aPoi.name + aPoi.pos.x + aPoi.pos.y]
        }

        return loc
    }

    /**
     * Returns aLocation unchanged when it already belongs to this route. Otherwise it snaps the
     * location to the segment that best fits both its position and its heading, and returns a new
     * Location2 on this route.
     */
    fun locationOnRoute(aLocation: Location2): Location2 {
        if(this == aLocation.route)		//같은 route 면 그냥 리턴.
            return aLocation

        //aLocation 기울기 구하기 or 비교할 기울기 방향 확보(기울기는 polyIdx가 있을때만 접근 가능함)
        var ref_angle = -1		//aLocation 이 가진 angle 과 예상 angle origin
        // The reference heading is aLocation's own angleOrigin when that is non-negative.
        // Otherwise it is the bearing of the segment starting at its vertex on its own route, or
        // else the segment ending there. When none applies it stays -1 and heading plays no part.
        if(aLocation.angleOrigin >= 0)
            ref_angle = aLocation.angleOrigin
        else {
            if( aLocation.route != null && aLocation.polyIdx >= 0 &&	//IDX 가 설정된 상태고
                aLocation.polyIdx < aLocation.route!!.geometry!!.polyline.cnt &&		//IDX 가 길이에 맞고
                aLocation.polyIdx < aLocation.route!!.geometry!!.polyline.cnt -1 )		//다음 포인트가 있을 수 있으면
                ref_angle = GeometryUtils.bearing(
                    aLocation.route!!.geometry!!.polyline.points[aLocation.polyIdx],
                    aLocation.route!!.geometry!!.polyline.points[aLocation.polyIdx+1])
            else if( aLocation.route != null && aLocation.polyIdx < aLocation.route!!.geometry!!.polyline.cnt && aLocation.polyIdx > 0 )		//혹시 위에서 걸러지고, 이전 포인트가 있을 수 있으면
                ref_angle = GeometryUtils.bearing(
                    aLocation.route!!.geometry!!.polyline.points[aLocation.polyIdx-1],
                    aLocation.route!!.geometry!!.polyline.points[aLocation.polyIdx])
        }

        //aLocation pos 가 어느 polyPoint에 가장 가까운지 확인.
        val b_pos = aLocation.pos
        val b_polyLine = geometry!!.polyline
        val b_polyCnt = geometry!!.polyline.cnt*1
        val A = DoublePoint(b_pos.x, b_pos.y)
        var resultPolyIdx = -1
        val lineA = IntLine(IntPoint(0,0),IntPoint(0,0))
        val proj = PointProjector()
        var tempDist: Int = Int.MAX_VALUE
        var currentDist: Int? = null
        var score = 0

        //경로에서 각도와 거리로 가장 잘 맞는 선분 찾기.
        for (i in 0 until b_polyCnt-1) {
            val s1 = b_polyLine.points[i]
            val s2 = b_polyLine.points[i+1]
            lineA.start = s1
            lineA.end = s2

            //angle 유사도으로 score 얻기.
            var scoreA = 0
            if(ref_angle >= 0) {
                val a_angle = GeometryUtils.bearing(lineA.start,lineA.end)
                // The absolute heading difference is the heading penalty input. It stays 0 when
                // there is no reference heading.
                val deltaA = Math.abs(GeometryUtils.angleDelta(ref_angle,a_angle))
                scoreA = deltaA
            }

            //pos 와의 최단거리 얻기.
            proj.project(b_pos.x, b_pos.y, lineA.start.x, lineA.start.y, lineA.end.x, lineA.end.y)
            // The perpendicular distance is truncated to Int before scoring.
            val dist = proj.distance.toInt()

            currentDist = dist
            scoreA = Math.min(scoreA,45000)
            currentDist = Math.min(currentDist*10,45000)
            // Each penalty grows as x + x(x+1)/2, so large errors dominate. Distance is scaled by
            // 10, and both inputs are capped at 45000, which keeps the sum within Int range.
            // Example: distance 3 gives 30 and a penalty of 495, heading delta 10 gives 65, so the
            // score is 1,000,000 - 560 = 999,440.
            val tempScore = 1000000 - ((currentDist + (currentDist + 1) * currentDist / 2) + (scoreA + (scoreA + 1) * scoreA / 2))

            // score starts at 0, so a segment wins only with a positive score, meaning a total
            // penalty below 1,000,000. On a tie the earlier segment is kept.
            if(score < tempScore) {
                tempDist = dist
                resultPolyIdx = i
                score = tempScore

                // The best segment's projected point is kept for the result.
                A.x = proj.projected.x
                A.y = proj.projected.y
            }
        }

        //polyLineIdx 결과로 routeDist를 만든다.
        val matchedResult: PolyMatchingResult = if (resultPolyIdx >=0 )
            // When no segment scored above 0, the original position is kept at vertex 0.
            PolyMatchingResult(A, resultPolyIdx, tempDist)
        else
            PolyMatchingResult(b_pos,0,Int.MAX_VALUE)

        // Distance from the start is the segment's start distance plus the straight length from
        // that vertex to the snapped point.
        val b_routeDist = geometry!!.polylineDist[matchedResult!!.idx] + GeometryUtils.numberDistance( geometry!!.polyline.points[matchedResult.idx].x, geometry!!.polyline.points[matchedResult.idx].y, matchedResult.pos.x.toDouble(), matchedResult.pos.y.toDouble())
        val b_linkIdx =  linkIdxWithPolyIdx(matchedResult.idx)

        return Location2(matchedResult.pos, this, b_routeDist.toInt(), b_linkIdx, matchedResult.idx)
    }

    /**
     * Lists the guide points that turn or carry toll data. Before each one it adds Straight
     * entries for named links passed since the previous listed guide. A passed link qualifies when
     * it has direction names, a node name and a road name, and its node name differs from the last
     * one emitted. Such an entry carries the index of the upcoming guide. The last guide is named
     * as the destination.
     */
    fun mainDirectionList(): List<RouteGuidance> {
        //길안내 리스트 (직진 안내는 중간 통과 지점 이름으로 대신함)
        val items: MutableList<RouteGuidance> = mutableListOf<RouteGuidance>()
        var bypass: String? = null

        guidePoints?.let{
            var prevLinkIdx: Int = 0
            for((i, guide) in it.withIndex()) {
                val name : String? =
                    if (i == it.size - 1) "목적지"
                    else guide.link!!.nodeName?.nameString

                // Guides coded Straight or Direction_12 that have no toll data are not listed
                // themselves.
                if( guide.tg!=null ||                                                                  //경유지
                    (guide.rgCode.toInt() != RgCode.KNRGCode_Straight.value.toInt() && guide.rgCode.toInt() != RgCode.KNRGCode_Direction_12.value.toInt())) {                                 //또는 직진이 아니면
                    val gLinkIdx = indexOfLink(guide.link)
                    // prevLinkIdx starts at 0, so passed-link entries can also come before the
                    // first listed guide.
                    if(prevLinkIdx < gLinkIdx) {
                        // this guide point have bypass in middle
                        for(idx in prevLinkIdx .. gLinkIdx - 1) {
                            val link = links!![idx]
                            if(link.dirNames!=null && link.nodeName!=null && link.roadName!=null) {
                                if(link.nodeName!!.nameString != bypass) {
                                    val bypassGuidance = RouteGuidance(
                                        i,
                                        Location2(
                                            startPosOfLink(link),
                                            this,
                                            startDistOfLink(link),
                                            idx,
                                            link.startPolyIdx
                                        ),
                                        RgCode.KNRGCode_Straight,
                                        link.nodeName!!.nameString,
                                        link.nameStringArr(),
                                        DirNameType.KNDirNameType_DirName
                                    )
                                    items.add(bypassGuidance)
                                    bypass = link.nodeName!!.nameString
                                    link.roadName!!.nameString
                                }
                            }
                        }
                    }

                    items.add(
                        RouteGuidance(
                            i,
                            Location2(
                                posOfRG(guide),
                                this,
                                distOfRG(guide),
                                gLinkIdx,
                                guide.link!!.startPolyIdx
                            ),
                            RgCode.fromValue(guide.rgCode.toInt()),
                            name,
                            guide.link!!.nameStringArr(),
                            guide.dirNameType
                        )
                    )
                    bypass = if(guide!=null && guide.link!!.nodeName!=null) guide.link!!.nodeName!!.nameString else null
                    guide.link!!.roadName?.nameString
                    prevLinkIdx = gLinkIdx
                }
            }

            //출발과 도착 누락시 명시
            if(items.first().rgCode != RgCode.KNRGCode_Start) {
                // When the first item is not a Start, an entry built from guide 0 and named as the
                // start is put at the front. The goal check below does the same at the end with
                // the last guide.
                items.add(0, RouteGuidance(0, Location2(posOfRG(guidePoints!![0]), this, distOfRG(guidePoints!![0]), indexOfLink(guidePoints!![0].link), guidePoints!![0].link!!.startPolyIdx), RgCode.fromValue(guidePoints!![0].rgCode.toInt()), "출발지", guidePoints!![0].link!!.nameStringArr(), guidePoints!![0].dirNameType))
            }
            if(items.last().rgCode != RgCode.KNRGCode_Goal) {
                items.add(RouteGuidance(guidePoints!!.size-1, Location2(posOfRG(guidePoints!!.last()), this, distOfRG(guidePoints!!.last()), indexOfLink(guidePoints!!.last().link), guidePoints!!.last().link!!.startPolyIdx), RgCode.fromValue(guidePoints!!.last().rgCode.toInt()), "목적지", guidePoints!!.last().link!!.nameStringArr(), guidePoints!!.last().dirNameType))
            }
        }
        return items.toList()
    }

    /**
     * Groups consecutive links that share a facility name, counting only bridge, tunnel, overpath
     * and underpath links. A run is emitted when the next link has another name or no facility,
     * unless the run is shorter than the limit for its kind, judged by its first link. Example:
     * names [null, A, A, B, null] emit A over links 1-2 when link 3 is read, and B over link 3
     * when link 4 is read.
     */
    fun mainFacilityList(): List<FacilityRoadInfo>? {
        //시설물 리스트
        val items: MutableList<FacilityRoadInfo> = mutableListOf<FacilityRoadInfo>()
        links?.let {links ->
            var sfLinkIdx = -1
            var sfName: String? = null

            //이전 항목중에 시설물(교량이나 터널)과 같은 시설물인가? 확인
            for(i in 0 until links.size ) {
                var link = links[i]
                val finfo = if (link.facilityType.toInt() == FacilityType.KNFacilityType_Bridge.value || link.facilityType.toInt() == FacilityType.KNFacilityType_Tunnel.value || (link.facilityType.toInt() == FacilityType.KNFacilityType_OverPath.value || link.facilityType.toInt() == FacilityType.KNFacilityType_UnderPath.value)) link.facilityName else null
                val fname = finfo?.nameString

                if(fname != null) {
                    if(sfName != null) {
                        if(fname!=sfName) {
                            var startLink = links[sfLinkIdx]
                            var endLink = links[i-1]
                            // A run's length is measured from its first link's start to its last
                            // link's end.
                            var dist = endDistOfLink(endLink) - startDistOfLink(startLink)

                            if ((startLink.facilityType.toInt() == FacilityType.KNFacilityType_Bridge.value || startLink.facilityType.toInt() == FacilityType.KNFacilityType_OverPath.value) && dist < 500)	//교량의 임계값 500m
                                true

                            else if ((startLink.facilityType.toInt() == FacilityType.KNFacilityType_Tunnel.value || startLink.facilityType.toInt() == FacilityType.KNFacilityType_UnderPath.value) && dist < 1000)			//터널의 임계값 1000m
                                true

                            else {
                                val facilityInfo = FacilityRoadInfo(
                                    startLink.facilityName?.nameString,
                                    Location2(
                                        startPosOfLink(startLink),
                                        this,
                                        startDistOfLink(startLink),
                                        sfLinkIdx,
                                        startLink.startPolyIdx
                                    ),
                                    Location2(
                                        endPosOfLink(endLink),
                                        this,
                                        endDistOfLink(endLink),
                                        i-1,
                                        endLink.endPolyIdx
                                    )
                                )
                                items.add(facilityInfo)
                            }

                            //새로운 이름의 시작 위치를 보관하고, 다음 이름을 기다린다.
                            sfLinkIdx = i
                        }
                    } else {
                        //시설물 시작.
                        sfLinkIdx = i
                    }
                }
                else {
                    if( sfLinkIdx >= 0 && sfName != null) {
                        var startLink = links[sfLinkIdx]
                        var endLink = links[i-1]
                        var dist = endDistOfLink(endLink) - startDistOfLink(startLink)

                        if ((startLink.facilityType.toInt() == FacilityType.KNFacilityType_Bridge.value || startLink.facilityType.toInt() == FacilityType.KNFacilityType_OverPath.value) && dist < 500)	//교량의 임계값 500m
                            true

                        else if ((startLink.facilityType.toInt() == FacilityType.KNFacilityType_Tunnel.value || startLink.facilityType.toInt() == FacilityType.KNFacilityType_UnderPath.value) && dist < 1000)			//터널의 임계값 1000m
                            true

                        else {
                            val facilityInfo = FacilityRoadInfo(
                                startLink.facilityName?.nameString,
                                Location2(
                                    startPosOfLink(startLink),
                                    this,
                                    startDistOfLink(startLink),
                                    sfLinkIdx,
                                    startLink.startPolyIdx
                                ),
                                Location2(
                                    endPosOfLink(endLink),
                                    this,
                                    endDistOfLink(endLink),
                                    i-1,
                                    endLink.endPolyIdx
                                )
                            )
                            items.add(facilityInfo)
                        }

                        // A non-facility link index is stored here, but the null name resets the
                        // run, so the next facility starts fresh.
                        sfLinkIdx = i
                    }
                }
                // sfName always holds the previous link's name, which is how a change of name is
                // detected.
                sfName = fname
            }
            return items.toList()
        }
        return null
    }

    /**
     * Splits the links into runs that share a road name, with no length limit. A run ends at a
     * link with another name or no name, and a run still open at the last link is added at the
     * end. Example: names [X, X, Y, null, Y] give X over links 0-1, Y over link 2 and Y over link
     * 4.
     */
    fun mainRoadList(): List<RoadTypeRoadInfo>? {
        //주요도로 리스트 (도로 이름이 바뀌는 구간별)
        val items: MutableList<RoadTypeRoadInfo> = mutableListOf()
        links?.let {links ->
            var sfLinkIdx = -1
            var sfName: String? = null

            //이전 항목과 같은 도로인가? 확인
            for(i in 0 until links.size ) {
                var link = links[i]
                val fname = if (link.roadName!=null) link.roadName!!.nameString else null

                if(fname != null) {
                    if(sfName != null) {
                        if(fname!=sfName) {
                            var startLink = links[sfLinkIdx]
                            var endLink = links[i-1]

                            val roadInfo = RoadTypeRoadInfo(
                                startLink.roadName?.nameString,
                                Location2(
                                    startPosOfLink(startLink),
                                    this,
                                    startDistOfLink(startLink),
                                    sfLinkIdx,
                                    startLink.startPolyIdx
                                ),
                                Location2(
                                    endPosOfLink(endLink),
                                    this,
                                    endDistOfLink(endLink),
                                    i-1,
                                    endLink.endPolyIdx
                                )
                            )
                            items.add(roadInfo)

                            //새로운 이름의 시작 위치를 보관하고, 다음 이름을 기다린다.
                            sfLinkIdx = i
                        }
                    } else {
                        //도로 이름 시작.
                        sfLinkIdx = i
                    }
                }
                else {
                    if( sfLinkIdx >= 0 && sfName != null) {
                        var startLink = links[sfLinkIdx]
                        var endLink = links[i-1]
                        var dist = endDistOfLink(endLink) - startDistOfLink(startLink)

                        val roadInfo = RoadTypeRoadInfo(
                            startLink.roadName?.nameString,
                            Location2(
                                startPosOfLink(startLink),
                                this,
                                startDistOfLink(startLink),
                                sfLinkIdx,
                                startLink.startPolyIdx
                            ),
                            Location2(
                                endPosOfLink(endLink),
                                this,
                                endDistOfLink(endLink),
                                i-1,
                                endLink.endPolyIdx
                            )
                        )
                        items.add(roadInfo)

                        sfLinkIdx = i
                    }
                }
                sfName = fname
            }
            // The final run reaches the last link, so it ends at that link's end vertex.
            if( sfLinkIdx >= 0 && sfName != null) {
                val startLink = links[sfLinkIdx]
                val endLink = links[links.size - 1]
                items.add(
                    RoadTypeRoadInfo(
                        startLink.roadName?.nameString,
                        Location2(startPosOfLink(startLink), this, startDistOfLink(startLink), sfLinkIdx, startLink.startPolyIdx),
                        Location2(endPosOfLink(endLink), this, endDistOfLink(endLink), links.size - 1, endLink.endPolyIdx)
                    )
                )
            }
            return items.toList()
        }
        return null
    }

    /**
     * Returns the bounding box of vertices aFromIdx..aToIdx inclusive. A to index below the from
     * index gives a box that is just the point at from.
     */
    fun mbrFromPolyIdx( aFromIdx: Int, aToIdx: Int): BoundingBox {
        val polyTbl = geometry!!.polyline.points
        var intPoint = IntPoint(0,0)

        val f_coord = polyTbl[aFromIdx]

        // The corners are new IntPoints, so growing the box never moves the polyline's own points.
        var mbr: BoundingBox = BoundingBox(IntPoint(f_coord.x, f_coord.y), IntPoint(f_coord.x, f_coord.y))

        for (i in aFromIdx+1 .. aToIdx) {
            val ref_coord = polyTbl[i]

            intPoint = IntPoint(ref_coord.x, ref_coord.y)
            mbr.min.x = Math.min(mbr.min.x, intPoint.x)
            mbr.min.y = Math.min(mbr.min.y, intPoint.y)
            mbr.max.x = Math.max(mbr.max.x, intPoint.x)
            mbr.max.y = Math.max(mbr.max.y, intPoint.y)
        }

        return mbr
    }

    // bit mask of the safety zone types found on the route
    var mode: Byte = 0

    // Same field as priority.
    val caPriority: RoutePriority?
        get() = priority

    // Same field as routePoly.
    var polyline: RoutePoly?
        get() = routePoly
        set(value) { routePoly = value }

    var flag: Boolean = false

    // raw route packet, cleared once it is parsed
    var parser: ByteArray? = null

    // distance from mInputPrevPos to the first point of the polyline
    var startPosOfPolyline: Int = 0

    /**
     * Must be set before parseWithStringPool, which measures startPosOfPolyline from it and throws
     * when it is null.
     */
    var mInputPrevPos: IntPoint? = null

    // Same field as rgs.
    var guines: List<RouteGuide>?
        get() = rgs
        set(value) { rgs = value }

    // Same field as busLanes.
    var ciBusLanes: List<SectionTimeInfo>?
        get() = busLanes
        set(value) { busLanes = value }

    // Same field as totalDist.
    var totalDistance: Int
        get() = totalDist
        set(value) { totalDist = value }

    // Same field as totalCost.
    var totalTollFare: Int
        get() = totalCost
        set(value) { totalCost = value }

    // Same field as containsFerryRoute.
    var containsFerryLink: Boolean
        get() = containsFerryRoute
        set(value) { containsFerryRoute = value }

    // Same field as locationsOfPois.
    var viaPointsInfo: MutableMap<String, Location2>?
        @Suppress("UNCHECKED_CAST") get() = locationsOfPois as MutableMap<String, Location2>?
        set(value) { locationsOfPois = value }

    /**
     * Parses the route packet into links, guidance points, safety points, bus lanes,
     * around info, sound info and road events, then maps the via points to their guidance points.
     */
    internal fun parseWithStringPool(aStringPool: StringInterner, aGoalName: String, aVias: List<Poi>?) {
        // Returns at once when there is no packet. parser is cleared when the reader is made, so a
        // second call does nothing. ByteReader reads fields strictly in order, so every field must
        // be consumed even when unused, or every later part is read from the wrong offset.
        val data = parser ?: return
        containsFerryLink = false
        mode = 0
        val br = ByteReader(data).also{parser = null}

        KNLog("====> packetVersion : ${br.readInt()}")
        val strDrivingRouteKey = br.readIntString()
        KNLog("====> drkey : $strDrivingRouteKey")
        // Four optional header blocks, each behind a flag, are skipped using fixed sizes.
        if(br.readBoolean()) br.skip(7).let{}
        if(br.readBoolean()) br.skip(7).let{}
        if(br.readBoolean()) br.skip(1).let{}
        if(br.readBoolean()) br.skip(1).let{}

        KNLog("==================================================== NameString Part")

        val unNameStringCnt = br.readInt()
        KNLog("===> NameString Cnt : $unNameStringCnt")
        // The name table. Later parts refer to names by index, and an index outside the table
        // gives no name. Each string passes through aStringPool before it is stored.
        val aNameStrings = if(unNameStringCnt > 0){
            java.util.ArrayList<RouteName>().apply {
                for(i in 0 until unNameStringCnt){
                    val strNameString = aStringPool.intern(br.readIntString())
                    val verMan = br.readInt()
                    val verWoman = br.readInt()
                    this.add(RouteName(strNameString,verMan,verWoman))
                    KNLog("==> NameString(${i}), ${this[i].nameString}")
                }
            }
        }else{
            null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== Link Part")

        // A count of 0 or less leaves links and geometry null, and later parts that need geometry
        // then depend on their own counts being 0.
        val nLinkCnt = br.readInt()

        var nSafetyZones: java.util.ArrayList<SafetyZoneSection>? = null
        // link index range of the open school, silver and handicapped zones, -1 while none is open
        var mAlertSchoolZoneStartLinkIndex = -1
        var mAlertSchoolZoneEndLinkIndex = -1
        var mAlertSilverZoneStartLinkIndex = -1
        var mAlertSilverZoneEndLinkIndex = -1
        var mAlertHandicappedZoneStartLinkIndex = -1
        var mAlertHandicappedZoneEndLinkIndex = -1

        KNLog("===> Link Cnt : $nLinkCnt")
        val tLinks: java.util.ArrayList<RouteLink>?
        val tRoutePoly: RoutePoly?
        // sum of the link costs up to the current link
        var tSpeed = 0
        // The last running length, which becomes totalDistance.
        var nPolyDis = 0

        if(nLinkCnt > 0 ){
            tLinks = java.util.ArrayList<RouteLink>()
            val allPoly = java.util.ArrayList<IntArray>()
            var nDistFromStart = 0.0
            var lastPolyIdx = 0
            var nSafetyZone: Byte
            var tLastNode: IntArray? = null
            var inTunnel = false
            var tunnelDist = 0
            var tNodeName: RouteName? = null
            var tRoadName: RouteName? = null
            var tExtName: RouteName? = null
            var tFacName: RouteName? = null

            for( l in 0 until nLinkCnt){
                val unLinkID = br.readLong()
                val trafficLinkID = br.readLong()
                val unRoadType = br.readByte()
                // The flag is set once and then stays set for the rest of the links.
                if(unRoadType == 10.toByte() && !containsFerryLink) containsFerryLink = true

                val nLinkTyp = br.readByte()
                val nFacilityType = br.readByte()

                KNLog("linkId : $unLinkID, $trafficLinkID, roadType : ${unRoadType}, linkType : ${nLinkTyp}, facilityType : ${nFacilityType}")

                // A zone run opens at the first flagged link and grows while links stay flagged.
                // The first unflagged link closes it into a section of inclusive link indices and
                // sets that type's bit in mode. Example: school flags on links 3, 4 and 5, then
                // off on link 6, give (3, 5). Runs still open after the last link are closed after
                // the loop.
                val bSchoolZone = br.readBoolean()
                if(bSchoolZone){
                    // The school branch assigns the value, while the silver and handicapped
                    // branches OR into it. The school check must therefore stay first, and
                    // nSafetyZone ends up as the mask of this link's own flags.
                    nSafetyZone = SafetyZoneType.KNSafetyZoneType_SchoolZone.value.toByte()
                    if(mAlertSchoolZoneStartLinkIndex < 0) mAlertSchoolZoneStartLinkIndex = l
                    mAlertSchoolZoneEndLinkIndex = l
                }else{
                    if(mAlertSchoolZoneStartLinkIndex>=0 && mAlertSchoolZoneEndLinkIndex>=0){
                        //Add to SafetyZone
                        if(nSafetyZones == null) nSafetyZones = java.util.ArrayList<SafetyZoneSection>()
                        val tSchoolSz = SafetyZoneSection(SafetyZoneType.KNSafetyZoneType_SchoolZone, IntSection(mAlertSchoolZoneStartLinkIndex, mAlertSchoolZoneEndLinkIndex))
                        nSafetyZones?.add(tSchoolSz)

                        mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_SchoolZone.value).toByte()

                        mAlertSchoolZoneStartLinkIndex = -1
                        mAlertSchoolZoneEndLinkIndex = -1
                    }
                    nSafetyZone = 0
                }
                val bSilverZone = br.readBoolean()
                if(bSilverZone){
                    nSafetyZone = (nSafetyZone.toInt() or SafetyZoneType.KNSafetyZoneType_SilverZone.value).toByte()
                    if(mAlertSilverZoneStartLinkIndex < 0) mAlertSilverZoneStartLinkIndex = l
                    mAlertSilverZoneEndLinkIndex = l
                }else{
                    if(mAlertSilverZoneStartLinkIndex >= 0 && mAlertSilverZoneEndLinkIndex >= 0){
                        //Add to SafetyZone
                        if(nSafetyZones == null) nSafetyZones = java.util.ArrayList<SafetyZoneSection>()
                        val tSilverSz = SafetyZoneSection(SafetyZoneType.KNSafetyZoneType_SilverZone, IntSection(mAlertSilverZoneStartLinkIndex, mAlertSilverZoneEndLinkIndex))
                        nSafetyZones?.add(tSilverSz)

                        mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_SilverZone.value).toByte()

                        mAlertSilverZoneStartLinkIndex = -1
                        mAlertSilverZoneEndLinkIndex = -1
                    }
                }

                val bHandicappedZone = br.readBoolean()
                if(bHandicappedZone){
                    nSafetyZone = (nSafetyZone.toInt() or SafetyZoneType.KNSafetyZoneType_HandicappedZone.value).toByte()
                    if(mAlertHandicappedZoneStartLinkIndex < 0) mAlertHandicappedZoneStartLinkIndex = l
                    mAlertHandicappedZoneEndLinkIndex = l
                }else{
                    if(mAlertHandicappedZoneStartLinkIndex >= 0 && mAlertHandicappedZoneEndLinkIndex >= 0){
                        if(nSafetyZones == null) nSafetyZones = java.util.ArrayList<SafetyZoneSection>()
                        val tHandicappedSz = SafetyZoneSection(SafetyZoneType.KNSafetyZoneType_HandicappedZone, IntSection(mAlertHandicappedZoneStartLinkIndex, mAlertHandicappedZoneEndLinkIndex ))
                        nSafetyZones?.add(tHandicappedSz)

                        mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_HandicappedZone.value).toByte()

                        mAlertHandicappedZoneStartLinkIndex = -1
                        mAlertHandicappedZoneEndLinkIndex = -1
                    }
                }
                KNLog("isSchoolZone : $bSchoolZone, isSilverZone : $bSilverZone, isHandicappedZone : $bHandicappedZone")

                val isNearSA = br.readByte().toBoolean()
                // Six bytes between the service-area flag and the median value are not used.
                br.skip(6)
                val isMedianStrip = br.readByte()   //center lane

                val isOnRamp = br.readByte().toBoolean()
                // Each link's short is added to the running total, so every RouteLink gets a
                // cumulative travel time, and the final sum becomes totalTime.
                tSpeed += br.readShort()
                val nLaneCount = br.readByte()
                val nActualTraffic = br.readShort()

                //Name indexes
                var nNodeNameIndex = br.readShort()
                // When the packet has no name table, all four names stay null for every link.
                if (aNameStrings != null) tNodeName = if (nNodeNameIndex>= 0 && nNodeNameIndex < aNameStrings.size) aNameStrings[nNodeNameIndex.toInt()] else null

                nNodeNameIndex = br.readShort()
                if (aNameStrings != null) tRoadName = if (nNodeNameIndex >= 0 && nNodeNameIndex < aNameStrings.size) aNameStrings[nNodeNameIndex.toInt()] else null

                nNodeNameIndex = br.readShort()
                if (aNameStrings != null) tExtName = if (nNodeNameIndex>=0  &&nNodeNameIndex < aNameStrings.size ) aNameStrings[nNodeNameIndex.toInt()] else null

                nNodeNameIndex = br.readShort()
                if (aNameStrings != null) tFacName = if (nNodeNameIndex >=0 &&nNodeNameIndex < aNameStrings.size) aNameStrings[nNodeNameIndex.toInt()] else null

                //Point List
                var tPolyCntInLink = br.readInt()
                KNLog("==> pointCnt : $tPolyCntInLink")
                // Only link 0 stores its first point, at distance 0. Later links skip theirs (two
                // ints) because it repeats the previous link's last vertex. Example: link 0 with 4
                // points covers vertices 0..3, and link 1 with 3 points adds two and covers 3..5.
                if(l==0){
                    val tLink = IntArray(3)
                    tLink[0] = br.readInt()
                    tLink[1] = br.readInt()
                    tLink[2] = 0
                    allPoly.add(tLink)
                    KNLog("==> POS(${tLink.get(0)}, ${tLink.get(1)}), Dist:${tLink.get(2)}")
                    tLastNode = tLink
                }else{
                    br.skip(8)
                }
                tPolyCntInLink -= 1
                var nEndPolyIdx = lastPolyIdx
                for(i in 0 until tPolyCntInLink){
                    nEndPolyIdx += 1
                    val tLink = IntArray(3)
                    tLink[0] = br.readInt()
                    tLink[1] = br.readInt()
                    nDistFromStart += GeometryUtils.numberDistance(tLastNode!![0], tLastNode[1], tLink[0], tLink[1])
                    // The value is rounded when stored, while the double keeps the exact sum for
                    // the next point.
                    tLink[2] = nDistFromStart.roundToInt()
                    allPoly.add(tLink)
                    KNLog("==> POS(${tLink.get(0)}, ${tLink.get(1)}), Dist:${tLink.get(2)}")
                    tLastNode = tLink
                }
                KNLog("==================> $unLinkID")

                //Lane Info
                val bLaneExist = br.readBoolean()
                KNLog("====> Lane Exist : $bLaneExist")
                var tLanes: java.util.ArrayList<LaneInfo>? = null
                if(bLaneExist){
                    // This lane-record count shadows the lane count read earlier. The RouteLink
                    // receives the earlier byte, not this count.
                    val nLaneCount = br.readInt()
                    KNLog("===> lane Cnt : $nLaneCount")
                    if(nLaneCount > 0){
                        tLanes = java.util.ArrayList<LaneInfo>()
                        for(i in 0 until nLaneCount){
                            val b1 = br.readByte()
                            val b2 = br.readByte()
                            val b3 = br.readByte()
                            val b4 = br.readByte()
                            val b5 = br.readByte()
                            val b6 = br.readByte()
                            val b7 = br.readByte()
                            KNLog("===> Lane($b1, $b2, $b3, $b4, $b5, $b6, $b7")
                            val tLane = LaneInfo(b1,b2,b3,b4,b5,b6,b7)
                            tLanes?.add(tLane)
                        }
                    }
                }

                //Guide Name
                val nGuideNameCnt = br.readInt()
                var tGuideNames: java.util.ArrayList<RouteName>? = null
                // Name codes outside the table are skipped, so the list can be shorter than the
                // count, or empty but not null.
                if(nGuideNameCnt >0 ){
                    tGuideNames = java.util.ArrayList<RouteName>()
                    for(i in 0 until nGuideNameCnt){
                        val nNameCode = br.readShort()
                        if(aNameStrings != null && nNameCode >= 0 && nNameCode < aNameStrings.size){
                            tGuideNames.add(aNameStrings[nNameCode.toInt()])
                        }else{
                            continue
                        }
                    }
                }

                val nNodeType = br.readByte()
                val nExtNodeCode = br.readByte()

                // a tunnel run shorter than 2000 marks its links as short tunnel
                var isTunnel = false
                // Ext code 3 or 8 starts a run unless the link type is 7, and code 9 ends it.
                // While a run is on, each link's length is added. Links are marked while the sum
                // is below 2000, and the link that reaches 2000 ends the run unmarked. Example:
                // links of 800, 900 and 500 mark the first two (800, 1700) but not the third
                // (2200).
                if(nExtNodeCode == 3.toByte() || nExtNodeCode == 8.toByte()){
                    if(nLinkTyp != 7.toByte()){
                        inTunnel = true
                        tunnelDist = 0
                    }
                }else if(nExtNodeCode == 9.toByte()) inTunnel = false

                if(inTunnel){
                    val nStart = allPoly[lastPolyIdx]
                    tunnelDist += allPoly[nEndPolyIdx][2] - nStart[2]
                    if(tunnelDist < 2000){
                        isTunnel = true
                    }else{
                        isTunnel = false
                        inTunnel = false
                    }
                }
                val rl = RouteLink(
                    unLinkID,
                    trafficLinkID,
                    unRoadType,
                    nLinkTyp,
                    nFacilityType,
                    nNodeType,
                    nExtNodeCode,
                    isTunnel,
                    nSafetyZone,

                    isNearSA,
                    isMedianStrip,
                    isOnRamp,

                    tSpeed,
                    nLaneCount,
                    nActualTraffic,

                    tNodeName,
                    tRoadName,
                    tExtName,
                    tFacName,
                    tLanes,
                    tGuideNames,
                    lastPolyIdx,
                    nEndPolyIdx
                )

                tLinks.add(rl)

                KNLog("==> [$l] link($unLinkID), dist(${allPoly[nEndPolyIdx][2] - allPoly[lastPolyIdx][2]}),"
                        + " time($tSpeed), nodeName(${tNodeName?.nameString}), roadName(${tRoadName?.nameString}), facilityName(${tFacName?.nameString},"
                        + " linkType($nLinkTyp, linkeChar($nSafetyZone, $strDrivingRouteKey), facilityType($nFacilityType),"
                        + " nodeType(${nNodeType}), extNodeType($nExtNodeCode)"
                )
                // The next link starts on this link's last vertex.
                lastPolyIdx = nEndPolyIdx
            }

            // Closes a run still open at the last link, the same way an unflagged link would.
            if (mAlertSchoolZoneStartLinkIndex >= 0 && mAlertSchoolZoneEndLinkIndex >= 0) {
                if (nSafetyZones == null) nSafetyZones = ArrayList<SafetyZoneSection>()
                nSafetyZones?.add(
                    SafetyZoneSection(
                        SafetyZoneType.KNSafetyZoneType_SchoolZone,
                        IntSection(mAlertSchoolZoneStartLinkIndex, mAlertSchoolZoneEndLinkIndex)
                    )
                )

                mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_SchoolZone.value).toByte()
                mAlertSchoolZoneStartLinkIndex = -1
                mAlertSchoolZoneEndLinkIndex = -1
            }

            if (mAlertSilverZoneStartLinkIndex >= 0 && mAlertSilverZoneEndLinkIndex >= 0) {
                if (nSafetyZones == null) nSafetyZones = ArrayList<SafetyZoneSection>()
                nSafetyZones?.add(
                    SafetyZoneSection(
                        SafetyZoneType.KNSafetyZoneType_SilverZone,
                        IntSection(
                            mAlertSilverZoneStartLinkIndex,
                            mAlertSilverZoneEndLinkIndex
                        )
                    )
                )

                mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_SilverZone.value).toByte()
                mAlertSilverZoneStartLinkIndex = -1
                mAlertSilverZoneEndLinkIndex = -1
            }

            if( mAlertHandicappedZoneStartLinkIndex >= 0 && mAlertHandicappedZoneEndLinkIndex >= 0){
                if (nSafetyZones == null) nSafetyZones = ArrayList<SafetyZoneSection>()
                nSafetyZones?.add(
                    SafetyZoneSection(
                        SafetyZoneType.KNSafetyZoneType_HandicappedZone,
                        IntSection(
                            mAlertHandicappedZoneStartLinkIndex,
                            mAlertHandicappedZoneEndLinkIndex
                        )
                    )
                )

                mode = (mode.toInt() or SafetyZoneType.KNSafetyZoneType_HandicappedZone.value).toByte()

                mAlertHandicappedZoneStartLinkIndex = -1
                mAlertHandicappedZoneEndLinkIndex = -1
            }

            // Runs of the three kinds close at different links, so the list is in closing order
            // until sorted with RouteSectionComparator.
            nSafetyZones?.let{ safetyZone ->
                if(safetyZone.isNotEmpty())
                safetyZone.sortWith(RouteSectionComparator())
            }

            val tPoly: IntPolygon = GeometryUtils.createPolygon( allPoly.size)
            val tPolyDist = IntArray(allPoly.size)

            for(i in 0 until allPoly.size){
                tPoly.points[i].x = allPoly[i][0]
                tPoly.points[i].y = allPoly[i][1]
                tPolyDist[i] = (allPoly[i][2])
            }

            allPoly.clear()
            tRoutePoly = RoutePoly(tPoly, tPolyDist)
            // The last vertex's running length is the route length.
            nPolyDis = tPolyDist.last()
        }else{
            tLinks = null
            tRoutePoly = null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== RG Part")
        // Each guide record is: 8 skipped bytes, link index, code, 4 skipped bytes, two flags,
        // then optional junction view, service area, toll and rest area blocks. A record whose
        // link index is out of range is still read in full but is not added.
        val nRgCnt = br.readInt()

        KNLog("===> RG Cnt : $nRgCnt")
        var nCost = 0
        val tRGs = if(nRgCnt>0){
            java.util.ArrayList<RouteGuide>().apply {
                for(i in 0 until nRgCnt){
                    br.skip(8)
                    val nRgIndex = br.readInt()
                    // getOrNull turns a bad index into null instead of throwing, so the record can
                    // still be read to its end.
                    val tRgLink = tLinks?.getOrNull(nRgIndex)
                    val unRgCode = br.readShort()
                    br.skip(4)
                    val bDestIdx = br.readBoolean()
                    val bPassIdx = br.readBoolean()
                    var tViewInfo : JunctionViewInfo? = null
                    if(br.readBoolean()){
                        // Both are read as ints and narrowed to bytes. JunctionViewInfo receives
                        // type and info in the opposite order from how they are read.
                        val nJunctionInfo = br.readInt().toByte()
                        val nJunctionType = br.readInt().toByte()
                        val strJunctionImageId = br.readIntString()
                        val nJunctionStarCode = br.readInt()
                        tViewInfo = JunctionViewInfo(nJunctionType, nJunctionInfo, nJunctionStarCode, RouteImage(strJunctionImageId))
                        KNLog("교차로정보 존재 : $nJunctionType, $nJunctionInfo, $nJunctionStarCode")
                    }

                    //휴게소 정보
                    val bDefaultServiceAreaFacility = br.readBoolean()
                    var tServiceAreaFac: ServiceAreaFacilities? = null

                    if (bDefaultServiceAreaFacility) {
                        val gasStation      = br.readByte()      //Refueling facility type
                        val lpgStation      = br.readByte()      //LPG station type
                        val repairFacility  = br.readBoolean()
                        val atmFacility     = br.readBoolean()
                        val restaurant      = br.readBoolean()
                        val charger         = br.readBoolean()
                        val parking         = br.readBoolean()

                        // Make Gas Feature Array
                        val nGas = br.readInt()
                        var listGasPrices: ArrayList<String>? = null
                        // Each of the four price lists is a count followed by that many strings. A
                        // list is null when its count is 0.
                        if (nGas > 0) {
                            listGasPrices = ArrayList<String>()
                            for (i in 0 until nGas)
                                listGasPrices.add(br.readIntString())
                        }

                        // Make LpgPrice Feature Array
                        val nLpgItems = br.readInt()
                        var listLpgPrices: ArrayList<String>? = null
                        if (nLpgItems > 0) {
                            listLpgPrices = ArrayList<String>()
                            for (i in 0 until nLpgItems)
                                listLpgPrices.add(br.readIntString())
                        }

                        // Make HydrogenPrice Feature Array
                        val nHydroItems = br.readInt()
                        var listHydroPrices: ArrayList<String>? = null
                        if (nHydroItems > 0) {
                            listHydroPrices = ArrayList<String>()
                            for (i in 0 until nHydroItems)
                                listHydroPrices.add(br.readIntString())
                        }

                        // Make Electric Charging Station Feature Array
                        val nElecItems = br.readInt()
                        var listElecItems: ArrayList<String>? = null
                        if (nElecItems > 0) {
                            listElecItems = ArrayList<String>()
                            for (i in 0 until nElecItems)
                                listElecItems.add(br.readIntString())
                        }
                        KNLog("휴게소정보 존재 : (gasSt:$gasStation, lpgSt:$lpgStation, repair:$repairFacility, atm:$atmFacility, food:$restaurant, freightCarRest:$parking, elecCharger:$charger)" )
                        KNLog("===> GAS : $listGasPrices" )
                        KNLog("===> LPG : $listLpgPrices" )
                        KNLog("===> HYD : $listHydroPrices" )
                        KNLog("===> ELEC : $listElecItems" )

                        tServiceAreaFac = ServiceAreaFacilities(
                            gasStation,
                            lpgStation,
                            repairFacility,
                            atmFacility,
                            restaurant,
                            parking,
                            charger,
                            listGasPrices,
                            listLpgPrices,
                            listHydroPrices,
                            listElecItems
                        )
                    } else {
                        tServiceAreaFac = null
                    }

                    var tTollInfo: TollInfo? = null
                    if (br.readBoolean()) {
                        val bOneTolGate = br.readBoolean()
                        val nTollCost = br.readInt()
                        var listDiscountTolls: ArrayList<Map<String, Number>>? = null
                        var nDiscountTollCnt = br.readInt()
                        if (nDiscountTollCnt > 0) {
                            listDiscountTolls = ArrayList<Map<String, Number>>()
                            for (i in 0 until nDiscountTollCnt) {
                                var strDiscountStartTime = br.readIntString()
                                var strDiscountEndTime = br.readIntString()
                                var nDisCounteFare = br.readInt()
                                KNLog("startTimeStr : $strDiscountStartTime, endTimeStr : $strDiscountEndTime, disCountFare : $nDisCounteFare")
                                // Start and end times are parsed with toInt, which throws
                                // NumberFormatException for text that is not a number.
                                listDiscountTolls!!.add(mapOf(
                                    "start" to strDiscountStartTime.toInt(),
                                    "end" to strDiscountEndTime.toInt(),
                                    "discount" to nDisCounteFare
                                ))
                            }
                        }

                        val imgId = br.readIntString()
                        KNLog("====> imgId : $imgId")
                        // An empty image id gives no icon.
                        val tIconId: RouteImage? = if (imgId.length > 0) RouteImage(imgId) else null

                        var unTgCnt = br.readByte()
                        val unIndicatedTgIdx = br.readInt()
                        var listTgInfo: ArrayList<Int>? = null
                        // Builds one flag per gate from the one-based gate indexes that follow.
                        // Indexes outside 1..count are ignored. Example: 4 gates with indexes 2
                        // and 4 give false, true, false, true, each stored through toInt.
                        if (unTgCnt > 0) {
                            val pbCurrentTg = mutableListOf<Boolean>()
                            for (i in 0 until unTgCnt) {
                                pbCurrentTg.add(false)
                            }
                            for (i in 0 until unIndicatedTgIdx) {
                                val nTgIdx = br.readByte() - 1
                                if (nTgIdx in pbCurrentTg.indices) pbCurrentTg[nTgIdx] = true
                            }
                            listTgInfo = ArrayList(unTgCnt.toInt())
                            for (i in 0 until unTgCnt) {
                                listTgInfo.add(pbCurrentTg[i].toInt())
                            }
                        }
                        tTollInfo =
                            TollInfo(nTollCost, listDiscountTolls, listTgInfo, tIconId, bOneTolGate)
                        // The route's toll total adds this guide's tollFare. costFromDistFromS
                        // later recomputes the same kind of sum.
                        nCost += tTollInfo.tollFare()
                        KNLog("====> 요금 : ${tTollInfo.tollFare()}")
                    } else {
                        tTollInfo = null
                    }

                    val bDefaultRestAreaInfo = br.readBoolean()
                    // Both flags are always read, but the second only matters when a rest area is
                    // present.
                    val bOneTolGate = br.readBoolean()
                    val tRestAreaInfo: RestAreaInfo? = if(bDefaultRestAreaInfo){
                        KNLog("졸음쉼터정보 존재 : $bOneTolGate")
                        RestAreaInfo(bOneTolGate)
                    }else{
                        null
                    }
                    if (tRgLink != null) add(RouteGuide(tRgLink, unRgCode, tViewInfo, tServiceAreaFac, tTollInfo, bDestIdx, bPassIdx, tRestAreaInfo))
                }
            }
        }else{
            null
        }

        // Direction names. The goal guide's link gets aGoalName as its node name. Every other
        // guide below the Via code that lacks direction names gets one chosen by its code, and
        // guides at Via or above get their node name. Names are stored on link objects, so guides
        // that share a link share them.
        if(tRGs != null && tRGs.isNotEmpty()){
            //make dir name.
            tRGs.last().link.nodeName = RouteName( aGoalName, -1, -1)
            tRGs.last().dirNameType = DirNameType.KNDirNameType_GoalName
            for (i in 0 until tRGs.size - 1) {
                val unRgCode: Int = tRGs[i].rgCode.toInt()
                if (unRgCode < RgCode.KNRGCode_Via.value) {
                    // keep names that are already set
                    if (tRGs[i].link.dirNames != null) continue

                    var tRouteName: RouteName? = null
                    var eNameType = DirNameType.KNDirNameType_RGTypeName

                    // Plain turn, direction, rotary and roundabout codes use the road name.
                    // Highway, city-highway, ferry and the other listed codes use fixed labels.
                    // Overpath and underpath prefer the facility name. A tollgate uses the node
                    // name, and any other code falls back to the road name.
                    if (unRgCode == RgCode.KNRGCode_Start.value || unRgCode == RgCode.KNRGCode_Straight.value || unRgCode == RgCode.KNRGCode_LeftTurn.value || unRgCode == RgCode.KNRGCode_RightTurn.value || unRgCode == RgCode.KNRGCode_UTurn.value || unRgCode == RgCode.KNRGCode_LeftDirection.value || unRgCode == RgCode.KNRGCode_RightDirection.value || unRgCode == RgCode.KNRGCode_OverPathSide.value || unRgCode == RgCode.KNRGCode_UnderPathSide.value || unRgCode == RgCode.KNRGCode_OverPathSide.value || unRgCode == RgCode.KNRGCode_UnderPathSide.value || unRgCode == RgCode.KNRGCode_Direction_1.value || unRgCode == RgCode.KNRGCode_Direction_2.value || unRgCode == RgCode.KNRGCode_Direction_3.value || unRgCode == RgCode.KNRGCode_Direction_4.value || unRgCode == RgCode.KNRGCode_Direction_5.value || unRgCode == RgCode.KNRGCode_Direction_6.value || unRgCode == RgCode.KNRGCode_Direction_7.value || unRgCode == RgCode.KNRGCode_Direction_8.value || unRgCode == RgCode.KNRGCode_Direction_9.value || unRgCode == RgCode.KNRGCode_Direction_10.value || unRgCode == RgCode.KNRGCode_Direction_11.value || unRgCode == RgCode.KNRGCode_Direction_12.value || unRgCode == RgCode.KNRGCode_RotaryDirection_1.value || unRgCode == RgCode.KNRGCode_RotaryDirection_2.value || unRgCode == RgCode.KNRGCode_RotaryDirection_3.value || unRgCode == RgCode.KNRGCode_RotaryDirection_4.value || unRgCode == RgCode.KNRGCode_RotaryDirection_5.value || unRgCode == RgCode.KNRGCode_RotaryDirection_6.value || unRgCode == RgCode.KNRGCode_RotaryDirection_7.value || unRgCode == RgCode.KNRGCode_RotaryDirection_8.value || unRgCode == RgCode.KNRGCode_RotaryDirection_9.value || unRgCode == RgCode.KNRGCode_RotaryDirection_10.value || unRgCode == RgCode.KNRGCode_RotaryDirection_11.value || unRgCode == RgCode.KNRGCode_RotaryDirection_12.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_1.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_2.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_3.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_4.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_5.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_6.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_7.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_8.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_9.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_10.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_11.value || unRgCode == RgCode.KNRGCode_RoundaboutDirection_12.value || unRgCode == RgCode.KNRGCode_LeftStraight.value || unRgCode == RgCode.KNRGCode_RightStraight.value) {
                        tRouteName = tRGs[i].link.roadName
                        eNameType = DirNameType.KNDirNameType_RoadName
                    } else if (unRgCode == RgCode.KNRGCode_OutHighway.value) {
                        tRouteName = RouteName("고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_LeftOutHighway.value) {
                        tRouteName = RouteName("왼쪽 고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_RightOutHighway.value) {
                        tRouteName = RouteName("오른쪽 고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_InHighway.value) {
                        tRouteName = RouteName("고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_LeftInHighway.value) {
                        tRouteName = RouteName("왼쪽 고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_RightInHighway.value) {
                        tRouteName = RouteName("오른쪽 고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_OutCityway.value) {
                        tRouteName = RouteName("도시고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_LeftOutCityway.value) {
                        tRouteName = RouteName("왼쪽 도시고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_RightOutCityway.value) {
                        tRouteName = RouteName("오른쪽 도시고속도로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_InCityway.value) {
                        tRouteName = RouteName("도시고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_LeftInCityway.value) {
                        tRouteName = RouteName("왼쪽 도시고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_RightInCityway.value) {
                        tRouteName = RouteName("오른쪽 도시고속도로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_ChangeLeftHighway.value) {
                        tRouteName = RouteName("왼쪽 고속도로 진입", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_ChangeRightHighway.value) {
                        tRouteName = RouteName("오른쪽 고속도로 진입", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_InFerry.value) {
                        tRouteName = RouteName("페리항로 입구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_OutFerry.value) {
                        tRouteName = RouteName("페리항로 출구", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_NonstopTollgate.value) {
                        tRouteName = RouteName("무정차 TG", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_JoinAfterBranch.value) {
                        tRouteName = RouteName("분기 후 합류", -1, -1)
                    } else if (unRgCode == RgCode.KNRGCode_OverPath.value) {
                        if (tRGs[i].link.facilityName != null) {
                            tRouteName = tRGs[i].link.facilityName
                            eNameType = DirNameType.KNDirNameType_FacilityName
                        } else {
                            tRouteName = RouteName("고가도로 진입", -1, -1)
                        }
                    } else if (unRgCode == RgCode.KNRGCode_UnderPath.value) {
                        if (tRGs[i].link.facilityName != null) {
                            tRouteName = tRGs[i].link.facilityName
                            eNameType = DirNameType.KNDirNameType_FacilityName
                        } else {
                            tRouteName = RouteName("지하차도 진입", -1, -1)
                        }
                    } else if (unRgCode == RgCode.KNRGCode_Tollgate.value) {
                        tRouteName = tRGs[i].link.nodeName
                        eNameType = DirNameType.KNDirNameType_NodeName
                    } else {
                        tRouteName = tRGs[i].link.roadName
                        eNameType = DirNameType.KNDirNameType_RoadName
                    }

                    //Set name
                    if (tRouteName == null) {
                        //No name: take it from the next link that has one
                        for (j in tLinks!!.indexOf(tRGs[i].link) + 1 until tLinks.size) {
                            // When the chosen name is missing, the first later link with a node
                            // name or direction names supplies it. If no later link has one, the
                            // names and name type stay as they were.
                            val tLink = tLinks[j]
                            if (tLink.nodeName != null) {
                                tRGs[i].link.dirNames = listOf(tLink.nodeName!!)
                                tRGs[i].dirNameType = DirNameType.KNDirNameType_NodeName
                                break
                            } else if (tLink.dirNames != null) {
                                tRGs[i].link.dirNames = tLink.dirNames
                                tRGs[i].dirNameType = DirNameType.KNDirNameType_DirName
                                break
                            }
                        }
                    } else {
                        tRGs[i].link.dirNames = listOf(tRouteName)
                        tRGs[i].dirNameType = eNameType
                    }
                } else {
                    // via or goal point: use the node name
                    if(tRGs[i].link.nodeName != null) tRGs[i].link.dirNames = listOf(tRGs[i].link.nodeName!!)
                    // Guides at Via or above always get the goal name type, even when their link
                    // has no node name.
                    tRGs[i].dirNameType = DirNameType.KNDirNameType_GoalName
                }
            }
            // The goal is named only by the aGoalName node name set above, so its direction names
            // are cleared.
            tRGs.last().link.dirNames = null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== Safety Part")

        // Safety records are grouped by link. Each item is snapped onto its link with
        // projectOntoLink, which also moves pos to the snapped point, so the stored position lies
        // on the route. The item's variable part is read before the type and code filter runs,
        // which keeps the reader aligned when an item is dropped.
        val nSafetyCnt = br.readInt()
        KNLog("===> Safety Cnt : $nSafetyCnt")
        val tCautionPts = if(nSafetyCnt > 0){
            java.util.ArrayList<SpeedLimitPoint>().apply {
                // Geometry is required whenever safety data is present.
                val tPolyDist = tRoutePoly!!.polylineDist
                val polyline = tRoutePoly.polyline

                for(i in 0 until nSafetyCnt){
                    val tmpLinkIndex = br.readInt()
                    val tLink = tLinks?.getOrNull(tmpLinkIndex)
                    val unVariableCnt = br.readInt()
                    KNLog("======> LinkIdx : $tmpLinkIndex, dataCnt : $unVariableCnt")
                    for(ii in 0 until  unVariableCnt){
                        val unType = br.readByte()
                        // This is a var because the type 1 filter may rewrite the code.
                        var eCode = br.readShort()
                        br.skip(2)
                        val pos = IntPoint(br.readInt(), br.readInt())

                        KNLog("=======> type : $unType, code : $eCode, (${pos.x}, ${pos.y})")
                        var unPolylineIndex = if (tLink != null) projectOntoLink(polyline, tLink, pos, tLink.startPolyIdx) else 0
                        val bTypeVariable = br.readBoolean()

                        var unSafetyLimit: Short = 0
                        var lInfo: ArrayList<JSONObject>? = null
                        when(unType.toInt()){
                            3 -> {
                                //자동단속구간(3)
                                if(bTypeVariable){
                                    // A sign flag plus a magnitude. Temporary entries are 10 bytes
                                    // each and are skipped.
                                    val minus = br.readBoolean()
                                    var limit = abs(br.readShort().toInt()).toShort()
                                    if(minus) limit = (-limit).toShort()
                                    unSafetyLimit = limit
                                    val tempCnt = br.readInt()
                                    if(tempCnt > 0) br.skip(tempCnt*10)
                                    KNLog("=========> Type 3 variable : $minus, limit : $limit, tempCnt : $tempCnt")
                                }
                            }
                            5 -> {
                                //일반과속구간(5)
                                if(bTypeVariable){
                                    val tLimitValue = br.readShort()
                                    unSafetyLimit = tLimitValue
                                    KNLog("=========> Type 5 limit : $tLimitValue")
                                }
                            }
                            6 -> {
                                //가변구간단속(6)
                                if(bTypeVariable){
                                    val minus = br.readBoolean()
                                    var tLimitValue = abs(br.readShort().toInt()).toShort()
                                    // Two's-complement negation, which is the same as negating the
                                    // magnitude.
                                    if(minus) tLimitValue = (tLimitValue.toInt().inv() + 1).toShort()
                                    unSafetyLimit = tLimitValue

                                    //Temporary Speed
                                    val nTemporarySpeedCount = br.readInt()
                                    if(nTemporarySpeedCount > 0)br.skip(nTemporarySpeedCount*10)

                                    //Variable Speed
                                    val nVariableSpeedCount = br.readInt()
                                    // Each variable speed is stored as a negative number. Time
                                    // windows become hour*100+minute. Only windows with 8 day
                                    // bytes are kept, and the day bytes are packed with the first
                                    // one in the highest bit. Example: bytes 1,0,0,0,0,0,0,1 give
                                    // 128 + 1 = 129. Other windows are skipped by their byte
                                    // count.
                                    if(nVariableSpeedCount>0){
                                        lInfo = null
                                        for(k in 0 until nVariableSpeedCount){
                                            val speed = -abs(br.readShort().toInt())

                                            val nTimeCount = br.readInt()
                                            if(nTimeCount > 0){
                                                for(l in 0 until nTimeCount){
                                                    val sHour   = br.readShort()
                                                    val sMin    = br.readShort()
                                                    val nStart  = sHour*100+sMin

                                                    val eHour   = br.readShort()
                                                    val eMin    = br.readShort()
                                                    val nEnd    = eHour*100+eMin

                                                    val nDataCnt = br.readInt()
                                                    if(nDataCnt == 8 ){
                                                        // one bit per day flag
                                                        var nWeekData = 0
                                                        for(i in 0 until 8){
                                                            nWeekData = nWeekData.shl(1)
                                                            val bByte :Int = br.readByte().toInt()
                                                            if(bByte == 1)nWeekData = nWeekData.or(1)
                                                        }
                                                        if(lInfo == null) lInfo = ArrayList<JSONObject>()
                                                        val jsonObject = JSONObject()
                                                        jsonObject.put("limit",speed)
                                                        jsonObject.put("startTime",nStart)
                                                        jsonObject.put("endTime",nEnd)
                                                        jsonObject.put("dayInfo",nWeekData)
                                                        lInfo?.add( jsonObject)
                                                    }else{
                                                        br.skip(nDataCnt)
                                                        continue
                                                    }
                                                }
                                            }
                                        }
                                        // When any window was kept, a whole-day entry is appended
                                        // with the base limit, 0 to 2400 and all eight day bits
                                        // (255).
                                        if(lInfo != null){
                                            val jsonObject = JSONObject()
                                            jsonObject.put("limit",unSafetyLimit)
                                            jsonObject.put("startTime",0)
                                            jsonObject.put("endTime",2400)
                                            jsonObject.put("dayInfo",255)
                                            lInfo?.add(jsonObject)
                                        }
                                    }
                                    KNLog("=========> Type 6 variable : $minus, limit : $unSafetyLimit, variableLimitInfos : $lInfo, tempCnt : $nVariableSpeedCount")
                                }
                            }
                            else -> {
                                KNLog("=========> Type $unType, limit : $unSafetyLimit")
                            }
                        }

                        // keep only the codes used for each type
                        when(unType.toInt()){
                            // Type 1 keeps only the listed codes. Types 3 and 6 keep codes 80 to
                            // 95, 97 and 100 to 103, and type 5 keeps codes 28 and 29. Types 2 and
                            // 4 are dropped, and all other types pass unfiltered.
                            1 -> {
                                when(eCode.toInt()){
                                    10, 31, 32, 98, 99 -> {}
                                    0,1,2,3,4,5,6,
                                    12,13,14,15,16,17,18,
                                    20,21,22,23,24 -> {}
                                    else -> continue
                                }
                                if(eCode.toInt() == 25) eCode = 11.toShort()
                            }
                            3   -> {
                                if(eCode.toInt() !in 80..95 && eCode.toInt() !in listOf(97,100,101,102,103)) continue
                            }
                            5   -> {
                                if(eCode.toInt() !in listOf(28,29)) continue
                            }
                            6   -> {
                                if(eCode.toInt() !in 80..95 && eCode.toInt() !in listOf(97,100,101,102,103)) continue
                            }
                            4   -> continue
                            2   -> continue
                        }

                        // Items on an out-of-range link are dropped only at this point, after
                        // being fully read.
                        if (tLink == null) continue
                        // The section ends at the snapped point's distance from the start. It
                        // begins a code-dependent length earlier: 100; 250 on road type below 2,
                        // else 150; 1100; or 550. An unlisted code keeps a start of 0. Example: a
                        // code 20 point at 5000 gets (4450, 5000).
                        val unSectionStartDistance = (tPolyDist[unPolylineIndex].toDouble() + GeometryUtils.pointDistance(polyline.points[unPolylineIndex], pos)).toInt()
                        val nSection = IntSection(0, unSectionStartDistance)
                        when (eCode.toInt()) {
                            6       -> nSection.from = nSection.to - 100
                            0,1,2,3,4,5,10,11,12,13,14,16,17,18,21,22,23,24,25,28,29,31,32,87 -> nSection.from = nSection.to - if(tLink.roadType < 2) 250 else 150
                            15,81,82,86,89,92,93,100,102,103 -> nSection.from = nSection.to - 1100
                            20,83,84,85,88,90,94,95,97,98,99,101 -> nSection.from = nSection.to - 550
                        }

                        add(SpeedLimitPoint(eCode, pos, nSection, unSafetyLimit, tmpLinkIndex, unPolylineIndex, lInfo))
                    }
                }

                // pair each 92 point with the next 93 point and add a 96 point covering the section between them
                var ptrPoint: SpeedLimitPoint? = null
                // The scan runs in insertion order, before sorting. A second 92 before any 93
                // replaces the pending one. The new 96 point sits at the 93's position, with a
                // section from the 92's end to the 93's end; for example, 92 at 3000 and 93 at
                // 7000 give (3000, 7000). Both original points reference each other through
                // relatedSafety, and the 96 points go after all others.
                var tempPointList: ArrayList<SpeedLimitPoint>? = null
                for(eachItem in this) {
                    when (eachItem.code.toInt()) {
                        92 -> {
                            ptrPoint = eachItem
                            continue
                        }
                        93 -> {
                            if (ptrPoint == null) continue
                            if(tempPointList ==null)tempPointList = java.util.ArrayList<SpeedLimitPoint>()
                            val tSec = IntSection(ptrPoint.section.to, eachItem.section.to)
                            val newPoint = SpeedLimitPoint(96,eachItem.pos,tSec,eachItem.limit(),eachItem.linkIdx,eachItem.polyIdx,null)
                            tempPointList.add(newPoint)
                            ptrPoint.relatedSafety = eachItem
                            eachItem.relatedSafety = ptrPoint
                            ptrPoint = null
                        }
                    }
                }
                tempPointList?.let {
                    addAll(it)
                }
                // unpaired 92 and 93 points get their own codes
                for(item in this){
                    if(item.code.toInt() == 92 && item.relatedSafety ==null){
                        item.code = 692.toShort()
                    }else if(item.code.toInt() == 93 && item.relatedSafety ==null){
                        item.code = 693.toShort()
                    }
                }
                // The sort runs once every point, including the added 96 points, is in the list.
                if(size > 0) sortWith(TimeSectionComparator())
            }
        }else{
            null
        }

        if(tCautionPts != null){
            for(item in tCautionPts){
                KNLog("===> Safety : ${item.code}, "+
                        "linkIdx : ${item.linkIdx}, limit: ${item.limit()}, (${item.pos.x}, ${item.pos.y})")
            }
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== BusLane Part")

        val nBusLaneCnt = br.readInt()
        KNLog("===> BusLane Cnt : $nBusLaneCnt")
        // Bus lane sections are stored exactly as read. Each time entry holds a day code that is
        // read but not stored, a packed date int, and start and end hour and minute bytes.
        val tBusLaneSections = if(nBusLaneCnt >0){
            java.util.ArrayList<SectionTimeInfo>().apply {
                for(i in 0 until nBusLaneCnt){
                    val from = br.readInt()
                    val to = br.readInt()
                    val tSection = IntSection(from,to)
                    val unCode = br.readByte()
                    val unTimeInfo = br.readInt()
                    KNLog("==> buslane : $unCode, (${tSection.from}, ${tSection.to})")
                    var timeInfos: ArrayList<Map<String, java.util.Calendar>>? = null
                    if(unTimeInfo>0){
                        timeInfos = java.util.ArrayList<Map<String, Calendar>>()
                        for(j in 0 until unTimeInfo){
                            val unDayCode = br.readByte()
                            // date as yyyyMMdd
                            val day = br.readInt()
                            val nStartHour = br.readByte()
                            val nStartMinute = br.readByte()
                            val nEndHour = br.readByte()
                            val nEndMinute = br.readByte()
                            val tStartDate = Calendar.getInstance(Locale.getDefault())
                            // The int packs year, month and day in decimal digits; Calendar months
                            // are zero-based, so one is subtracted. This set call leaves seconds
                            // and milliseconds at their values from when the Calendar was created.
                            tStartDate.set(day/10000, day/100 %100-1, day % 100, nStartHour.toInt(),nStartMinute.toInt() )
                            val tEndDate = java.util.Calendar.getInstance(Locale.getDefault())
                            tEndDate.set(day/10000,day/100 %100-1, day % 100, nEndHour.toInt(), nEndMinute.toInt())
                            timeInfos?.add(mapOf("start" to tStartDate, "end" to tEndDate))
                        }
                    }
                    add(SectionTimeInfo(unCode,tSection,timeInfos))
                }
            }
        }else{
            null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== AroundInfo Part")

        val nAroundInfoCnt = br.readInt()
        KNLog("===> AroundInfo Cnt : $nAroundInfoCnt")
        // Each around info is placed at its link's start distance and vertex, and it carries its
        // link's end point. Entries on an out-of-range link are read and then dropped.
        val tAroundInfos = if( nAroundInfoCnt > 0){
            java.util.ArrayList<RouteInfo>().apply {
                val tPolyDist = tRoutePoly!!.polylineDist
                for(i in 0 until nAroundInfoCnt){
                    val nIndex = br.readInt()
                    val tLink = tLinks?.getOrNull(nIndex)
                    val unInfoCnt = br.readInt()
                    for(ii in 0 until unInfoCnt){
                        val unCode = br.readByte()
                        val binBearing = br.readIntString()
                        if (tLink == null) continue
                        val tPos  = tPolyDist[tLink.startPolyIdx]
                        add(RouteInfo(tPos, nIndex, tLink.startPolyIdx, unCode, binBearing, tRoutePoly.polyline.points[tLink.endPolyIdx]))
                        KNLog("====> aroundInfos : $unCode, $tPos, $binBearing")
                    }
                }
            }
        }else{
            null
        }

        KNLog("----------------------------------------------------")
        KNLog("==================================================== soundInfoPartData Part")

        val nSoundInfoCnt = br.readInt()
        KNLog("===> soundInfo Cnt : $nSoundInfoCnt")
        // Sound entries are placed at their link's start distance. The additional 8-byte entries
        // are skipped, and entries on an out-of-range link are read and dropped.
        val tSoundInfos = if(nSoundInfoCnt > 0){
            java.util.ArrayList<RoadEventInfo>().apply {
                val ScoreList = java.util.ArrayList<RouteInfo>()
                val tPolyDist = tRoutePoly!!.polylineDist

                for( i in 0 until nSoundInfoCnt ){
                    val nIndex = br.readInt()
                    val tPos = tLinks?.getOrNull(nIndex)?.let { tPolyDist[it.startPolyIdx] }
                    val nSoundCnt = br.readInt()
                    for(ii in 0 until nSoundCnt){
                        val roadName = br.readIntString()
                        val henForkDir = br.readIntString()
                        val roadInfo = br.readIntString()
                        val startDate = br.readIntString().toCalendar()
                        val endDate = br.readIntString().toCalendar()

                        val onOff = br.readIntString()

                        val nAdditioanlCnt = br.readInt()
                        if(nAdditioanlCnt > 0)br.skip(8*nAdditioanlCnt)

                        if (tPos == null) continue
                        add(RoadEventInfo(tPos,roadName,henForkDir,roadInfo,startDate,endDate,onOff))
                        KNLog("====> soundInfos : $roadName, $tPos, $startDate, $endDate, $onOff" )
                    }
                }
            }
        }else{
            null
        }


        KNLog("----------------------------------------------------")
        KNLog("==================================================== roadEventInfoPartData Part")

        val nEventRoadCnt = br.readInt()
        KNLog("===> RoadEventInfo Cnt : $nEventRoadCnt")

        val tGuideSoundInfos = if(nEventRoadCnt > 0){
            java.util.ArrayList<RouteNotice>().apply {
                // tSpeed holds the event's point. The last coordinate pair in the event's list
                // wins. An event with no coordinates reuses the previous event's point, or the
                // initial IntPoint for the first event.
                var tSpeed = IntPoint()
                val tPolyDist = tRoutePoly!!.polylineDist
                val polyline = tRoutePoly.polyline

                for(i in 0 until  nEventRoadCnt){
                    val nIndex = br.readInt()
                    val tLink = tLinks?.getOrNull(nIndex)
                    val nInfoCnt = br.readInt()
                    for(ii in 0 until nInfoCnt){
                        val roadName = br.readIntString()
                        val henForkDir = br.readIntString()
                        val roadInfo = br.readIntString()
                        val unNumLaneFront = br.readInt()

                        val nSound = br.readIntString()

                        val startDate = br.readIntString().toCalendar()
                        val endDate = br.readIntString().toCalendar()
                        // The on/off string is always read, and dropped when the flag is false.
                        val bOnOff = br.readBoolean()
                        var strOnOff: String? = br.readIntString()
                        if(!bOnOff) strOnOff = null

                        val nLatlngCnt = br.readInt()
                        if(nLatlngCnt > 0){
                            tSpeed = IntPoint()
                            for(iii in 0 until nLatlngCnt){
                                tSpeed.x = br.readInt()
                                tSpeed.y = br.readInt()
                            }
                        }
                        val nAdditioanlCnt = br.readInt()

                        if (tLink == null) continue
                        // The point is snapped onto the link in place, and that same object is
                        // stored in the notice. The distance is the snapped segment start's
                        // distance plus the straight offset.
                        val pos = projectOntoLink(polyline, tLink, tSpeed, tLink.startPolyIdx)
                        val tDist = tPolyDist[pos] + GeometryUtils.pointDistance(polyline.points[pos], tSpeed).toInt()

                        add(RouteNotice(tDist, nIndex, pos, roadName, henForkDir, roadInfo, unNumLaneFront, nAdditioanlCnt, nSound, startDate, endDate, strOnOff, tSpeed))
                        KNLog("====> roadEventInfo : $roadName, $tDist, $startDate, $endDate, $henForkDir, $roadInfo, $nSound, $bOnOff, $strOnOff")
                    }
                }
            }
        }else{
            null
        }
        KNLog("----------------------------------------------------")
        KNLog("==================================================== FinLinkIndexes Data Part")

        val nFinLinkIdxCnt = br.readInt()


        KNLog("====> finLinkIndexCnt : $nFinLinkIdxCnt")
        // Each listed link index that is valid marks that link as a flow section. Invalid indexes
        // are read and ignored.
        if(nFinLinkIdxCnt > 0){
            if(tLinks!=null) KNLog("==> tLinks.size : ${tLinks.size}")
            for(i in 0 until nFinLinkIdxCnt){
                val nIndex = br.readInt()
                if(tLinks!=null) {
                    KNLog("====> fin idx : $nIndex")
                    tLinks.getOrNull(nIndex)?.flowSection = true
                }
            }
        }


        KNLog("----------------------------------------------------")

        // Totals are the last vertex distance, the cumulative link time and the summed toll fares.
        // They are written through aliases of the same fields.
        totalDistance = nPolyDis
        totalTime = tSpeed
        totalTollFare = nCost

        polyline = tRoutePoly
        links = tLinks
        guines = tRGs
        safetyZones = nSafetyZones
        ciBusLanes = tBusLaneSections
        cautionPoints = tCautionPts
        aroundInfos = tAroundInfos
        soundInfos = tSoundInfos
        roadEvents = tGuideSoundInfos
        routeCharacteristic = mode

        // Needs mInputPrevPos and at least one vertex. The value is the straight distance from
        // that position to the route's first point.
        startPosOfPolyline = GeometryUtils.pointDistance(mInputPrevPos!!, polyline!!.polyline.points[0]).toInt()

        // The same via mapping as in joinOldRoute. return ends the method once the first via is
        // mapped, which is safe because this is the method's last step.
        if(aVias != null && !aVias.isEmpty()){
            viaPointsInfo = mutableMapOf()
            var nViaIdx = aVias.size - 1
            for( i in (guines!!.size-1) downTo 0){
                val tGuide = guines!![i]
                val unRgCode: Int = tGuide.rgCode.toInt()
                // via guidance codes
                if( 1000 <= unRgCode && unRgCode < 2000){
                    val poiVia  = aVias[nViaIdx]
                    val strSpot = poiVia.name+poiVia.pos.x + poiVia.pos.y
                    val pos = posOfRG(tGuide)
                    val distance = distOfRG(tGuide)
                    val linkIdx = indexOfLink(tGuide.link)
                    val routeOffset = tGuide.link.startPolyIdx
                    val location = Location2(pos, this, distance, linkIdx, routeOffset)
                    viaPointsInfo!![strSpot] = location
                    if(nViaIdx <= 0) return
                    --nViaIdx
                }
            }
        }
    }

    // Same field as date.
    var calendar
        get() = date
        set(value) { date = value }

    // Same field as isDestinationOnLeftSide.
    @set:JvmName("setDestinationOnLeftSideAlias")
    var destinationOnLeftSide
        get() = isDestinationOnLeftSide
        set(value) { isDestinationOnLeftSide = value }

    /**
     * Throws when the route has no geometry. Every guide except the goal is placed at this point.
     */
    fun startPosOfLink(aLink: RouteLink): IntPoint =
        this.geometry?.polyline!!.points.get(aLink.startPolyIdx);

    /**
     * The distance counterpart of startPosOfLink, with the same no-geometry failure.
     */
    fun startDistOfLink(aLink: RouteLink): Int = this.geometry?.polylineDist!!.get(aLink.startPolyIdx);

    /**
     * Returns the first guide whose link starts at or after aDistFromS. Past the last link start
     * but still within the route, it returns the goal; beyond the end it returns null. Unlike
     * distOfRG, this compares every guide by its link start, the goal included. Example: link
     * starts 0, 800 and 2000 with the route ending at 2600: 500 gives the guide at 800, 2100 gives
     * the goal, and 2700 gives null.
     */
    fun rgAfterDistFromS(aDistFromS: Int): RouteGuide? {
        var refRg: RouteGuide? = null

        if (this.guidePoints == null)
            return null

        if (this.geometry == null)
            return null

        for (rg in this.guidePoints.orEmpty()) {
            if (this.geometry!!.polylineDist[rg.link.startPolyIdx] >= aDistFromS) {
                refRg = rg
                break
            }
        }

        if (refRg == null && aDistFromS <= this.geometry!!.polylineDist[this.geometry!!.polyline.cnt - 1]) {
            refRg = this.guidePoints!!.last()
        }

        return refRg
    }

    /**
     * Moves forward from that guide past Straight and Direction_12 codes. Returns null when only
     * such guides remain.
     */
    fun turnRgAfterDistFromS(aDistFromS: Int): RouteGuide? {
        var refRg = rgAfterDistFromS(aDistFromS)
        if (refRg != null) {
            var rgIdx = indexOfRG(refRg)
            while (refRg != null && (refRg.rgCode.toInt() == RgCode.KNRGCode_Straight.value || refRg.rgCode.toInt() == RgCode.KNRGCode_Direction_12.value)) {
                rgIdx++
                refRg = rgWithIdx(rgIdx)
            }
        }

        return refRg
    }

    /**
     * Returns the index of the first guide, from 1 on, whose link starts beyond aPolyIdx, so a
     * vertex maps to the next guide ahead. Returns the last index when none does, and 0 without
     * guides. Example: with guide link starts 0, 10 and 25, vertex 3 gives 1, vertex 12 gives 2
     * and vertex 30 gives 2.
     */
    fun rgIdxWithPolyIdx(aPolyIdx: Int): Int {
        var refIdx = this.guidePoints?.let { it.size - 1 } ?: 0
        this.guidePoints?.let {
            loop@ for (i in 1 until it.size) {
                if (aPolyIdx < it[i].link.startPolyIdx) {
                    refIdx = i
                    break@loop
                }
            }
        }

        return refIdx
    }

    fun rgWithIdx(aRgIdx: Int): RouteGuide? {
        this.guidePoints?.let {
            if ((aRgIdx < 0) || (aRgIdx >= it.size))
                return null
            return it[aRgIdx]
        }

        return null
    }

    // Interpolates the travel time inside the from and to links by the distance covered in each.
    fun timeFromLinkIdx(
        aFromLinkIdx: Int, aFromDistFromS: Int,
        aToLinkIdx: Int, aToDistFromS: Int
    ): Int {

        var toLinkTime = 0

        // travelTime is cumulative. The time at a point is the previous link's total plus the
        // link's own time, scaled by how far along the link the point lies. Example: a link from
        // 1000 to 1400 with totals of 60 before and 100 after puts 1100 at 60 + 0.25 × 40 = 70. A
        // zero-length link gives the previous total.
        val fromLinkTime = if (aFromLinkIdx > 0) this.links!![aFromLinkIdx - 1].travelTime else 0
        var retTime = fromLinkTime
        var linkLength =
            this.geometry!!.polylineDist[this.links!![aFromLinkIdx].endPolyIdx] - this.geometry!!.polylineDist[this.links!![aFromLinkIdx].startPolyIdx];

        if (linkLength > 0) {
            val linkTime = this.links!![aFromLinkIdx].travelTime - fromLinkTime
            retTime =
                fromLinkTime + ((aFromDistFromS - this.geometry!!.polylineDist[this.links!![aFromLinkIdx].startPolyIdx]).toDouble() / linkLength * linkTime).toInt()
        }

        toLinkTime = if (aToLinkIdx > 0) this.links!![aToLinkIdx - 1].travelTime else 0
        linkLength =
            this.geometry!!.polylineDist[this.links!![aToLinkIdx].endPolyIdx] - this.geometry!!.polylineDist[this.links!![aToLinkIdx].startPolyIdx]
        if (linkLength > 0) {
            val linkTime = this.links!![aToLinkIdx].travelTime - toLinkTime
            toLinkTime =
                toLinkTime + ((aToDistFromS - this.geometry!!.polylineDist[this.links!![aToLinkIdx].startPolyIdx]).toDouble() / linkLength * linkTime).toInt()
        }

        // The result is the time from the from point to the to point. It is negative when to lies
        // before from.
        return toLinkTime - retTime
    }

    /**
     * A location from another route is first snapped onto this route's polyline using its heading.
     * The toll sum then runs from that distance to the end.
     */
    fun remainCostFromLocation(aLocation: Location2): Int {
        if (aLocation.route != this) {
            val nearest = GeometryUtils.nearestPointWithHeading(
                aLocation.pos, aLocation.angleOrigin,
                this.geometry!!.polyline
            )

            return costFromDistFromS(
                this.geometry!!.polylineDist[nearest.idx] +
                        GeometryUtils.numberDistance(
                            this.geometry!!.polyline.points[nearest.idx].x,
                            this.geometry!!.polyline.points[nearest.idx].y,
                            nearest.pos.x, nearest.pos.y
                        ).toInt(), this.totalDist
            )
        }

        return costFromDistFromS(aLocation.distFromS, this.totalDist)
    }

    /**
     * For another route's location, the link that contains the snapped vertex (start ≤ vertex <
     * end) is used, or link 0 when none does. The time runs to the end of the last link at
     * totalDist. Without links the result is 0.
     */
    fun remainTimeFromLocation(aLocation: Location2): Int {
        if (aLocation.route != this) {
            if (this.links == null)
                return 0

            var refLinkIdx = 0
            val nearest = GeometryUtils.nearestPointWithHeading(
                aLocation.pos, aLocation.angleOrigin,
                this.geometry!!.polyline
            )

            val distFromS = this.geometry!!.polylineDist[nearest.idx] +
                    GeometryUtils.numberDistance(
                        this.geometry!!.polyline.points[nearest.idx].x,
                        this.geometry!!.polyline.points[nearest.idx].y,
                        nearest.pos.x, nearest.pos.y
                    ).toInt()

            for (i in 0 until this.links!!.size) {
                val link = this.links!![i]
                if ((nearest.idx >= link.startPolyIdx) && (nearest.idx < link.endPolyIdx)) {
                    refLinkIdx = i
                    break
                }
            }
            this.links?.let {
                return timeFromLinkIdx(refLinkIdx, distFromS, it.size - 1, totalDist)
            }
        }

        val linkCount = this.links?.size ?: 0
        this.links?.let {
            return timeFromLinkIdx(aLocation.linkIdx, aLocation.distFromS, linkCount - 1, totalDist)
        }

        return 0
    }

    /**
     * Distance left until totalDist. Locations from other routes are snapped first, the same way
     * as for cost and time.
     */
    fun remainDistFromLocation(aLocation: Location2): Int {
        var refDist = 0
        if (aLocation.route == this)
            refDist = this.totalDist - aLocation.distFromS
        else {
            val nearest = GeometryUtils.nearestPointWithHeading(
                aLocation.pos, aLocation.angleOrigin,
                this.geometry!!.polyline
            )
            val distFromS = this.geometry!!.polylineDist[nearest.idx] +
                    GeometryUtils.numberDistance(
                        this.geometry!!.polyline.points[nearest.idx].x,
                        this.geometry!!.polyline.points[nearest.idx].y,
                        nearest.pos.x, nearest.pos.y
                    ).toInt()

            refDist = this.totalDist - distFromS
        }

        return refDist
    }

    /**
     * The goal sits at its link's end and every other guide at its link's start, matching
     * distOfRG.
     */
    fun posOfRG(aRg: RouteGuide): IntPoint =
        if (aRg == this.guidePoints?.last()) endPosOfLink(aRg.link) else startPosOfLink(aRg.link)

    /**
     * Returns null when there are no road events. Each notice becomes a RoadEvent at its stored
     * position, distance, link and vertex.
     */
    fun roadEventList(): List<RoadEvent>? {
        val eventList: MutableList<RoadEvent>?

        if (this.roadEvents != null) {
            eventList = mutableListOf()
        } else
            eventList = null

        if (eventList == null) return null

        this.roadEvents?.let {
            for (notice in it) {
                val polyIdx: Int = notice.polyIdx
                val linkIdx = notice.linkIdx
                val distFromS = notice.distFromS
                val pos = notice.pos
                val noticeLocalFrom =
                    Location2(pos, this, distFromS, linkIdx, polyIdx)

                val RoadEvent = RoadEvent(noticeLocalFrom, notice, null)
                eventList.add(RoadEvent)
            }
        }

        return eventList.toList()
    }

    /**
     * Returns null without caution points. Points for which safetyWithRouteSafety gives null are
     * left out.
     */
    fun safetyList(): List<Safety>? {
        var safetyList: MutableList<Safety>? = null

        cautionPoints?.let { it ->
            safetyList = mutableListOf()

            for (point in it) {
                safetyWithRouteSafety(point, this, 0)?.let {
                    safetyList?.add(it)
                }
            }
        }

        return safetyList?.toList()
    }

    /**
     * Each link emits its vertices from its start up to, but not including, its end, because that
     * end vertex starts the next link; each is tagged with the link's traffic state. The final
     * vertex is then added with the last link's state. Example: links 0..3 and 3..5 give vertices
     * 0-2, then 3-4, then 5.
     */
    fun routePolylineWGS84(): List<Map<String, Number>>? {
        val linkList = this.links
        val geometry = this.geometry
        if ((linkList == null) || (geometry == null))
            return null

        val routePoly = geometry.polyline
        if (routePoly == null)
            return null

        val latLons: MutableList<Map<String, Number>> = mutableListOf()
        linkList.forEach { link ->
            for (j in (link.startPolyIdx)..<link.endPolyIdx) {
                val pos = routePoly.points[j]
                val wgsPos = SimulNavigator.convertKATECToWGS84(pos.x, pos.y)

                val latlon = mutableMapOf<String, Number>()
                latlon.put("x", wgsPos.x)
                latlon.put("y", wgsPos.y)
                latlon.put("trfSt", link.trafficSt.toInt())
                latLons.add(latlon)
            }
        }

        val pos = routePoly.points[routePoly.cnt - 1]
        val wgsPos = SimulNavigator.convertKATECToWGS84(pos.x, pos.y)

        val latlon = mutableMapOf<String, Number>()
        latlon.put("x", wgsPos.x)
        latlon.put("y", wgsPos.y)
        latlon.put("trfSt", linkList.get(linkList.size - 1).trafficSt.toInt())
        latLons.add(latlon)

        return latLons.toList()
    }

    /**
     * Returns null without zones. Each zone runs from the start of its first link to the end of
     * its last link, both given as inclusive link indices that must lie within the link list.
     */
    fun safetyZoneList(): List<SafetyZone>? {
        val safetyZoneList: MutableList<SafetyZone>?

        val safetyZones = this.safetyZones

        if (safetyZones != null)
            safetyZoneList = mutableListOf()
        else
            safetyZoneList = null

        safetyZones?.let {
            for (zone in it) {
                this.links!!.let {
                    val frLink = it[zone.section.from]
                    val toLink = it[zone.section.to]
                    val frPos = startPosOfLink(frLink)
                    val frLinkIdx = indexOfLink(frLink)
                    val frStartDistFromS = startDistOfLink(frLink)
                    val frPolyIdx = frLink.startPolyIdx
                    val frLocation =
                        Location2(frPos, this, frStartDistFromS, frLinkIdx, frPolyIdx)
                    val toPos = endPosOfLink(toLink)
                    val toLinkIdx = indexOfLink(toLink)
                    val toDistFromS = endDistOfLink(toLink)
                    val endPolyIdx = toLink.endPolyIdx
                    val toLocation =
                        Location2(toPos, this, toDistFromS, toLinkIdx, endPolyIdx)

                    val safetyZone = SafetyZone(
                        linkIdx = zone.section.from,
                        fromLocation = frLocation,
                        toLocation = toLocation,
                        safetyZoneType = zone.safetyZoneType
                    )

                    safetyZoneList?.add(safetyZone)
                }
            }
        }

        return safetyZoneList?.toList()
    }

    /**
     * Builds a route with no geometry, links or guides. It holds only the error and, optionally, a
     * single road event taken from JSON. cursor is -1 here.
     */
    @Throws(JSONException::class)
    constructor(
        aPriority: RoutePriority,
        aAvoidOptions: Int,
        aDrkey: String,
        aError: ErrorDetails?,
        aDesc: String?,
        aRoadEvent: JSONObject?
    ) {
        this.priority = aPriority
        this.avoidOptions = aAvoidOptions
        this.drkey = aDrkey
        this.desc = aDesc
        this.error = aError
        this.cursor = -1

        this.geometry = null
        this.links = null
        this.guidePoints = null
        this.safetyZones = null
        this.busLanes = null
        this.cautionPoints = null
        this.aroundInfos = null
        this.soundInfos = null

        aRoadEvent?.let {
            // Only the first entry of points gives the position, and it is 0, 0 when the entry or
            // its fields are missing. An empty points array makes getJSONObject throw
            // JSONException.
            val points = it.optJSONArray("points")
            val point = points?.getJSONObject(0)

            val infoId = it.optString("infoId")
            val title = it.optString("title")
            val description = it.optString("description")
            val code = it.optInt("code")
            val type = it.optInt("type")
            val show = it.optString("show")
            val startTimeStr = it.optString("startTime")
            val startTime = BoolConverter.toCalendar(startTimeStr)
            val endTimeStr = it.optString("endTime")
            val endTime = BoolConverter.toCalendar(endTimeStr)
            val obstaclePos = GeometryUtils.createIntPoint(
                point?.optInt("x") ?: 0,
                point?.optInt("y") ?: 0
            )
            // The notice gets distance 0 and link and vertex -1 because there is no geometry to
            // place it on.
            this.roadEvents =
                listOf(
                    RouteNotice(
                        0, -1, -1,
                        infoId, title, description, code, type, show, startTime, endTime, null,
                        obstaclePos
                    )
                )
        } ?: let {
            this.roadEvents = null
        }

        this.totalDist = 0
        this.totalTime = 0
        this.totalCost = 0
        this.containsFerryRoute = false
        this.viaPoints = null
    }

    @Throws(JSONException::class)
    constructor(jsonData: JSONObject) {
        priority = RoutePriority.KNRoutePriority_Distance
        avoidOptions = 0
        desc = null
        error = null

        // The JSON route always uses distance priority and no avoid options. parseLinks fills
        // everything else.
        this.parseLinks(jsonData)
    }

    constructor(aLinks: List<Link>, aStartPos: IntPoint, aEndPos: IntPoint) {
        routeSource = RouteSource.KNRouteSource_Indoor
        priority = RoutePriority.KNRoutePriority_Distance
        avoidOptions = 0
        desc = null
        error = null

        // The cast reinterprets the list without copying it. Its elements must be LabeledLink when
        // buildFromLinkParts reads them.
        buildFromLinkParts(aLinks as List<LabeledLink>, aStartPos, aEndPos)
    }

    /**
     * Builds the geometry and links from jsonRoot's links array, converting each coordinate pair
     * from WGS84 with CoordinateConverter. The only guide points are a start on the first link and
     * a goal on the last, so the array must not be empty. Time and cost totals are 0.
     */
    @Throws(JSONException::class)
    fun parseLinks(jsonRoot: JSONObject) {
        var jLinks:JSONArray
        var jLink:JSONObject
        var jPos:JSONArray
        var jPt:JSONArray
        var nDist = 0.0
        val linkCnt:Int

        var rgLinks:ArrayList<RouteGuide>

        var geom:RoutePoly? = null
        var linkList:ArrayList<RouteLink>? = null
        val points:ArrayList<IntArray>? = ArrayList()
        var prvPoint:IntArray?

        var linkId:Long
        var roadCode:Byte
        var lane_info_cnt:Byte

        var linkgenral:Byte
        var facilityCode:Byte
        var reverseIdx:Int
        var startIdx:Int
        var endIdx:Int
        var totalGeomLength = 0

        containsFerryRoute = false
        mode = 0

        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // Links
        KNLog("==================================================== Link Part")
        jLinks = jsonRoot.getJSONArray("links")
        linkCnt = jLinks.length()
        KNLog("===> Link Cnt : ${linkCnt}")

        if (linkCnt > 0) {
            startIdx = 0
            linkList = ArrayList<RouteLink>()
            prvPoint = null

            for (i in 0 until linkCnt) {
                jLink = jLinks.get(i) as JSONObject

                linkId = jLink.optLong("link_id")
                roadCode = jLink.optInt("road_code").toByte()

                lane_info_cnt = jLink.optInt("lane_count").toByte()

                linkgenral = jLink.optInt("link_general_code").toByte()
                facilityCode = jLink.optInt("facility_code_general").toByte()

                // Any direction other than forward reverses the coordinate order, so the points
                // follow the route.
                if (jLink.optString("direction") == "forward") {
                    jPos = jLink.optJSONArray("coordinates")
                } else {
                    val jSrc = jLink.optJSONArray("coordinates")

                    reverseIdx = 0
                    jPos = JSONArray()
                    for(k in jSrc.length() - 1 downTo reverseIdx){
                        jPos.put(jSrc.get(k))
                    }
                }

                val posCnt = jPos.length()

                // The first point of every link after the first one repeats the previous link's last point
                if (i == 0) {
                    prvPoint = intArrayOf(0, 0, 0)
                    jPt = jPos[0] as JSONArray
                    val tm = CoordinateConverter.WGS84ToKATEC(jPt.optDouble(0), jPt.optDouble(1))
                    prvPoint[0] = tm.x.toInt();
                    prvPoint[1] = tm.y.toInt();
                    prvPoint[2] = nDist.toInt();
                    points!!.add(prvPoint!!)

                    KNLog("==> POS(${prvPoint[0]}, ${prvPoint[1]}), Dist:${prvPoint[2]}");
                }

                endIdx = startIdx
                for (k in 1 until posCnt) {
                    endIdx++
                    jPt = jPos[k] as JSONArray
                    val tm = CoordinateConverter.WGS84ToKATEC(jPt.optDouble(0), jPt.optDouble(1))
                    val currPoint = intArrayOf(tm.x.toInt(), tm.y.toInt(), 0)

                    // The running length is computed as in the packet parser. The previous point
                    // is the last stored vertex, even across a link boundary.
                    nDist += GeometryUtils.numberDistance(prvPoint!![0], prvPoint!![1], currPoint[0], currPoint[1])
                    currPoint[2] = nDist.roundToInt();

                    points!!.add(currPoint)

                    prvPoint = currPoint
                }

                // The link covers startIdx..endIdx, and the next link starts at this endIdx.
                linkList!!.add(RouteLink(linkId, -1, roadCode, linkgenral, facilityCode, -1, -1, false, 0, false, lane_info_cnt, false, 0, 0, 0, null, null, null, null, null, null, startIdx, endIdx))

                startIdx = endIdx

            }

            // Make Geometry
            val pointCnt = points!!.size
            val gp = GeometryUtils.createPolygon(pointCnt)
            val dt = IntArray(pointCnt)

            for(i in 0 until pointCnt){
                val pnt = points!!.get(i)

                gp.points[i].x = pnt[0]
                gp.points[i].y = pnt[1]
                dt[i] = pnt[2]
            }
            points!!.clear()

            geom = RoutePoly(gp, dt)
            // The last vertex's running length becomes totalDist.
            totalGeomLength = dt[pointCnt-1]
        }
        KNLog("----------------------------------------------------")


        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // RG
        KNLog("==================================================== RG Part")
        rgLinks = ArrayList<RouteGuide>()

        rgLinks.add(RouteGuide( linkList!!.first(), RgCode.KNRGCode_Start.value.toShort(),  null ,null  ,null  ,false ,false  ,null))

        // Goal
        rgLinks.add(RouteGuide(linkList!!.last(), RgCode.KNRGCode_Goal.value.toShort(),  null ,null  ,null  ,false ,false  ,null))
        KNLog("----------------------------------------------------")

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // RG ->List
        totalDist = totalGeomLength;
        totalTime = 0;
        totalCost = 0;

        geometry = geom
        links = linkList
        guidePoints = rgLinks
        safetyZones = null
        busLanes = null
        cautionPoints= null
        aroundInfos= null
        soundInfos= null
        roadEvents = null
        viaPoints = null
        distToStart = 0
    }

    companion object {
        /**
         * Snaps loc onto the nearest segment of lnk and returns that segment's start index. loc is
         * changed in place to the projected point, truncated to Int. A link with no segments
         * leaves loc unchanged and returns last. When distances are equal, the earlier segment is
         * kept.
         */
        @JvmStatic
        fun projectOntoLink(srcGeometry:IntPolygon, lnk:RouteLink, loc:IntPoint, last:Int):Int {

            var projector = PointProjector()
            var result = IntPoint(loc.x, loc.y)
            var ret = last
            var s = lnk.startPolyIdx
            var e = lnk.endPolyIdx
            var dtDist = Double.MAX_VALUE

            for (i in s until e) {
                val j = i + 1

                projector.project(loc,IntLine(srcGeometry.points[i], srcGeometry.points[j]))

                if(projector.distance < dtDist){
                    result.x = projector.projectedPoint.x.toInt()
                    result.y = projector.projectedPoint.y.toInt()
                    dtDist = projector.distance

                    ret = i
                }
            }

            loc.x = result.x
            loc.y = result.y
            return(ret)
        }
    }
}
