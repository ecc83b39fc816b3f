/*
 * Merges several location sources into one output. Calls with any provider other than "interval"
 * feed a measurement in and return a placeholder; "interval" calls build the output. Measurements
 * are stamped with the system time and kept per provider in locationsByProvider, and fixes that
 * pass validation as data also drive the Kalman filter. At each interval the indoor, finOn, KF,
 * finOff and last stored locations are tried in that order. The chosen one then gets speed,
 * validity, time-lag and bearing adjustments, passes through blocker and gnssProcessor, and is
 * published in sharedLoc; lastBearing and the lag fields carry over between interval calls.
 */
package filter

import android.location.GnssStatus
import android.location.LocationManager
import app.config2.IndoorRegion
import app.config2.IndoorZone
import app.datasource.CarConnectionChecker
import app.indoor.FusedLocationManager
import app.location3.KatecLocation
import indoor.inout.FinLocationProvider
import indoor.inout.InOutDetector
import indoor.inout.LocationStabilityFilter
import indoor.inout.OpenSkyChecker
import dalrator.core.IndoorLocation
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs
import location.StepBackFilter
import qz.Logger2

class LocationFusion() {
    private val validator = LocationValidator()
    private val kalmanFilter = KalmanLocationFilter()
    private val indoorDetector = InOutDetector()
    private val gnssProcessor = OpenSkyChecker()
    private val stateResetter = LocationStabilityFilter()
    private val blocker = StepBackFilter()
    /**
     * Two separate detectors keep the finOn and finOff streams apart; finishFin sends null to
     * both.
     */
    private val finOnDetector = FinLocationProvider()
    private val finOffDetector = FinLocationProvider()

    /**
     * Only values above 0 are reused, so both -1 and 0 count as no held bearing.
     */
    private var lastBearing = -1f
    private val locationsByProvider: HashMap<String, IndoorLocation> = HashMap() // to store latest location required for the providers

    /**
     * One entry per provider is seeded, so the GPS and fused lookups in run always find an entry;
     * entries whose latitude or longitude is exactly 0.0 are left out of the last-location choice.
     */
    init {
        locationsByProvider.put(LocationManager.GPS_PROVIDER, IndoorLocation(LocationManager.GPS_PROVIDER))
        locationsByProvider.put(LocationManager.FUSED_PROVIDER, IndoorLocation(LocationManager.FUSED_PROVIDER))
        locationsByProvider.put("indoor", IndoorLocation("indoor"))
        locationsByProvider.put("finOn", IndoorLocation("finOn"))
        locationsByProvider.put("finOff", IndoorLocation("finOff"))
    }

    /**
     * lastRunTime is the system time of the latest measurement and prevRunTime its value at the
     * previous interval, so equal values mean no measurement arrived in between.
     */
    private var lastLag = 0L
    private var lastRunTime = 0L
    private var prevRunTime = 0L

    /**
     * Stores a copy stamped with the given time as both time and measurementUpdateSystemTime,
     * replacing the provider's previous entry; a null provider stores nothing.
     */
    private fun updateProviderLoc(loc: IndoorLocation, valid: Boolean, time: Long) {
        loc.provider?.also {
            val nloc = IndoorLocation(loc)
            nloc.isValid = valid
            nloc.time = time
            nloc.measurementUpdateSystemTime = time
            locationsByProvider[it] = nloc
        }
    }

    /**
     * run walks values() in declaration order to pick the first available source, and msg becomes
     * outFrom.
     */
    enum class LocSource(var order: Int, var msg: String) {
        INDOOR_LOC(0, "indoor"),
        FIN_ON_LOC(1, "finOn"),
        KF_LOC(2, "KF"),
        FIN_OFF_LOC(3, "finOff"),
        LAST_LOC(4, "lastLoc")
    }

    /**
     * The finOn and finOff entries in locationsByProvider are kept.
     */
    fun finishFin() {
        finOnDetector.update(null)
        finOffDetector.update(null)
    }

    /**
     * Stored provider locations, lastBearing and the lag fields are kept.
     */
    fun initialize() {
        validator.initialize()
        kalmanFilter.initialize()
    }

    fun setCarConnectionDatSource(carConnectionDataSource: CarConnectionChecker) {
        validator.setCarConnectionDatSource(carConnectionDataSource)
    }

    fun setGnssStatus(gnssPair: Pair<Long,GnssStatus>) {
        gnssProcessor.setGnssStatus(gnssPair)
    }

    fun setIndoorRegions(regions: List<IndoorRegion>?, zones: List<IndoorZone>?) {
        indoorDetector.setIndoorRegions(regions, zones)
    }

