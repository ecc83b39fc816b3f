/*
 * Collects travel samples per traffic link during route guidance and uploads them from time to
 * time as a binary log. Map-matched fixes passed to onMapMatched build up a sample count, a
 * running average speed, a trusted-fix count and a stop timer for the open segment that begins at
 * baseLinkIdx. When the matched link moves onto a different traffic link ID, the segment is split
 * at link boundaries into records in sampledInfos, and resetSampling opens the next segment.
 * startSampling must run before fixes arrive, because it sets the route and the first segment
 * start. A main-looper Handler message posted by scheduleSampling runs uploadTrafficInfo, which
 * closes the open segment through invalidateSampling, serializes the unsent records and posts
 * them.
 */
package app.traffic

import android.os.Handler
import android.os.Looper
import android.os.Message
import app.car3.CarType
import app.car3.GpsProvider
import app.car3.KNGetUrlForGWServer
import app.car3.KNLogToTag
import app.car3.RgCode.KNRGCode_Straight
import app.download.RequestFactory
import app.download2.ByteWriter
import app.download2.GuidanceRunner
import app.http.HttpRequest
import app.json.diffSeconds
import app.json.encodeBase64String
import app.json.toEpochSeconds
import app.mapmatch.MapMatchingResult2
import app.navi.matching.MapMatchingState
import app.navigation.guidance.RouteLinkUtil
import app.route9.Route
import org.json.JSONObject
import traffic.sampling.TrafficSampledState.KNTrafficSampledSt_Cutted
import traffic.sampling.TrafficSampledState.KNTrafficSampledSt_DidntMatched
import traffic.sampling.TrafficSampledState.KNTrafficSampledSt_Jumped
import traffic.sampling.TrafficSampledState.KNTrafficSampledSt_Normal
import traffic.sampling.TrafficSampledState.KNTrafficSampledSt_ReRoute
import traffic.sampling.TrafficSampledState.KNTrafficSampledSt_SampledInBackground
import traffic.sampling.TrafficSampledState.KNTrafficSampledSt_ServiceArea
import traffic.sampling.TrafficSampledState.KNTrafficSampledSt_Stopped
import java.util.Calendar
import java.util.Locale
import kotlin.math.min

private const val logTagName = "trafUploader"
/**
 * The upload delay used by startSampling and reschedule; trafficSamplingIntervalSecs is the delay
 * used when an upload finds nothing to send, and both are 300 seconds.
 */
private const val sampleIntervalSecs = 300.0f
private const val trafficSamplingIntervalSecs = 300.0f
/**
 * How many seconds a trusted stop must last, from stopDate to now, before the Stopped bit is set;
 * the test is strictly greater, so exactly 300 seconds is not yet a stop.
 */
private const val sampledIntervalStopped = 300
/**
 * Written as the first byte of the binary log and also as fmt_ver in the JSON body.
 */
private const val TrafficMessageType = 14
/**
 * Written as a 4-byte int in the message header, right after transId.
 */
private const val ProtocolDate = 24051702

class TrafficCollector {
    constructor(){}
    /**
     * The Handler message code; scheduleSampling removes any pending copy before posting, so at
     * most one is queued.
     */
    private val sampleMessageId = 1000
    /**
     * Gates scheduleSampling: while this is false, no further upload message is posted.
     */
    var collecting: Boolean = false
    var route: Route? = null
    private var startRgCode = 0
    private var endRgCode = 0
    /**
     * Position in route.rgs of the next guidance point not yet passed; only resetSampling advances
     * it.
     */
    private var rgIndex = 0
    /**
     * Route link index of the latest matched position; onMapMatched may move it back to the first
     * link of a run that shares one traffic link ID.
     */
    private var linkIdx = 0
    /**
     * Distance along the route of the latest fix, or of the interpolated boundary point; the speed
     * code divides it by 1000 to get km.
     */
    private var distFromStart = 0
    private var elapsedTime = 0.0f
    private var lastDate: Calendar? = null
    /**
     * Bit set of TrafficSampledState values, ORed together and copied into each record as
     * sampledSt.
     */
    var sampledState = 0
    /**
     * -1 means no segment is open; otherwise it is the route link index where the open segment
     * began.
     */
    var baseLinkIdx = -1
    /**
     * startDist and startDate mark where and when the open segment began; the elapsed time and the
     * distance of each record are measured from them.
     */
    private var startDist = 0
    private var startDate: Calendar? = null
    /**
     * Fixes counted in the open segment, and how many of them had posTrust; together they set the
     * speed correction rate.
     */
    private var sampleCount = 0
    private var trustCount = 0
    /**
     * Time of the first trusted stationary fix in the current stop; null while moving.
     */
    private var stopDate: Calendar? = null
    private var averageSpeed = 0.0f
    /**
     * The newest closed record, or a zero template for the current link; onMapMatched adds idle
     * time after a boundary to its laptime.
     */
    internal var lastSampledInfo: MutableMap<String, Any>? = null
    private var lastSampledDate: Calendar? = null
    /**
     * A copy of lastSampledInfo made during a reroute, holding its own idle time until
     * invalidateSampling appends it.
     */
    internal var reRouteInfo: MutableMap<String, Any>? = null
    private var reRouteDate: Calendar? = null
    var transId: String? = null
    /**
     * Set once per collector; record offsets and the header trip time are measured from it.
     */
    private var tripStartDate: Calendar? = null
    var inBackground = false
    private var carType = CarType.KNCarType_1
    /**
     * Records waiting for upload; uploadTrafficInfo marks them sent and drops them on the
     * following upload.
     */
    val sampledInfos = ArrayList<MutableMap<String, Any>>()

