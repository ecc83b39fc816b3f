package app.route9

import car.KNLog
import app.car3.RgCode
import car.RoutePriority
import app.download2.GeometryUtils
import app.download2.IntLine
import app.geom.IntPoint
import app.geom.IntPolygon
import app.geom.PointProjector
import app.gps.CoordinateConverter
import app.location4.Location2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.math.roundToInt

// Turns the JSON link list into route links and polygon geometry, builds the start and goal
// guide entries, and holds a helper that snaps a point onto the nearest segment of a link.
class Route(val priority: RoutePriority?) {
    var mode:Byte = 0
    var cursor:Int = 0
    var totalDist:Int = 0
    var totalTime:Int = 0
    var totalCost:Int = 0
    var distToStart:Int = 0
    var containsFerryRoute:Boolean = false


    var geometry:RoutePoly? = null
        private set
    var links:MutableList<RouteLink>? = null
        private set
    var guidePoints:MutableList<RouteGuide>? = null
        private set
    var safetyZones:MutableList<SafetyZoneSection>? = null
        private set
    var busLanes:MutableList<SectionTimeInfo>? = null
        private set
    var cautionPoints:MutableList<SpeedLimitPoint>? = null
        private set
    var aroundInfos:MutableList<RouteInfo>? = null
        private set
    var soundInfos:MutableList<RoadEventInfo>? = null
        private set
    var roadEvents:MutableList<RouteNotice>? = null
        private set
    var viaPoints:MutableMap<String, Location2>? = null
        private set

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
                // toByte keeps only the low 8 bits, so values above 127 come out negative.
                roadCode = jLink.optInt("road_code").toByte()

                lane_info_cnt = jLink.optInt("lane_count").toByte()

                linkgenral = jLink.optInt("link_general_code").toByte()
                facilityCode = jLink.optInt("facility_code_general").toByte()

                if (jLink.optString("direction") == "forward") {
                    jPos = jLink.optJSONArray("coordinates")
                } else {
                    val jSrc = jLink.optJSONArray("coordinates")

                    reverseIdx = 0
                    jPos = JSONArray()
                    // Non-forward links list their coordinates against travel direction, so they
                    // are copied back to front to keep the polyline in driving order.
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
                // Starting at 1 skips each link's first point, so a link's startIdx equals the
                // previous link's endIdx. A first link of 3 points spans 0..2, and a following
                // 4-point link spans 2..5.
                for (k in 1 until posCnt) {
                    endIdx++
                    jPt = jPos[k] as JSONArray
                    val tm = CoordinateConverter.WGS84ToKATEC(jPt.optDouble(0), jPt.optDouble(1))
                    // Converted coordinates are truncated to whole units; the third slot holds the
                    // distance from the route start.
                    val currPoint = intArrayOf(tm.x.toInt(), tm.y.toInt(), 0)

                    // nDist stays a double and is rounded only when stored, so rounding does not
                    // build up. Segments of 10.4 and 10.4 store 10 and 21, not 10 and 20.
                    nDist += GeometryUtils.numberDistance(prvPoint!![0], prvPoint!![1], currPoint[0], currPoint[1])
                    currPoint[2] = nDist.roundToInt();

                    points!!.add(currPoint)

                    prvPoint = currPoint
                }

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
            // The points are now held in gp and dt, so the temporary list is emptied.
            points!!.clear()

            geom = RoutePoly(gp, dt)
            // The last point's distance from the start is the whole route length, later used as
            // totalDist.
            totalGeomLength = dt[pointCnt-1]
        }
        KNLog("----------------------------------------------------")


        //////////////////////////////////////////////////////////////////////////////////////////////////////
        // RG
        KNLog("==================================================== RG Part")
        rgLinks = ArrayList<RouteGuide>()

        // This needs at least one link. With an empty array linkList stays null and the !! throws.
        rgLinks.add(RouteGuide( linkList!!.first(), RgCode.KNRGCode_Start.value.toShort(),  null ,null  ,null  ,false ,false  ,null))

        // Goal
        rgLinks.add(RouteGuide(linkList!!.last(), RgCode.KNRGCode_Goal.value.toShort(),  null ,null  ,null  ,false ,false  ,null))
        KNLog("----------------------------------------------------")

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
        // RG ->List
        totalDist = totalGeomLength;
        // Time and cost are not read from the JSON, so they stay zero.
        totalTime = 0;
        totalCost = 0;

        geometry = geom
        links = linkList
        guidePoints = rgLinks
        // The other sections are reset so nothing from an earlier parse survives on this object.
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
        @JvmStatic
        fun projectOntoLink(srcGeometry:IntPolygon, lnk:RouteLink, loc:IntPoint, last:Int):Int {

            var projector = PointProjector()
            var result = IntPoint(loc.x, loc.y)
            var ret = last
            var s = lnk.startPolyIdx
            var e = lnk.endPolyIdx
            var dtDist = Double.MAX_VALUE

            // j never passes e, so only segments inside the link are tested.
            for (i in s until e) {
                val j = i + 1

                projector.project(loc,IntLine(srcGeometry.points[i], srcGeometry.points[j]))

                // The strict comparison keeps the earlier segment on a tie.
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
