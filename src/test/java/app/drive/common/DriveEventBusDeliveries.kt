package app.drive.common

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until the bus has handed a test's posts to every collector. Each post is
 * emitted on a background thread, and collectors on the main thread (the KNBaseActivity screens
 * that earlier tests leave open) get it through the main looper. Robolectric drops what is still
 * queued there when a test ends, and such a collector then never takes the event: the bus waits on
 * it for good and no later post reaches anyone.
 */
fun runPendingDriveEventDeliveries() = repeat(20) {
    shadowOf(Looper.getMainLooper()).idle()
    Thread.sleep(10)
}
