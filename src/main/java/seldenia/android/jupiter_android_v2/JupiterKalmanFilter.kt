/*
 * Runs two scalar Kalman filters, one for 2D position and one for heading. timeUpdate moves a
 * dead-reckoned position forward by one step and increases both covariances. measurementUpdate
 * then blends a predicted position with a server fix and reduces the covariances. saveKalmanParam
 * and backKalmanParam snapshot and restore the filter parameters. kalmanInit resets positions,
 * outputs and flags but keeps the covariances.
 */
package seldenia.android.jupiter_android_v2

import kotlin.math.cos
import kotlin.math.sin

import seldenia.android.jupiter_android_v2.data.KalmanOutput
import seldenia.android.jupiter_android_v2.data.TempFineLocationTrackingOutput
import seldenia.android.jupiter_android_v2.pdr.degree2radian

class JupiterKalmanFilter {
    /**
     * Position covariance: timeUpdate adds kalmanQ to it, and measurementUpdate multiplies it by
     * (1 - kalmanK).
     */
    var kalmanP: Float = 1F
    var kalmanQ: Float = 0.3F
    var kalmanR: Float = KALMAN_R
    var kalmanK: Float = 1F

    /**
     * Snapshot written by saveKalmanParam and read back by backKalmanParam.
     */
    var pastKalmanP: Float = 1f
    var pastKalmanQ: Float = 0.3F
    var pastKalmanR: Float = KALMAN_R
    var pastKalmanK: Float = 1F

    /**
     * Heading filter: P grows to 1 after one timeUpdate, so the first heading gain is 1/(1+1) =
     * 0.5.
     */
    var headingKalmanP: Float = 0.5F
    var headingKalmanQ: Float = 0.5F
    var headingKalmanR: Float = 1F
    var headingKalmanK: Float = 1F

    var pastHeadingKalmanP: Float = 0.5F
    var pastHeadingKalmanQ: Float = 0.5F
    var pastHeadingKalmanR: Float = 1F
    var pastHeadingKalmanK: Float = 1F

    /**
     * Set only by measurementUpdate; timeUpdatePositionInit uses it after a measurement has
     * occurred.
     */
    var updateHeading: Float = 0f
    var preUnitHeading: Float = 0f
    var timeUpdatePosition: KalmanOutput = KalmanOutput()
    /**
     * Dead-reckoning accumulator that timeUpdate advances in place on each step.
     */
    var timeUpdateMMPosition: KalmanOutput = KalmanOutput()
    var measurementPosition: KalmanOutput = KalmanOutput()

    var timeUpdateOutput: TempFineLocationTrackingOutput = TempFineLocationTrackingOutput()
    var measurementOutput: TempFineLocationTrackingOutput = TempFineLocationTrackingOutput()

    var timeUpdateFlag: Boolean = false
    /**
     * Set by measurementUpdate and cleared by kalmanInit; it decides which source
     * timeUpdatePositionInit starts from.
     */
    var measurementUpdateFlag: Boolean = false


    /**
     * Restores both filters' P, Q, R and K, but not positions, outputs or flags.
     */
    fun backKalmanParam() {
        kalmanP = pastKalmanP
        kalmanQ = pastKalmanQ
        kalmanR = pastKalmanR
        kalmanK = pastKalmanK

        headingKalmanP = pastHeadingKalmanP
        headingKalmanQ = pastHeadingKalmanQ
        headingKalmanR = pastHeadingKalmanR
        headingKalmanK = pastHeadingKalmanK
    }

    /**
     * Covariances and snapshots are left as they were, so gains continue from the earlier filter
     * state.
     */
    fun kalmanInit() {

        timeUpdatePosition = KalmanOutput()
        timeUpdateMMPosition = KalmanOutput()
        measurementPosition = KalmanOutput()

        timeUpdateOutput = TempFineLocationTrackingOutput()
        measurementOutput = TempFineLocationTrackingOutput()

        timeUpdateFlag = false
        measurementUpdateFlag = false
    }

