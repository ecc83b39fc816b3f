/*
 * Runs owner.refreshMaps as a suspending call, passing onDone on to it.
 */
package app.map4

import app.error2.ErrorDetails

private class SuspendMeshRunner(
    private val owner: MapCacheLoader,
    private val onDone: (ErrorDetails) -> Unit
) {
    suspend fun run() {
        owner.refreshMaps(onDone)
    }
}
