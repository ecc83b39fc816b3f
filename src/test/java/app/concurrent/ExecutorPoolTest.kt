package app.concurrent

import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class ExecutorPoolTest {

    @Test
    fun cancellingAKeyQueuedBehindAnotherDropsItAndLeavesTheRunningOne() {
        val pool = ExecutorPool()
        val keys = listOf("a", "b", "c", "d")
        val started = CountDownLatch(keys.size)
        val queuedRan = CountDownLatch(1)
        keys.forEach { pool.execute(Runnable { started.countDown() }, it) }
        started.await(5, TimeUnit.SECONDS)
        // Four workers are busy, so "e" waits behind "a" on the first one.
        pool.execute(Runnable { queuedRan.countDown() }, "e")

        pool.cancel("e")

        assertFalse(queuedRan.await(500, TimeUnit.MILLISECONDS))
        assertTrue(pool.workers[0].isPending("a"))
        keys.forEach { pool.cancel(it) }
    }
}
