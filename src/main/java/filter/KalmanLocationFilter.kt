/*
 * Runs a four-entry Kalman filter over planar positions: measurementUpdate takes each incoming
 * location, and getEstimation extrapolates the latest state to a requested time. State entries are
 * x, y, vx, vy, as laid out by resetState. A measurement replaces the full state when its speed is
 * trusted, or only x and y through the 2x4 measMatrix otherwise. Both methods write the shared
 * transition matrix just before handing it to engine, so it holds only the step of the most recent
 * call. lastMeas, prevMeas and lastUpdateTime link each measurement to the one before it, and
 * initialize clears them so the next measurement resets the state.
 */
package filter

import android.location.LocationManager
import app.indoor.FusedLocationManager
import app.location3.KatecLocation
import dalrator.core.FilterType
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.sqrt
import location.filter.KalmanFilter
import matrix.Matrix2
import qz.Logger2

class KalmanLocationFilter {
    /**
     * Latest measurement, copied, with its time replaced by the system time given to
     * measurementUpdate; getEstimation extrapolates from that time.
     */
    private var lastMeas : KatecLocation? = null
    private var prevMeas: KatecLocation? = null
    /**
     * Time of the last accepted measurement; a gap above FusedLocationManager.MAX_TIME_GAP since
     * then clears the chain, and calls returning false leave it unchanged.
     */
    private var lastUpdateTime = 0L
    val engine = KalmanFilter(4,2,4)
    /**
     * Copied into every estimate; stays -1 until a measurement reaches one of the three update
     * branches, since the init and restart paths leave it unchanged.
     */
    var accuracy = -1.0
    /**
     * Diagonal covariance of 1000 used on every state reset, and again when a GPS fix follows an
     * indoor one.
     */
    val initCov = Matrix2( arrayOf(doubleArrayOf(1.0E3, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1.0E3, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 1.0E3, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 1.0E3)))
    /**
     * Its diagonal is fully rewritten before each predict, so these identity values are never used
     * as they stand.
     */
    val processNoise = Matrix2( arrayOf(doubleArrayOf(1.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 1.0, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 1.0)))
    /**
     * Identity plus the time step dt in cells (0,2) and (1,3), so x becomes x + vx*dt and y
     * becomes y + vy*dt.
     */
    val transition = Matrix2(arrayOf(doubleArrayOf(1.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 1.0, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 1.0)))
    val measVec = Matrix2(doubleArrayOf(0.0, 0.0))
    val stateVec = Matrix2(doubleArrayOf(0.0, 0.0, 0.0, 0.0))
    /**
     * Picks x and y out of the four-entry state for the position-only updates.
     */
    val measMatrix = Matrix2(arrayOf(doubleArrayOf(1.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1.0, 0.0, 0.0)))
    /**
     * Identity passed where the position-only updates pass measMatrix, so all four state entries
     * are measured.
     */
    val stateNoise = Matrix2(arrayOf(doubleArrayOf(1.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 1.0, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 1.0)))
    val posNoise = Matrix2( arrayOf(doubleArrayOf(100.0, 0.0), doubleArrayOf(0.0, 100.0)))
    /**
     * Used for slow fixes with poor bearing: ten times posNoise on the first axis and a hundred
     * times on the second.
     */
    val posNoiseLoose = Matrix2( arrayOf(doubleArrayOf(1000.0, 0.0), doubleArrayOf(0.0, 10000.0)))
    /**
     * Noise for full-state updates; both provider branches rewrite all four diagonal cells before
     * it is used.
     */
    val measNoise = Matrix2(arrayOf(doubleArrayOf(10.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 10.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 0.01, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 0.01)))

    /**
     * Replaces the state with the location's x, y, vx, vy and the initCov covariance, discarding
     * all earlier history.
     */
    private fun resetState(loc: KatecLocation) {
        engine.setState(Matrix2(doubleArrayOf(loc.x, loc.y, loc.vx, loc.vy)),initCov)
    }