    //
    // 내부 타이머 연결
    //
    val handler = object : Handler(Looper.getMainLooper()) {
        // Only sampleMessageId messages start an upload, and the work is passed to
        // GuidanceRunner.runOperation instead of being done inline.
        override fun handleMessage(msg: Message) {
            if (msg.what == sampleMessageId) {
                GuidanceRunner.runOperation { uploadTrafficInfo() }
            }
        }
    }

    /**
     * Both reroute fields are cleared together; invalidateSampling dereferences reRouteDate
     * whenever reRouteInfo is set, so the pair must stay in step.
     */
    internal fun clearReRoute() {
        reRouteDate = null
        reRouteInfo = null
    }

    //
    // 교통 정보 수집 시작
    //
    fun startSampling(
        aTransId: String, aRoute: Route,
        aCarType: CarType, reset: Boolean
    ) {
        KNLogToTag(logTagName, "==> 교통정보 수집 시작 : $aTransId")
        KNLogToTag(logTagName, "===================================== : $reset")
        collecting = true
        carType = aCarType
        // Only the first call sets the trip start, so later routes and reroutes share the same
        // reference time.
        if (tripStartDate == null) tripStartDate = Calendar.getInstance(
            Locale.getDefault()
        )
        transId = aTransId
        // A reset first flushes the open segment with invalidateSampling while route still points
        // to the previous route, because route is only replaced at the end of this method.
        if (reset) {
            // 경로 새로 시작됨
            invalidateSampling()

            KNLogToTag(logTagName, "reset")
            // Schedules only when no upload message is pending, so a running cycle is not pushed
            // back.
            if (handler.hasMessages(sampleMessageId) == false) {
                scheduleSampling(sampleIntervalSecs)
            }
            // With baseLinkIdx at -1, resetSampling takes its first-collection branch and starts
            // from link 0.
            rgIndex = 0
            baseLinkIdx = -1
            resetSampling()
        } else {
            // 재탐색 시작
            KNLogToTag(logTagName, "재탐색")
            // On a reroute the open segment is kept; reRouteDate copies the last fix time so that
            // idle time can later be split off into reRouteInfo, and the ReRoute bit is set.
            if (lastDate != null) {
                reRouteDate = lastDate!!.clone() as Calendar?
                sampledState = sampledState or KNTrafficSampledSt_ReRoute.value
                // Repeats the stop test from onMapMatched: a stop older than 300 seconds sets
                // Stopped once, plus ServiceArea when the current link's facilityType is 6,
                // checked against the route still in place.
                if (stopDate != null) {
                    val dt =
                        (Calendar.getInstance(Locale.getDefault())).diffSeconds(stopDate!!)
                    if (dt.toInt() > sampledIntervalStopped) {
                        if (sampledState and KNTrafficSampledSt_Stopped.value != KNTrafficSampledSt_Stopped.value) {
                            KNLogToTag(logTagName, "==> 교통정보 수집 : 정차 판단")
                            sampledState = sampledState or KNTrafficSampledSt_Stopped.value
                            if (RouteLinkUtil.getRouteLinks(route)!![linkIdx].facilityType.toInt() == 6) sampledState =
                                sampledState or KNTrafficSampledSt_ServiceArea.value
                        }
                    }
                }
            }
        }
        KNLogToTag(logTagName, "lastSampledDate $lastSampledDate // $lastSampledInfo")
        // On a reroute, linkIdx, baseLinkIdx and rgIndex are left as they were and, from here on,
        // index into the new route.
        route = aRoute
    }

    //
    // 교통 정보 수집 재시작
    //
    fun resetSampling() {
        // Continuing branch. The scan walks route.rgs from rgIndex and compares each point's link
        // index with baseLinkIdx, which at this point still holds the previous segment's start.
        // Example: rgs on links 2, 5 and 9, rgIndex 0, baseLinkIdx 5. Index 1 matches, so
        // startRgCode takes its code and rgIndex becomes 2. Index 2 (link 9) then stops the scan
        // with rgIndex 2.
        if (baseLinkIdx >= 0) {
            KNLogToTag(
                logTagName,
                "==> 교통정보 수집 : 리셋(교통링크 변경) linkIdx : $linkIdx, distFromS : $distFromStart"
            )
            // Defaults for when no guidance point sits on the base link; endRgCode stays -1 until
            // a record is closed.
            startRgCode = KNRGCode_Straight.value
            endRgCode = -1
            val rgSize = route!!.rgs!!.size
            for (i in rgIndex until rgSize) {
                val rgLinkIdx = route!!.indexOfLink(route!!.rgs!![i].link)
                if (rgLinkIdx == baseLinkIdx) {
                    startRgCode = route!!.rgs!![i].rgCode.toInt()
                    rgIndex = i + 1
                } else if (rgLinkIdx > baseLinkIdx) {
                    rgIndex = i
                    break
                }
            }
            // Drops every flag from the previous segment; the background and reroute bits are
            // added back below.
            sampledState = KNTrafficSampledSt_Normal.value
        } else {
            // First-collection branch: starts at link 0, distance 0, with the current time and
            // DidntMatched; any pending record or reroute copy is discarded.
            KNLogToTag(logTagName, "==> 교통정보 수집 : 리셋(최초수집)")
            startRgCode = -1
            endRgCode = KNRGCode_Straight.value
            linkIdx = 0
            distFromStart = 0
            lastDate = Calendar.getInstance(Locale.getDefault())
            sampledState = KNTrafficSampledSt_DidntMatched.value
            lastSampledInfo = null
            lastSampledDate = null
            reRouteInfo = null
            reRouteDate = null
        }
        // Shared tail: the new segment starts at the current linkIdx, distFromStart and lastDate.
        // lastDate must be non-null, which the first-collection branch guarantees.
        baseLinkIdx = linkIdx
        startDist = distFromStart
        startDate = lastDate!!.clone() as Calendar?
        elapsedTime = (Calendar.getInstance(Locale.getDefault())).diffSeconds(startDate!!)
        sampleCount = 0
        trustCount = 0
        // Background and pending-reroute bits are added after the state is replaced, so they
        // survive a reset.
        if (inBackground) sampledState =
            sampledState or KNTrafficSampledSt_SampledInBackground.value
        if (reRouteDate != null) sampledState =
            sampledState or KNTrafficSampledSt_ReRoute.value
    }

