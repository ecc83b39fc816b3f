/*
 * Routes the outcome of an earlier step. An error goes straight to the optional callback, and
 * success starts SuspendMeshRunner for the owner on the low processing dispatcher.
 */
package app.map4

import app.dispatch.DispatcherPools
import app.error2.ErrorDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResultDispatchLambda(
    private val callback: ((ErrorDetails) -> Unit)?, private val owner: MapCacheLoader
) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        // A failure ends here: the mesh step never starts, and the error is dropped when no
        // callback was given.
        if (error != null) {
            val errorCallback = callback;
            if (errorCallback != null) {
                errorCallback(error)
            }
        } else {
            // The same callback goes to SuspendMeshRunner so that later errors reach the caller
            // too.
            val scope = CoroutineScope(DispatcherPools.ProcessingDispatchers.lowDispatcher);
            scope.launch { SuspendMeshRunner.start(owner, callback) }
        }
    }
}
