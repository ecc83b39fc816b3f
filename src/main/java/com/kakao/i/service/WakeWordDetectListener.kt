/*
 * Receives wake-word detections together with a reliability score.
 */
package com.kakao.i.service

import androidx.annotation.Keep

@Keep
interface WakeWordDetectListener {
    fun onDetected(reliability: Float)
}