    //
    // 교통 정보 수집 중단
    //
    fun invalidateSampling() {
        // Acts only when a segment is open and linkIdx is still inside route.links; the
        // short-circuit && keeps route!! from being evaluated when baseLinkIdx is -1.
        if (baseLinkIdx >= 0 && linkIdx < route!!.links!!.size) {
            val trafficId = RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficLinkId
            // Traffic link IDs of 0 or below are never recorded; for them the segment is only
            // restarted.
            if (trafficId > 0) {
                KNLogToTag(logTagName, "==> reRouteTrafInfo " + reRouteInfo + " // " + reRouteDate)
                // First priority: a pending lastSampledInfo not yet in sampledInfos (contains
                // compares map contents). It gets the idle time from lastSampledDate to lastDate,
                // the current state and date, and is appended. A zero template for the current
                // link then replaces it, and the method returns without resetSampling, so the open
                // segment keeps its start.
                if (lastSampledInfo != null && sampledInfos.contains(lastSampledInfo!!) == false) { //이전 링크 존재하고 && sampledInfo에 포함 되지 않을 경우 -> sampledInfo에 추가
                    var lapTime = 0.0f
                    if (lastSampledDate != null && lastDate != null) lapTime =
                        lastDate!!.diffSeconds(lastSampledDate!!)
                    lastSampledInfo!!["laptime"] = lastSampledInfo!!["laptime"] as Float + lapTime
                    lastSampledInfo!!["sampledSt"] = sampledState
                    lastSampledInfo!!["date"] = Calendar.getInstance(Locale.getDefault())
                    sampledInfos.add(lastSampledInfo!!)
                    lastSampledInfo = mutableMapOf<String,Any>(
                        Pair("linkId", trafficId),
                        Pair("speed_predicted", RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficSpd.toInt()),
                        Pair("speed_measured", 0.0f),
                        Pair("dist", 0),
                        Pair("laptime", 0.0f),
                        Pair("sRgCode", startRgCode),
                        Pair("eRgCode", endRgCode),
                        Pair("sampledSt", sampledState),
                        Pair("sended", false),
                        Pair("date", Calendar.getInstance(Locale.getDefault())),
                    )
                    lastSampledDate = null
                    clearReRoute()
                    KNLogToTag(
                        logTagName,
                        ("==> 교통정보 수집(invalidate_lastSampledTrafInfo) : linkId : "
                                + RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficLinkId + ", sampledSt : "
                                + sampledState)
                    )
                    return
                }
                // Second priority: a reroute copy not yet stored gets lastDate minus reRouteDate
                // added and is appended. reRouteDate is non-null here because onMapMatched only
                // builds reRouteInfo while reRouteDate is set.
                if (reRouteInfo != null && sampledInfos.contains(reRouteInfo!!) == false) { //reroute 존재하고 sampledInfo에 포함되지않을 경우 -> sampledInfo에 추가
                    var lapTime = 0.0f
                    if (lastDate != null) lapTime = lastDate!!.diffSeconds(reRouteDate!!)
                    reRouteInfo!!["laptime"] = reRouteInfo!!["laptime"] as Float + lapTime
                    reRouteInfo!!["sampledSt"] = sampledState
                    reRouteInfo!!["date"] = Calendar.getInstance(Locale.getDefault())
                    sampledInfos.add(reRouteInfo!!)
                    lastSampledInfo = mutableMapOf<String,Any>(
                        Pair("linkId", trafficId),
                        Pair("speed_predicted", RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficSpd.toInt()),
                        Pair("speed_measured", 0.0f),
                        Pair("dist", 0),
                        Pair("laptime", 0.0f),
                        Pair("sRgCode", startRgCode),
                        Pair("eRgCode", endRgCode),
                        Pair("sampledSt", sampledState),
                        Pair("sended", false),
                        Pair("date", Calendar.getInstance(Locale.getDefault())),
                    )
                    clearReRoute()
                    KNLogToTag(
                        logTagName,
                        ("==> 교통정보 수집(invalidate_reRouteTrafInfo) : linkId : "
                                + RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficLinkId + ", sampledSt : "
                                + sampledState)
                    )
                    return
                }
                // No pending record, so the open segment is cut here; the Cutted bit stays in
                // sampledState until resetSampling replaces it with Normal.
                sampledState = sampledState or KNTrafficSampledSt_Cutted.value
                val deltaDist = distFromStart - startDist
                val deltaDistKm = deltaDist / 1000.0f
                val lapTimeHour = elapsedTime / 3600.0f
                var speedby5sec = 0.0f
                // Speed in km per hour from segment distance and time: 500 m in 60 s gives 0.5 /
                // (60 / 3600) = 30. An elapsedTime of 0 leaves the speed at 0.
                if (lapTimeHour > 0) speedby5sec = deltaDistKm / lapTimeHour
                val correctionRate: Float
                val dtCountF = sampleCount.toFloat()
                // confDist shrinks as the segment grows: distance is clamped to 0.1–0.9 km, so 10
                // samples over 0.2 km give 10 × 0.8 = 8, and over 2 km give 10 × 0.1 = 1.
                val confDist =
                    dtCountF * (1.0f - deltaDistKm.coerceAtMost(0.9f).coerceAtLeast(0.1f))
                // The rate is trustCount / confDist, capped at 1. For example, 3 trusted of 10
                // samples over 0.2 km gives 3 / 8 = 0.375. With no samples or no distance the rate
                // is 1.
                correctionRate =
                    if (sampleCount == 0 || deltaDistKm == 0.0f) 1.0f else (trustCount / if (confDist > 0) confDist else 1.0f).coerceAtMost(1.0f)
                // Blends the two: a rate of 0.375 takes 37.5% of averageSpeed and 62.5% of the
                // distance-based speed; a rate of 1 uses averageSpeed alone.
                if (sampleCount != 0) speedby5sec =
                    averageSpeed * correctionRate + speedby5sec * (1.0f - correctionRate)
                val rgCode: Int
                // The end code is the next guidance point's code when that point lies on the link
                // after linkIdx, otherwise Straight; once rgs are used up, it is -1 only when
                // linkIdx is the last route link.
                if (rgIndex < route!!.rgs!!.size) {
                    rgCode = if (route!!.indexOfLink(route!!.rgs!![rgIndex].link) == linkIdx + 1) {
                        route!!.rgs!![rgIndex].rgCode.toInt()
                    } else {
                        KNRGCode_Straight.value
                    }
                } else {
                    rgCode = if (linkIdx + 1 == route!!.links!!.size) {
                        -1
                    } else {
                        KNRGCode_Straight.value
                    }
                }
                endRgCode = rgCode
                //
                // 교통링크 남겨놓음
                //
                val dist = distFromStart - startDist
                var trafficXInfo: MutableMap<String, Any>? = null
                // A new record is made when the segment covered distance or the list is empty;
                // otherwise the elapsed time is added to the newest record, so time spent without
                // progress still counts.
                if (dist > 0 || sampledInfos.size <= 0) {
                    trafficXInfo = mutableMapOf<String, Any>(
                        Pair("linkId", trafficId),
                        Pair("speed_predicted", RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficSpd.toInt()),
                        Pair("speed_measured", speedby5sec),
                        Pair("dist", dist),
                        Pair("laptime", elapsedTime),
                        Pair("sRgCode", startRgCode),
                        Pair("eRgCode", endRgCode),
                        Pair("sampledSt", sampledState),
                        Pair("sended", false),
                        Pair("date", Calendar.getInstance(Locale.getDefault())),
                    )
                    sampledInfos.add(trafficXInfo)
                } else {
                    trafficXInfo = sampledInfos[sampledInfos.size - 1]
                    sampledInfos[sampledInfos.size - 1]["laptime"] =
                        (trafficXInfo["laptime"] as Float) + elapsedTime
                }
                // This zero template becomes the pending record, and the next invalidateSampling
                // appends it through its first branch.
                lastSampledInfo = mutableMapOf<String,Any>(
                    Pair("linkId", trafficId),
                    Pair("speed_predicted", RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficSpd.toInt()),
                    Pair("speed_measured", 0.0f),
                    Pair("dist", 0),
                    Pair("laptime", 0.0f),
                    Pair("sRgCode", startRgCode),
                    Pair("eRgCode", endRgCode),
                    Pair("sampledSt", sampledState),
                    Pair("sended", false),
                    Pair("date", Calendar.getInstance(Locale.getDefault())),
                )
                lastSampledDate = null
                clearReRoute()
                KNLogToTag(
                    logTagName, ("==> 교통정보 수집(invalidate) : linkId : "
                            + RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficLinkId
                            + ", spd : " + speedby5sec + ", dist : " + dist + ", lapTime : "
                            + trafficXInfo["laptime"] as Float + ", sampledSt : " + sampledState)
                )
                // 이동 거리가 없으면 현재 수집을 이어감
                if (deltaDist <= 0) return
            } else {
                KNLogToTag(
                    logTagName,
                    "==> 교통정보 수집 제외(invalidate) : linkId : "
                            + trafficId + ", dist : "
                            + (distFromStart - startDist) + ", sampledSt : " + sampledState
                )
            }
        } else if (baseLinkIdx >= 0) {
            baseLinkIdx = -1
        } else {
            KNLogToTag(logTagName, "==> 마지막링크정보 없음 : baseLinkIdx : $baseLinkIdx")
            // No segment is open, so there is nothing to close or reset.
            return
        }
        resetSampling()
    }

