/*
 * Sends each kind of tile to background work. Every load method launches two independent
 * coroutines on different dispatcher pools: one decodes, reports or stores the tile, and the other
 * runs a side action or an index update. Geometry tiles are decoded through MapRepository and
 * stored in the active store's geo caches as GEO queries via CacheManager. Each launch uses a
 * fresh scope that is not kept, so the methods return at once and the two jobs have no set order.
 */
package app.geo2

import app.dispatch.DispatcherPools.ProcessingDispatchers
import app.error2.ErrorDetails
import app.geo2.QueryCache.QueryType.GEO
import app.map4.MapRepository
import app.mesh.BasicTile
import app.mesh.FlagMeshTile
import app.mesh.PaletteMeshTile
import app.mesh.PoiIconTile
import app.mesh.StyledMeshTile
import app.store2.CacheManager
import app.tracking.dispatch.*
import kotlin.ExperimentalUnsignedTypes
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@ExperimentalUnsignedTypes
object MeshWorkLauncher {
    fun loadTextMesh(workDataByTextMesh: FlagMeshTile, position: ((ErrorDetails?) -> Unit)?) {
        val priority = workDataByTextMesh.cacheKey.substring(1, 2).contains("8").not()
        // Neither job waits on the other, and only the report job receives the callback.
        CoroutineScope(ProcessingDispatchers.narrowDispatcher).launch {
            TextReportCoroutine(workDataByTextMesh, position).report()
        }
        CoroutineScope(ProcessingDispatchers.minorDispatcher).launch {
            HeaderDispatchAction( workDataByTextMesh ).execute()
        }
    }

    /**
     * Update the geometry mesh
     */
    fun refreshGeometryMesh(workDataByGeometryMesh: StyledMeshTile, onDone: ((ErrorDetails?) -> Unit)?) {
        CoroutineScope(ProcessingDispatchers.minorDispatcher).launch {
            val renderData = workDataByGeometryMesh.data
            // Only tiles whose data has more than 20 entries are added to geoQuery; null data is
            // skipped.
            if (renderData != null && renderData.size > 20) {
                MapRepository.activeStore.geoQuery?.addMesh(workDataByGeometryMesh.level, workDataByGeometryMesh, workDataByGeometryMesh.cacheKey)
            }
        }

        CoroutineScope(ProcessingDispatchers.wideDispatcher).launch {
            // Priority is false only when the key's second character is 8. For example, "a8b"
            // gives false and "ab8" gives true. Keys shorter than two characters make substring
            // throw.
            val priority = workDataByGeometryMesh.cacheKey.substring(1, 2).contains("8").not()
            // A cached entry for this level and key with two or more segments counts as already
            // loaded, so decoding is skipped and onDone gets null. A missing entry counts as zero
            // segments.
            if (MapRepository.activeStore.geoCaches?.get(workDataByGeometryMesh.level)?.get(workDataByGeometryMesh.cacheKey)?.segments?.size ?: 0 > 1) {
                onDone?.invoke(null)
                return@launch
            }
            val data = MapRepository.decodeRoadMesh(workDataByGeometryMesh.data, workDataByGeometryMesh.meshMbr, priority, workDataByGeometryMesh.revision)
            val task = workDataByGeometryMesh
            // Skip storing when every segment index is at most 1 and raw data is present
            if ((data.segments.all { it.index <= 1 } && task.data != null).not()) {
                data.timestamp = task.revision.toLong()
                CacheManager.submitKeyQuery(MapRepository.activeStore, task.level, MapRepository.activeStore.geoCaches,
                    task.cacheKey, data, GEO)
            }
            // onDone is always called with null here, whether or not the result was stored.
            onDone?.invoke(null)
        }
    }

    fun loadGeometryMesh(workDataByGeometryMesh: StyledMeshTile, onDone: ((ErrorDetails?) -> Unit)?) {
        CoroutineScope(ProcessingDispatchers.wideDispatcher).launch {
            // Ready renderData is reused and stamped with the revision; the raw data is decoded
            // only when renderData is null.
            val data = workDataByGeometryMesh.renderData?.also {
                it.timestamp = workDataByGeometryMesh.revision.toLong()
            } ?: run {
                val priority = workDataByGeometryMesh.cacheKey.substring(1, 2).contains("8").not()
                MapRepository.decodeRoadMesh( workDataByGeometryMesh.data, workDataByGeometryMesh.meshMbr, priority, workDataByGeometryMesh.revision)
            }
            // Unlike refreshGeometryMesh, this stores the result without checking segments.
            CacheManager.submitKeyQuery(MapRepository.activeStore, workDataByGeometryMesh.level, MapRepository.activeStore.geoCaches,
                workDataByGeometryMesh.cacheKey, data, GEO)
            onDone?.invoke(null)
        }
        // The tile is added to geoQuery without a size check, in parallel with the store above.
        CoroutineScope(ProcessingDispatchers.minorDispatcher).launch {
            MapRepository.activeStore.geoQuery?.addMesh(workDataByGeometryMesh.level, workDataByGeometryMesh, workDataByGeometryMesh.cacheKey)
        }
    }

    /**
     * Dispatch parking mesh into background jobs.
     */
    fun loadParkingMesh(
        workDataByParkingMesh: BasicTile, listener: ((ErrorDetails?) -> Unit)?,
    ) {
        CoroutineScope(ProcessingDispatchers.mediumDispatcher).launch {
            SaveParkingAction( workDataByParkingMesh, listener ).run()
        }

        CoroutineScope(ProcessingDispatchers.minorDispatcher).launch {
            PayloadDispatchAction(workDataByParkingMesh).execute()
        }
    }

    fun loadBradaVex(workDataByBradaVex: PaletteMeshTile, onDone: TrafficTileFinish?) {
        CoroutineScope(ProcessingDispatchers.deepDispatcher).launch {
            TrafficReportCoroutine(workDataByBradaVex, onDone).report()
        }

        CoroutineScope(ProcessingDispatchers.minorDispatcher).launch {
            ExtraDispatchActionA( workDataByBradaVex ).execute()
        }
    }

    fun loadPoi(workDataByPOI: PoiIconTile, listener: TextureTileNext?) {
        // Both jobs below share one counter and one callback, so each reports through the same
        // taskDone.
        val taskCounter = Ref.IntRef()
        val taskDone = CounterCallback(taskCounter, listener)
        CoroutineScope(ProcessingDispatchers.narrowDispatcher).launch {
            TextureReportCoroutine(workDataByPOI, taskDone).report()
        }
        CoroutineScope(ProcessingDispatchers.minorDispatcher).launch {
            TaskDispatchAction(workDataByPOI, taskDone, ).execute()
        }

    }
}
