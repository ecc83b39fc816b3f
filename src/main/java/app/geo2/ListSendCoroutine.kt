/*
 * Hands a non-empty list of POI icon tiles to the loader's texture processing in one call; any
 * error reported back is ignored.
 */
package app.geo2

import app.error2.ErrorDetails
import app.mesh.PoiIconTile

internal class ListSendCoroutine(private val queue: ArrayList<PoiIconTile>, private val uploader: MeshLoader, private val key: String) {
    object ListNoOpHandler : (ErrorDetails?) -> Unit {
        override fun invoke(p1: ErrorDetails?) {
        }
    }

    suspend fun send() {
        if (queue.isEmpty()) return
        uploader.processTextures(queue, key, ListNoOpHandler)
    }
}
