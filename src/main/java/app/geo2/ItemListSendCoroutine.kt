/*
 * Passes a non-empty list of basic tiles to the loader's parking processing in a single call, with
 * a handler that discards any reported error.
 */
package app.geo2

import app.error2.ErrorDetails
import app.mesh.BasicTile

internal class ItemListSendCoroutine(private val queue: ArrayList<BasicTile>, private val uploader: MeshLoader, private val key: String) {
    object ItemListNoOpHandler : (ErrorDetails?) -> Unit {
        override fun invoke(p1: ErrorDetails?) {
        }
    }

    suspend fun send() {
        if (queue.isEmpty()) return
        for (item in queue) {
        }
        uploader.processParking(queue, key, ItemListNoOpHandler)
    }
}
