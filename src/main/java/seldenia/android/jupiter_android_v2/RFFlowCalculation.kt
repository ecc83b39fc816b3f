/*
 * Keeps a sliding buffer of BLE scans (device name to RSSI) and, once it is full, scores how alike
 * the oldest and newest windows of scans are, using exp(-difference / 10).
 * calAutoModeSurfaceCorrelation compares each device's strongest RSSI among the top devices by
 * root-mean-square difference, queues the raw score in tSccQueue and smooths it through
 * smoothingRFFlow. calTemporalSurfaceCorrelation compares the scans slot by slot by mean absolute
 * difference and returns the score unsmoothed. Both methods append to the same rfdBufferArray, so
 * each call advances it by one scan. Both return 0 until the buffer is full.
 */
package seldenia.android.jupiter_android_v2

import seldenia.android.jupiter_android_v2.pdr.exponentialMovingAverage
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.sqrt

/**
 * setD sets the length of each compared window and setT adds extra buffer length; each unit is two
 * buffer entries.
 */
class RFFlowCalculation(setD: Int = 10, setT: Int = 10) {

    companion object {
        // TSCC 관련
        const val TSCC_QUEUE_SIZE = 6
        const val TSCC_STOP_THRESHOLD = 0.5
    }

    // 값
    private val curWindowSize = (setD * 1000 / 500L).toInt()
    private val preWindowSize = (setT * 1000 / 500L).toInt()
    /**
     * With the defaults, 20 + 20 = 40 scans must be buffered before any score is produced.
     */
    private val rfdBufferLength = curWindowSize + preWindowSize
    /**
     * Holds the last output of smoothingRFFlow, which is fed back as the previous average.
     */
    private var preSmoothedTScc = 0f

    // 버퍼
    private var tSccQueue = arrayListOf<Float>()
    private var rfdBufferArray = arrayListOf<Map<String, Int>>()


    // MARK: 버퍼 관련
    private fun updateTSccQueue(buffer: ArrayList<Float>, tscc: Float, queueSize: Int): ArrayList<Float> {
        val buffer = ArrayList(buffer)
        if (buffer.size >= queueSize) {
            buffer.removeAt(0)
        }
        buffer.add(tscc)
        return buffer
    }


    // MARK: TSCC
    fun calAutoModeSurfaceCorrelation(bleData: Map<String, Int>):Float {
        var progress = 0f
        var tscc = 0f
        val emptyData = -100

        // 버퍼 업데이트
        if (rfdBufferArray.size < rfdBufferLength) {
            if (bleData.isNotEmpty()) {
                rfdBufferArray.add(bleData)
            } else {
                rfdBufferArray.add(mapOf("empty" to emptyData))
            }
        } else {
            var tempBuffer = ArrayList(rfdBufferArray.takeLast(rfdBufferLength - 1))
            if (bleData.isNotEmpty()) {
                tempBuffer.add(bleData)
            } else {
                tempBuffer.add(mapOf("empty" to emptyData))
            }
            rfdBufferArray = ArrayList(tempBuffer)
        }

        if (rfdBufferArray.size >= rfdBufferLength) {
            // These are the oldest and newest curWindowSize entries. With setT equal to setD they
            // cover the buffer exactly; a larger setT skips the middle and a smaller one makes
            // them overlap.
            val preStdBuffer = ArrayList(rfdBufferArray.take(curWindowSize))
            val curStdBuffer = ArrayList(rfdBufferArray.takeLast(curWindowSize))

            // Holds the strongest RSSI per device in each window; the "empty" key is counted like
            // a device here.
            val maxPreRssi = mutableMapOf<String, Int>()
            val maxCurRssi = mutableMapOf<String, Int>()

            for (bleDict in preStdBuffer) {
                for ((device, rssi) in bleDict) {
                    if (!maxPreRssi.containsKey(device) || rssi > maxPreRssi[device]!!) {
                        maxPreRssi[device] = rssi
                    }
                }
            }

            for (bleDict in curStdBuffer) {
                for ((device, rssi) in bleDict) {
                    if (!maxCurRssi.containsKey(device) || rssi > maxCurRssi[device]!!) {
                        maxCurRssi[device] = rssi
                    }
                }
            }

            val sortedCurrentKeys = maxCurRssi.keys.sortedByDescending { maxCurRssi[it] }
            val sortedPreviousKeys = maxPreRssi.keys.sortedByDescending { maxPreRssi[it] }
            // Keeps the top 70% of current devices by strength, at least one: 5 devices give 3.
            val topCount = maxOf(1, (sortedCurrentKeys.size * 0.7).toInt())

            val topCurrentKeys = sortedCurrentKeys.take(topCount)
            val topPreviousKeys = sortedPreviousKeys.take(topCount)

            val topCurrentRssi = topCurrentKeys.associateWith { maxCurRssi[it]!! }
            val topPreviousRssi = topPreviousKeys.associateWith { maxPreRssi[it]!! }

            var rssiDifferenceSum = 0
            var count = 0

            for ((device, currentRssi) in topCurrentRssi) {
                // A device not among the older top devices is taken at -130, so a current -70 adds
                // 60² = 3600.
                val previousRssi = topPreviousRssi[device] ?: -130
                rssiDifferenceSum += (currentRssi - previousRssi) * (currentRssi - previousRssi)
                count++
            }

            if (count != 0) {
                // The integer division happens before the square root: a sum of 3601 over 2 gives
                // 1800, an rmsd of about 42.4 and a score of exp(-4.24), about 0.014.
                val rmsd = sqrt((rssiDifferenceSum / count).toDouble()).toFloat()
                if (rmsd != 0f) {
                    progress = exp((-rmsd / 10).toDouble()).toFloat()
                }
            }

            // The raw score is queued before smoothing because smoothingRFFlow reads the queue
            // size.
            tSccQueue = updateTSccQueue(tSccQueue, progress, 20)
            tscc = smoothingRFFlow(progress)
        }

        return tscc
    }