    /**
     * Returns null when there is no measurement, or the requested time is before it or more than
     * MAXIMUM_ESTIMATE_TIME after it, or the extrapolated speed jumps.
     */
    internal fun getEstimation(time: Long):KatecLocation? {
        var result:KatecLocation? = null
        lastMeas?.also {
            // Example: a measurement stamped 10000 and a request at 11500 give a gap of 1500 ms,
            // so cTime is 1.5 s.
            val timeGap = time - it.time
            if ((timeGap >= 0) && (timeGap <= FusedLocationManager.MAXIMUM_ESTIMATE_TIME)) {
                result = KatecLocation(it)
                val cTime = timeGap * 0.001
                transition.apply {
                    set(0,2,cTime)
                    set(1,3,cTime)
                }

                // The returned vector is read as x, y, vx, vy in rows 0 to 3.
                val resultVec = engine.estimate(transition)
                result!!.apply {
                    this.time = time
                    updatePositionFrom2D(resultVec[0,0], resultVec[1,0])
                    val vx = resultVec[2,0]
                    val vy = resultVec[3,0]
                    speed = sqrt(vx * vx + vy * vy).toFloat()
                    accuracy = this@KalmanLocationFilter.accuracy.toFloat()
                    // atan2(vx, vy) measures the angle from the y axis towards the x axis; adding
                    // 360 and taking the remainder maps it into 0 to 360, so vx=-1, vy=0 gives
                    // -90, then 270.
                    bearing = ((Math.toDegrees(atan2(vx,vy)) + 360)%360).toFloat()
                    filter = FilterType.VEHICLE
                    isValid = true
                }
                if (lastMeas != null) {
                    // A gap of 3 or more between the measured speed and the extrapolated speed
                    // counts as divergence: the state is reset to the last measurement and no
                    // estimate is returned.
                    val speedBetween = abs(lastMeas!!.speed - result!!.speed)
                    if (speedBetween >= 3f) {
                        resetState(lastMeas!!)
                        return null
                    }
                }
            }
        }
        return result
    }

    /**
     * Passes initCov to engine.initCovariance; the state vector is not set here.
     */
    fun initCovariance() { engine.initCovariance(initCov) }

    /**
     * engine is not touched, but the next measurementUpdate finds no prevMeas and resets the state
     * from that measurement.
     */
    fun initialize() {
        lastMeas = null
        prevMeas = null
        lastUpdateTime = 0L
    }

