/*
 * Runs queued operations one at a time, in the order enqueue added them, on a single background
 * thread. operations and keys are parallel lists, kept in step under the operations lock, and
 * their heads are the running pair. After each operation runs, the thread waits on a fair
 * zero-permit semaphore until release is called. It then removes the head and reports it to the
 * pool through Callback.
 */
package app.concurrent

import java.util.concurrent.Semaphore
import kotlin.concurrent.thread

class SerialWorker(aDelegate: ExecutorPool) {
    interface Callback {
        fun onComplete(worker: SerialWorker, operation: Any, key: String)
    }

    @JvmField
    val operations = ArrayList<Runnable>()
    @JvmField
    val keys = ArrayList<String>()
    @JvmField
    var thread: Thread? = null
    @JvmField
    var semaphore: Semaphore? = null
    @JvmField
    val pool: Callback = aDelegate

    /**
     * Nulling the field makes the loop create a fresh semaphore for the next operation.
     */
    fun release() {
        synchronized(operations) {
            this.semaphore?.release()
            this.semaphore = null
        }
    }

    fun enqueue(aOperation: Runnable, aKey: String) {
        synchronized(operations) {
            operations.add(aOperation)
            keys.add(aKey)
        }
        // Only the first enqueue starts the thread; later calls just append to its queue.
        if (thread == null) {
            thread = thread {
                while (operations.size > 0) {
                    lateinit var op: Runnable
                    lateinit var key: String
                    synchronized(operations) {
                        op = operations.first()
                        key = keys.first()
                    }
                    // If release already ran during op.run, the field is null and the wait below
                    // is skipped.
                    if (semaphore == null)
                        semaphore = Semaphore(0, true)
                    op.run()
                    // blocks until release() is called for the running operation
                    semaphore?.acquireUninterruptibly()
                    // The head is removed only after release, so isPending still reports the key
                    // while the operation waits.
                    synchronized(operations) {
                        operations.removeAt(0)
                        keys.removeAt(0)
                    }
                    pool.onComplete(this, op, key)
                }
            }
        }

    }

    /**
     * Returns true for both the running key and queued keys.
     */
    fun isPending(aKey: String): Boolean {
        synchronized(operations) {
            return keys.contains(aKey)
        }
    }

}