    //
    // 맵매칭 값 처리
    //
    fun onMapMatched(aMapMatching: MapMatchingResult2) {
        // GPS, Fused 위치가 아니면 제외
        if (aMapMatching.gpsOrigin.provider != GpsProvider.KNGPSProvider_GPS && aMapMatching.gpsOrigin.provider != GpsProvider.KNGPSProvider_Fused) return
        // 맵매칭 실패
        if (aMapMatching.matchingState == MapMatchingState.KNMapMatchingSt_Init) {
            // A fix still in the Init matching state only flags the segment and is not counted as
            // a sample.
            sampledState = sampledState or KNTrafficSampledSt_DidntMatched.value
            return
        }
        // The first matched fix after a start or a dropped segment opens a segment from the route
        // start.
        if (baseLinkIdx < 0) {
            resetSampling()
        }

        //
        // 평균속도 및 정차여부 판단
        //
        sampleCount += 1
        // Negative speeds count as 0. In the running mean, an average of 40 over 3 fixes plus a
        // new 0 gives (120 + 0) / 4 = 30.
        val speed =
            if (aMapMatching.gpsMatched.speed > 0) aMapMatching.gpsMatched.speed else 0
        averageSpeed = (averageSpeed * (sampleCount - 1) + speed) / sampleCount
        // Only trusted fixes raise trustCount and can start or end a stop.
        if (aMapMatching.gpsMatched.posTrust) {
            trustCount += 1
            // A trusted fix with a distance gap of 0, on a link whose facilityType is neither 2
            // nor 4, starts the stop timer; any other trusted fix ends it.
            if (aMapMatching.getDistGap() == 0 && (RouteLinkUtil.getRouteLinks(route)!![aMapMatching.getLinkIdx()].facilityType.toInt() != 2
                        && RouteLinkUtil.getRouteLinks(route)!![aMapMatching.getLinkIdx()].facilityType.toInt() != 4
                        || RouteLinkUtil.getRouteLinks(route)!![aMapMatching.getLinkIdx()].facilityType.toInt() == 6)
            ) {
                if (stopDate == null) {
                    KNLogToTag(logTagName, "==> 교통정보 수집 : 정차확인")
                    stopDate = Calendar.getInstance(Locale.getDefault())
                }
            } else {
                if (stopDate != null) {
                    KNLogToTag(logTagName, "==> 교통정보 수집 : 정차 후 다시 이동")
                    KNLogToTag(logTagName, "==> stoppedTime $lastSampledInfo // $lastSampledDate")
                    stopDate = null
                }
            }
        }
        // Once a stop passes 300 seconds, Stopped is set once and stays until resetSampling
        // replaces the state.
        if (stopDate != null) {
            val dt =
                (Calendar.getInstance(Locale.getDefault())).diffSeconds(stopDate!!)
            if (dt.toInt() > sampledIntervalStopped) {
                if (sampledState and KNTrafficSampledSt_Stopped.value != KNTrafficSampledSt_Stopped.value) {
                    KNLogToTag(logTagName, "==> 교통정보 수집 : 정차 판단")
                    sampledState = sampledState or KNTrafficSampledSt_Stopped.value
                }
            }
        }
        // Any exception from this lookup, such as linkIdx past the end of route.links, is ignored
        // so that handling of the fix continues.
        try {
            if (route!!.links!![linkIdx].facilityType.toInt() == 6) sampledState =
                sampledState or KNTrafficSampledSt_ServiceArea.value
        } catch (jumpError: Exception) {
        }
        if (aMapMatching.gpsMatched.posTrust) {
            if (lastSampledInfo != null) {
                val deltaDist = aMapMatching.getDistGap()
                KNLogToTag(logTagName, "lastSampledTrafInfo $deltaDist")
                // Progress after a pause. The idle time from lastSampledDate to the previous fix
                // is added to the pending record. During a reroute, a copy with the same added
                // time is also kept in reRouteInfo.
                if (deltaDist > 0) {
                    if (lastSampledDate != null) {
                        if (reRouteDate != null) {
                            reRouteInfo = lastSampledInfo!!.toMutableMap()
                            val lapTimeDivided =
                                if (lastDate != null) lastDate!!.diffSeconds(lastSampledDate!!) else 0.0f
                            reRouteInfo!!["laptime"] =
                                reRouteInfo!!["laptime"] as Float + lapTimeDivided
                            KNLogToTag(
                                logTagName,
                                "reRouteTrafInfo " + reRouteInfo!!["laptime"] as Float + " " + lapTimeDivided
                            )
                            KNLogToTag(logTagName, "reRouteTrafInfo $reRouteInfo")
                        }
                        KNLogToTag(logTagName, "lastSampledTrafInfo_Time")
                        val lapTimeDivided =
                            if (lastDate != null) lastDate!!.diffSeconds(lastSampledDate!!) else 0.0f
                        lastSampledInfo!!["laptime"] =
                            lastSampledInfo!!["laptime"] as Float + lapTimeDivided
                        // When the pending record is already in sampledInfos, its stored laptime
                        // now holds the idle time. resetSampling then restarts the segment at
                        // lastDate, so elapsed time is counted again only from there.
                        if (sampledInfos.contains(
                                lastSampledInfo!!
                            )
                        ) {
                            KNLogToTag(logTagName, "lastSampledTrafInfo_resetSampling")
                            resetSampling()
                        }
                    }
                    lastSampledInfo = null
                    lastSampledDate = null
                } else {
                    // No progress yet: the pause is dated from the previous fix and kept until
                    // movement resumes.
                    if (lastSampledDate == null) {
                        KNLogToTag(logTagName, "lastSampledDate_retain")
                        lastSampledDate = lastDate!!.clone() as Calendar?
                    }
                }
            } else {
                if (reRouteInfo != null) {
                    // With no pending record, a reroute copy is dropped as soon as the position
                    // moves on.
                    if (aMapMatching.getDistGap() > 0) clearReRoute()
                }
            }
            //
            // 구간 이동 측정
            //
            val prevDate = lastDate!!.clone() as Calendar
            // The previous fix's distance, saved with prevDate, is needed to interpolate the exact
            // time of a link boundary crossing.
            val lastDistFromS = distFromStart
            val now = Calendar.getInstance(Locale.getDefault())
            distFromStart = aMapMatching.getDistFromS()
            elapsedTime = now.diffSeconds(startDate!!)
            lastDate = now.clone() as Calendar?
            if (aMapMatching.getLinkIdx() > linkIdx) {

                //
                // 교통속도 쌓아놓음
                //
                linkIdx = aMapMatching.getLinkIdx()
                // Same speed estimate as invalidateSampling, minus its shortcut; sampleCount is at
                // least 1 here because this fix was already counted.
                val deltaDist = distFromStart - startDist
                val deltaDistKm = deltaDist / 1000.0f
                val laptimeHour = elapsedTime / 3600.0f
                var speedby5sec = 0.0f
                if (laptimeHour > 0) speedby5sec = deltaDistKm / laptimeHour
                val dtCountF = sampleCount.toFloat()
                val confDist =
                    dtCountF * (1.0f - deltaDistKm.coerceAtMost(0.9f).coerceAtLeast(0.1f))
                val correctionRate = (trustCount / if (confDist > 0) confDist else 1.0f).coerceAtMost(1.0f)
                if (sampleCount != 0) speedby5sec =
                    averageSpeed * correctionRate + speedby5sec * (1.0f - correctionRate)
                KNLogToTag(logTagName, "==> linkIdx : $linkIdx, distFromS : $distFromStart")
                // 보정 시작
                if (RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficLinkId != RouteLinkUtil.getRouteLinks(
                        route
                    )!![baseLinkIdx].trafficLinkId
                ) {
                    // Runs only when the new link's traffic link ID differs from the base link's;
                    // otherwise the segment keeps growing. The loop moves linkIdx back to the
                    // first link of the run sharing the new ID. Example: base 3 with ID A and
                    // links 4 to 6 with ID B, matched at 6: links 5 and 4 match B and link 3
                    // differs, so linkIdx becomes 4.
                    for (i in linkIdx - 1 downTo baseLinkIdx) {
                        if (RouteLinkUtil.getRouteLinks(route)!![linkIdx].trafficLinkId != route!!.links!![i].trafficLinkId) {
                            KNLogToTag(
                                logTagName,
                                "====> LinkIdx 보정 : " + linkIdx + "->" + (i + 1)
                            )
                            linkIdx = i + 1
                            break
                        }
                    }
                    // Start distance of the first link under the new traffic ID, used as the split
                    // point between segments.
                    val linkStartDist = route!!.startDistOfLink(
                        RouteLinkUtil.getRouteLinks(
                            route
                        )!![linkIdx]
                    )
                    if (linkIdx < route!!.links!!.size && distFromStart > linkStartDist) {
                        //
                        // 시간 보정
                        //
                        val at = now.diffSeconds(prevDate)
                        // Linear interpolation of the crossing time. Example: previous fix at 1000
                        // m, current at 1200 m, 10 s apart, link starting at 1050 m gives 50 / 200
                        // × 10 = 2.5 s.
                        val bt = (linkStartDist - lastDistFromS).toFloat() / (distFromStart - lastDistFromS) * at
                        // toInt truncates, so 2.5 s moves lastDate 2 whole seconds after the
                        // previous fix.
                        prevDate.timeInMillis = prevDate.timeInMillis + 1000 * bt.toInt()
                        lastDate = prevDate.clone() as Calendar
                        // The segment is cut at the link start, so the next segment begins exactly
                        // at that distance and time.
                        distFromStart = linkStartDist
                        elapsedTime = lastDate!!.diffSeconds(startDate!!)
                        KNLogToTag(
                            logTagName, ("====> 보정 : linkIdx : " + linkIdx + ", distFromS : "
                                    + distFromStart + ", timeInterval : ("
                                    + now.diffSeconds(startDate!!) + ", "
                                    + (if (lastDate != null) lastDate!!.diffSeconds(startDate!!) else null) + ")")
                        )
                    }
                    //
                    // 나의 링크뿐만아니라 지나간 링크들도 조사가 필요함
                    //
                    var checkDist = startDist
                    // checkDist starts at the segment start and moves to each closed boundary, so
                    // each record's dist covers only the part of the segment on that traffic link.
                    val beforeLinkIdx = baseLinkIdx
                    val afterLinkIdx = if (linkIdx < route!!.links!!.size) {
                        linkIdx
                    } else {
                        route!!.links!!.size
                    }
                    // Every i whose traffic link ID differs from link i+1's ends one traffic link;
                    // consecutive links sharing an ID merge into one record.
                    for (i in beforeLinkIdx until afterLinkIdx) {
                        val trafficId = route!!.links!![i].trafficLinkId
                        if (trafficId != RouteLinkUtil.getRouteLinks(route)!![i + 1].trafficLinkId) {
                            if (trafficId > 0) {
                                val rgCode: Int
                                // End rg code as in invalidateSampling, checked against the link
                                // after i; rgIndex is not advanced inside this loop.
                                if (rgIndex < route!!.rgs!!.size) {
                                    rgCode =
                                        if (route!!.indexOfLink(route!!.rgs!![rgIndex].link) == i + 1) {
                                            route!!.rgs!![rgIndex].rgCode.toInt()
                                        } else {
                                            KNRGCode_Straight.value
                                        }
                                } else {
                                    rgCode = if (i + 1 == route!!.links!!.size) {
                                        -1
                                    } else {
                                        KNRGCode_Straight.value
                                    }
                                }
                                endRgCode = rgCode
                                var trafficXInfo: MutableMap<String, Any>? = null
                                val dist = route!!.endDistOfLink(route!!.links!![i]) - checkDist
                                if (dist > 0 || sampledInfos.size <= 0) {
                                    var guessSpeed = 0.0f
                                    try {
                                        // Despite its name, guessSpeed is the record's share of
                                        // elapsed time in proportion to distance: 200 m of a 600 m
                                        // segment that took 60 s gets 20 s.
                                        guessSpeed = dist.toFloat() / (distFromStart - startDist) * elapsedTime
                                    } catch (e: ArithmeticException) {
                                        KNLogToTag(
                                            logTagName,
                                            "lapTime error ArithmeticException : $e"
                                        )
                                        guessSpeed = 0.0f
                                    }
                                    // Every record closed in one pass gets the same speed_measured
                                    // computed for the whole segment.
                                    trafficXInfo =  mutableMapOf<String,Any>(
                                        Pair("linkId",trafficId),
                                        Pair("speed_predicted",route!!.links!![i].trafficSpd.toInt()),
                                        Pair("speed_measured", speedby5sec),
                                        Pair("dist", dist),
                                        Pair("laptime", guessSpeed),
                                        Pair("sRgCode", startRgCode),
                                        Pair("eRgCode", endRgCode),
                                        Pair("sampledSt", sampledState),
                                        Pair("sended", false),
                                        Pair("date", Calendar.getInstance(Locale.getDefault()))
                                    )
                                    sampledInfos.add(trafficXInfo)
                                    KNLogToTag(
                                        logTagName, ("==> 교통정보 수집 : linkId : "
                                                + trafficId + ", spd : " + speedby5sec
                                                + ", dist : " + dist + ", lapTime : "
                                                + trafficXInfo["laptime"] as Float
                                                + ", sampledSt : " + sampledState)
                                    )
                                } else { //뭐 이런케이스가 있나?
                                    // No distance on this traffic link: the segment time is added
                                    // to the newest record instead of making an empty one.
                                    trafficXInfo = sampledInfos[sampledInfos.size - 1]
                                    sampledInfos[sampledInfos.size - 1]["laptime"] =
                                        (trafficXInfo["laptime"] as Float) + elapsedTime
                                }
                                // The newest record becomes lastSampledInfo, so a pause right
                                // after the boundary adds time to it.
                                lastSampledInfo = trafficXInfo
                                lastSampledDate = null
                                clearReRoute()
                            } else {
                                KNLogToTag(
                                    logTagName,
                                    "==> 교통정보 수집 제외 : linkId : "
                                            + trafficId + ", dist : "
                                            + (route!!.endDistOfLink(
                                        route!!.links!![i]
                                    ) - checkDist) + ", sampledSt : " + sampledState
                                )
                                // An unrecorded traffic link leaves nothing pending for later idle
                                // time.
                                lastSampledInfo = null
                                lastSampledDate = null
                                clearReRoute()
                            }
                            // Only the first record of a segment uses startRgCode from
                            // resetSampling; later records in the same pass start Straight.
                            startRgCode = KNRGCode_Straight.value
                            checkDist = route!!.endDistOfLink(route!!.links!![i])
                        }
                    }
                    // Opens the next segment at the corrected linkIdx, distFromStart and lastDate.
                    resetSampling()
                }
            }
        } else {
            // An untrusted fix more than 80 from its match flags the segment as Jumped and is not
            // used for distance or time.
            if (aMapMatching.getDistGap() > 80) {
                KNLogToTag(logTagName, "==> 교통정보 수집 : 점프로 인한 수집 제외")
                sampledState = sampledState or KNTrafficSampledSt_Jumped.value
            }
        }
    }

