/*
 * Filters incoming IndoorLocation fixes in two stages and keeps the last accepted fix as the
 * reference for the next one. checkValidity runs a source-priority check first and then a
 * data-consistency check. It returns VALIDATION_NONE, VALIDATION_SOURCE or VALIDATION_DATA
 * depending on how far the fix gets. The consistency stage tests accuracy and speed, then compares
 * the fix with lastValidLoc for timing and speed agreement, and with the previous fix from the
 * same provider for clock consistency. initialize clears every remembered fix and refills the
 * priority table.
 */
package filter

import app.datasource.CarConnectionChecker
import app.geo3.CoordinateConverter
import app.indoor.FusedLocationManager
import app.location3.CheckResult
import app.location3.KatecLocation
import dalrator.core.IndoorLocation
import qz.Logger2
import kotlin.math.abs
import kotlin.math.sqrt

class LocationValidator {
    /**
     * The last fix that passed both stages, stored in KATEC form. It is null after initialize, and
     * it is cleared when a fused fix arrives in the abnormal reverse-time window. While it is
     * null, the source check passes every fix and only the accuracy and speed test applies.
     */
    internal var lastValidLoc: KatecLocation? = null
        private set
    /**
     * Copies of the most recent gps and fused fixes that reached the consistency stage. They are
     * stored whether or not the fix passed, and they feed the per-provider time-gap check.
     */
    private var lastFusedLoc: IndoorLocation? = null
    private var lastGpsLoc: IndoorLocation? = null
    val PRIORITY_HIGHEST = 0

    // A lower value means a higher priority
    private val priorityBySource = HashMap<String, Int>()
    /**
     * Result codes of checkValidity, ordered by how many stages the fix passed.
     */
    val VALIDATION_NONE = 0
    val VALIDATION_SOURCE = 1
    val VALIDATION_DATA = 2

    init {
        // Without this, every provider lookup would fall back to Int.MAX_VALUE.
        initialize()
    }

    /**
     * The consistency stage runs only when the source stage passes, so a fix rejected on priority
     * never touches lastValidLoc or the per-provider fixes. For example, a fix that passes on
     * source but fails on accuracy returns VALIDATION_SOURCE (1).
     */
    fun checkValidity(loc: IndoorLocation): Int {
        if (checkSourcePriority(loc)) {
            if (checkConsistency(loc)) {
                return VALIDATION_DATA
            }
            return VALIDATION_SOURCE
        }
        return VALIDATION_NONE
    }

    fun initialize() {
        lastValidLoc = null
        lastFusedLoc = null
        lastGpsLoc = null

        // gps ranks 0 and fused ranks 1. Any other provider is absent from the map, so lookups
        // treat it as Int.MAX_VALUE, the lowest rank.
        priorityBySource["gps"] = PRIORITY_HIGHEST
        priorityBySource["fused"] = PRIORITY_HIGHEST + 1
    }

    /**
     * Rejects a fix whose provider ranks strictly below the provider of lastValidLoc when it
     * arrives less than LEGACY_PRIORITY_TIME_MS after it. Example: after a gps reference (0), a
     * fused fix (1) that arrives inside that window fails, and once the window has passed, fused
     * is accepted again. Without a reference, the time gap stays Long.MAX_VALUE and lastLocPr
     * stays Int.MAX_VALUE, so the comparison cannot fail.
     */
    private fun checkSourcePriority(loc: IndoorLocation): Boolean {
        var timeDiffMs: Long = Long.MAX_VALUE
        if (lastValidLoc != null) {
            timeDiffMs = loc.measurementUpdateSystemTime - lastValidLoc!!.measurementUpdateSystemTime
        }

        var deltaMSv = 0.0
        if (lastValidLoc != null) {
            val currLocKatec = CoordinateConverter.WGS84ToKATEC(loc.longitude, loc.latitude)
            val lastLocKatec = CoordinateConverter.WGS84ToKATEC(
                lastValidLoc!!.longitude, lastValidLoc!!.latitude
            )
            deltaMSv = sqrt(
                (currLocKatec.x - lastLocKatec.x) * (currLocKatec.x - lastLocKatec.x) + (currLocKatec.y - lastLocKatec.y) * (currLocKatec.y - lastLocKatec.y)
            )
        }

        var lastLocPr = Int.MAX_VALUE
        if (lastValidLoc != null) {
            val lastLocProvider = lastValidLoc!!.provider
            val lastLocPriority = priorityBySource[lastValidLoc!!.provider]

            lastLocPr = priorityBySource[lastValidLoc!!.provider] ?: Int.MAX_VALUE
        }

        val currLocProvider = loc.provider
        val currLocPriority = priorityBySource[loc.provider]

        val currLocPr = priorityBySource[loc.provider] ?: Int.MAX_VALUE

        var ret = true

        var reason = ""
        // Equal ranks always pass, and so does a higher-ranked source.
        if (currLocPr > lastLocPr && timeDiffMs < FusedLocationManager.LEGACY_PRIORITY_TIME_MS) {
            reason = "validation/source false - lower priority than before - ${loc.provider}"
            ret = false
        }

        if (ret) {
            reason = "validation/source"
            reason += " true - source check ok. - ${loc.provider}"
        }

        // The decision is logged under tag D002 whether the fix passes or fails.
        Logger2.printDebug.onNext(Pair("D002",reason))

        return ret
    }

