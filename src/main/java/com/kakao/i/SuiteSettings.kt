package com.kakao.i

/**
 * The SDK's own switches that its components read; playback retries are on unless turned off.
 */
class SuiteSettings {
    @Volatile
    var retryDisabled: Boolean = false

    fun isRetryDisabled(): Boolean = retryDisabled
}
