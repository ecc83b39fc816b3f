/*
 * Stand-ins for the indoor-positioning engine's dead-reckoning helpers (UnitStatusEstimator,
 * StepCountBufferManager, PDRDistanceFootstepUtil, PDRDistanceVelocityUtil) and its bounded queue
 * (LimitedQueue). They are not that engine: they detect no step, estimate no stride, velocity or
 * status, and only hold the values given to them, so PDRDistanceEstimator and UnitDRGenerator
 * report no movement.
 */
package seldenia.android.jupiter_android_v2.unitDR

import java.util.LinkedList
import seldenia.android.jupiter_android_v2.SensorData
import seldenia.android.jupiter_android_v2.data.Attitude
import seldenia.android.jupiter_android_v2.data.UnitDistance

/**
 * Keeps at most limit elements, dropping the oldest.
 */
class LimitedQueue<E>(private val limit: Int) : LinkedList<E>() {
    override fun add(element: E): Boolean {
        super.add(element)
        while (size > limit) {
            removeFirst()
        }
        return true
    }
}

class StepCountBufferManager {
    val buffer = LimitedQueue<Int>(10)

    fun put(stepCount: Int) {
        buffer.add(stepCount)
    }
}

class PDRDistanceFootstepUtil {
    private val unitDistance = UnitDistance()

    fun stepDetection(time: Long, sensorData: SensorData) {
    }

    fun getStrideLength(): Float = unitDistance.length

    fun getVelocity(): Float = 0f

    fun setIsIndexChanged(isIndexChanged: Boolean) {
        unitDistance.isIndexChanged = isIndexChanged
    }

    fun getUnitDistance(): UnitDistance = unitDistance
}

class PDRDistanceVelocityUtil {
    var velocityReturn: Float? = 0f
    var normalStepLevel = MODE_PDR_NORMAL_STEP_COUNT_SET

    fun goVelocity(strideLength: Float) {
    }

    fun stepLossCheck(buffer: List<Int>, normalStepLevel: Int, checkSize: Int): Boolean = false
}

class UnitStatusEstimator {
    fun estimateStatus(attitude: Attitude, isIndexChanged: Boolean, mode: Int): Boolean = false
}