    /**
     * If a reference exists, the comparison with lastValidLoc runs only after the accuracy and
     * speed test passes. On success the fix becomes the new lastValidLoc, and a gps fix also
     * carries its latestMeasuredTime onto the stored copy. The per-provider copy is saved whatever
     * the outcome, so the next time-gap check is made against this fix even if it was rejected.
     */
    private fun checkConsistency(loc: IndoorLocation): Boolean {
        var ret = checkAccuracyAndSpeed(loc)
        var reason = "none"

        if (ret) {
            if (lastValidLoc != null) {
                // A negative bearing accuracy means the fix has no usable bearing, so it takes the
                // reference's bearing. This changes the caller's object.
                if (loc.bearingAccuracyDegrees < 0) {
                    loc.bearing = lastValidLoc!!.bearing

                }
                val validationResult = checkVelocityAndDist(lastValidLoc!!, loc)
                ret = validationResult.result
                reason = validationResult.reason

                if (!ret) {
                    Logger2.printDebug.onNext(Pair("D003","validation/data ${ret} - ${reason}"))
                }
            }
        }
        if (ret) {
            lastValidLoc = KatecLocation(loc)
            if (loc.provider == "gps") {
                lastValidLoc!!.latestMeasuredTime = loc.latestMeasuredTime
            }

            Logger2.printDebug.onNext(Pair("D003","validation/data true(pass)"))
        }

        if (loc.provider.equals("fused")) {
            lastFusedLoc = IndoorLocation(loc)
        }
        if (loc.provider.equals("gps")) {
            lastGpsLoc = IndoorLocation(loc)
        }
        return ret
    }

    /**
     * Only gps and fused fixes are tested, and any other provider passes. A gps fix fails when its
     * accuracy exceeds the normal threshold plus 30 m or its speed is negative. A fused fix is
     * checked in this order: slow and imprecise, imprecise at any speed, then negative speed or
     * bearing. The first failing branch supplies the logged reason.
     */
    private fun checkAccuracyAndSpeed(loc: IndoorLocation): Boolean {
        var ret = true
        var reason = "none"
        if (loc.provider.equals("gps")) {
            if (loc.accuracy > FusedLocationManager.ACCURACY_THRESHOLD_NORMAL_SPEED_METER + 30) {
                ret = false
                reason = "high accuracy, acc=${loc.accuracy}"
            } else if (loc.speed < 0) {
                ret = false
                reason = "minus speed=${loc.speed} or minus bearing=${loc.bearing}"
            }
        }

        if (loc.provider.equals("fused")) {
            // A slow fused fix must meet ACCURACY_THRESHOLD_LOW_SPEED_METER, a limit separate from
            // the normal-speed one checked next.
            if (loc.speed.toDouble() < FusedLocationManager.SPEED_THRESHOLD_LOW_MPS && loc.accuracy > FusedLocationManager.ACCURACY_THRESHOLD_LOW_SPEED_METER) {
                ret = false
                reason =
                    "low speed, high accuracy, speed=${loc.speed}, acc=${loc.accuracy}"
            } else if (loc.accuracy > FusedLocationManager.ACCURACY_THRESHOLD_NORMAL_SPEED_METER) {
                ret = false
                reason = "high accuracy, acc=${loc.accuracy}"
            } else if (loc.speed < 0 || loc.bearing < 0) {
                ret = false
                reason = "minus speed=${loc.speed} or minus bearing=${loc.bearing}"
            }
        }

        if (!ret) {

            Logger2.printDebug.onNext(Pair("D003","validation/data ${ret} - ${reason}"))
        }
        return ret
    }

