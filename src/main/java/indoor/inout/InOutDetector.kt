/*
 * Decides from a stream of "gps" and "indoor" fixes whether the device is outdoor, indoor, or
 * moving between the two. For each fix, checkInOut filters it and stores it in gpsBuffer or
 * indoorBuffer. It then derives a verdict for that fix (locationStatus), logs the verdict in
 * statusHistory, and passes it to the decisionLogicWhen* method for the current state, which may
 * move currentStatus among OUTDOOR, OUT_TO_IN, INDOOR, IN_TO_OUT and UNKNOWN. After that,
 * updateLastLoc picks the indoor fix to expose and tags its parking zone, and getLastLocIndoor
 * returns that fix until it expires. setIndoorRegions supplies the entrances and zones; until it
 * is called, entrance lookups return a default Entrance and no zone is tagged.
 */
package indoor.inout

import app.config2.Entrance
import app.config2.IndoorRegion
import app.config2.IndoorZone
import app.geo3.CoordinateConverter
import app.geo3.PointInPolygon
import app.indoor.IndoorLocationManager
import app.location3.KatecLocation
import app.location6.PointD
import qz.LocationSdk
import dalrator.core.IndoorLocation
import dalrator.core.IndoorLocation.InOutStatus
import kotlin.math.abs

/**
 * Every piece of state lives in instance fields that checkInOut and its helpers change in place,
 * so one instance follows one stream of fixes, whose times are compared in milliseconds.
 */
class InOutDetector {
    /**
     * Time of the last fully processed fix; 0 means none yet, and in that case initIfTooOld never
     * resets.
     */
    private var lastUpdateTime = 0L
    /**
     * Time of the last transition that also recorded previousStatus; it is checked against
     * inToOutWaitMs and outdoorStaleMs.
     */
    private var statusChangeTime = 0L

    /**
     * The fix handed out by getLastLocIndoor; only updateLastLoc fills it, and it is cleared on
     * expiry or on a stale reset.
     */
    private var lastIndoorLoc: IndoorLocation? = null

    /**
     * Stays null until setIndoorRegions gives regions; while null, every entrance search finds
     * nothing.
     */
    private var entrances: ArrayList<Entrance>? = null
    private var parkingZones: ArrayList<IndoorZone>? = null

    /**
     * The fix time (loc.time) at which lastBearing was last accepted.
     */
    private var bearingTimestamp: Long = 0

    private val indoorWaitMs = 3000
    private val goodAccuracyLimit = 25
    private val gpsAccuracyLimit = 45
    private val outToInDelayMs = 15000
    private val inDoorPhaseDelayMs = 30000
    /**
     * Timeout of 45000 ms after which OUT_TO_IN becomes INDOOR whatever else holds.
     */
    private val outToInTimeoutMs = 30000+15000
    private val nearLocRadius = 10
    private val inToOutWaitMs = 30000
    private val lastLocExpireMs = 30000

    /**
     * Pruned by refreshDataBuffer at the start of each processed fix, so size checks only count
     * entries that survive that pruning.
     */
    private val gpsBuffer = GpsLocationBuffer(5000)
    /**
     * Holds indoor fixes as copies with smoothed bearing; initLocTime marks the first fix of the
     * current indoor streak, and 0 means none.
     */
    private val indoorBuffer = GpsLocationBuffer(5000)
    /**
     * Holds Triple(timestamp, provider, verdict) entries; the three-entry votes in the decision
     * methods read the third element.
     */
    private val statusHistory = TimedLocationBuffer(5000)

    /**
     * locationStatus is the verdict for the latest fix alone; currentStatus is the state machine's
     * state; previousStatus is the state held before the last recorded transition.
     */
    private var locationStatus: InOutStatus = InOutStatus.UNKNOWN
    private var currentStatus: InOutStatus = InOutStatus.UNKNOWN
    private var previousStatus: InOutStatus = InOutStatus.UNKNOWN

    /**
     * -1 means no out-to-in phase has started; every move into OUT_TO_IN sets this to the fix
     * time.
     */
    private var outToInStartTime = -1L
    /**
     * Sits below any bearing in 0..360, so the first indoor bearing always differs by more than
     * 0.01 and, with bearingTimestamp at 0, is accepted.
     */
    private var lastBearing = -370f
    /**
     * x of 0.0 means no entrance has been matched yet; initIfTooOld does not reset this field.
     */
    private var lastEntrance: Entrance = Entrance()
    private val entranceMaxDistance = 50
    private val staleTimeoutMs = 60000
    /**
     * Count of buffered indoor fixes beyond which gps evidence is held back during entry.
     */
    private val minBufferSize = 20
    private val outdoorStaleMs = 50000
    /**
     * Bound on gpsBuffer.getMaxAccuracy() in the check that can block a move from OUTDOOR to
     * OUT_TO_IN.
     */
    private val maxAccuracyLimit = 15

