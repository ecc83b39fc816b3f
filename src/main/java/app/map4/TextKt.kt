/*
 * Clears map configuration and all layer caches, registers four info stores as pending floors,
 * then loads the map handle and reacts to the result. A load error whose extra is a list of (floor
 * index, work id) pairs starts one update check per pair. Those checks share one error map and one
 * self-referencing completion handler. Any other load error goes straight to callback. On success,
 * only an error handler wrapping callback is set on the progress listener.
 */
package app.map4

import android.app.Application
import app.error2.ErrorDetails
import app.http.RequestType
import app.map.overlay2.LayerCaches
import app.map.overlay2.MapConfig
import app.mesh.InfoMetaData
import app.mesh.WorkDataByUpdate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.initStores(application: Application, callback: ((ErrorDetails?) -> Unit)?) = withContext(coroutineContext) {
    val stores = arrayOf(
        InfoMetaData(MapConfig.mapUrl, "poly/poly.info", MapConfig.mapVersion, 0),
        InfoMetaData(MapConfig.mapUrl, "text/text.info", MapConfig.mapVersion, 1000),
        InfoMetaData(MapConfig.ctlMapUrl, "ctlmap.info", MapConfig.ctlMapVersion, 2000),
        InfoMetaData(MapConfig.parkinglotUrl, "parkinglot.metadata", MapConfig.parkinglotVersion, 3000)
    )
    // Floor indices in the error payload are resolved against this list by position, so its order
    // matters.
    MapRepository.pendingFloors = stores.toList()
    MapConfig.currentMap = null
    MapConfig.previousMap = null
    MapConfig.styleInfo = null
    MapConfig.indexData = null
    LayerCaches.secondaryCache = null
    LayerCaches.primaryCache = null
    LayerCaches.quaternaryCache = null
    LayerCaches.tertiaryCache = null
    LayerCaches.quinaryCache = null
    MapRepository.mapHandle?.load(application) { loadError ->
        if (loadError != null) {
            // When extra is not a List, the cast gives null and the error goes to callback
            // unchanged.
            val pending = loadError.extra as? List<Pair<Int, Map<String, java.io.Serializable>>>
            if (pending == null) {
                callback?.invoke(loadError)
            } else {
                val errors = HashMap<Int, ErrorDetails?>()
                val completed = Ref.IntRef()
                val remaining = Ref.IntRef()
                remaining.element = 2
                // The completion handler is given a reference to itself.
                val lambda = Ref.ObjectRef<((ErrorDetails?) -> Unit)?>()
                // The ref is filled before the loop, so every MeshResponseHandler receives a ref
                // that already holds the handler.
                lambda.element = WorkCompletionLambda(completed, pending, errors, callback, remaining, lambda)
                for (pair in pending) {
                    val (floorIndex, workId) = pair
                    val store = MapRepository.pendingFloors[floorIndex]
                    val work = WorkDataByUpdate(
                        store.url, store.path, store.version, store.key,
                        store.tableName, workId, RequestType.KNHttpRequestType_Packet
                    )
                    MapRepository.tileListener?.checkUpdate(work, MeshResponseHandler(store, errors, pair, lambda))
                }
            }
        } else {
            MapRepository.progressListener?.setOnError(EnsureLooperThread(callback))
        }
    }
}