    /**
     * deltaMom is the speed implied by the KATEC distance over the gap in ms. For example, 20
     * units over 2000 ms gives 20 / 2000 * 1000 = 10 per second. velocityByDistErrorMax spreads
     * GPS_MAX_ERROR over the same gap, so short gaps tolerate a larger speed mismatch. Each test
     * can set ret to false, and later tests overwrite reason, so the last failing test is the one
     * reported.
     */
    private fun checkVelocityAndDist(lastValidLoc: KatecLocation, currLoc: IndoorLocation): CheckResult{
        var ret = true
        var reason = "none"
        val deltaTGps = currLoc.measurementUpdateSystemTime - lastValidLoc.measurementUpdateSystemTime
        val currLocKatec = CoordinateConverter.WGS84ToKATEC(currLoc.longitude, currLoc.latitude)
        val currX = currLocKatec.x
        val currY = currLocKatec.y

        val lastX = lastValidLoc.x
        val lastY = lastValidLoc.y

        // For a zero gap the implied speed stays at this large value and the error allowance stays
        // 0, and any speed-agreement test that applies compares against them.
        var deltaMom = 9999999.9

        if (deltaTGps != 0L) {
            deltaMom = (sqrt(
                (currX - lastX) * (currX - lastX) + (currY - lastY) * (currY - lastY)
            ) / deltaTGps) * 1000

        }

        var velocityByDistErrorMax = 0.0
        if (deltaTGps != 0L) {
            velocityByDistErrorMax = FusedLocationManager.GPS_MAX_ERROR / deltaTGps * 1000
        }
        val lastLocTime = lastValidLoc.time

        when (currLoc.provider) {
            "fused" -> {
                if (lastValidLoc.provider.equals("fused")) {
                    // A gap below REVERSE_TIME_TH_MIN, including a negative gap from a fix older
                    // than the reference, is rejected. A gap below REVERSE_TIME_TH_MAX is also
                    // rejected and additionally clears the class field through this, unlike the
                    // parameter of the same name. After that, the next fix is judged only on
                    // accuracy and speed.
                    if (deltaTGps < FusedLocationManager.REVERSE_TIME_TH_MIN) {
                        ret = false
                        reason = "reverse data time $deltaTGps, lastLocTime=${lastLocTime}"
                    } else if (deltaTGps < FusedLocationManager.REVERSE_TIME_TH_MAX) {

                        this.lastValidLoc = null
                        ret = false
                        reason =
                            "reverse time $deltaTGps, abnormal. lastLocTime=${lastLocTime}"
                    }

                    // Speed agreement is tested only for gaps shorter than
                    // TIMEDIFF_FOR_VELOCITY_FROM_DIST_MS, and longer gaps skip it.
                    if (deltaTGps < FusedLocationManager.TIMEDIFF_FOR_VELOCITY_FROM_DIST_MS) {
                        if (abs(currLoc.speed - deltaMom) > FusedLocationManager.VELOCITY_DIFF_THRESHOLD_MPS + velocityByDistErrorMax) {
                            ret = false
                            reason =
                                ("move too fast, delTGps=" + deltaTGps + ", speed=" + currLoc.speed + ", " + "speedByDist=" + deltaMom + ", provider=" + currLoc.provider + ", " + "lastLocProvider=" + lastValidLoc.provider)
                        }
                    }
                } else if (lastValidLoc.provider.equals("gps")) {
                    // When the reference came from gps, a fused fix gets only the lower
                    // reverse-time bound and never clears the reference.
                    if (deltaTGps < FusedLocationManager.REVERSE_TIME_TH_MIN) {
                        ret = false
                        reason = "reverse data time $deltaTGps, lastLocTime=${lastLocTime}"
                    }
                    if (deltaTGps < FusedLocationManager.TIMEDIFF_FOR_VELOCITY_FROM_DIST_MS) {
                        if (abs(currLoc.speed - deltaMom) > FusedLocationManager.VELOCITY_DIFF_THRESHOLD_MPS + velocityByDistErrorMax) {
                            ret = false
                            reason =
                                ("move too fast, delTGps=" + deltaTGps + ", speed=" + currLoc.speed + ", " + "speedByDist=" + deltaMom + ", provider=" + currLoc.provider + ", " + "lastLocProvider=" + lastValidLoc.provider)
                        }
                    }
                }
            }

            "gps" -> {

                if (lastValidLoc.provider.equals("fused")) {
                    // A gps fix after a fused reference fails only when it is at or beyond the
                    // normal accuracy threshold, the reference was within it, and the gap is at
                    // most 1500 ms. In that case reason stays "none".
                    val mSpeedDiff = currLoc.accuracy >= FusedLocationManager.ACCURACY_THRESHOLD_NORMAL_SPEED_METER && lastValidLoc.accuracy <= FusedLocationManager.ACCURACY_THRESHOLD_NORMAL_SPEED_METER &&
                            deltaTGps <= 1500

                    if (mSpeedDiff) {
                        ret = false
                    }

                } else if (lastValidLoc.provider.equals("gps")) {

                    if (deltaTGps < FusedLocationManager.TIMEDIFF_FOR_VELOCITY_FROM_DIST_MS) {
                        if (abs(currLoc.speed - deltaMom) > FusedLocationManager.VELOCITY_DIFF_THRESHOLD_MPS + velocityByDistErrorMax) {
                            ret = false
                            reason =
                                ("move too fast, delTGps=" + deltaTGps + ", speed=" + currLoc.speed + ", " + "speedByDist=" + deltaMom + ", provider=" + currLoc.provider + ", " + "lastLocProvider=" + lastValidLoc.provider)
                        }
                    }
                    // A gps fix with zero speed accuracy at exactly the same coordinates as the
                    // previous gps fix is rejected as a repeat.
                    if (lastGpsLoc != null && currLoc.speedAccuracyMetersPerSecond == 0.0f && lastGpsLoc?.latitude == currLoc.latitude && lastGpsLoc?.longitude == currLoc.longitude) {
                        ret = false
                        reason = "abnormal legacy gps. speedAccuracy=0.0f"

                    }
                }
            }

            else -> {
                // Whenever a reference exists, providers other than gps and fused fail here.
                ret = false
                reason = "unknown provider"
            }
        }


        // This check compares against the last fix from the same provider, not against
        // lastValidLoc. It fails when latestMeasuredTime advanced more than 2000 ms beyond the
        // advance of measurementUpdateSystemTime, or when measurementUpdateSystemTime advanced
        // less than 100 ms. Example: +3500 against +1000 gives 2500 > 2000, so the fix is
        // rejected.
        if (currLoc.provider == "gps") {
            if (lastGpsLoc != null) {
                if (currLoc.latestMeasuredTime - lastGpsLoc!!.latestMeasuredTime - (currLoc.measurementUpdateSystemTime - lastGpsLoc!!.measurementUpdateSystemTime) > 2000 ||
                    (currLoc.measurementUpdateSystemTime - lastGpsLoc!!.measurementUpdateSystemTime) < 100
                ) {

                    reason =
                        "invalid time difference, msTime=${currLoc.time - lastGpsLoc!!.time}" +
                                "invalid time difference, gpsTime=${currLoc.measurementUpdateSystemTime - lastGpsLoc!!.measurementUpdateSystemTime}"

                    ret = false
                }
            }
        }

        if (currLoc.provider == "fused"){
            if (lastFusedLoc != null) {
                if (currLoc.latestMeasuredTime - lastFusedLoc!!.latestMeasuredTime - (currLoc.measurementUpdateSystemTime - lastFusedLoc!!.measurementUpdateSystemTime) > 2000 ||
                    (currLoc.measurementUpdateSystemTime - lastFusedLoc!!.measurementUpdateSystemTime) < 100
                ) {

                    reason =
                        "invalid time difference, msTime=${currLoc.time - lastFusedLoc!!.time}" +
                                "invalid time difference, gpsTime=${currLoc.measurementUpdateSystemTime - lastFusedLoc!!.measurementUpdateSystemTime}"

                    ret = false
                }
            }
        }
        return CheckResult(ret, reason)
    }

    fun setCarConnectionDatSource(source: CarConnectionChecker) {
    }
}
