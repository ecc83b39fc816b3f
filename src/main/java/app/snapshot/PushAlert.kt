package app.snapshot

import java.util.concurrent.atomic.AtomicInteger

/**
 * The view-id counter of the snapshot views: each new snapshot view takes the next id, which wraps
 * back to 1 past 0xFFFFFF.
 */
object PushAlert {
    val nextViewId = AtomicInteger(1)
}
