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

class Route {
    var drkey: String? = null
    val desc: String?
    var date = Calendar.getInstance(Locale.getDefault())

    val priority: RoutePriority?
    val avoidOptions: Int

    var isDestinationOnLeftSide = false

    // 출발지/목적지가 입력위치와 반대편 위치하고 있습니다.
    var hasTheOtherSideRoute = false
    val error: ErrorDetails?

    private var data: ByteArray? = null
    var networkVersion = -1

    var routeSource = RouteSource.KNRouteSource_Network
    var distToStart = 0
    var predefinedRouteInfo: JSONObject? = null
    private var reqPoint: IntPoint? = null
    var routePoly: RoutePoly? = null
    var links: List<RouteLink>? = null
    var rgs: List<RouteGuide>? = null
    var safetyZones: List<SafetyZoneSection>? = null
    var busLanes: List<SectionTimeInfo>? = null
    var safetyRgs: List<SpeedLimitPoint>? = null
    var aroundInfos: List<RouteInfo>? = null
    var soundInfos: List<RoadEventInfo>? = null
    var roadEventInfos: List<RouteNotice>? = null
    var totalDist = 0
    var totalTime = 0
    var totalCost = 0

    var routeCharacteristic: Byte = 0
    var containsFerryRoute:Boolean = false
    var locationsOfPois:Map<String,Location2>? = null

    /////////////////////////////////////////////////////////////////////

    constructor(aPriority: RoutePriority, aAvoidOptions: Int, aDrkey: String, aNetworkVersion: Int
                , aDesc: String?, aPredefinedRouteInfo: JSONObject?, aIsDestinationOnLeftSide: Boolean
                , aHasTheOtherSideRoute: Boolean, aData: ByteArray, aReqPoint: IntPoint) {

        // Empty data makes an error route with code C100, networkVersion -1 and no geometry, links
        // or guides.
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
                // Each entry is [x, y, rounded cumulative distance from the projected start]. The
                // first entry's distance is 0.
                val lArrayGeo1 = ArrayList<IntArray>()

                var s = 0.0
                var idx1 = 0
                var rl: RouteLink
                val A = ArrayList<RouteLink>()
                var s1: RouteName? = null
                var s2: RouteName? = null
                var old_l1: LabeledLink? = null
                var start_idx1 = 0
                var a3: IntArray?
                var prev_a3: IntArray? = null
                var end_idx1: Int
                for (l1 in linkParts) {
                    val k1 = l1.linkId
                    // A null timestamp on any link throws here.
                    val t1 = l1.timestamp!!

                    // The name changes only when a link carries a different non-null name. The
                    // first link needs a non-null name and label, or the !! throws.
                    if (s1 == null || (l1.name != null && s1.nameString != l1.name)) {
                        s1 = RouteName(l1.name!!, -1, -1)
                    }

                    if (s2 == null || (l1.label != null && s2.nameString != l1.label)) {
                        s2 = RouteName(l1.label!!, -1, -1)
                    }

                    var n3:RouteName?
                    if (idx1 == 0) {
                        n3 = if (l1.floor == 6.toByte()) RouteName("진입", -1, -1) else RouteName("출발", -1, -1)
                    } else if (idx1 == linkParts.size - 1) {
                        n3 = if (l1.floor == 5.toByte()) RouteName("진출", -1, -1) else RouteName("도착", -1, -1)
                    } else {
                        // A middle link gets a node name only when the previous link's floor is 1
                        // or 2.
                        n3 = if (old_l1 != null && (old_l1.floor == 1.toByte() || old_l1.floor == 2.toByte())) RouteName(l1.name!!, -1, -1) else null
                    }

                    val np = l1.polyline.cnt
                    // The first link starts at startPos projected onto its polyline, and only the
                    // points after the projected segment index follow.
                    if (idx1 == 0) {
                        val a1 = IntArray(3)

                        val np1 = GeometryUtils.nearestPoint(startPos, l1.polyline)
                        a1[0] = np1.pos.x.toInt()
                        a1[1] = np1.pos.y.toInt()
                        a1[2] = 0
                        lArrayGeo1.add(a1)

                        var a2: IntArray
                        var prev_a2 = a1

                        end_idx1 = start_idx1
                        var idx2 = np1.index + 1
                        while (idx2 < np) {
                            end_idx1++
                            a2 = IntArray(3)
                            a2[0] = l1.polyline.points[idx2].x
                            a2[1] = l1.polyline.points[idx2].y

                            // a1 -> a2 거리 계산 (s 누적합)
                            s += GeometryUtils.numberDistance(prev_a2.get(0), prev_a2.get(1), a2.get(0), a2.get(1))

                            a2[2] = round(s).toInt()

                            lArrayGeo1.add(a2)
                            prev_a2 = a2

                            idx2++
                        }

                        a3 = prev_a2
                    }
                    else if (idx1 == linkParts.size - 1) {
                        val np1 = GeometryUtils.nearestPoint(endPos, l1.polyline)

                        var a2: IntArray
                        var prev_a2 = prev_a3

                        end_idx1 = start_idx1
                        val lastIdx = np1.index + 1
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
                        // This counts the projected endPos point that is appended below, so
                        // end_idx1 stays the index of the last entry.
                        end_idx1++

                        a3 = IntArray(3)
                        a3[0] = np1.pos.x.toInt()
                        a3[1] = np1.pos.y.toInt()

                        // a2 -> a3 거리 계산
                        s += GeometryUtils.numberDistance(prev_a2!!.get(0), prev_a2[1], a3[0], a3[1])

                        a3[2] = round(s).toInt()

                        lArrayGeo1.add(a3)
                    }
                    else {
                        var a2: IntArray
                        var prev_a2 = prev_a3
                        end_idx1 = start_idx1

                        // Point 0 is skipped because it is taken to be the same as the previous
                        // link's last point, which is already in lArrayGeo1.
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

                    // start_idx1 and end_idx1 index into lArrayGeo1, and neighbouring links share
                    // their boundary index. For example, a first link with three points after the
                    // projected start covers 0..3, so the next link starts at 3.
                    rl = RouteLink(k1, t1, 100, l1.floor, 100,
                        (-1).toByte(), (-1).toByte(), false, 0, false, 2, false,
                        0, 0, 0, n3, s1, null, s2, null, null,
                        start_idx1, end_idx1)
                    A.add(rl)

                    //----- for next
                    prev_a3 = a3
                    start_idx1 = end_idx1
                    old_l1 = l1
                    idx1++
                } //for

                tLinks = A

                val A2D_Count = lArrayGeo1.size
                val tempPoly = GeometryUtils.createPolygon(A2D_Count)
                val A3D = IntArray(A2D_Count)

                for (jdx2 in 0E+0.toInt()..<A2D_Count-1+1) {
                    val a = lArrayGeo1[jdx2]
                    tempPoly.points[jdx2].x = a[0]
                    tempPoly.points[jdx2].y = a[1]
                    A3D[jdx2] = a[2]
                }

                lArrayGeo1.clear()

                tGeo = RoutePoly(tempPoly, A3D)
                // The total distance is the rounded cumulative distance of the last point.
                tDist = A3D[A2D_Count - 1]
            }
            else {
                tLinks = null
                tGeo = null
            }

            KNLog("----------------------------------------------------")
            KNLog("==================================================== RG Part")

            val rgArray = ArrayList<RouteGuide>()
            // An empty linkParts leaves tLinks null, so this throws.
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
            // Only middle links are checked. Link types 1, 2 and 3 add a guide, and every other
            // type adds none.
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

                if (tRG_Code >= 0) {
                    val rg2 = RouteGuide(link, tRG_Code.toShort(), null, null, null, false, false, null)
                    rgArray.add(rg2)
                }

                ++j
            }
            //-----

