package com.kakao.adfit.i

import com.kakao.adfit.common.matrix.MatrixLevel

/** One log line of the ad SDK, as it goes to the error reporter. */
data class LogEvent(
    val message: String?,
    val level: MatrixLevel?,
    val timestamp: Long,
) {
    companion object {
        fun create(message: String?, level: MatrixLevel?): LogEvent =
            LogEvent(message, level, System.currentTimeMillis())
    }
}
