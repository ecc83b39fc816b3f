/*
 * Converts between degrees and radians, turns an angular velocity and a time step into a rotation
 * angle, and estimates pitch and roll from one accelerometer vector.
 */
package seldenia.android.jupiter_android_v2.pdr

import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sqrt

fun degree2radian(degree: Float): Float
{
    return degree * Math.PI.toFloat() / 180
}

fun radian2degree(radian: Float): Float
{
    return radian * 180 / Math.PI.toFloat()
}

fun calAngleOfRotation(timeInterval: Long, angularVelocity: Float): Float
{
    // The interval is scaled by 0.001, so it is treated as milliseconds: 2 rad/s over 500 gives 1
    // rad.
    return angularVelocity * timeInterval * 0.001f
}

fun calPitchUsingAcc(acc: FloatArray): Float
{
    return atan(acc[1] / sqrt(acc[0].pow(2) + acc[2].pow(2))).toFloat()
}

fun calRollUsingAcc(acc: FloatArray): Float
{
    // When acc[2] is negative and acc[0] is nonzero, the atan result is shifted by π, so roll can
    // go past ±90°.
    return if(acc[0] > 0f && acc[2] < 0f)
    {
        (atan(acc[0] / sqrt(acc[1].pow(2) + acc[2].pow(2))) - Math.PI).toFloat()
    }
    else if(acc[2] < 0f && acc[0] < 0f)
    {
        (atan(acc[0] / sqrt(acc[1].pow(2) + acc[2].pow(2))) + Math.PI).toFloat()
    }
    else
    {
        -atan(acc[0] / sqrt(acc[1].pow(2) + acc[2].pow(2))).toFloat()
    }
}