    /**
     * In INDOOR, an OUTDOOR or UNKNOWN verdict starts IN_TO_OUT at once and stamps the change
     * time; an INDOOR verdict keeps the state, and other values are ignored.
     */
    fun decisionLogicWhenInDoor(current: InOutStatus, loc: IndoorLocation) {
        val timestamp = loc.measurementUpdateSystemTime

        when (current) {
            InOutStatus.OUTDOOR -> {
                previousStatus = currentStatus
                statusChangeTime = timestamp
                currentStatus = InOutStatus.IN_TO_OUT
            }
            InOutStatus.INDOOR -> {
                currentStatus = InOutStatus.INDOOR
            }
            InOutStatus.UNKNOWN -> {
                previousStatus = currentStatus
                statusChangeTime = timestamp
                currentStatus = InOutStatus.IN_TO_OUT
            }
            else -> {}
        }
    }
    /**
     * Only an OUTDOOR verdict from a gps fix finishes the exit; an OUTDOOR verdict from an indoor
     * fix keeps IN_TO_OUT.
     */
    fun decisionLogicWhenInToOut(current: InOutStatus, loc: IndoorLocation) {
        val timestamp = loc.measurementUpdateSystemTime

        when (current) {
            InOutStatus.OUTDOOR -> {
                if (loc.provider == "gps") {
                    previousStatus = currentStatus
                    statusChangeTime = timestamp
                    currentStatus = InOutStatus.OUTDOOR
                } else {
                    currentStatus = InOutStatus.IN_TO_OUT
                }
            }
            InOutStatus.INDOOR -> {
                // Statistics for the last inserted three locations
                var numIn = 0
                // statusHistory already holds this fix's verdict, because checkInOut adds it
                // before dispatching. A null list or one shorter than three can never reach 3, so
                // [INDOOR, UNKNOWN, INDOOR] gives numIn 2 and the state stays IN_TO_OUT.
                val recentList = statusHistory.getRecentList(3)
                if (!recentList.isNullOrEmpty()) {
                    recentList.forEach {
                        if (it.third == InOutStatus.INDOOR) {
                            numIn++
                        }
                    }
                }

                if (numIn == 3) {
                    previousStatus = currentStatus
                    statusChangeTime = timestamp
                    currentStatus = InOutStatus.INDOOR
                } else {
                    currentStatus = InOutStatus.IN_TO_OUT
                }
            }
            InOutStatus.UNKNOWN -> {
                currentStatus = InOutStatus.IN_TO_OUT
            }
            else -> {}
        }
    }
    /**
     * In OUTDOOR, an INDOOR verdict starts OUT_TO_IN only when the last three history entries
     * agree. An UNKNOWN verdict can start it only from an indoor fix; an UNKNOWN gps fix keeps
     * OUTDOOR.
     */
    fun decisionLogicWhenOutDoor(current: InOutStatus, loc: IndoorLocation) {

        val timestamp = loc.measurementUpdateSystemTime

        when (current) {
            InOutStatus.OUTDOOR -> {
                currentStatus = InOutStatus.OUTDOOR
            }
            InOutStatus.INDOOR -> {
                // Statistics for the last inserted three locations
                var numIn = 0
                // If getRecentList returns null, this block is skipped and currentStatus stays
                // OUTDOOR.
                statusHistory.getRecentList(3)?.let {
                    if (it.isNotEmpty())
                    {
                        it.forEach {
                            if (it.third == InOutStatus.INDOOR) {
                                numIn++
                            }
                        }
                        if (numIn == 3) {
                            // An indoor streak of 60 s or more blocks entry; for example,
                            // initLocTime 100000 and timestamp 170000 give 70000 ≥ 60000, so the
                            // state stays OUTDOOR. An initLocTime of 0 never blocks.
                            if (indoorBuffer.initLocTime > 0L && timestamp - indoorBuffer.initLocTime >= 60000L) {
                                // Entered the building from outside, but indoor for too long: keep the status
                            } else {
                                previousStatus = currentStatus
                                statusChangeTime = timestamp
                                currentStatus = InOutStatus.OUT_TO_IN
                                outToInStartTime = timestamp
                            }
                        } else {
                            currentStatus = InOutStatus.OUTDOOR
                        }
                    }
                    else
                    {
                        currentStatus = InOutStatus.OUTDOOR
                    }
                }
            }
            InOutStatus.UNKNOWN -> {
                if (loc.provider == "indoor") {
                    // previousStatus is the state before the current OUTDOOR. If that was
                    // IN_TO_OUT and the change was under 30 s ago (change at 200000, now 220000),
                    // the state goes back to IN_TO_OUT instead of starting an entry.
                    if (previousStatus == InOutStatus.IN_TO_OUT) {
                        if (timestamp - statusChangeTime < inToOutWaitMs) {
                            previousStatus = currentStatus
                            statusChangeTime = timestamp
                            currentStatus = InOutStatus.IN_TO_OUT
                        } else if (indoorBuffer.initLocTime > 0L && timestamp - indoorBuffer.initLocTime >= 60000L) {
                            // Entered the building from outside, but indoor for too long: keep the status
                        } else {
                            previousStatus = currentStatus
                            statusChangeTime = timestamp
                            currentStatus = InOutStatus.OUT_TO_IN
                            outToInStartTime = timestamp
                        }
                    } else if (!((gpsBuffer.getGpsOnlyOnTime().size >= 4)
                                && (gpsBuffer.getMaxAccuracy() <= maxAccuracyLimit)
                                && (indoorBuffer.size() < minBufferSize))
                    ) {
                        // Entry is blocked only when gps is strong on all three counts: at least 4
                        // gps-only-on-time samples, worst accuracy ≤ 15, and fewer than 20 indoor
                        // fixes. Failing any one of them starts OUT_TO_IN.
                        previousStatus = currentStatus
                        statusChangeTime = timestamp
                        currentStatus = InOutStatus.OUT_TO_IN
                        outToInStartTime = timestamp
                    }
                } else {
                    currentStatus = InOutStatus.OUTDOOR
                }
            }
            else -> {}
        }
    }

