/*
 * Handles the result of a load step under a retry budget. On success it makes sure the active
 * store's worker can be used, then routes the progress listener's errors to onError. On failure it
 * retries through onFinished while attempts remain, and otherwise passes the error to onError.
 */
package app.map4

import app.error2.ErrorDetails
import app.store2.UpdateHandler
import kotlin.jvm.internal.Ref
import java.io.Serializable

class RetryLoadAction(private val attempts: Ref.IntRef, private val index: Ref.IntRef, private val pendingLoads: List<Pair<Int, Map<String, Serializable>>>, private val onFinished: Ref.ObjectRef<((ErrorDetails?) -> Unit)?>, private val onError: ((ErrorDetails?) -> Unit)?) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        if (error == null) {
            val instance = MapRepository.instance
            // A terminated worker thread clears the whole store. A live one whose store has not
            // started gets an UpdateHandler on its looper.
            if (instance.activeStore.workerThread?.state == Thread.State.TERMINATED) {
                instance.activeStore.clearAllAsync(AppStateInitializer)
            } else {
                val owner = instance.activeStore
                // The started flag is set only once a looper exists, so a worker without a looper
                // leaves the store unstarted for a later call.
                if (!owner.started.get()) {
                    val handlerThread = owner.workerThread
                    val it = handlerThread?.looper
                    if (it != null) {
                        owner.started.set(true)
                        owner.handler = UpdateHandler(it, owner)
                    }
                    owner.started.get()
                }
            }
            instance.progressListener?.setOnError(ResultForwarder(onError))
        } else if (attempts.element > 0) {
            // For example, 2 attempts and 5 pending loads give index 4 and attempts 1, and then
            // onFinished runs with null.
            index.element = pendingLoads.size - 1
            attempts.element = attempts.element - 1
            onFinished.element?.invoke(null)
        } else {
            onError?.invoke(error)
        }
    }
}
