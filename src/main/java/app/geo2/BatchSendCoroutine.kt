/*
 * Splits a list of styled mesh tiles into consecutive batches and hands each batch to the loader's
 * geo batch processing, using a handler that ignores errors.
 */
package app.geo2

import app.dispatch.DispatcherPools
import app.error2.ErrorDetails
import app.mesh.StyledMeshTile
import java.util.LinkedList
import java.util.Queue

internal class BatchSendCoroutine(private val queue: ArrayList<StyledMeshTile>, private val uploader: MeshLoader, private val key: String) {
    object NoOpHandler : (ErrorDetails?) -> Unit {
        override fun invoke(p1: ErrorDetails?) {
        }
    }

    suspend fun send() {
        if (queue.isEmpty()) return
        // at most 16 tiles go into one batch
        for (start in queue.indices step 16) {
            val batch: Queue<StyledMeshTile> = LinkedList()
            // Each pass scans the whole list and keeps indices in [start, start + 16); for 40
            // tiles this gives batches of 16, 16 and 8.
            queue.forEachIndexed { index, tile ->
                if (index >= start && index < start + 16) {
                    batch.add(tile)
                }
            }
            val parallelism = DispatcherPools.MAX_POOL_SIZE / 2
            uploader.processGeoBatch(parallelism, batch, key, NoOpHandler)
        }
    }
}