    fun run(loc: IndoorLocation, currentSystemTime: Long): IndoorLocation {

        val resultLoc = when (loc.provider) {
            "interval" -> {
                val nloc = HashMap<LocSource, Any?> ()
                val kalmanLoc = kalmanFilter.getEstimation(currentSystemTime)
                val indoorLoc = indoorDetector.getLastLocIndoor(currentSystemTime)
                val finOnLoc = finOnDetector.getLastLocFin(currentSystemTime)
                val finOffLoc = finOffDetector.getLastLocFin(currentSystemTime)
                // The most recently updated stored entry; with none left, a new GPS location is
                // used, so this source is never null. A finOn or finOff winner has its stored
                // entry renamed to fin in place.
                val lastLoc = locationsByProvider.toList().filter{!((it.second.latitude == 0.0) || (it.second.longitude == 0.0))}.sortedWith(
                    ProviderTimeComparator()
                ).run {
                    if (isEmpty()) IndoorLocation(LocationManager.GPS_PROVIDER) else {
                        last().second.also {
                            if ((it.provider == "finOn") || (it.provider == "finOff"))
                                it.provider = "fin"
                        }
                    }
                }

                nloc[LocSource.INDOOR_LOC] = indoorLoc
                nloc[LocSource.FIN_ON_LOC] = finOnLoc
                nloc[LocSource.KF_LOC] = kalmanLoc
                nloc[LocSource.FIN_OFF_LOC] = finOffLoc
                nloc[LocSource.LAST_LOC] = lastLoc

                var outFrom = ""
                // first available location in source order
                val resultLocation = LocSource.values().firstNotNullOfOrNull { source ->
                    (nloc[source] as IndoorLocation?)?.also { outFrom = source.msg }
                }!!
                resultLocation.run {
                    // velocity adjustment to kalman location if need
                    val resultLoc = IndoorLocation(this).apply {
                        // For KF output, the raw speed of whichever of GPS and fused was updated
                        // later (fused on a tie) replaces the filtered speed if valid, positive
                        // and within 15000/3600, about 4.17: KF 3.0 and GPS 5.0 give 5.0, but KF
                        // 1.0 and GPS 6.0 keep 1.0.
                        if ((outFrom == "KF")) locationsByProvider[if (locationsByProvider[LocationManager.GPS_PROVIDER]!!.measurementUpdateSystemTime <= locationsByProvider[LocationManager.FUSED_PROVIDER]!!.measurementUpdateSystemTime) LocationManager.FUSED_PROVIDER else LocationManager.GPS_PROVIDER]?.let {
                            if (it.isValid && it.speed > 0f) if (abs(speed - it.speed) < 15000.0 / 3600.0) speed = it.speed
                        }
                    }
                    // set invalid location if location time gap is too large
                    if (currentSystemTime - (time ?: 0L) > FusedLocationManager.MAX_VALID_TIME_GAP_MS) {
                        // Output older than MAX_VALID_TIME_GAP_MS is flagged invalid, and its
                        // accuracy is raised to at least 50.
                        resultLoc.isValid = false
                        resultLoc.accuracy = Math.max(50f, accuracy)
                    }
                    // set estimated time lag
                    val lag =
                    if (resultLoc.provider == "fin") { (locationsByProvider[outFrom] ?: this).let {currentSystemTime - (it.measurementUpdateSystemTime ?: 0L)}
                    } else { locationsByProvider[provider]?.let {currentSystemTime - (it.measurementUpdateSystemTime ?: 0L)} ?: 0L }
                    // The lag is the time since the source's stored entry was updated. A provider
                    // with no entry gives 0; a fin output uses the entry named by outFrom, or else
                    // the chosen location itself.
                    resultLoc.estimatedTimeLag = lag
                    // Two short lags in a row with no measurement between the intervals report
                    // 501. The stored 501 then fails the < 500 test, so with no measurements lags
                    // of 200, 300 and 250 report 501, 300 and 501.
                    lastLag =
                        if ((lag < 500L) && (lastLag < 500L) && (lastRunTime == prevRunTime)) 501L else lag
                    prevRunTime = lastRunTime
                    resultLoc.estimatedTimeLag = lastLag

                    // From here on the output carries the interval's system time, not the
                    // source's.
                    resultLoc.time = currentSystemTime
                    resultLoc.measurementUpdateSystemTime = currentSystemTime

                    // block unreasonable location
                    // -- check bearing prevent bearing changed -------------------------------------------------------------------------------------------
                    val outLoc = IndoorLocation(resultLoc).apply {
                        // KF output below about 1.11 keeps the held bearing. Below about 1.67 it
                        // also keeps it, unless bearing accuracy is between 0 and 50, and
                        // lastBearing is then not refreshed. Faster output, or no held bearing,
                        // refreshes lastBearing.
                        if (outFrom == "KF") {
                            if (resultLoc.speed < 4 / 3.6 && lastBearing > 0f) bearing = lastBearing
                            else if (resultLoc.speed < 6 / 3.6 && lastBearing > 0f) {
                                if ((!(resultLoc.bearingAccuracyDegrees > 0) || !(resultLoc.bearingAccuracyDegrees < 50))) bearing = lastBearing
                            } else lastBearing = resultLoc.bearing
                        } else if (outFrom == "lastLoc") {
                            // Slow lastLoc output uses the held bearing, or stores its own when
                            // none is held; the fin and indoor sources neither read nor change
                            // lastBearing.
                            if (resultLoc.speed < 4 / 3.6) {
                                if (lastBearing > 0f) bearing = lastBearing else lastBearing = resultLoc.bearing
                            } else lastBearing = resultLoc.bearing
                        } }
                    // blocker runs before gnssProcessor, and the result is both published and
                    // returned.
                    val outLocPost = outLoc.let { blocker.block(it) }.let{gnssProcessor.checkOpenSky(it)}
                    sharedLoc.set(outLocPost)
                    Logger2.printDebug.onNext(Pair("D004","time=${outLocPost.time}, lat=${outLocPost.latitude}, lon=${outLocPost.longitude}, speed=${outLocPost.speed}, bearing=${outLocPost.bearing}, acc=${outLocPost.accuracy}, provider=${outLocPost.provider}, valid=${outLocPost.isValid}, outFrom=$outFrom, estimatedTimeLag=${outLocPost.estimatedTimeLag}, chipTime=${outLocPost.latestMeasuredTime}"))
                    outLocPost
                }
            }

            else -> {
                // GPS roll over error detected
                if (abs(loc.time - currentSystemTime) > 600000) {
                    // Timestamps more than 600000 ms, ten minutes, from the system clock are
                    // replaced by it before any detector sees them.
                    Logger2.printDebug.onNext(Pair("D013","GPS roll over error detected time=${loc.time}, currentTime=${currentSystemTime}"))
                    loc.time = currentSystemTime
                }

                // Marks that a measurement arrived, which the lag rule compares against
                // prevRunTime.
                lastRunTime = currentSystemTime

                when (loc.provider) {
                    "finOff" -> {
                        // finOff entries are stored invalid and finOn entries valid, each only
                        // when its detector accepts the update; neither reaches the Kalman filter.
                        if (finOffDetector.update(loc)) updateProviderLoc(loc, false, currentSystemTime)
                    }

                    "finOn" -> {
                        if (finOnDetector.update(loc)) updateProviderLoc(loc, true, currentSystemTime)
                    }

                    "indoor" -> {
                        // Indoor fixes are stored only when checkInOut returns true.
                        if (indoorDetector.checkInOut(loc)) updateProviderLoc(loc, true, currentSystemTime)
                    }

                    else -> {
                        if (loc.provider == LocationManager.GPS_PROVIDER) {
                            // GPS fixes also feed the indoor detector and gnssProcessor before
                            // validation; stateResetter.init runs when checkInOut returns false.
                            val isIndoor = indoorDetector.checkInOut(loc)
                            if (!isIndoor) stateResetter.init()
                            gnssProcessor.setRawGPS(loc)
                        }

                        // VALIDATION_NONE drops the fix, VALIDATION_SOURCE stores it as invalid
                        // without filtering, and VALIDATION_DATA filters it and stores it as
                        // valid; any other code does nothing.
                        val validationCode = validator.checkValidity(loc)
                        if (validationCode == validator.VALIDATION_NONE) Logger2.printDebug.onNext(Pair("D012","datasource update - delete loc"))
                        else {
                            if (validationCode == validator.VALIDATION_SOURCE) {
                                // need to record validity
                                updateProviderLoc(loc, false, currentSystemTime)
                                Logger2.printDebug.onNext(Pair("D012","datasource update - update loc, validity=$validationCode, currentTime=$currentSystemTime"))
                            } else if (validationCode == validator.VALIDATION_DATA) {
                                // The false returned for backwards time is ignored, so the fix is
                                // still stored as valid.
                                kalmanFilter.measurementUpdate(KatecLocation(loc), currentSystemTime)
                                updateProviderLoc(loc, true, currentSystemTime)
                                Logger2.printDebug.onNext(Pair("D012","datasource update - update loc, validity=$validationCode, currentTime=$currentSystemTime"))
                            }
                        }
                    }
                }
                // Placeholder so every call returns a location; only interval calls produce real
                // output.
                IndoorLocation("measurement")
            }
        } as IndoorLocation
        return resultLoc
    }

    companion object {
        /**
         * Shared by all instances; it holds the latest interval output and starts with a location
         * whose provider is "unknown".
         */
        var sharedLoc = AtomicReference<IndoorLocation>(IndoorLocation("unknown"))
    }
}
