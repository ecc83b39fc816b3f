/*
 * A bounded blocking deque whose usual enqueue methods insert at the head. Because take and poll
 * also remove from the head, the newest element comes out first, so the order is last-in,
 * first-out.
 */
package app.download2

import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

class FrontInsertDeque<E>(capacity: Int): LinkedBlockingDeque<E>(capacity) {

    override fun add(element: E): Boolean {
        // Insert at the front instead of the back
        return offerFirst(element)
    }

    override fun offer(element: E): Boolean {
        return offerFirst(element)
    }

    override fun put(element: E) {
        putFirst(element)
    }

    override fun offer(element: E, timeout: Long, unit: TimeUnit): Boolean {
        return offerFirst(element, timeout, unit)
    }
}
