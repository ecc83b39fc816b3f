// A plain stand-in for the map renderer's tile updater: it has no engine to hand tiles to, so each run ends at once.
package app.geo2

import app.error2.ErrorDetails
import app.mesh.BasicTile
import app.mesh.FlagMeshTile
import app.mesh.PaletteMeshTile
import app.mesh.PoiIconTile
import app.mesh.StyledMeshTile
import app.mesh.WorkDataByUpdate
import app.download.DownloadRequestFactory
import app.http.HttpRequest
import app.http.RequestType
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap

/**
 * One updater gives the repository both its tile sender (refresher) and its update check (callback).
 */
class TrafficUpdater {
    val refresher = Refresher()
    val callback = Callback()

    /** Sends queued tiles of each kind to the engine; every run reports done. */
    class Refresher {
        fun processGeoBatch(parallelism: Int, batch: Queue<StyledMeshTile>, key: String, callback: ((ErrorDetails?) -> Unit)?) {
            callback?.invoke(null)
        }

        fun processTraffic(queue: ArrayList<PaletteMeshTile>, key: String, callback: ((ErrorDetails?) -> Unit)?) {
            callback?.invoke(null)
        }

        fun processParking(queue: ArrayList<BasicTile>, key: String, callback: ((ErrorDetails?) -> Unit)?) {
            callback?.invoke(null)
        }

        fun processTextures(queue: ArrayList<PoiIconTile>, key: String, callback: ((ErrorDetails?) -> Unit)?) {
            callback?.invoke(null)
        }

        fun processTexts(queue: ArrayList<FlagMeshTile>, key: String, callback: ((ErrorDetails?) -> Unit)?) {
            callback?.invoke(null)
        }

        fun forwardTextures(queue: ArrayList<PoiIconTile>, key: String, callback: ((ErrorDetails?) -> Unit)?) {
            processTextures(queue, key, callback)
        }

        fun forwardTraffic(queue: ArrayList<PaletteMeshTile>, key: String, callback: ((ErrorDetails?) -> Unit)?) {
            processTraffic(queue, key, callback)
        }

        /** Reloads the expired traffic tiles of a view (id to cell index and key); with no engine nothing is reloaded. */
        fun refresh(viewId: Int, groupKey: String, expired: Map<Int, Pair<Int, String>>, level: Int, isNight: Boolean) {
        }

        companion object {
            /** Zoom levels whose traffic and text meshes were sent. */
            val typeMeshKeys: MutableSet<Int> = ConcurrentHashMap.newKeySet()
            val textMeshKeys: MutableSet<Int> = ConcurrentHashMap.newKeySet()

            /** A redirected file request; RedirectRetryCallback checks the md5 and retries. */
            fun sendRequest(attempt: Int, position: RequestType, loader: MeshLoader, url: String, expectedMd5: String?, callback: ((ErrorDetails?, ByteArray?) -> Unit)?, forceReload: Boolean) {
                HttpRequest.startRequest(DownloadRequestFactory.createRequest(url, position, RedirectRetryCallback(attempt, position, loader, expectedMd5, url, callback, forceReload)), "GET")
            }
        }
    }

    /** Checks a map data file for an update; with no engine there is none. */
    class Callback {
        fun checkUpdate(work: WorkDataByUpdate, callback: (ErrorDetails?, Nothing?) -> Unit) {
            callback(null, null)
        }
    }
}
