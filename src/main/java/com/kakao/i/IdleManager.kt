package com.kakao.i

/**
 * Keeps the time of the last playback activity, in System.currentTimeMillis() terms.
 */
class IdleManager {
    @Volatile
    var idleAt: Long = System.currentTimeMillis()
        private set

    fun updateIdleAt() {
        idleAt = System.currentTimeMillis()
    }
}
