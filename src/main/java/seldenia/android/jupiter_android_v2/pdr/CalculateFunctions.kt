/*
 * Stateless math helpers for sensor processing: exponential moving averages over attitudes and
 * three-axis values, variances, quaternion-to-rotation-matrix and matrix-to-angle conversion, a
 * vector length, and a roll/pitch rotation of a body-frame vector. calAttitudeUsingGameVector
 * chains getRotationMatrixFromVector into getOrientation, and transBody2Nav hands negated attitude
 * angles to rotationXY. The EMA helpers keep no history, so callers must hold the previous average
 * and pass it back with each new sample.
 */
package seldenia.android.jupiter_android_v2.pdr

import android.util.Log
import seldenia.android.jupiter_android_v2.data.Attitude
import seldenia.android.jupiter_android_v2.data.SensorAxisValue
import java.util.LinkedList
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

fun calArrayListVariance(curArray : ArrayList<Float>): Float
{
    // The mean is a plain sum over size; an empty list gives 0f/0, which is NaN, before
    // calVariance is reached.
    val mean = curArray.sum()/curArray.size
    return calVariance(curArray, mean)
}

fun calAttEMA(preAttEMA : Attitude, curATT : Attitude, windowSize: Int) : Attitude
{
    // Roll, pitch and yaw are each averaged independently as plain numbers.
    return Attitude(
        roll = exponentialMovingAverage(preAttEMA.roll, curATT.roll, windowSize),
        pitch = exponentialMovingAverage(preAttEMA.pitch, curATT.pitch, windowSize),
        yaw = exponentialMovingAverage(preAttEMA.yaw, curATT.yaw, windowSize)
    )
}

fun calAttitudeUsingGameVector(gameVec: FloatArray) : Attitude
{
    // Size 9 fills only the upper-left 3x3 of the 4x4 array returned, which is all getOrientation
    // reads.
    val R = getRotationMatrixFromVector(gameVec, 9)
    val orientation = getOrientation(R)
    return Attitude(
        roll = orientation[2],
        pitch = -orientation[1],
        yaw = -orientation[0]
    )
}

fun calMagValEMA(preMagVal: SensorAxisValue, curMagVal: SensorAxisValue, windowSize: Int): SensorAxisValue
{
    // Same per-component averaging as calSensorAxisEMA; the norm is averaged directly rather than
    // recomputed from the averaged axes.
    return SensorAxisValue(
        x = exponentialMovingAverage(preMagVal.x, curMagVal.x, windowSize),
        y = exponentialMovingAverage(preMagVal.y, curMagVal.y, windowSize),
        z = exponentialMovingAverage(preMagVal.z, curMagVal.z, windowSize),
        norm = exponentialMovingAverage(preMagVal.norm, curMagVal.norm, windowSize)
    )
}

fun calSensorAxisEMA(
    preArrayEMA: SensorAxisValue,
    curArray : SensorAxisValue,
    windowSize : Int
) : SensorAxisValue
{
    return SensorAxisValue(
        x = exponentialMovingAverage(preArrayEMA.x, curArray.x, windowSize),
        y = exponentialMovingAverage(preArrayEMA.y, curArray.y, windowSize),
        z = exponentialMovingAverage(preArrayEMA.z, curArray.z, windowSize),
        norm = exponentialMovingAverage(preArrayEMA.norm, curArray.norm, windowSize)
    )
}

fun calSensorAxisVariance(curArray : LinkedList<SensorAxisValue>) : SensorAxisValue
{
    // Each axis is mapped to its own list, averaged, then passed with its mean to calVariance; an
    // empty list makes every mean NaN.
    val meanX : Float = curArray.map { it.x }.sum()/curArray.map { it.x }.size
    val varX = calVariance(curArray.map { it.x } as ArrayList<Float>, meanX)

    val meanY : Float = curArray.map { it.y }.sum()/curArray.map { it.y }.size
    val varY = calVariance(curArray.map { it.y } as ArrayList<Float>, meanY)

    val meanZ : Float = curArray.map { it.z }.sum()/curArray.map { it.z }.size
    val varZ = calVariance(curArray.map { it.z } as ArrayList<Float>, meanZ)

    val meanNorm : Float = curArray.map { it.norm }.sum()/curArray.map { it.norm }.size
    val varNorm = calVariance(curArray.map { it.norm } as ArrayList<Float>, meanNorm)
    return SensorAxisValue(varX, varY, varZ, varNorm)
}

fun exponentialMovingAverage(preEMA: Float, curValue: Float, windowSize: Int): Float
{
    // Weights the old average by (n-1)/n and the new value by 1/n, e.g. preEMA 10, value 20,
    // window 4 gives 7.5 + 5 = 12.5; a window of 1 returns the new value, and windowSize must not
    // be 0.
    return (preEMA * (windowSize-1) / windowSize) + (curValue / windowSize)
}

