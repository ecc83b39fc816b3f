/*
 * Computes the root-mean-square level of each 16-bit little-endian PCM chunk and posts it to the
 * registered meters on the main thread. When no meter is registered, the audio is not processed at
 * all.
 */
package com.kakao.i.service

import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.sqrt

class SoundLevelMeasurer {

    @get:Keep
    val meters = CopyOnWriteArrayList<Auditorium.SoundLevelMeter>()

    private val rmsCalculator = RmsCalculator()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * length is in bytes, two per sample. Example: bytes 0x00, 0x40 give sample 16384, which
     * becomes 0.5.
     */
    fun processAudio(buffer: ByteArray, length: Int) {
        if (meters.isEmpty()) return
        with(rmsCalculator) {
            reset()
            for (i in 0 until length step 2) {
                // The high byte keeps its sign and the low byte is masked, which yields a signed
                // 16-bit value.
                val sample = (buffer[i + 1].toInt() shl 8) or (buffer[i].toInt() and 0xFF)
                addSample(sample / 32768.0)
            }
            val rms = getRms().toFloat()
            // The RMS is copied into a local before posting, so the next call's reset cannot
            // change what the meters receive.
            handler.post {
                meters.forEach { meter -> meter.onRmsChanged(rms) }
            }
        }
    }

    class RmsCalculator {
        private var sampleCount = 0
        private var meanSquare = 0.0

        fun reset() {
            sampleCount = 0
            meanSquare = 0.0
        }

        /**
         * Running mean of squares: after samples 0.5 and -0.5, meanSquare is 0.25 and getRms gives
         * 0.5.
         */
        @Synchronized
        fun addSample(sample: Double) {
            val average = meanSquare
            sampleCount++
            meanSquare = average + (sample * sample - average) / sampleCount
        }

        fun getRms() = sqrt(meanSquare)
    }
}
