package lteupload

import lte.LteUploader
import java.util.Timer
import kotlin.concurrent.timerTask

/**
 * The LTE uploaders being logged, and the shared timer that uploads them every minute. Callers
 * change receivers and timer under this object's lock.
 * Stand-in: the guidance engine computes nothing here.
 */
object LteUploadScheduler {
    val receivers = mutableListOf<LteUploader>()
    var timer: Timer? = null

    fun register(aUploader: LteUploader) {
        synchronized(this) {
            if (!receivers.contains(aUploader)) receivers.add(aUploader)
            if (timer == null) {
                val newTimer = Timer(true)
                newTimer.schedule(timerTask {
                    synchronized(LteUploadScheduler) { receivers.toList() }.forEach { it.upload() }
                }, 60_000L, 60_000L)
                timer = newTimer
            }
        }
    }
}