    /**
     * Example: P=1 and R=0.5 give K≈0.667; a predicted x of 10 and a server x of 13 give 12, and P
     * becomes 0.333.
     */
    fun measurementUpdate(tempTimeUpdatePosition: KalmanOutput, timeUpdateHeadingCopy: Float, serverOutputHatMm: TempFineLocationTrackingOutput): TempFineLocationTrackingOutput {

        // measurementOutput is the caller's object, so the filtered x and y below are written into
        // serverOutputHatMm.
        measurementOutput = serverOutputHatMm

        kalmanK = kalmanP/(kalmanP + kalmanR)
        headingKalmanK = headingKalmanP/(headingKalmanP + headingKalmanR)

        measurementPosition.x = tempTimeUpdatePosition.x + kalmanK * (serverOutputHatMm.x - tempTimeUpdatePosition.x)
        measurementPosition.y = tempTimeUpdatePosition.y + kalmanK * (serverOutputHatMm.y - tempTimeUpdatePosition.y)
        // The innovation is measured against timeUpdateHeadingCopy, while the base comes from
        // tempTimeUpdatePosition.heading.
        updateHeading = tempTimeUpdatePosition.heading + headingKalmanK * (serverOutputHatMm.absolute_heading - timeUpdateHeadingCopy)

        measurementOutput.x = measurementPosition.x
        measurementOutput.y = measurementPosition.y

        kalmanP -= kalmanK * kalmanP
        headingKalmanP -= headingKalmanK * headingKalmanP

        measurementUpdateFlag = true

        return measurementOutput
    }


    fun saveKalmanParam() {

        pastKalmanP = kalmanP
        pastKalmanQ = kalmanQ
        pastKalmanR = kalmanR
        pastKalmanK = kalmanK

        pastHeadingKalmanP = headingKalmanP
        pastHeadingKalmanQ = headingKalmanQ
        pastHeadingKalmanR = headingKalmanR
        pastHeadingKalmanK = headingKalmanK
    }


    /**
     * Example: a heading of 30 plus a diffHeading of 15 stores 45; x and y then grow by length
     * times cos and sin of that angle after conversion.
     */
    fun timeUpdate(length: Float, diffHeading: Float, mobileTime: Long): TempFineLocationTrackingOutput {

        val userPathHeading = timeUpdateMMPosition.heading + diffHeading
        val stepX = cos(degree2radian(userPathHeading)) * length
        val stepY = sin(degree2radian(userPathHeading)) * length

        val userPathX = timeUpdateMMPosition.x
        val userPathY = timeUpdateMMPosition.y

        timeUpdateMMPosition.x = userPathX + stepX
        timeUpdateMMPosition.y = userPathY + stepY
        timeUpdateMMPosition.heading = userPathHeading


        // Prediction adds process noise, so with Q=0.3 a P of 0.333 becomes 0.633.
        this.kalmanP += this.kalmanQ
        this.headingKalmanP += this.headingKalmanQ

        // After timeUpdatePositionInit, timeUpdateOutput is the caller's serverOutput object, so
        // these writes modify it.
        timeUpdateOutput.x = timeUpdateMMPosition.x
        timeUpdateOutput.y = timeUpdateMMPosition.y
        timeUpdateOutput.mobile_time = mobileTime
        timeUpdateOutput.absolute_heading = userPathHeading

        return timeUpdateOutput
    }

    fun timeUpdatePositionInit(serverOutput: TempFineLocationTrackingOutput) {

        timeUpdateOutput = serverOutput

        if (!measurementUpdateFlag) {
            timeUpdatePosition = KalmanOutput(serverOutput.x, timeUpdateOutput.y, timeUpdateOutput.absolute_heading)
        } else {
            timeUpdatePosition = KalmanOutput(measurementPosition.x, measurementPosition.y, updateHeading)
        }

    }

}
