/*
 * Counts its calls on a shared counter. Once that count passes a shared total, it launches a
 * coroutine on the buffered network dispatcher that sends the mesh tiles to the repository's tile
 * sink along with the map URL.
 */
package app.map4

import app.dispatch.DispatcherPools
import app.error2.ErrorDetails
import app.geo2.TextListSendCoroutine
import app.map.overlay2.MapConfig
import app.mesh.FlagMeshTile
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MeshUploadLambda(
    private val skipCount: Ref.IntRef,
    private val totalTiles: Ref.IntRef,
    private val meshData: ArrayList<FlagMeshTile>
) : (ErrorDetails?) -> Unit {
    override fun invoke(errorDetails: ErrorDetails?) {
        val skipCount = this.skipCount.element
        val tileSink = this.totalTiles.element
        // The check uses the count from before this call's increment. With a total of 3, calls one
        // to four see 0 to 3 and send nothing, and the fifth and later calls send. A total of -1
        // never sends.
        if (skipCount > tileSink && tileSink != -1) {
            val tileUploader = MapRepository.tileSink
            if (tileUploader != null) {
                val currentMeshMetadata = this.meshData
                val baseUrl = MapConfig.mapUrl
                CoroutineScope(DispatcherPools.NetworkDispatchers.bufferedDispatcher).launch(
                    block = TextListSendCoroutine(
                        currentMeshMetadata,
                        tileUploader,
                        baseUrl
                    )
                )
            }
        }
        // The increment runs on every call, whether or not an error was passed and whether or not
        // a send started.
        this.skipCount.element++
    }
}