            //----- 끝 Point
            val end_code = if (dest_link.linkType.compareTo(5)==0) RgCode.KNRGCode_IndoorExit.value else RgCode.KNRGCode_Goal.value
            // With a single link, start_link and dest_link are the same link, so it carries both
            // guides.
            val rg3 = RouteGuide(dest_link, end_code.toShort(), null, null, null, false, false, null)
            rgArray.add(rg3)
            //-----

            KNLog("----------------------------------------------------")

            val tRGs = rgArray

            totalDist = tDist
            totalTime = 0
            totalCost = 0

            routePoly = tGeo
            links = tLinks
            rgs = tRGs

            // Lists that come from full route data are cleared, so after this build they are
            // always null.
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
        val aInfoArray = aroundInfos?.let { list ->
            ArrayList<AroundInfo>().apply {
                for (ri in list) {
                    // Each around info keeps its own distance, link index and polyline index. A
                    // null aroundInfos gives null, and an empty one gives an empty list.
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
        // The bits of routeCharacteristic must include every bit of the type's value. For example,
        // 0b0110 with a type value of 0b0010 gives true. After buildFromLinkParts the field is 0,
        // so only a zero value matches.
        return (routeCharacteristic and aSafetyZoneType.value.toByte()) == aSafetyZoneType.value.toByte()
    }

    /**
     * aFromDistFromS ~ aToDistFromS 구간에 포함된 안내점의 통행료 합을 반환한다.
     */
    fun costFromDistFromS(aFromDistFromS: Int, aToDistFromS: Int): Int {
        var cost = 0
        val rgs = rgs ?: return cost

        // 1. from~to의 index range를 구한다.
        var idxFrom = 0
        for (i in rgs.indices) {
            // The range is (from, to]. For guides at 0, 500 and 1200, with from 0 and to 1200,
            // indices 1..2 are summed.
            if (distOfRG(rgs[i])>aFromDistFromS) {
                idxFrom = i
                break
            }
        }
        var idxTo = rgs.size - 1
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

    fun distOfRG(aRg:RouteGuide):Int {
        // The last guide is measured at its link's end and every other guide at its link's start.
        // An empty rgs throws on last().
        return if (aRg==rgs?.last()) endDistOfLink(aRg.link) else startDistOfLink(aRg.link)
    }


    fun endDistOfLink(aLink:RouteLink):Int {
        // This throws if routePoly is null. The value is the cumulative polyline distance at the
        // link's end index.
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
        val rgsArray = ArrayList<List<HighwayRouteGuidance>>()

        var currentSequenceShelter: MutableList<HighwayRouteGuidance>? = null
        var lastSARouteName: String? = null
        rgs?.let { safeGuidePoints ->
            for (i in safeGuidePoints.indices) {
                val rg = safeGuidePoints[i]

                // Any guide with roadType 1 or more closes the current group. Only guides with
                // roadType below 1 are grouped.
                if (1 <= rg.link.roadType) {
                    if (currentSequenceShelter != null && currentSequenceShelter.isNotEmpty()) {
                        // 묶음 배열에 담긴다.
                        rgsArray.add(currentSequenceShelter.toList())
                    }
                    currentSequenceShelter = null // 묶음이 종료가 되었다.

                    lastSARouteName = null
                    continue
                }

                if (currentSequenceShelter == null) {
                    currentSequenceShelter = ArrayList()
                }

                // A repeat of the previous node name is dropped until the group ends, because
                // lastSARouteName is reset only there. The same name after a different one is
                // kept.
                if (rg.link.nodeName != null && rg.link.nodeName?.nameString != null &&
                    rg.link.nodeName?.nameString != lastSARouteName) {
                    lastSARouteName = rg.link.nodeName!!.nameString // 동일 휴게소에 대해 연속으로 나오면 걸러낸다.

                    val rgLoc = Location2(posOfRG(rg), this, distOfRG(rg), indexOfLink(rg.link),rg.link.startPolyIdx)

                    // The checks run in order IC, JC, toll gate, SA, RA, so a guide matching
                    // several is added only once, as the first match. A named guide matching none
                    // still updates lastSARouteName.
                    if (rg.isIC) { // "나들목"
                        // i is the guide's index in rgs, not its index within the group.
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


        // The last group is closed here, because the loop only closes a group when it meets a
        // guide with roadType 1 or more. Groups that stay empty are never added.
        if (currentSequenceShelter != null && currentSequenceShelter.isNotEmpty()) {
            // 묶음 배열에 담긴다.
            rgsArray.add(currentSequenceShelter.toList())
        }

        // No groups gives null, not an empty list.
        return if (rgsArray.isNotEmpty()) rgsArray.toList() else null
    }

    /**
     * This gives -1 for a null link, for null links, or when the link is not found.
     */
    fun indexOfLink(aLink:RouteLink?):Int {
        return aLink?.let {
            links?.indexOf(it)
        } ?: -1
    }

    fun indexOfRG(aRg:RouteGuide?):Int {
        return aRg?.let { rg ->
            rgs?.indexOf(rg)
        } ?: -1
    }

    internal fun isNearAtSA(aPos: IntPoint): Boolean {
        // 현재 위치와 가까운 위치에 휴게소가 있는지를 판별한다.
        val mbr = BoundingBox(IntPoint(aPos.x - 1000, aPos.y - 1000), IntPoint(aPos.x + 1000, aPos.y + 1000))

        // This throws if rgs or routePoly is null.
        for (i in 0 until rgs!!.size) {
            if (rgs!![i].sa != null) {
                val linkStartIndex = rgs!![i].link.startPolyIdx
                if (GeometryUtils.mbrContainsIntPoint(mbr, routePoly!!.polyline.points[linkStartIndex])) { // 휴게소 링크 시작점이 입력 위치 주변 영역 안에 있다.
                    val pp = PointProjector()
                    // The loop stops at cnt - 2, so j + 1 is always a valid point index.
                    for (j in linkStartIndex..<routePoly!!.polyline.cnt - 1) {
                        if ((routePoly!!.polylineDist[j] - routePoly!!.polylineDist[linkStartIndex]) >= 1000) { // 링크 시작점부터 폴리라인을 따라 거리 1000 이내까지만 검사한다.
                            break
                        }

                        pp.project(aPos, IntLine(routePoly!!.polyline.points[j], routePoly!!.polyline.points[j + 1]))
                        // There is a match only when aPos projects inside the segment and lies
                        // less than 400 units from it.
                        if (pp.hitCount == 1 && pp.distance < 400.0) {
                            return true // 휴게소가 있는 위치의 polyline 위입니다.
                        }
                    } //for j
                } // if GeometryUtils.mbrContainsIntPoint
            } // if sa
        } //for i


        return false
    }
}
