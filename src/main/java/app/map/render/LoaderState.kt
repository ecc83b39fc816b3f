/*
 * Holds loader bookkeeping for subclasses: atomic flags, a counter and a timestamp, task and
 * byte-array queues, a coroutine job handle and an index range. markDone only sets isDone, and
 * nothing here clears it.
 */
package app.map.render

import app.geom.FloatPoint
import camera.CameraState
import java.util.LinkedList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.Job

open class LoaderState {
    private val cameraState = CameraState()
    val running = AtomicBoolean(false)

    val pending = LinkedList<ByteArray>()
    val queue = LinkedList<LoadTask>()

    private val loadingMap = hashMapOf<CacheMapKey, PicItem?>()

    var startIndex: Int = 0
    var endIndex: Int = 0

    val counter = AtomicInteger(0)

    val active = AtomicBoolean(false)

    val timestamp = AtomicLong(0L)

    val history = LinkedList<LoadTask>()

    var job: Job? = null

    val closed = AtomicBoolean(false)

    /**
     * A plain var, unlike the atomic flags, set to true by markDone.
     */
    var isDone = false

    var isPaused = false

    private val origin = FloatPoint(0f, 0f)

    fun markDone() {
        isDone = true
    }

}
