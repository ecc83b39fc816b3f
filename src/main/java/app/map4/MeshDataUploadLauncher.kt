/*
 * Ignores its error argument and, only when the repository has a tile sink, launches a coroutine
 * on the buffered network dispatcher to send the tile list to the parking-lot URL.
 */
package app.map4

import app.dispatch.DispatcherPools.NetworkDispatchers
import app.error2.ErrorDetails
import app.geo2.ItemListSendCoroutine
import app.map.overlay2.MapConfig
import app.mesh.BasicTile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.ArrayList

class MeshDataUploadLauncher(private val meshDataList: ArrayList<BasicTile>) : (ErrorDetails?) -> Unit {
    override fun invoke(p1: ErrorDetails?) {
        val downloader = MapRepository.instance.tileSink
        // With no sink nothing is sent or reported.
        if (downloader != null) {
            val url = MapConfig.instance.parkinglotUrl
            // The fresh scope is not kept, so the launched job can't be cancelled from here.
            CoroutineScope(NetworkDispatchers.bufferedDispatcher).launch(
                block = ItemListSendCoroutine(meshDataList, downloader, url)
            )
        }
    }
}