    //
    // 다음 교통정보 수집 일정을 잡음
    //
    internal fun scheduleSampling(seconds: Float) {
        // 기존에 설정된 내용이 있으면 제거
        if (handler.hasMessages(sampleMessageId)) {
            // Removing first keeps one pending message, so each call restarts the countdown.
            handler.removeMessages(sampleMessageId)
        }

        // 타이머 설정
        if (collecting) {
            // Seconds become milliseconds: 300 gives 300000.
            val time = (1000 * seconds).toLong()
            handler.sendEmptyMessageDelayed(sampleMessageId, time)
            val scheduleDate = Calendar.getInstance(Locale.getDefault())
            scheduleDate.timeInMillis = scheduleDate.timeInMillis + time
        }
    }

    /** Schedules the next sampling one sampling interval from now. */
    fun reschedule() {
        scheduleSampling(sampleIntervalSecs)
    }

    //
    // 교통 정보 업로드 시작
    //
    fun uploadTrafficInfo() {
        KNLogToTag(logTagName, "교통정보 업로드 시작")
        // Closes the open segment first so its record is included in this upload.
        invalidateSampling()
        if (sampledInfos.size > 0) {

            KNLogToTag(logTagName, "===> 교통정보 전송! : " + KNGetUrlForGWServer("api/v1/traffic-log"))
            KNLogToTag(
                logTagName,
                "====================================================================================="
            )

            val infoStream = ByteWriter()
            var ei = 0
            // Walks from newest to oldest, so removeAt(i) never shifts an index still to be
            // visited. Records marked sent by an earlier upload are dropped; the rest are marked
            // and written, newest first.
            for (i in sampledInfos.size - 1 downTo 0) {
                val trf = sampledInfos[i]
                val sended = trf["sended"] as Boolean
                if (sended == true) {
                    sampledInfos.removeAt(i)
                } else {
                    ei++
                    trf["sended"] = true
                    val date = trf["date"] as Calendar
                    // The casts require the types the record builders store: trafficLinkId as
                    // Long; speed_predicted, dist and the rg codes as Int; speed_measured and
                    // laptime as Float.
                    val linkId = trf["linkId"] as Long
                    val speedPredicted = trf["speed_predicted"] as Int
                    val speedMeasured = trf["speed_measured"] as Float
                    val dist = trf["dist"] as Int
                    val laptime = trf["laptime"] as Float
                    val sRgCode = trf["sRgCode"] as Int
                    val eRgCode = trf["eRgCode"] as Int
                    val sampledSt = trf["sampledSt"] as Int
                    infoStream.writeLong(linkId)
                    // Predicted speed is capped at 255 before toByte; values from 128 to 255 keep
                    // their bits as a negative signed byte.
                    infoStream.writeByte(min(255, speedPredicted).toByte())
                    infoStream.writeFloat(speedMeasured)
                    infoStream.writeInt(dist)
                    infoStream.writeFloat(laptime)
                    infoStream.writeByte(sRgCode.toByte())
                    // An end code of -1 is written as the byte 0xFF.
                    infoStream.writeByte(eRgCode.toByte())
                    // Record time is sent as whole seconds since tripStartDate.
                    infoStream.writeInt(date.diffSeconds(tripStartDate!!).toInt())
                    infoStream.writeInt(sampledSt)

                    KNLogToTag(
                        logTagName,
                        "=======> 교통정보 전송 : 링크[$linkId] 속도($speedPredicted/$speedMeasured/${dist / laptime * 3.6f}), 거리 : $dist, rgCode : ($sRgCode, $eRgCode), 랩타임 : $laptime, sampledSt : $sampledSt"
                    )
                }
            }

            val currentDate = Calendar.getInstance(Locale.getDefault())
            val msgStream = ByteWriter()
            // Header layout: type byte, transId, ProtocolDate, trip start and current time as
            // epoch seconds, car type byte, and the record count ei, followed by the record bytes.
            msgStream.writeByte(TrafficMessageType.toByte())
            msgStream.writeByteString(transId)
            msgStream.writeInt(ProtocolDate)
            msgStream.writeInt(tripStartDate!!.toEpochSeconds().toInt())
            msgStream.writeInt(currentDate.toEpochSeconds().toInt())
            msgStream.writeByte(carType.value.toByte())
            msgStream.writeInt(ei)
            val bytes = infoStream.toByteArray()
            if (bytes != null) msgStream.writeBytes(bytes)

            // The binary log is sent Base64-encoded in tf_log, next to fmt_ver.
            val body = JSONObject()
            body.put("fmt_ver", TrafficMessageType)
            val LogBytes = msgStream.toByteArray()
            body.put("tf_log", LogBytes?.encodeBase64String())
            KNLogToTag(logTagName, "AUTH : " + body)
            // The response bytes and error go to TrafficLogSendTask through GuidanceRunner; this
            // branch schedules no further upload itself.
            HttpRequest.startPost(
                RequestFactory.create(
                    KNGetUrlForGWServer("api/v1/traffic-log"), body
                ) { bytes, error ->
                    GuidanceRunner.runOperation(TrafficLogSendTask(error, this, bytes))
                }
            )
        } else {
            KNLogToTag(logTagName, "===> 전송할것이 없다...")
            // Nothing to send, so the next upload is scheduled here at the regular interval.
            scheduleSampling(trafficSamplingIntervalSecs)
        }
    }
}
