package app.route9

import app.car3.DirNameType
import app.car3.FacilityType
import app.car3.RgCode
import app.car3.RoutePriority
import app.download2.GeometryUtils
import app.download2.IntLine
import app.download2.PolyMatchingResult
import app.error2.Poi
import app.event.FacilityRoadInfo
import app.event.RoadTypeRoadInfo
import app.event.RouteGuidance
import app.geom.BoundingBox
import app.geom.DoublePoint
import app.geom.IntPoint
import app.geom.PointProjector
import app.location4.Location2

/*
 * route info
 */
class Route {
    var priority: RoutePriority? = null

    var dirty: Boolean = false

    var geometry: RoutePoly? = null
    var links: List<RouteLink>? = null

    var guidePoints: List<RouteGuide>? = null

    /**
     * Keys are built as in locationOfPoi.
     */
    var viaPoints: Map<String, Location2>? = null

    /**
     * Returns the last link whose startPolyIdx is not above aPolyIdx, assuming links are ordered
     * by startPolyIdx. With starts 0, 5, 12 and aPolyIdx 7, the loop stops at link 2 and returns
     * 1. An index past every start gives the last link, null links give 0, and an empty list gives
     * -1.
     */
    fun linkIdxWithPolyIdx(aPolyIdx: Int): Int {
        //경로점Idx에 대한 linkIdx 찾기
        val links = links
        var r: Int = links?.let { it.size - 1 } ?: 0
        links?.let { links ->
            for ((i, link) in links.withIndex()) {
                // Link 0 is never tested, so any index before link 1's start maps to link 0.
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
        // Null when links is null or the index is outside 0 until size.
        val link: RouteLink? = if(links != null && aLinkIdx>=0 && aLinkIdx < links!!.size) links[aLinkIdx] else null
        return link
    }

    fun locationOfPoi(aPoi: Poi?): Location2? {
        val vps = viaPoints
        var loc: Location2? = null

        if (vps != null && aPoi != null) {
            //경유지 키: 이름 + x + y
            loc = vps[aPoi.name + aPoi.pos.x + aPoi.pos.y]
        }

        return loc
    }

    fun locationOnRoute(aLocation: Location2): Location2 {
        // A location already on this route is returned as is, without matching again.
        if(this == aLocation.route)		//같은 route 면 그냥 리턴.
            return aLocation

        //aLocation 기울기 구하기 or 비교할 기울기 방향 확보(기울기는 polyIdx가 있을때만 접근 가능함)
        var ref_angle = -1		//aLocation 이 가진 angle 과 예상 angle origin
        if(aLocation.angleOrigin >= 0)
            ref_angle = aLocation.angleOrigin
        else {
            // Uses the bearing of the segment starting at polyIdx on the location's own route,
            // which needs polyIdx+1 to exist.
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
                val deltaA = Math.abs(GeometryUtils.angleDelta(ref_angle,a_angle))
                scoreA = deltaA
            }

            //pos 와의 최단거리 얻기.
            proj.project(b_pos, lineA)
            val dist = proj.distance.toInt()

            currentDist = dist
            scoreA = Math.min(scoreA,45000)
            currentDist = Math.min(currentDist*10,45000)
            // Each penalty is v + v(v+1)/2, so it grows roughly with the square of v. Distance is
            // weighted by 10 first. For a distance of 3 and an angle delta of 20, the penalties
            // are 30+465 and 20+210, giving 1,000,000 - 725 = 999,275. Capping both inputs at
            // 45000 keeps the sum of the two penalties inside Int.
            val tempScore = 1000000 - ((currentDist + (currentDist + 1) * currentDist / 2) + (scoreA + (scoreA + 1) * scoreA / 2))

            // A segment must score above 0, and on a tie the earlier segment wins. So a segment
            // counts only when its penalties sum below 1,000,000; with no angle term, that means a
            // distance of at most 141.
            if(score < tempScore) {
                tempDist = dist
                resultPolyIdx = i
                score = tempScore

                // Keep the projected point on the best segment so far; it becomes the matched
                // position.
                A.x = proj.projected.x
                A.y = proj.projected.y
            }
        }

        //polyLineIdx 결과로 routeDist를 만든다.
        val matchedResult: PolyMatchingResult = if (resultPolyIdx >=0 )
            PolyMatchingResult(A, resultPolyIdx, tempDist)
        else
            PolyMatchingResult(b_pos,0,Int.MAX_VALUE)

        // Route distance is the cumulative distance at the start of the matched segment plus the
        // straight distance from that point to the matched position, truncated to Int.
        val b_routeDist = geometry!!.polylineDist[matchedResult!!.index] + GeometryUtils.numberDistance( geometry!!.polyline.points[matchedResult.index].x, geometry!!.polyline.points[matchedResult.index].y, matchedResult.pos.x.toDouble(), matchedResult.pos.y.toDouble())
        val b_linkIdx =  linkIdxWithPolyIdx(matchedResult.index)

        return Location2(matchedResult.pos, this, b_routeDist.toInt(), b_linkIdx, matchedResult.index)
    }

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

                // Only via points and turns become entries; straight guidance is replaced by the
                // node names passed on the way.
                if( guide.tg!=null ||                                                                  //경유지
                    (guide.rgCode.toInt() != RgCode.KNRGCode_Straight.value.toInt() && guide.rgCode.toInt() != RgCode.KNRGCode_Direction_12.value.toInt())) {                                 //또는 직진이 아니면
                    val gLinkIdx = indexOfLink(guide.link)
                    if(prevLinkIdx < gLinkIdx) {
                        // this guide point have bypass in middle
                        for(idx in prevLinkIdx .. gLinkIdx - 1) {
                            val link = links!![idx]
                            // A passed link is listed only if it has direction, node and road
                            // names. A run of links with the same node name yields one entry,
                            // because bypass holds the last name emitted.
                            if(link.dirNames!=null && link.nodeName!=null && link.roadName!=null) {
                                if(link.nodeName!!.nameString != bypass) {
                                    // The entry takes i, the index of the guide that follows it.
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
                            RgCode.fromValue(guide.rgCode),
                            name,
                            guide.link!!.nameStringArr(),
                            guide.dirNameType
                        )
                    )
                    // Remember this guide's node name so that a passed link with the same name
                    // right after it is not repeated.
                    bypass = if(guide!=null && guide.link!!.nodeName!=null) guide.link!!.nodeName!!.nameString else null
                    guide.link!!.roadName?.nameString
                    prevLinkIdx = gLinkIdx
                }
            }

            //출발과 도착 누락시 명시
            if(items.first().rgCode != RgCode.KNRGCode_Start) {
                items.add(0, RouteGuidance(0, Location2(posOfRG(guidePoints!![0]), this, distOfRG(guidePoints!![0]), indexOfLink(guidePoints!![0].link), guidePoints!![0].link!!.startPolyIdx), RgCode.fromValue(guidePoints!![0].rgCode), "출발지", guidePoints!![0].link!!.nameStringArr(), guidePoints!![0].dirNameType))
            }
            if(items.last().rgCode != RgCode.KNRGCode_Goal) {
                items.add(RouteGuidance(guidePoints!!.size-1, Location2(posOfRG(guidePoints!!.last()), this, distOfRG(guidePoints!!.last()), indexOfLink(guidePoints!!.last().link), guidePoints!!.last().link!!.startPolyIdx), RgCode.fromValue(guidePoints!!.last().rgCode), "목적지", guidePoints!!.last().link!!.nameStringArr(), guidePoints!!.last().dirNameType))
            }
        }
        return items.toList()
    }

