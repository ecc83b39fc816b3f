/*
 * Counts completions of one geo batch through a counter that all of that batch's callbacks share.
 * At the limit it either finishes with a null error or has owner process the next batch from
 * queue.
 */
package app.geo2

import app.error2.ErrorDetails
import app.mesh.StyledMeshTile
import java.util.Queue
import kotlin.jvm.internal.Ref

class CompletionCounter(
    val counter: Ref.IntRef,
    val limit: Int,
    val queue: Queue<StyledMeshTile>,
    val onDone: ((ErrorDetails?) -> Unit)?,
    val owner: MeshLoader,
    val tag: String
) : (ErrorDetails?, StyledMeshTile) -> Unit {
    override fun invoke(p1: ErrorDetails?, p2: StyledMeshTile) {
        counter.element++
        if (counter.element >= limit) {
            if (queue.isEmpty()) {
                onDone?.invoke(null)
            } else {
                owner.processGeoBatch(limit, queue, tag, onDone)
            }
        }
    }
}