    /**
     * In OUT_TO_IN, a return to OUTDOOR needs three OUTDOOR history entries. Confirming INDOOR
     * goes through a timeout, a phase/velocity test, or a near-entrance test.
     */
    fun decisionLogicWhenOutToIn(current: InOutStatus, loc: IndoorLocation) {
        val timestamp = loc.measurementUpdateSystemTime

        when (current) {
            InOutStatus.OUTDOOR -> {
                // Statistics for the last inserted three locations
                var numOut = 0
                // Any OUTDOOR verdict short of three agreeing entries moves outToInStartTime to
                // now, which pushes back the 15 s, 30 s and 45 s checks below.
                val recentList = statusHistory.getRecentList(3)
                if (!recentList.isNullOrEmpty()) {
                    recentList.forEach {
                        if (it.third == InOutStatus.OUTDOOR) {
                            numOut++
                        }
                    }

                    if (numOut == 3) {
                        previousStatus = currentStatus
                        statusChangeTime = timestamp
                        currentStatus = InOutStatus.OUTDOOR
                    } else {
                        currentStatus = InOutStatus.OUT_TO_IN
                        outToInStartTime = timestamp
                    }
                } else {
                    currentStatus = InOutStatus.OUT_TO_IN
                    outToInStartTime = timestamp
                }
            }
            InOutStatus.INDOOR -> {
                var nearestEntranceKatec = Entrance()

                // Prefers the entrance matched while outdoor; otherwise it scores entrances
                // against the latest buffered gps and indoor fixes.
                if (lastEntrance.x == 0.0) {
                    nearestEntranceKatec = findNearestEntranceKatec(gpsBuffer.lastLoc, indoorBuffer.lastLoc)
                } else {
                    nearestEntranceKatec = lastEntrance
                }

                // For example, a start at 100000 and a timestamp of 146000 give 46000 > 45000, so
                // INDOOR is confirmed.
                if (timestamp - outToInStartTime > outToInTimeoutMs) {
                    previousStatus = currentStatus
                    statusChangeTime = timestamp
                    currentStatus = InOutStatus.INDOOR
                } else if ((loc.provider == "indoor")
                    && (outToInStartTime > 0L)
                    && (timestamp - outToInStartTime > inDoorPhaseDelayMs)
                    && (loc.indoorLocInfo!!.phase >= 3)
                    && (loc.indoorLocInfo!!.velocity > 0.0)
                ) {
                    // An indoor fix more than 30 s into the phase, with indoorLocInfo phase ≥ 3
                    // and positive velocity, confirms INDOOR; indoor fixes only get here after
                    // passing preCheckIndoorValidity, so indoorLocInfo is present.
                    previousStatus = currentStatus
                    statusChangeTime = timestamp
                    currentStatus = InOutStatus.INDOOR
                } else if ((loc.provider == "indoor")
                    && (outToInStartTime > 0L)
                    && (timestamp - outToInStartTime > outToInDelayMs)
                    && nearestEntranceKatec.x != 0.0) {
                    // After 15 s, with a known entrance, INDOOR needs at least two buffered indoor
                    // fixes returned by getNearLocList for the entrance point and nearLocRadius.
                    // On floor "B0", with an empty buffer or with no info, currentStatus is left
                    // as OUT_TO_IN.
                    if (loc.indoorLocInfo != null) {
                        var nearLocList: List<IndoorLocation>? = emptyList()

                        val lastLoc = indoorBuffer.lastLoc
                        if ((loc.indoorLocInfo!!.floorDisplayName != "B0") && (lastLoc != null)) {
                            nearLocList = indoorBuffer.getNearLocList(nearestEntranceKatec.x, nearestEntranceKatec.y, nearLocRadius)

                            if (nearLocList.size >= 2) {
                                previousStatus = currentStatus
                                statusChangeTime = timestamp
                                currentStatus = InOutStatus.INDOOR
                            } else {
                                currentStatus = InOutStatus.OUT_TO_IN
                            }
                        }
                    }
                } else {
                    currentStatus = InOutStatus.OUT_TO_IN
                }
            }
            // An UNKNOWN verdict leaves outToInStartTime alone, so the timeout keeps running.
            InOutStatus.UNKNOWN -> {
                currentStatus = InOutStatus.OUT_TO_IN
            }
            else -> {}
        }
    }

