/*
 * Helpers for step checks: differences and sample variance of float buffers, pattern checks on
 * step-count buffers, and a counter driven by peak timestamps; isPacing runs queued step lengths
 * through calDiffFloatBuffer and then calVariance.
 */
package seldenia.android.jupiter_android_v2.pdr

import java.util.LinkedList
import seldenia.android.jupiter_android_v2.data.StepLengthWithTimestamp
import seldenia.android.jupiter_android_v2.data.TimestampFloat
import kotlin.math.pow

fun calDiffFloatBuffer(buffer: List<Float>): ArrayList<Float>
{
    val result = ArrayList<Float>()
    for (i in 1 until buffer.size)
    {
        result.add(buffer[i] - buffer[i-1])
    }
    return result
}

fun calVariance(buffer: List<Float>, bufferMean: Float): Float
{
    var sum = 0.0
    for(value in buffer)
    {
        sum += (value - bufferMean).pow(2).toDouble()
    }
    // Divides by n-1 for a sample variance, but a single value divides by 1 to avoid dividing by
    // zero.
    val n = if(buffer.size == 1)
    {
        buffer.size
    }
    else
    {
        buffer.size -1
    }
    return (sum / n).toFloat()
}

fun checkAutoModeLossStep(normalStepCountBuffer: List<Int>): Boolean
{
    return if (normalStepCountBuffer.size < 20)
    {
        false
    }
    else
    {
        // Matches only a buffer of exactly the 20 values 0 through 19 in order; a longer buffer
        // fails the equality.
        normalStepCountBuffer == listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19)
    }
}

fun checkLossStep(normalStepCountBuffer: List<Int>): Boolean
{
    return if (normalStepCountBuffer.size < 3)
    {
        false
    }
    else
    {
        normalStepCountBuffer == listOf(0, 1, 2)
    }
}

fun isNormalStep(normalStepCount: Int, normalStepCountSet: Int = 2): Boolean = normalStepCount >= normalStepCountSet

fun isPacing(queue: LinkedList<StepLengthWithTimestamp>): Boolean
{
    if (queue.size < 5) return false
    val threshold = 0.09

    val buffer = ArrayList<Float>(queue.size)
    for (e in queue) buffer.add(e.stepLength)

    val diff = calDiffFloatBuffer(buffer)
    val diffMean = diff.average().toFloat()
    val variance = calVariance(diff, diffMean)

    // Step lengths 0.5, 0.9, 0.5, 0.9, 0.5 give diffs ±0.4 with mean 0 and variance 0.64/3 ≈ 0.21,
    // so this returns true.
    return variance >= threshold
}

fun updateNormalStepCheckCount(
    accPeakQueue: LinkedList<TimestampFloat>,
    accValleyQueue: LinkedList<TimestampFloat>,
    normalStepCheckCount: Int
): Int
{
    if (accPeakQueue.size <= 2 || accValleyQueue.size <= 2)
    {
        return normalStepCheckCount + 1
    }

    val lastPeakTime = accPeakQueue.last.timestamp
    val prevPeakTime = accPeakQueue[accPeakQueue.size - 2].timestamp

    // A gap under 2000 between the last two peaks adds one to the count, and a wider gap resets it
    // to 0.
    return if (lastPeakTime - prevPeakTime < 2000L)
    {
        normalStepCheckCount + 1
    }
    else
    {
        0
    }
}
