/*
 * Estimates device attitude per sample in two ways: roll and pitch from the accelerometer, and a
 * full attitude from the game rotation vector. Each is EMA-smoothed and given a yaw made by
 * summing gyro rotation angles over the time between calls. State carries across calls in the pre*
 * fields and timeBefore, so one instance must see samples in time order. Unusable or NaN values
 * fall back to the stored previous ones, and runMode picks which attitude is returned.
 */
package seldenia.android.jupiter_android_v2.unitDR

import seldenia.android.jupiter_android_v2.data.Attitude
import seldenia.android.jupiter_android_v2.pdr.calAttEMA
import seldenia.android.jupiter_android_v2.pdr.calAttitudeUsingGameVector
import seldenia.android.jupiter_android_v2.pdr.calAngleOfRotation
import seldenia.android.jupiter_android_v2.pdr.calPitchUsingAcc
import seldenia.android.jupiter_android_v2.pdr.calRollUsingAcc
import seldenia.android.jupiter_android_v2.pdr.transBody2Nav

private const val AVG_ATTITUDE_WINDOW = 20

class UnitAttitudeEstimator {

    private var timeBefore: Long? = null
    private var headingGyroGame = 0.0F
    private var headingGyroAcc = 0.0F
    private var preGameVecAttEMA = Attitude(0f, 0f, 0f)
    private var preAccAttEMA = Attitude(0f, 0f, 0f)
    private var preAngleOfRotation = 0f
    private var preAccAngleOfRotation = 0f
    
    
    fun estimateAtt(time: Long, acc: FloatArray, gyro: FloatArray, gameVector: FloatArray, runMode:Int):Attitude {
        var gameVecAtt = calAttitudeUsingGameVector(gameVector)

        var currentRoll: Float = 0f
        var currentPitch: Float = 0f
        var attAcc: Attitude

        // Any axis exactly 0 marks the reading unusable; e.g. acc = (0.1, 0, 9.8) reuses the
        // previous accelerometer EMA's roll and pitch.
        if(acc[0] == 0f || acc[1] == 0f || acc[2] == 0f) {
            currentRoll = preAccAttEMA.roll
            currentPitch = preAccAttEMA.pitch
        } else {
            currentRoll = calRollUsingAcc(acc)
            currentPitch = calPitchUsingAcc(acc)
        }

        attAcc = Attitude(currentRoll, currentPitch, 0.0F)

        var attAccCheck = Attitude(currentRoll, currentPitch, 0.0F)
        if(attAccCheck.isNan()) {
            attAccCheck = preAccAttEMA
        }

        if(gameVecAtt.isNan()) {
            gameVecAtt = preGameVecAttEMA
        }

        var gameVecAttEMA: Attitude
        var accAttEMA: Attitude
        // While the stored game-vector EMA equals a zero Attitude, both attitudes pass through
        // unsmoothed; otherwise both are smoothed over AVG_ATTITUDE_WINDOW and attAcc takes the
        // smoothed value.
        if (preGameVecAttEMA == Attitude(0f, 0f, 0f)){
            gameVecAttEMA = gameVecAtt
        } else {
            gameVecAttEMA = calAttEMA(preGameVecAttEMA, gameVecAtt, AVG_ATTITUDE_WINDOW)
            accAttEMA = calAttEMA(preAccAttEMA, attAccCheck, AVG_ATTITUDE_WINDOW)
            attAcc = accAttEMA
        }

        // Only element 2 of each transBody2Nav result is used: it becomes a rotation angle over
        // the time since the previous call and is summed into a heading.
        val rotEMAGameVecAtt = transBody2Nav(gameVecAttEMA, gyro)
        val rotAttAcc = transBody2Nav(attAcc, gyro)

        if (timeBefore != null) {
            val gameTimeDiff = time - timeBefore!!
            var angle = calAngleOfRotation(gameTimeDiff, rotEMAGameVecAtt[2])
            var angleAcc = calAngleOfRotation(gameTimeDiff, rotAttAcc[2])

            // Each angle falls back to its previous value on its own when it is NaN. Only finite
            // angles are stored and added to their heading.
            if (angle.isNaN()) {
                angle = preAngleOfRotation
            } else {
                preAngleOfRotation = angle
            }
            if (angleAcc.isNaN()) {
                angleAcc = preAccAngleOfRotation
            } else {
                preAccAngleOfRotation = angleAcc
            }
            headingGyroGame += angle
            headingGyroAcc += angleAcc
        } else {
            // With no previous time, both headings start at 0 when the rotation value is finite.
            headingGyroGame = rotEMAGameVecAtt[2] * 0f
            headingGyroAcc = rotAttAcc[2] * 0f
        }
        timeBefore = time

        var attAccWithGyro = Attitude(attAcc.roll, attAcc.pitch, headingGyroAcc)
        var attGyroWithGameVec = Attitude(gameVecAttEMA.roll, gameVecAttEMA.pitch, headingGyroGame)

        if(attGyroWithGameVec.yaw.isNaN()){
            attGyroWithGameVec.yaw = preGameVecAttEMA.yaw
        }

        if(attAccWithGyro.yaw.isNaN()){
            attAccWithGyro.yaw = preAccAttEMA.yaw
        }

        val curAttitude: Attitude
        // Any runMode other than 1, including auto mode 2 from UnitDRGenerator, returns the
        // game-vector attitude.
        if(runMode == 1){  // DR 모드일 때
            curAttitude = attAccWithGyro
        } else {
            curAttitude = attGyroWithGameVec
        }

        // Each EMA state for the next call is replaced only when the checked attitude is not NaN.
        if(!gameVecAtt.isNan()) preGameVecAttEMA = gameVecAttEMA
        if(!attAcc.isNan()) preAccAttEMA = attAcc

        timeBefore = time
        return curAttitude
    }


}