    /**
     * Converts each given fix to KATEC and scores every entrance by its x, y point: 0.3 × gps
     * distance + 0.7 × indoor distance when both fixes exist (gps 20, indoor 10 gives 13),
     * otherwise the distance from the one fix present. The lowest score wins, and ties keep the
     * earlier entrance. With no entrances or no fixes, no score drops below MAX_VALUE and a
     * default Entrance comes back.
     */
    fun findNearestEntranceKatec(gpsLoc: IndoorLocation?, indoorLoc: IndoorLocation?): Entrance {
        var minDist = Double.MAX_VALUE // For the nearest entrance
        var minEntrance: Entrance = Entrance()

        var indoorLocKatec: KatecLocation? = null
        if (indoorLoc != null) {
            indoorLocKatec = KatecLocation(indoorLoc)
        }
        var gpsLocKatec: KatecLocation? = null
        if (gpsLoc != null) {
            gpsLocKatec = KatecLocation(gpsLoc)
        }

        var gpsDist: Double
        var indoorDist: Double

        entrances?.forEach {
            var dist = Double.MAX_VALUE // For the current entrance
            if ((gpsLocKatec != null) && (indoorLocKatec != null)) {
                // Weighted distance: indoor location counts more than gps
                gpsDist = gpsLocKatec.distance2DTo(it.x, it.y)
                indoorDist = indoorLocKatec.distance2DTo(it.x, it.y)
                dist = 0.3*gpsDist + 0.7*indoorDist
            } else if (gpsLocKatec != null) {
                dist = (gpsLocKatec.distance2DTo(it.x, it.y))
            } else if (indoorLocKatec != null) {
                dist = (indoorLocKatec.distance2DTo(it.x, it.y))
            }
            if (dist < minDist) {
                minDist = dist
                minEntrance = it
            }
        }

        return minEntrance
    }

    /**
     * Returns a copy of the gps fix whose latitude and longitude are the nearest entrance
     * converted from KATEC (the result's y is latitude, its x is longitude), with the entrance's
     * bearing.
     */
    fun findNearestEntrance(gpsLoc: IndoorLocation, indoorLoc: IndoorLocation?): IndoorLocation {
        val katecEntr = findNearestEntranceKatec(gpsLoc, indoorLoc)
        val bckEntr = IndoorLocation(gpsLoc)
        val wgsGeo = CoordinateConverter.KATECToWGS84(katecEntr.x, katecEntr.y)
        bckEntr.latitude = wgsGeo.y
        bckEntr.longitude = wgsGeo.x
        bckEntr.bearing = katecEntr.bearing
        return bckEntr
    }

    /**
     * Matches the gps fix against each entrance's xEnter, yEnter point rather than x, y, and only
     * inside entranceMaxDistance. A miss leaves the previous lastEntrance in place; checkInOut
     * calls this only for accepted gps fixes while OUTDOOR.
     */
    fun findEntrance(gpsLoc: IndoorLocation) {
        var tempEntrance = Entrance()
        val gpsLocKatec = KatecLocation(gpsLoc)
        var minDist = Double.MAX_VALUE
        var dist: Double
        entrances?.forEach {
            dist = gpsLocKatec.distance2DTo(it.xEnter, it.yEnter)
            if (dist < minDist && dist < entranceMaxDistance) {
                tempEntrance = it
                minDist = dist
            }
        }
        if (tempEntrance.x != 0.0) {
            lastEntrance = tempEntrance
        }
    }

    /**
     * Drops and returns null when the stored fix is more than 30 s older than currentTime, so a
     * fix from 100000 read at 131000 gives null. When the stored fix is INDOOR, it also fills the
     * trip report's first-callback time once, while that value is still 0.
     */
    fun getLastLocIndoor(currentTime: Long): IndoorLocation? {
        lastIndoorLoc?.let { indoorLoc ->
            val elapsed = currentTime - indoorLoc.measurementUpdateSystemTime
            // Record the time to the first indoor callback once
            if (indoorLoc.indoorLocInfo?.inOutStatus == InOutStatus.INDOOR) {
                val sdk = LocationSdk
                val report = sdk.tripReportRequest
                if (report != null && report.indoTimeToFirstCallback == 0L) {
                    sdk.tripReportRequest?.indoTimeToFirstCallback = IndoorLocationManager.indoTimeToFirstCallback
                }
            }
            if (elapsed > lastLocExpireMs) {
                lastIndoorLoc = null
            }
        }
        return lastIndoorLoc
    }