    fun calTemporalSurfaceCorrelation(bleData: Map<String, Int>):Float {
        var tscc = 0f
        val emptyData = -100

        if (rfdBufferArray.size < rfdBufferLength) {
            if (bleData.isNotEmpty()) {
                rfdBufferArray.add(bleData)
            } else {
                rfdBufferArray.add(mapOf("empty" to emptyData))
            }
        } else {
            var tempBuffer = ArrayList(rfdBufferArray.takeLast(rfdBufferLength - 1))
            if (bleData.isNotEmpty()) {
                tempBuffer.add(bleData)
            } else {
                tempBuffer.add(mapOf("empty" to emptyData))
            }
            rfdBufferArray = ArrayList(tempBuffer)
        }

        if (rfdBufferArray.size >= rfdBufferLength) {
            // Pairs the i-th old entry with the i-th new one and averages the absolute RSSI change
            // over every non-empty device in the newer entry.
            val preStdBuffer = ArrayList(rfdBufferArray.take(curWindowSize))
            val curStdBuffer = ArrayList(rfdBufferArray.takeLast(curWindowSize))
            val intersection = ArrayList<Map<String, Int>>()

            var temporalCorrelation = 0f
            var count = 0
            var s = ""
            for (i in 0 until curWindowSize) {
                val curBleData = curStdBuffer[i]
                val preBleData = preStdBuffer[i]

                for ((device, currentRssi) in curBleData) {
                    // A device missing from the older entry counts as -100.
                    val previousRssi = preBleData[device] ?: -100
                    if (device != "empty") {
                        temporalCorrelation += abs(currentRssi - previousRssi).toFloat()
                        count++
                        s += device + " : " + abs(currentRssi - previousRssi).toString() + " // "
                    }
                }
            }

            if (count != 0) {
                val value = temporalCorrelation / count
                if (value != 0f) {
                    // A mean change of 5 gives exp(-0.5), about 0.61; a mean of 0 leaves the score
                    // at 0.
                    tscc = exp((-value / 10).toDouble()).toFloat()
                }

            }
        }

        return tscc
    }


    /**
     * Gives the same value as rfdBufferLength.
     */
    fun getDTLength() = curWindowSize + preWindowSize
    fun getRFBufferLength() = if (rfdBufferArray.isNotEmpty()) rfdBufferArray.size else 0

    // MARK: 이평필터
    fun smoothingRFFlow(tscc: Float):Float {
        // The first queued score is returned as is; later ones are blended with preSmoothedTScc by
        // exponentialMovingAverage, which gets the queue size as its third argument.
        val value = if (tSccQueue.size != 1) {
            exponentialMovingAverage(preSmoothedTScc, tscc, tSccQueue.size)
        } else {
            tscc
        }
        preSmoothedTScc = value
        return value
    }
}
