/*
 * Starts text processing for a non-empty list of flag mesh tiles by handing the whole queue to the
 * loader, ignoring any error it reports.
 */
package app.geo2

import app.error2.ErrorDetails
import app.mesh.FlagMeshTile

internal class TextListSendCoroutine(private val queue: ArrayList<FlagMeshTile>, private val uploader: MeshLoader, private val key: String) {
    object TextListNoOpHandler : (ErrorDetails?) -> Unit {
        override fun invoke(p1: ErrorDetails?) {
        }
    }

    suspend fun send() {
        if (queue.isEmpty()) return
        uploader.processTexts(queue, key, TextListNoOpHandler)
    }
}
