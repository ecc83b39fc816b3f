package app.drive.common

import android.os.Looper
import kotlinx.coroutines.Job
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * Runs the main looper until the bus has handed a test's posts to every collector. Each post is
 * emitted on a background thread, and collectors on the main thread (the KNBaseActivity screens
 * that earlier tests leave open) get it through the main looper. Robolectric drops what is still
 * queued there when a test ends, and such a collector then never takes the event: the bus waits on
 * it for good and no later post reaches anyone.
 */
fun runPendingDriveEventDeliveries() {
    // Each post is a child of the bus's job until every collector has taken it; up to ten seconds on a busy machine.
    val posts = ReflectionHelpers.getStaticField<Job>(DriveEventBus::class.java, "supervisorJob")
    val deadline = System.currentTimeMillis() + 10_000
    do {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    } while (posts.children.any() && System.currentTimeMillis() < deadline)
}