    /**
     * Maps the status to a numeric code; the when has no else branch, so adding an enum value
     * breaks compilation here until it is mapped.
     */
    fun inOutToCode(inOutCode: InOutStatus): Int {
        return when (inOutCode) {
            InOutStatus.OUTDOOR -> 0
            InOutStatus.INDOOR -> 1
            InOutStatus.OUT_TO_IN -> 2
            InOutStatus.IN_TO_OUT -> 3
            InOutStatus.UNKNOWN -> -1
        }
    }

    /**
     * A gap of more than 60 s in either direction (abs) returns the state machine to UNKNOWN and
     * clears the bearing smoothing and lastIndoorLoc. The buffers and lastEntrance are kept.
     */
    fun initIfTooOld(currTime: Long) {
        if (lastUpdateTime > 0L) {
            if (abs(currTime - lastUpdateTime) > staleTimeoutMs) {
                locationStatus = InOutStatus.UNKNOWN
                currentStatus = InOutStatus.UNKNOWN
                lastUpdateTime = 0L

                previousStatus = InOutStatus.UNKNOWN
                statusChangeTime = 0L

                outToInStartTime = -1L

                lastIndoorLoc = null

                lastBearing = -370f
                bearingTimestamp = 0L

            }
        }
    }

    /**
     * Like findNearestEntrance, but scores entrances by the given fix alone.
     */
    fun convertToNearestEntranceLoc(loc: IndoorLocation): IndoorLocation {

        val minEntrance = findNearestEntranceKatec(loc, null)
        val bckEntr = IndoorLocation(loc)
        val wgsGeo = CoordinateConverter.KATECToWGS84(minEntrance.x, minEntrance.y)
        bckEntr.latitude = wgsGeo.y
        bckEntr.longitude = wgsGeo.x
        bckEntr.bearing = minEntrance.bearing
        return bckEntr
    }

    /**
     * Merges every region's entrances into one list; a null argument leaves that field's earlier
     * value. The casts need ArrayList instances at runtime and throw ClassCastException otherwise.
     */
    fun setIndoorRegions(regions: List<IndoorRegion>?, zones: List<IndoorZone>?) {
        regions?.let {
            val allEntrances = ArrayList<Entrance>()
            it.forEach { region ->
                allEntrances.addAll(region.entrances as ArrayList<Entrance>)
            }
            entrances = allEntrances
        }
        if (zones != null) {
            parkingZones = zones as ArrayList<IndoorZone>
        }
    }

    /**
     * Forces OUTDOOR as a recorded transition. lastUpdateTime and locationStatus change only if
     * the state actually changed.
     */
    fun setOutdoorIfNot(loc: IndoorLocation) {
        if (currentStatus != InOutStatus.OUTDOOR) {
            previousStatus = currentStatus
            statusChangeTime = loc.measurementUpdateSystemTime
            currentStatus = InOutStatus.OUTDOOR

            lastUpdateTime = loc.measurementUpdateSystemTime
            locationStatus = currentStatus
        }
    }

    /**
     * True only when indoorLocInfo is present and flagged indoor; a fix without info gives false.
     */
    fun preCheckIndoorValidity(loc : IndoorLocation): Boolean{
        val indoorLocInfo = loc.indoorLocInfo
        if(indoorLocInfo != null)
        {
            return indoorLocInfo.indoor
        }
        else
        {
            return false
        }
    }

    /**
     * Depends only on currentStatus; loc is not read.
     */
    fun postCheckIndoorValidity(loc: IndoorLocation): Boolean {
        if (currentStatus == InOutStatus.INDOOR) {
            return true
        }
        return false
    }