    /**
     * Returns false only when time runs backwards. The copy is stamped with currentSystemTime, so
     * all later gaps are system-time gaps, while latestMeasuredTime keeps the location's own time.
     */
    internal fun measurementUpdate(locMeas: KatecLocation, currentSystemTime: Long):Boolean {
        prevMeas = lastMeas
        lastMeas = KatecLocation(locMeas)
        lastMeas?.apply {
            time = currentSystemTime
            latestMeasuredTime = locMeas.time
            provider = locMeas.provider
        }
        val currLoc = KatecLocation(lastMeas!!)
        // After a long silence the chain is cleared so this measurement takes the reset path;
        // lastMeas is restored because initialize nulls it too, and the time delta argument is
        // ignored.
        if ((currLoc.time - lastUpdateTime) > FusedLocationManager.MAX_TIME_GAP) {
            initialize(currentSystemTime - currLoc.latestMeasuredTime)
            lastMeas = KatecLocation(currLoc)
        }

        when {
            // First measurement after a restart: the state is taken straight from it with no
            // prediction.
            prevMeas == null -> {
                resetState(currLoc)
                Logger2.printDebug.onNext(Pair("D11","KF meas update, init"))
            }

            ((lastMeas!!.provider == LocationManager.GPS_PROVIDER) ||
                    (lastMeas!!.provider == LocationManager.FUSED_PROVIDER)) &&
                    (prevMeas!!.provider == "fin") -> {
                // restart the filter from a GPS/fused measurement that follows a fin location
                resetState(currLoc)
                Logger2.printDebug.onNext(Pair("D17","need KF update"))
            }

            else -> {
                // Seconds between the system times stamped on the two measurements; 250 ms gives
                // 0.25.
                val cTime = (currLoc.time - prevMeas!!.time) * 0.001
                // Only a backwards system clock makes this negative; lastMeas and prevMeas have
                // already moved on, but lastUpdateTime is kept.
                if (cTime < 0) {
                    Logger2.printDebug.onNext(Pair("D11","KF meas pass - reverse time, currTime=${currLoc.time}, lastTime=${prevMeas!!.time}"))
                    return false
                } else {
                    transition.apply {
                        set(0, 2, cTime)
                        set(1, 3, cTime)
                    }

                    // process noise grows with the elapsed time, capped at 10 s
                    val noiseTime = if (cTime > 10.0) 10.0 else cTime
                    processNoise.apply {
                        // Position noise is 5·t²: 1 s gives 5, 2 s gives 20, and the 10 s cap
                        // limits it to 500.
                        val nMeter = 10.0 * noiseTime * noiseTime * 0.5
                        set(0, 0, nMeter)
                        set(1, 1, nMeter)
                        set(2, 2, 10.0)
                        set(3, 3, 10.0)
                    }

                    // Must come before the getEstimation call below, which reads the predicted
                    // state.
                    engine.predict(transition, processNoise)
                    // quick recovery
                    if ((prevMeas!!.provider == "indoor") && (currLoc.provider == LocationManager.GPS_PROVIDER)) {
                        // Only the covariance goes back to initCov; the predicted state carries
                        // over.
                        engine.initCovariance(initCov)
                    }

                    // lastMeas.time equals currentSystemTime, so the gap is 0; if it passes the
                    // range check, the step cells become 0 and the predicted state is read without
                    // advancing. A speed jump here resets the state to this measurement before the
                    // update below.
                    val kalmanSpeed = getEstimation(currentSystemTime)
                    val prevLoc = prevMeas

                    // the measured speed is not used when it is negative or, at low speed,
                    // disagrees with the speed between measurements or with the estimation
                    var useSpeed = true
                    // fin measurements, a null estimate and a missing previous measurement all
                    // skip these checks and keep useSpeed true.
                    if ((currLoc.provider != "fin") && (kalmanSpeed != null) && (prevLoc != null)) {
                        if (currLoc.speed < 0) {
                            useSpeed = false
                        } else if (currLoc.speed < 10 / 3.6) {
                            // Distance between the fixes over their gap in ms, times 1000: 5 m in
                            // 2000 ms gives 2.5. Equal times divide by zero and give Infinity or
                            // NaN, which fail the comparison below and drop the speed.
                            val avVel = sqrt((prevLoc.x - currLoc.x)*(prevLoc.x - currLoc.x) + (prevLoc.y - currLoc.y)*(prevLoc.y - currLoc.y)).toDouble()/(currLoc.time - prevLoc.time)*1000
                            val avVelDiff = abs(avVel - currLoc.speed)
                            val kalmanVelDiff = abs(kalmanSpeed.speed -currLoc.speed)
                            if (!((avVelDiff < FusedLocationManager.VALID_RANGE_VELOCITY_DIFF_MPS) &&
                                        (kalmanVelDiff < FusedLocationManager.VALID_RANGE_VELOCITY_DIFF_MPS))) {
                                useSpeed = false
                            }
                        }
                    }

                    // A null provider falls through to the position-only branches even when
                    // useSpeed is true.
                    if (useSpeed && (currLoc.provider != null)) {
                        stateVec.apply {
                            set(0, 0, currLoc.x)
                            set(1, 0, currLoc.y)
                            set(2, 0, currLoc.vx)
                            set(3, 0, currLoc.vy)
                        }

                        val currLocSpeed = currLoc.speed.toDouble()

                        // fin fixes get tight noise on all four entries; others get 5 on position
                        // and 0.5 on velocity above the adaptive threshold, or 20 below it, so
                        // slow velocity readings count for less.
                        when (currLoc.provider) {
                            "fin" -> {
                                measNoise.apply {
                                    set(0, 0, 1.0)
                                    set(1, 1, 1.0)
                                    set(2, 2, 0.5)
                                    set(3, 3, 0.5)
                                }
                            }
                            else -> {
                                measNoise.apply {
                                    set(0, 0, 5.0)
                                    set(1, 1, 5.0)
                                    if (currLocSpeed > FusedLocationManager.ADAPTIVE_VELOCITY_MEASUREMENT_THRESHOLD_MPS) {
                                        set(2, 2, 0.5)
                                        set(3, 3, 0.5)
                                    } else {
                                        set(2, 2, 20.0)
                                        set(3, 3, 20.0)
                                    }
                                }
                            }
                        }

                        engine.update(stateVec, measNoise, stateNoise)
                        Logger2.printDebug("D11","KF meas update , update w/ speed")
                    } else if (currLoc.bearingAccuracyDegrees > 50f && currLoc.speed < 5f / 3.6f) {
                        // position update only have poor bearing
                        measVec.apply {
                            set(0, 0, currLoc.x)
                            set(1, 0, currLoc.y)
                        }
                        // Reached when speed is not used, bearing accuracy exceeds 50 degrees and
                        // speed is below 5/3.6, about 1.39.
                        engine.update(measVec, posNoiseLoose, measMatrix)
                        Logger2.printDebug.onNext(Pair("D11","KF meas update , poor bearingAccuracy"))
                    } else {
                        measVec.apply {
                            set(0, 0, currLoc.x)
                            set(1, 0, currLoc.y)
                        }
                        // Default position-only update with noise 100 on each axis.
                        engine.update(measVec, posNoise, measMatrix)
                        Logger2.printDebug.onNext(Pair("D11","KF meas update , update w/o speed"))
                    }
                    // Only these three update branches set the accuracy that getEstimation
                    // reports.
                    accuracy = currLoc.accuracy.toDouble()
                }
            }
        }
        lastUpdateTime = currLoc.time
        return true
    }

    /**
     * Behaves exactly like initialize(); timeDelta is not read.
     */
    fun initialize(timeDelta: Long) {
        initialize()
    }
}
