/*
 * Holds one screen-dim wake lock that wakes the screen when acquired and keeps it on after
 * release.
 */
package app.drive.common

import android.content.Context
import android.os.PowerManager

class WakeLockHolder(val context: Context) {
    private var wakeLock: PowerManager.WakeLock

    init {
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Not reference counted, so one release frees it however often acquire ran.
        wakeLock = powerManager.newWakeLock(
            PowerManager.ON_AFTER_RELEASE or PowerManager.ACQUIRE_CAUSES_WAKEUP or PowerManager.SCREEN_DIM_WAKE_LOCK,
            WakeLockHolder::class.java.simpleName
        ).apply { setReferenceCounted(false) }
    }
    fun acquire() {
        // Expires after 2000 ms without release.
        wakeLock.acquire(2000)
    }
    fun release() {
        wakeLock.release()
    }

    companion object {
    }
}
