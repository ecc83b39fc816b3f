package com.kakao.adfit.crash

/**
 * Where the crash reports read the current time from.
 */
internal interface TimeSource {
    fun currentTimeMillis(): Long
}
