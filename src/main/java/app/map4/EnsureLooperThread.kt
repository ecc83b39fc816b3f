/*
 * Handles an error result by first checking the active store's worker thread, then passing the
 * error to an optional callback. A terminated worker triggers an asynchronous clear of the store.
 * Otherwise a handler is bound to the worker's looper the first time one exists.
 */
package app.map4

import app.error2.ErrorDetails
import app.store2.UpdateHandler

internal class EnsureLooperThread(
    private val callback: ((ErrorDetails?) -> Unit)?,
) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        val store = MapRepository.activeStore
        if (store.workerThread?.state == Thread.State.TERMINATED) {
            store.clearAllAsync(AppStateInitializer)
        } else {
            // Attach a handler to the worker thread's looper once it is available
            val store2 = MapRepository.activeStore
            // The started flag is set only once a looper exists, so later calls retry until the
            // worker has one.
            if (!store2.started.get()) {
                val workerThread = store2.workerThread
                val looper = workerThread?.looper
                if (looper != null) {
                    store2.started.set(true)
                    store2.handler = UpdateHandler(looper, store2)
                }
            }
            store2.started.get()
        }
        if (callback != null) {
            callback.invoke(p1)
        }
    }
}
