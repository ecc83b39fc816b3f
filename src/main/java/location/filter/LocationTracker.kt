/*
 * Smooths a stream of 2D position-and-velocity fixes with a four-state Kalman filter and
 * extrapolates the filtered state to a requested time. measurementUpdate seeds the filter on the
 * first fix and afterwards runs predict then update, while getEstimation only reads the filter.
 * Both methods rewrite the time entries of the shared transitionMatrix before using it, so neither
 * depends on what the other left there.
 */
package location.filter

import app.location3.KatecLocation
import dalrator.core.FilterType
import matrix.Matrix2
import kotlin.math.atan2
import kotlin.math.sqrt

class LocationTracker {
    /**
     * Newest fix passed to measurementUpdate; getEstimation returns null while it is unset and
     * measures its time limit from it.
     */
    private var lastMeasurement: KatecLocation? = null
    /**
     * Only its nullness and its time are read, to detect the first fix and to derive the step
     * length.
     */
    private var previousMeasurement: KatecLocation? = null

    /** the kalman filter  */
    private val kalman = KalmanFilter(4,2,4)

    /** an initial covariance matrix  */
    private val covariance = Matrix2(
        arrayOf(doubleArrayOf(1000.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1000.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 1000.0, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 1000.0))
    )

    /** The process noise: how much noise do we include in our process.  */
    private val processNoise = Matrix2(
        arrayOf(doubleArrayOf(1.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 1.0, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 1.0))
    )

    /** The transition matrix  */
    private val transitionMatrix = Matrix2(
        arrayOf(doubleArrayOf(1.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 1.0, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 1.0))
    )

    /** The measurement vector  */
    private val measurementVector = Matrix2(doubleArrayOf(0.0, 0.0, 0.0, 0.0))

    /** The measurement matrix  */
    private val measurementMatrix = Matrix2(
        arrayOf(doubleArrayOf(1.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 1.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 1.0, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 1.0))
    )

    /** The measurement noise  */
    private val measurementNoise = Matrix2(
        arrayOf(doubleArrayOf(10.0, 0.0, 0.0, 0.0), doubleArrayOf(0.0, 10.0, 0.0, 0.0), doubleArrayOf(0.0, 0.0, 0.01, 0.0), doubleArrayOf(0.0, 0.0, 0.0, 0.01))
    )

    /**
     * Projects the filter state forward without changing it: position plus velocity times the
     * elapsed time scaled by 0.001, e.g. 500 elapsed gives x + 0.5*vx. Returns null with no fix,
     * or when the requested time is before the last fix or more than 2000 after it.
     */
    fun getEstimation(time: Long): KatecLocation? {
        val last = lastMeasurement ?: return null

        val delta = time - last.time
        if (delta < 0 || delta > 2000) return null

        val l = time - last.time
        val ret = KatecLocation(last)

        transitionMatrix[0, 2] = l * 0.001
        transitionMatrix[1, 3] = l * 0.001
        val kalmanStateVector = kalman.estimate(transitionMatrix)
        ret.time = time
        ret.updatePositionFrom2D(kalmanStateVector[0, 0], kalmanStateVector[1, 0])

        val vx = kalmanStateVector[2, 0]
        val vy = kalmanStateVector[3, 0]
        ret.speed = (sqrt(vy * vy + vx * vx) * 3.6).toFloat()
        ret.accuracy = -1f

        // atan2(vx, vy) measures the angle from the y axis toward the x axis; adding 360 and
        // taking the remainder maps it into [0, 360), e.g. vx = -1, vy = 0 gives -90 and then 270.
        ret.bearing = ((Math.toDegrees(atan2(vx, vy)) + 360) % 360.0).toFloat()
        ret.filter = FilterType.GPS_KF

        return ret
    }

    fun initialize() {
        lastMeasurement = null
        previousMeasurement = null
    }


    /**
     * Update the estimate, pass the measurement to the Kalman filter
     * @param loc2D 2D position to Kalman update
     *
     */
    fun measurementUpdate(loc2D: KatecLocation): Boolean {
        previousMeasurement = lastMeasurement
        lastMeasurement = loc2D
        if (lastMeasurement == null) return false


        // First fix since construction or initialize(): the state is overwritten with the fix and
        // the covariance with the 1000 diagonal, discarding whatever the filter held before.
        if (previousMeasurement == null) {
            // this is the initialization
            kalman.setState(Matrix2(doubleArrayOf(loc2D.x, loc2D.y, loc2D.vx, loc2D.vy)), covariance)
        } else {

            val dt: Double = (1.0 * (loc2D.time - previousMeasurement!!.time)) * 0.001
            run {
                // otherwise do the kalman update
                val deltaT = dt
                // Makes predict compute x + dt*vx and y + dt*vy; e.g. dt = 2 turns x = 10, vx = 3
                // into 16.
                transitionMatrix[0, 2] = (deltaT) // second order
                transitionMatrix[1, 3] = (deltaT)

                // the process noise uses the time step capped at 10 seconds
                var dt = deltaT
                // Only the position noise uses the cap: dt = 20 gives 0.5*10*10 = 50 rather than
                // 200, while the transition keeps the full 20.
                if (dt > 10) {
                    dt = 10.0
                }
                processNoise[0, 0] = 0.5 * (1 * dt) * (1 * dt)
                processNoise[1, 1] = 0.5 * (1 * dt) * (1 * dt)
                processNoise[2, 2] = 1.0
                processNoise[3, 3] = 1.0
                kalman.predict(transitionMatrix, processNoise)


                // A four-row vector sends KalmanFilter.update into its general branch, which
                // inverts a 4x4 innovation covariance.
                measurementVector[0, 0] = (loc2D.x)
                measurementVector[1, 0] = (loc2D.y)
                measurementVector[2, 0] = (loc2D.vx)
                measurementVector[3, 0] = (loc2D.vy)


                val speed = loc2D.speed
                measurementNoise.set(0, 0, 10.0)
                measurementNoise.set(1, 1, 10.0)

                if (speed > 15) {
                    // at higher speed trust the measured velocity more
                    measurementNoise.set(2, 2, 0.1)
                    measurementNoise.set(3, 3, 0.1)
                } else {
                    // otherwise the measured velocity is less reliable
                    measurementNoise.set(2, 2, 5.0)
                    measurementNoise.set(3, 3, 5.0)
                }
                // With the identity measurement matrix the innovation is simply the fix minus the
                // predicted state, element by element.
                kalman.update(
                    measurementVector,
                    measurementNoise, measurementMatrix
                )
            }
        }
        return true
    }
}