    /** The main function */
    fun checkInOut(loc: IndoorLocation): Boolean{

        // Full processing runs for gps fixes and for fixes flagged indoor. The return value needs
        // both the INDOOR state and this flag, so a fix without the flag always returns false.
        val preCheckIndoorValidity = preCheckIndoorValidity(loc)
        if (preCheckIndoorValidity || loc.provider == "gps") {
            val timestamp = loc.measurementUpdateSystemTime
            val currTime = loc.measurementUpdateSystemTime
            gpsBuffer.refreshDataBuffer(currTime)
            indoorBuffer.refreshDataBuffer(currTime)

            // Reset inittime of indoor location buffer when buffer is empty
            if (indoorBuffer.size() == 0) {
                indoorBuffer.initLocTime = 0L
            }

            /***   Check input loc is gps or indoor   ***/
            if (loc.provider == "gps") {
                // Add the location to gps buffer first
                if ((loc.speedAccuracyMetersPerSecond < 0.0 ||
                            (loc.bearingAccuracyDegrees < 0.0 && loc.accuracy > 15.0) ||
                            loc.accuracy > gpsAccuracyLimit)
                ) {
                    // A rejected gps fix leaves the buffer and all state untouched. For example,
                    // accuracy 50 > 45 is rejected, and so is accuracy 20 with bearing accuracy
                    // below 0, since 20 > 15.
                    return false
                }
                gpsBuffer.addToBuffer(loc)
            } else if (loc.provider == "indoor") {
                // Reset initLocTime when indoor buffer is empty
                if (indoorBuffer.size() == 0) {
                    indoorBuffer.initLocTime = currTime
                }

                // Keep the previous bearing if it changed less than 2 seconds ago
                val clonedLoc = IndoorLocation(loc)
                // Only the buffered copy is smoothed. A change arriving within 2000 ms of the last
                // accepted one is overwritten with lastBearing: 90 accepted at 10000, then 120 at
                // 11500, is stored as 90. If 120 comes again at 12500, it is accepted and restarts
                // the clock.
                val bearingDiff = abs(lastBearing - clonedLoc.bearing)
                val bearingDiffTimestamps = clonedLoc.time - bearingTimestamp
                if (bearingDiff > 0.01) {
                    if (bearingDiffTimestamps < 2000) {
                        clonedLoc.bearing = lastBearing
                    } else {
                        lastBearing = clonedLoc.bearing
                        bearingTimestamp = clonedLoc.time
                    }
                }
                // Keep a short list of indoor locations
                indoorBuffer.addToBuffer(clonedLoc)
            } else {
                // Fixes from any other provider return before any state is touched.
                return false
            }

            /**
             * Use gps data to find nearest Indoor entrance
             * */
            if (loc.provider == "gps" && currentStatus == InOutStatus.OUTDOOR) {
                // Each accepted gps fix while outdoor refreshes the remembered entrance.
                findEntrance(loc)
            }

            /** If we have not get location updates of a long period,
             * initialize all params about in out detection */
            initIfTooOld(timestamp)

            val time = loc.measurementUpdateSystemTime

            /** Decide the location status based on the current gps or indoor location
             * GPS - If the incoming location is gps:
             *  we filter out bad gps signals,
             *  confirm the status as out when there are at least three healthy gps signals,
             *   otherwise the status is labeled as unknown.
             * If the incoming location is indoor:
             *  Without gps samples, the indoor status is confirmed when indoor locations
             *  have kept coming for over 3 seconds and the status has not changed for over 50 seconds.
             *  With gps samples, the indoor status is confirmed when the last gps sample
             *  is older than 3 seconds.
             *  Other cases are labeled as out or unknown.
             */

            if (loc.provider == "gps") {
                // The current location is not good enough. Leave it.
                if (loc.speedAccuracyMetersPerSecond < 0.0
                    || (loc.bearingAccuracyDegrees < 0.0 && loc.accuracy > 15.0)
                ) {
                    // If the location is unhealthy, we will not make any judgement.
                } else {

                    // While OUT_TO_IN, every branch below yields UNKNOWN, so gps never votes
                    // OUTDOOR during entry. Otherwise OUTDOOR needs at least 3 buffered gps fixes,
                    // a worst accuracy of ≤ 25 over the last three, and isGpsBufferHealthy().
                    val maxAccuracyThreeGps = gpsBuffer.getMaxAccuracyLastThreeGps()
                    val healthyLimit = goodAccuracyLimit
                    if (currentStatus == InOutStatus.OUT_TO_IN
                        && (indoorBuffer.size() >= minBufferSize || gpsBuffer.getGpsOnlyOnTime().size < 4)
                    ) {
                        locationStatus = InOutStatus.UNKNOWN
                    } else if (gpsBuffer.size() >= 3 && maxAccuracyThreeGps <= healthyLimit && gpsBuffer.isGpsBufferHealthy()) {
                        if (currentStatus == InOutStatus.OUT_TO_IN) {
                            locationStatus = InOutStatus.UNKNOWN
                        } else {
                            locationStatus = InOutStatus.OUTDOOR
                        }
                    } else {
                        locationStatus = InOutStatus.UNKNOWN
                    }
                }
            } else if (loc.provider == "indoor") {
                // With no gps buffered, INDOOR needs at least 2 indoor fixes spanning over 3 s and
                // a last transition more than 50 s ago; failing that, an INDOOR or OUT_TO_IN state
                // is simply kept as INDOOR.
                if (gpsBuffer.size() == 0) {
                    if (indoorBuffer.size() >= 2 && (currTime - indoorBuffer.getTimeOfFirst()) > indoorWaitMs
                        && time - statusChangeTime > outdoorStaleMs
                    ) {
                        locationStatus = InOutStatus.INDOOR
                    } else if (currentStatus == InOutStatus.INDOOR || currentStatus == InOutStatus.OUT_TO_IN) {
                        locationStatus = InOutStatus.INDOOR
                    } else {
                        locationStatus = InOutStatus.UNKNOWN
                    }
                } else { //gpsBuffer.size() != 0
                    val lastGpsLoc = gpsBuffer.lastLoc
                    if (lastGpsLoc != null) {
                        val gpsTime = lastGpsLoc.measurementUpdateSystemTime
                        // A gps fix at 100000 and an indoor fix at 103500 give 3500 > 3000, so
                        // indoor wins.
                        if (time - gpsTime > indoorWaitMs) {
                            locationStatus = InOutStatus.INDOOR
                        } else if ((currentStatus == InOutStatus.OUTDOOR && time - statusChangeTime > outdoorStaleMs
                                    || currentStatus == InOutStatus.OUT_TO_IN)
                            && indoorBuffer.size() >= minBufferSize
                            && (gpsBuffer.size() < 4 || gpsBuffer.getGpsOnlyOnTime().size < 4)
                        ) {
                            // The parentheses group (stale OUTDOOR or OUT_TO_IN); with 20 or more
                            // indoor fixes and fewer than 4 gps samples, the verdict is held at
                            // UNKNOWN rather than OUTDOOR.
                            locationStatus = InOutStatus.UNKNOWN
                        } else if (lastGpsLoc.accuracy <= goodAccuracyLimit) {
                            locationStatus = InOutStatus.OUTDOOR
                        } else {
                            locationStatus = InOutStatus.UNKNOWN
                        }
                    }
                }
            }

            val provider = loc.provider
            if (provider != null) {
                // Gps verdicts are always logged. An indoor verdict is logged only if at least 950
                // ms have passed since the latest entry, which limits how many of the three voting
                // entries rapid indoor fixes can fill.
                statusHistory.refreshDataBuffer(timestamp)

                val temp = Triple(timestamp, provider, locationStatus)
                if (provider == "gps") {
                    statusHistory.addToBuffer(temp)
                } else if (timestamp - statusHistory.getLatestTime() >= 950L) {
                    statusHistory.addToBuffer(temp)
                }
            }

            // Dispatch comes after logging so the votes include this fix. The method for the
            // current state reads locationStatus, not the provider alone.
            when (currentStatus) {
                InOutStatus.OUTDOOR -> decisionLogicWhenOutDoor(locationStatus, loc)
                InOutStatus.INDOOR -> decisionLogicWhenInDoor(locationStatus, loc)
                InOutStatus.OUT_TO_IN -> decisionLogicWhenOutToIn(locationStatus, loc)
                InOutStatus.IN_TO_OUT -> decisionLogicWhenInToOut(locationStatus, loc)
                InOutStatus.UNKNOWN -> decisionLogicWhenUnknown(locationStatus, loc)
            }

            lastUpdateTime = loc.measurementUpdateSystemTime

            if (loc.provider == "indoor")
            {
                // Writes the new state back into the caller's own fix object.
                loc.indoorLocInfo?.let { it ->
                    it.inOutStatus = currentStatus
                }
            }
            IndoorLocationManager.currentStatus = currentStatus
            updateLastLoc()
        }

        // Indoor fixes flagged not-indoor fail preCheckIndoorValidity and skip the block above, so
        // this is the only handling they get: they force OUTDOOR.
        if (loc.provider == "indoor")
            loc.indoorLocInfo?.let{
                if(! it.indoor) {
                    setOutdoorIfNot(loc)
                    updateLastLoc()
                }
            }
        return postCheckIndoorValidity(loc) && preCheckIndoorValidity
    }


