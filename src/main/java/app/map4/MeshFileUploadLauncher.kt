/*
 * When the repository has a tile sink, starts a background send of the mesh files to the control
 * map URL on the buffered network dispatcher; the error argument is ignored.
 */
package app.map4

import app.dispatch.DispatcherPools.NetworkDispatchers
import app.error2.ErrorDetails
import app.geo2.ItemBatchSender
import app.map.overlay2.MapConfig
import app.mesh.PaletteMeshTile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.ArrayList

class MeshFileUploadLauncher(private val meshFiles: ArrayList<PaletteMeshTile>) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        val downloader = MapRepository.instance.tileSink
        // A missing sink skips the upload silently.
        if (downloader != null) {
            val url = MapConfig.instance.ctlMapUrl
            // Each call builds a new scope that nothing holds, so the job can't be cancelled from
            // here.
            CoroutineScope(NetworkDispatchers.bufferedDispatcher).launch(
                block = ItemBatchSender(meshFiles, downloader, url)
            )
        }
    }
}
