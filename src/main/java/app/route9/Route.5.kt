package app.route9

import app.car3.RgCode
import app.car3.RoutePriority
import app.car3.SimulNavigator
import app.download2.GeometryUtils
import app.error2.ErrorDetails
import app.event.RoadEvent
import app.event.SafetyZone
import app.link.Link
import app.link.LabeledLink
import app.location4.Location2
import app.safety2.Safety
import app.safety2.SafetyFactory
import app.geom.IntPoint
import convert.BoolConverter
import java.util.Calendar
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class Route {

    var calendar = Calendar.getInstance(Locale.getDefault())
    var cursor = -1
    val desc: String?
    var destinationOnLeftSide = false
    var dirty = false
    internal var drkey: String? = null
    val error: ErrorDetails?
    var routeSource = RouteSource.KNRouteSource_Network

    var data: ByteArray? = null
    var distToStart = 0
    var predefinedRouteInfo: JSONObject? = null

    var geometry: RoutePoly? = null
    var links: List<RouteLink>? = null
    var guidePoints: List<RouteGuide>? = null
    var safetyZones: List<SafetyZoneSection>? = null
    var busLanes: MutableList<SectionTimeInfo>? = null
    var cautionPoints: MutableList<SpeedLimitPoint>? = null
    var aroundInfos: List<RouteInfo>? = null
    var soundInfos: List<RoadEventInfo>? = null

    val priority: RoutePriority?
    val avoidOptions: Int

    var roadEvents: List<RouteNotice>? = null

    var totalDist: Int = 0
    var totalTime: Int = 0
    var totalCost: Int = 0
    var containsFerryRoute = false
    var viaPoints: Map<String, Location2>? = null

    /**
     * This requires geometry to be set; the !! throws otherwise.
     */
    fun startPosOfLink(aLink: RouteLink): IntPoint =
        this.geometry?.polyline!!.points.get(aLink.startPolyIdx);

    fun endPosOfLink(aLink: RouteLink): IntPoint =
        this.geometry?.polyline!!.points.get(aLink.endPolyIdx)

    fun startDistOfLink(aLink: RouteLink): Int = this.geometry?.polylineDist!!.get(aLink.startPolyIdx);

    fun endDistOfLink(aLink: RouteLink): Int = this.geometry?.polylineDist!!.get(aLink.endPolyIdx);

    /**
     * Lookup uses equals. The result is -1 when the guide is absent.
     */
    fun indexOfRG(aRg: RouteGuide?): Int = this.guidePoints!!.indexOf(aRg);

    fun rgAfterDistFromS(aDistFromS: Int): RouteGuide? {
        var refRg: RouteGuide? = null

        if (this.guidePoints == null)
            return null

        if (this.geometry == null)
            return null

        for (rg in this.guidePoints.orEmpty()) {
            // This returns the first guide whose link starts at or after the given distance.
            if (this.geometry!!.polylineDist[rg.link.startPolyIdx] >= aDistFromS) {
                refRg = rg
                break
            }
        }

        // Past the last guide's link start but still within the route, the last guide applies.
        // Beyond the route end, the result is null.
        if (refRg == null && aDistFromS <= this.geometry!!.polylineDist[this.geometry!!.polyline.cnt - 1]) {
            refRg = this.guidePoints!!.last()
        }

        return refRg
    }

    fun turnRgAfterDistFromS(aDistFromS: Int): RouteGuide? {
        var refRg = rgAfterDistFromS(aDistFromS)
        if (refRg != null) {
            var rgIdx = indexOfRG(refRg)
            // Straight and 12-o'clock guides are skipped. The result is null if no turning guide
            // follows.
            while (refRg != null && (refRg.rgCode == RgCode.KNRGCode_Straight.value || refRg.rgCode == RgCode.KNRGCode_Direction_12.value)) {
                rgIdx++
                refRg = rgWithIdx(rgIdx)
            }
        }

        return refRg
    }

    fun rgIdxWithPolyIdx(aPolyIdx: Int): Int {
        // The default is the last index, or 0 when there are no guides. An empty list gives -1.
        var refIdx = this.guidePoints?.let { it.size - 1 } ?: 0
        this.guidePoints?.let {
            // The search starts at 1, so the result is the first guide whose link starts after
            // aPolyIdx.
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
            // An out-of-range index gives null rather than throwing.
            if ((aRgIdx < 0) || (aRgIdx >= it.size))
                return null
            return it[aRgIdx]
        }

        return null
    }

    fun indexOfLink(aLink: RouteLink?): Int {
        // The result stays -1 when links is null or the link is not found.
        var linkIdx = -1

        this.links?.let {
            for (i in 0 until it.size) {
                if (aLink == it[i]) {
                    linkIdx = i
                    break
                }
            }
        }

        return linkIdx
    }

    // Interpolates the travel time inside the from and to links by the distance covered in each.
    fun timeFromLinkIdx(
        aFromLinkIdx: Int, aFromDistFromS: Int,
        aToLinkIdx: Int, aToDistFromS: Int
    ): Int {

        var toLinkTime = 0

        // travelTime is cumulative to the end of each link, so the previous link's value is the
        // time at this link's start. Link 0 starts at zero.
        val fromLinkTime = if (aFromLinkIdx > 0) this.links!![aFromLinkIdx - 1].travelTime else 0
        var retTime = fromLinkTime
        var linkLength =
            this.geometry!!.polylineDist[this.links!![aFromLinkIdx].endPolyIdx] - this.geometry!!.polylineDist[this.links!![aFromLinkIdx].startPolyIdx];

        if (linkLength > 0) {
            val linkTime = this.links!![aFromLinkIdx].travelTime - fromLinkTime
            // With a previous cumulative time of 30, this link's cumulative time of 90, and a span
            // of 100..200, a position of 150 gives 30 + 0.5 * 60 = 60. A zero-length link keeps
            // its start time.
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

        // The result is the time difference between the two positions. It is negative when the
        // "to" position lies before the "from" position.
        return toLinkTime - retTime
    }

    fun remainCostFromLocation(aLocation: Location2): Int {
        if (aLocation.route != this) {
            // A location on another route is first snapped to this polyline by position and
            // heading.
            val nearest = GeometryUtils.nearestPointWithHeading(
                aLocation.pos, aLocation.angleOrigin,
                this.geometry!!.polyline
            )

            return costFromDistFromS(
                this.geometry!!.polylineDist[nearest.index] +
                        GeometryUtils.numberDistance(
                            this.geometry!!.polyline.points[nearest.index].x,
                            this.geometry!!.polyline.points[nearest.index].y,
                            nearest.pos.x, nearest.pos.y
                        ).toInt(), this.totalDist
            )
        }

        // A location already on this route carries its own distFromS, so no snapping is needed.
        return costFromDistFromS(aLocation.distFromS, this.totalDist)
    }

    fun remainTimeFromLocation(aLocation: Location2): Int {
        if (aLocation.route != this) {
            if (this.links == null)
                return 0

            var refLinkIdx = 0
            val nearest = GeometryUtils.nearestPointWithHeading(
                aLocation.pos, aLocation.angleOrigin,
                this.geometry!!.polyline
            )

            // The distance from the start is the nearest vertex's distance plus the straight-line
            // gap to the projected point.
            val distFromS = this.geometry!!.polylineDist[nearest.index] +
                    GeometryUtils.numberDistance(
                        this.geometry!!.polyline.points[nearest.index].x,
                        this.geometry!!.polyline.points[nearest.index].y,
                        nearest.pos.x, nearest.pos.y
                    ).toInt()

            for (i in 0 until this.links!!.size) {
                val link = this.links!![i]
                // Link ranges are half-open, so a vertex equal to a link's endPolyIdx belongs to
                // the next link. An index that matches no link falls back to link 0.
                if ((nearest.index >= link.startPolyIdx) && (nearest.index < link.endPolyIdx)) {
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

    fun remainDistFromLocation(aLocation: Location2): Int {
        var refDist = 0
        if (aLocation.route == this)
            // The result is not clamped, so it goes negative if distFromS exceeds totalDist.
            refDist = this.totalDist - aLocation.distFromS
        else {
            val nearest = GeometryUtils.nearestPointWithHeading(
                aLocation.pos, aLocation.angleOrigin,
                this.geometry!!.polyline
            )
            val distFromS = this.geometry!!.polylineDist[nearest.index] +
                    GeometryUtils.numberDistance(
                        this.geometry!!.polyline.points[nearest.index].x,
                        this.geometry!!.polyline.points[nearest.index].y,
                        nearest.pos.x, nearest.pos.y
                    ).toInt()

            refDist = this.totalDist - distFromS
        }

        return refDist
    }

    fun posOfRG(aRg: RouteGuide): IntPoint =
        if (aRg == this.guidePoints?.last()) endPosOfLink(aRg.link) else startPosOfLink(aRg.link)

    fun roadEventList(): List<RoadEvent>? {
        val eventList: MutableList<RoadEvent>?

        if (this.roadEvents != null) {
            eventList = mutableListOf()
        } else
            eventList = null

        // A null roadEvents gives null, while an empty one gives an empty list.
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

    fun safetyList(): List<Safety>? {
        var safetyList: MutableList<Safety>? = null

        cautionPoints?.let { it ->
            safetyList = mutableListOf()

            for (point in it) {
                // Caution points the factory cannot convert are dropped.
                SafetyFactory.safetyWithRouteSafety(point, this, 0)?.let {
                    safetyList?.add(it)
                }
            }
        }

        // The result is null when cautionPoints is null.
        return safetyList?.toList()
    }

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

        // The final vertex is never emitted by the loop. It is added here with the last link's
        // traffic status.
        val pos = routePoly.points[routePoly.cnt - 1]
        val wgsPos = SimulNavigator.convertKATECToWGS84(pos.x, pos.y)

        val latlon = mutableMapOf<String, Number>()
        latlon.put("x", wgsPos.x)
        latlon.put("y", wgsPos.y)
        latlon.put("trfSt", linkList.get(linkList.size - 1).trafficSt.toInt())
        latLons.add(latlon)

        return latLons.toList()
    }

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
                    // Section from and to are link indices. The zone runs from the start of the
                    // from link to the end of the to link.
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
                        cost = zone.section.from,
                        pos1 = frLocation,
                        pos2 = toLocation,
                        safetyZoneType = zone.safetyZoneType
                    )

                    safetyZoneList?.add(safetyZone)
                }
            }
        }

        return safetyZoneList?.toList()
    }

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
        // cursor also starts at -1 in the field initializer.
        this.cursor = -1

        // Per-route data stays null until it is filled in later.
        this.geometry = null
        this.links = null
        this.guidePoints = null
        this.safetyZones = null
        this.busLanes = null
        this.cautionPoints = null
        this.aroundInfos = null
        this.soundInfos = null

        // Any road event supplied here becomes a single notice.
        aRoadEvent?.let {
            val points = it.optJSONArray("points")
            // Only the first entry of points is used. getJSONObject throws JSONException when the
            // array is empty.
            val point = points?.getJSONObject(0)

            val infoId = it.optString("infoId")
            val title = it.optString("title")
            val description = it.optString("description")
            val code = it.optInt("code")
            val type = it.optInt("type")
            val show = it.optString("show")
            val startTimeStr = it.optString("startTime")
            // Missing times reach the converter as the result of optString.
            val startTime = BoolConverter.toCalendar(startTimeStr)
            val endTimeStr = it.optString("endTime")
            val endTime = BoolConverter.toCalendar(endTimeStr)
            // Without points, the obstacle position defaults to 0,0.
            val obstaclePos = GeometryUtils.createIntPoint(
                point?.optInt("x") ?: 0,
                point?.optInt("y") ?: 0
            )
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
        // JSON-built routes take distance priority and no avoid options. Everything else comes
        // from parseLinks.
        priority = RoutePriority.KNRoutePriority_Distance
        avoidOptions = 0
        desc = null
        error = null

        this.parseLinks(jsonData)
    }

    constructor(aLinks: List<Link>, aStartPos: IntPoint, aEndPos: IntPoint) {
        // Indoor routes take distance priority and no avoid options.
        routeSource = RouteSource.KNRouteSource_Indoor
        priority = RoutePriority.KNRoutePriority_Distance
        avoidOptions = 0
        desc = null
        error = null

        // Elements must be LabeledLink. The list cast is not checked element by element, so a
        // wrong element fails later inside buildFromLinkParts.
        buildFromLinkParts(aLinks as List<LabeledLink>, aStartPos, aEndPos)
    }
}