    fun mainFacilityList(): List<FacilityRoadInfo>? {
        //시설물 리스트
        val items: MutableList<FacilityRoadInfo> = mutableListOf<FacilityRoadInfo>()
        links?.let {links ->
            var sfLinkIdx = -1
            var sfName: String? = null

            //이전 항목중에 시설물(교량이나 터널)과 같은 시설물인가? 확인
            for(i in 0 until links.size ) {
                var link = links[i]
                // Only bridge, tunnel, overpass and underpass links carry a facility name here.
                // Consecutive links with the same name form one run.
                val finfo = if (link.facilityType==FacilityType.KNFacilityType_Bridge.value || link.facilityType==FacilityType.KNFacilityType_Tunnel.value || (link.facilityType == FacilityType.KNFacilityType_OverPath.value || link.facilityType == FacilityType.KNFacilityType_UnderPath.value)) link.facilityName else null
                val fname = finfo?.nameString

                if(fname != null) {
                    if(sfName != null) {
                        // A run closes when the name changes or when a link without a facility
                        // name follows; its end is the link before i.
                        if(fname!=sfName) {
                            var startLink = links[sfLinkIdx]
                            var endLink = links[i-1]
                            var dist = endDistOfLink(endLink) - startDistOfLink(startLink)

                            // Type and length are taken from the run's first link. Bridges and
                            // overpasses under 500, and tunnels and underpasses under 1000, are
                            // left out.
                            if ((startLink.facilityType==FacilityType.KNFacilityType_Bridge.value || startLink.facilityType==FacilityType.KNFacilityType_OverPath.value) && dist < 500)	//교량의 임계값 500m
                                true

                            else if ((startLink.facilityType==FacilityType.KNFacilityType_Tunnel.value || startLink.facilityType==FacilityType.KNFacilityType_UnderPath.value) && dist < 1000)			//터널의 임계값 1000m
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

                        if ((startLink.facilityType==FacilityType.KNFacilityType_Bridge.value || startLink.facilityType==FacilityType.KNFacilityType_OverPath.value) && dist < 500)	//교량의 임계값 500m
                            true

                        else if ((startLink.facilityType==FacilityType.KNFacilityType_Tunnel.value || startLink.facilityType==FacilityType.KNFacilityType_UnderPath.value) && dist < 1000)			//터널의 임계값 1000m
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

                        sfLinkIdx = i
                    }
                }
                sfName = fname
            }
            // An empty list means links exist but no run qualified; null is returned only when
            // links is null.
            return items.toList()
        }
        return null
    }

    fun mainRoadList(): List<RoadTypeRoadInfo>? {
        //주요도로 리스트 (도로 이름이 바뀌는 구간별)
        val items: MutableList<RoadTypeRoadInfo> = mutableListOf()
        links?.let {links ->
            var sfLinkIdx = -1
            var sfName: String? = null

            //이전 항목과 같은 도로인가? 확인
            for(i in 0 until links.size ) {
                var link = links[i]
                // Runs are grouped by road name alone, with no length threshold, unlike the
                // facility list.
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
                    // A link without a road name closes the open run.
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
            return items.toList()
        }
        return null
    }


    /**
     * Box over points aFromIdx to aToIdx inclusive; both must be valid indices. When aToIdx is
     * below aFromIdx, the box is the single point at aFromIdx. For (0,5), (3,1), (2,4) it is min
     * (0,1), max (3,5).
     */
    fun mbrFromPolyIdx( aFromIdx: Int, aToIdx: Int): BoundingBox {
        val polyTbl = geometry!!.polyline.points
        var intPoint = IntPoint(0,0)

        val f_coord = polyTbl[aFromIdx]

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
}