    /**
     * From UNKNOWN, an OUTDOOR or INDOOR verdict is adopted directly with no transitional phase,
     * as happens after a reset in initIfTooOld.
     */
    fun decisionLogicWhenUnknown(current: InOutStatus, loc: IndoorLocation) {
        val timestamp = loc.measurementUpdateSystemTime
        when (current) {
            InOutStatus.OUTDOOR -> {
                previousStatus = currentStatus
                statusChangeTime = timestamp
                currentStatus = InOutStatus.OUTDOOR
            }
            InOutStatus.INDOOR -> {
                previousStatus = currentStatus
                statusChangeTime = timestamp
                currentStatus = InOutStatus.INDOOR
            }
            InOutStatus.UNKNOWN -> {
                currentStatus = InOutStatus.UNKNOWN
            }
            else -> {}
        }
    }


    fun updateLastLoc() {

        when {
            currentStatus == InOutStatus.OUTDOOR -> {
                // Empty buffer
                indoorBuffer.initLocTime = 0L
                // initLocTime stays 0 while the indoor buffer is non-empty, so the 60 s streak
                // checks in decisionLogicWhenOutDoor never block until the buffer empties and a
                // new streak begins.
                lastIndoorLoc = null
            }
            currentStatus == InOutStatus.INDOOR -> {
                // Update the buffer
                val lastIndoorLoc = indoorBuffer.lastLoc
                // Within 30 s of coming back from IN_TO_OUT, the previous lastIndoorLoc is kept.
                // For example, a change at 100000 with the latest indoor fix at 120000 keeps the
                // old fix.
                if (lastIndoorLoc == null) {
                    // indoorBuffer is empty, do nothing
                } else if (previousStatus != InOutStatus.IN_TO_OUT ||
                    (lastIndoorLoc.measurementUpdateSystemTime - statusChangeTime >= inToOutWaitMs)
                ) {
                    this.lastIndoorLoc = IndoorLocation(lastIndoorLoc)
                }
            }
            currentStatus == InOutStatus.OUT_TO_IN -> {
                // During entry, the exposed fix is a copy of the latest indoor fix, marked invalid
                // and relabelled "B2".
                val indoorLocation = indoorBuffer.lastLoc
                if (indoorLocation != null) {
                    lastIndoorLoc = IndoorLocation(indoorLocation)
                    lastIndoorLoc?.indoorLocInfo?.floorDisplayName = "B2"
                    lastIndoorLoc?.isValid = false
                }
            }
            currentStatus == InOutStatus.IN_TO_OUT -> {
                // The fix is cleared once 3 or more healthy gps fixes are buffered, or when
                // IN_TO_OUT came from OUTDOOR. Otherwise it is refreshed only if one is still
                // held, so once cleared it stays null in this state.
                if ((gpsBuffer.size() >= 3) && gpsBuffer.isGpsBufferHealthy()) {
                    // Have accumulated enough gps signals.
                    lastIndoorLoc = null
                } else if (previousStatus == InOutStatus.OUTDOOR) {
                    lastIndoorLoc = null
                } else {
                    if (lastIndoorLoc != null)
                        lastIndoorLoc = indoorBuffer.lastLoc?.let { IndoorLocation(it) }
                }
            }
            currentStatus == InOutStatus.UNKNOWN -> {
                lastIndoorLoc = null
            }
        }
        // Stamps the exposed copy with the state, and shows "B0" as "B2".
        lastIndoorLoc?.indoorLocInfo?.let { indoorLocInfo ->
            indoorLocInfo.inOutStatus = currentStatus
            if (indoorLocInfo.floorDisplayName == "B0") {
                indoorLocInfo.floorDisplayName = "B2"
            }
        }

        // Mark the parking zone that contains the last indoor location
        lastIndoorLoc?.let { indoorLoc ->
            when (indoorLoc.provider) {
                "gps" -> {
                    // --- GPS : transform WGS84 to KATEC ---
                    parkingZones?.forEach { zone ->
                        if (indoorBuffer.lastLoc != null &&
                            indoorBuffer.lastLoc!!.indoorLocInfo != null &&
                            (indoorBuffer.lastLoc!!.indoorLocInfo!!.floorDisplayName == zone.floor)
                        ) {

                            // The floor comes from the latest buffered indoor fix. The position is
                            // converted WGS84→KATEC (longitude first) and tested against the zone
                            // polygon, so zone coordinates are KATEC. A matching zone must have
                            // non-null coordinates, or !! throws.
                            val posKATEC =
                                CoordinateConverter.WGS84ToKATEC(indoorLoc.longitude, indoorLoc.latitude)
                            var polygon: ArrayList<PointD> = ArrayList()
                            zone.coordinates!!.forEach { point ->
                                polygon.add(PointD(point.x, point.y))
                            }
                            if (PointInPolygon.isPointInsidePolygon(posKATEC, polygon)) {
                                indoorLoc.indoorLocInfo?.let {
                                    it.parkingZone = zone.name
                                }
                            }
                        }
                    }
                }
                "indoor" -> {
                    // --- INDOOR : use KATEC ---
                    indoorLoc.indoorLocInfo?.let { indoorLocInfo ->
                        parkingZones?.forEach { zone ->
                            if (indoorLocInfo.floorDisplayName == zone.floor) {
                                // The indoor branch matches zones by the exposed fix's own floor.
                                val posKATEC =
                                    CoordinateConverter.WGS84ToKATEC(lastIndoorLoc!!.longitude, lastIndoorLoc!!.latitude)
                                var polygon: ArrayList<PointD> = ArrayList()
                                zone.coordinates!!.forEach { point ->
                                    polygon.add(PointD(point.x, point.y))
                                }
                                // A later matching zone overwrites an earlier one; parkingZone is
                                // left as it is when no polygon contains the point.
                                if (PointInPolygon.isPointInsidePolygon(posKATEC, polygon)) {
                                    indoorLocInfo.parkingZone = zone.name
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
