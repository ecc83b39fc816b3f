/*
 * Routes each keyed operation to a SerialWorker. A worker already holding the same key gets the
 * operation; otherwise a new worker is made while fewer than four exist; otherwise the worker with
 * the shortest queue gets it. All pool bookkeeping runs under the pool's own monitor, and edits to
 * a queue also take that worker's operations lock. Workers report back through onComplete, where a
 * worker with an empty queue leaves the list.
 */
package app.concurrent

class ExecutorPool : SerialWorker.Callback {
    @JvmField
    val workers = ArrayList<SerialWorker>()

    fun execute(aOperation: Runnable, aKey: String) {
        synchronized(this) {
            // Sending the same key to one worker keeps its operations running in submission order.
            var worker = workers.find { it.isPending(aKey) }
            if (worker != null)
                worker.enqueue(aOperation, aKey)
            else if (workers.size < 4) {
                worker = SerialWorker(this)
                workers.add(worker)
                worker.enqueue(aOperation, aKey)
            } else {
                worker = workers.first()
                // Ties keep the earlier worker: queue sizes 2, 1, 1, 3 pick index 1.
                for (i in 1 until workers.size)
                    if (workers[i].operations.size < worker!!.operations.size)
                        worker = workers[i]
                worker!!.enqueue(aOperation, aKey)
            }
        }
    }

    fun enqueue(aOperation: () -> Unit, aKey: String) = execute(Runnable(aOperation), aKey)

    fun remove(aKey: String) = cancel(aKey)

    fun cancel(aKey: String) {
        synchronized(this) {
            // Only the first worker holding the key is touched, and only the key's first position
            // in its queue.
            workers.find { it.isPending(aKey) }?.let { worker ->
                synchronized(worker.operations) {
                    // The head of the queue is the running operation and is released; an
                    // operation still queued behind it is dropped.
                    val index = worker.keys.indexOf(aKey)
                    // Releasing lets the worker thread finish waiting and remove the head itself.
                    if (index == 0)
                        worker.release()
                    else {
                        worker.operations.removeAt(index)
                        worker.keys.removeAt(index)
                    }
                }
            }
        }
    }

    override fun onComplete(worker: SerialWorker, operation: Any, key: String) {
        synchronized(this) {
            // Removing an empty worker means later keys go to another worker or a new one.
            if (worker.operations.size == 0)
                workers.remove(worker)
        }
    }
}
