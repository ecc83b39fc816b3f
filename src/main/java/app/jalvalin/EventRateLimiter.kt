/*
 * Counts recent events per key in one shared map until clear is called.
 */
package app.jalvalin

import kotlin.time.Duration

object EventRateLimiter {
  private val timestamps = HashMap<String, MutableSet<Long>>()

  /**
   * With a duration of 1 s, events at 0, 500 and 1200 return 1, 2 and 2, as 0 drops out at 1200. A
   * repeated time counts once, since each key holds a set.
   */
  fun checkEventCount(key: String, currTime: Long, duration: Duration): Int {
    var timestampSet = timestamps[key] ?: mutableSetOf()
    timestampSet.add(currTime)
    timestampSet.removeAll { t -> currTime - t > duration.inWholeMilliseconds }

    val result = timestampSet.count { t -> currTime - t <= duration.inWholeMilliseconds }
    timestamps[key] = timestampSet

    return result
  }

  fun clear() {
    timestamps.clear()
  }
}