fun getOrientation(rotationMatrix: Array<Array<Float>>): FloatArray
{
    val orientationAngles = FloatArray(3)
    for (i in orientationAngles.indices)
    {
        orientationAngles[i] = 0f
    }

    // Yaw uses atan2 and falls in -π..π, pitch uses asin and falls in -π/2..π/2 (NaN if the entry
    // drifts outside -1..1), roll uses atan2; an identity matrix gives all zeros.
    orientationAngles[0] = atan2(rotationMatrix[0][1].toDouble(), rotationMatrix[1][1].toDouble()).toFloat()
    orientationAngles[1] = asin(-rotationMatrix[2][1].toDouble()).toFloat()
    orientationAngles[2] = atan2(-rotationMatrix[2][0].toDouble(), rotationMatrix[2][2].toDouble()).toFloat()
    return orientationAngles
}

// Builds a 3x3 (returnSize 9) or 4x4 (returnSize 16) rotation matrix from a quaternion rotation vector
fun getRotationMatrixFromVector(rotationVector: FloatArray, returnSize: Int): Array<Array<Float>>
{

    // Always 4x4; a returnSize other than 9 or 16 returns it all zeros.
    val R: Array<Array<Float>> = Array(4) { Array(4) { 0.0f } }
    val q0: Float
    val q1 = rotationVector[0]
    val q2 = rotationVector[1]
    val q3 = rotationVector[2]

    // The vector is read as x, y, z then scalar at index 3, so it needs at least four elements.
    q0 = rotationVector[3]

    // Doubled products give the usual unit-quaternion matrix terms; quaternion (0,0,0,1) zeroes
    // every product and yields the identity.
    val sq_q1 = 2 * q1 * q1
    val sq_q2 = 2 * q2 * q2
    val sq_q3 = 2 * q3 * q3
    val q1_q2 = 2 * q1 * q2
    val q3_q0 = 2 * q3 * q0
    val q1_q3 = 2 * q1 * q3
    val q2_q0 = 2 * q2 * q0
    val q2_q3 = 2 * q2 * q3
    val q1_q0 = 2 * q1 * q0

    if (returnSize == 16) {
        R[0][0] = 1 - sq_q2 - sq_q3
        R[0][1] = q1_q2 - q3_q0
        R[0][2] = q1_q3 + q2_q0
        R[1][0] = q1_q2 + q3_q0
        R[1][1] = 1 - sq_q1 - sq_q3
        R[1][2] = q2_q3 - q1_q0
        R[2][0] = q1_q3 - q2_q0
        R[2][1] = q2_q3 + q1_q0
        R[2][2] = 1 - sq_q1 - sq_q2
        // Only the 16 case sets the homogeneous corner to 1.
        R[3][3] = 1f
    } else if (returnSize == 9) {
        R[0][0] = 1 - sq_q2 - sq_q3
        R[0][1] = q1_q2 - q3_q0
        R[0][2] = q1_q3 + q2_q0

        R[1][0] = q1_q2 + q3_q0
        R[1][1] = 1 - sq_q1 - sq_q3
        R[1][2] = q2_q3 - q1_q0

        R[2][0] = q1_q3 - q2_q0
        R[2][1] = q2_q3 + q1_q0
        R[2][2] = 1 - sq_q1 - sq_q2
    }
    return R
}

fun l2Normalize(originalVector: FloatArray): Float
{
    // Returns the Euclidean length, e.g. [3, 4] gives 5; an empty array gives 0.
    return sqrt(originalVector.map{ it.pow(2) }.sum())
}

fun printArray(arr: Array<Array<Float>>)
{
    val numRow = arr.size
    for (i in 0 until numRow)
    {
        val row = arr[i]
        val rowString = row.joinToString(", ")
        // Each row is logged on its own line under the HeadingCalc tag.
        Log.d("HeadingCalc","Row $i: $rowString")
    }
}

fun rotationXY(roll: Float, pitch: Float, gyro: FloatArray): FloatArray
{
    val sin_r = sin(roll)
    val cos_r = cos(roll)
    val sin_p = sin(pitch)
    val cos_p = cos(pitch)
    // A single matrix combining roll and pitch; with both angles zero it is the identity, so the
    // input passes through unchanged.
    val Rx: Array<Array<Float>> = Array(3) { Array(3) { 0f } }
    val res = FloatArray(3)
    Rx[0][0] = cos_r;   Rx[0][1] = 0f;           Rx[0][2] = -sin_r
    Rx[1][0] = sin_r*sin_p; Rx[1][1] = cos_p;  Rx[1][2] = cos_r*sin_p
    Rx[2][0] = sin_r*cos_p;  Rx[2][1] = -sin_p;		    Rx[2][2] = cos_r*cos_p

    // gyro needs at least three elements.
    val gx = gyro[0]
    val gy = gyro[1]
    val gz = gyro[2]
    // Row-by-row matrix-vector product into a fresh array; the input is not modified.
    res[0] = Rx[0][0]*gx + Rx[0][1]*gy + Rx[0][2]*gz
    res[1] = Rx[1][0]*gx + Rx[1][1]*gy + Rx[1][2]*gz
    res[2] = Rx[2][0]*gx + Rx[2][1]*gy + Rx[2][2]*gz
    return res
}

fun transBody2Nav(att: Attitude, data: FloatArray): FloatArray
{
    // Yaw is ignored, so only tilt is removed; a zero attitude returns the data values unchanged.
    return rotationXY(-att.roll, -att.pitch, data)
}
