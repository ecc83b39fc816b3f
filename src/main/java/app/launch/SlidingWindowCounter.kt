/*
 * Counts events in time buckets of timeUnitInMillis and reports the smallest total among the last
 * slotCount finished buckets. Every call first rolls time forward, pushing the pending count into
 * a BoundedQueue that drops the oldest bucket.
 */
package app.launch

import android.os.SystemClock
import kotlin.math.min

class SlidingWindowCounter(private val slotCount: Int, private val timeUnitInMillis: Long) {
  private val slots = BoundedQueue<Int>(slotCount)
  private var pendingCount: Int = 0
  private var lastTick = 0L

  private fun nowMillis(): Long {
    return SystemClock.elapsedRealtime()
  }

  private fun advance(): Unit =
      synchronized(this) {
        val currentTime = nowMillis() / timeUnitInMillis
        val diff =
            min(currentTime - lastTick, slotCount.toLong())
                .toInt() // overflow가 발생할 수도 있기 때문에 slotCount 개로 제한해야 함
        // Example: three elapsed units push the pending count and then two zeros. The first call
        // starts from lastTick 0, so it fills every slot.
        for (i in 0 until diff) {
          slots.add(pendingCount)
          pendingCount = 0
        }
        lastTick = currentTime
      }

  fun tick() = record(1)

  fun record(n: Int): Unit =
      synchronized(this) {
        advance()
        pendingCount += n
      }

  fun minCount(): Int =
      synchronized(this) {
        advance()
        // The bucket still being filled is not included. The result is 0 when no slot exists.
        slots.toIntArray().minOrNull() ?: 0
      }
}
