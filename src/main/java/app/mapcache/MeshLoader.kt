/*
 * Loads parking-lot meshes on demand through listener and keeps the two most recently used per
 * calling thread. loadMesh first tries the calling thread's cache, then skips ids already in
 * flight, and otherwise requests the mesh. When a mesh arrives, applyMetadataToMesh sets its area
 * names and styles and records a centered icon for each polygon. The mesh is then cached and its
 * flag cleared. Nothing is requested while listener is null.
 */
package app.mapcache

import androidx.collection.LruCache
import app.config4.ParkingIconGroup
import app.geom.FloatPoint
import app.route.model2.ParkingLotArea
import app.route.model2.ParkingMapInfo
import app.style.MapStyle
import app.bradavex.TrafficStateHolder
import java.util.concurrent.ConcurrentHashMap

@Deprecated("All functionalities of this module have been moved into KNMapLoader2")
@ExperimentalUnsignedTypes
class MeshLoader(private val metadata: ParkingMapInfo, private val styler: MapStyle, private val mapCenter: FloatPoint) {
  /**
   * Keyed by thread id, so a thread sees only meshes cached by its own loadMesh calls; each cache
   * holds at most two meshes and drops the least recently used.
   */
  private val threadCaches = ConcurrentHashMap<Long, LruCache<Int, TrafficStateHolder>>()
  /**
   * A flag marks an id whose request is in flight and is cleared when the mesh arrives.
   */
  private val loadingFlags = ConcurrentHashMap<Int, Boolean>()

  private val metadataById = metadata.parkingLotInfos.associateBy { it.id }

  var listener: MeshLoadListener? = null

  private fun applyMetadataToMesh(mesh: TrafficStateHolder, groups: List<ParkingIconGroup>) {
    val groupMap = groups.associateBy { it.id }

    mesh.areaStates?.forEach { (key, areaState) ->
      groupMap[key]?.name?.let { areaState.areaId = it }

      areaState.listeners?.forEach { layer ->
        layer.owner = styler.getPolyStyle(layer.index)
        layer.areas?.forEach { polygon ->
          polygon.polygon.vertices?.apply {
            // Vertices 0-1 and 4-5 are taken as opposite corners; e.g. corners (2, 4) and (6, 10)
            // give a center of (4, 7), which is then shifted by mapCenter.
            val minX = this[0]
            val minY = this[1]
            val maxX = this[4]
            val maxY = this[5]

            val centerX = (minX + maxX) * 0.5f
            val centerY = (minY + maxY) * 0.5f

            val center = FloatPoint(mapCenter.x + centerX, mapCenter.y + centerY)

            groupMap[key]?.iconsByKey?.put(polygon.id, ParkingLotArea(center, polygon.type))
          }
        }
      }

      areaState.visibleOverlays?.forEach { visibleOuterId ->
        visibleOuterId.owner = styler.getTextStyle(visibleOuterId.rank)
      }

      areaState.hiddenOverlays?.forEach { hiddenOuterId ->
        hiddenOuterId.owner = styler.getTextStyle(hiddenOuterId.rank)
      }
    }
  }

  fun evictAllCaches() {
    threadCaches.values.forEach { it.evictAll() }
  }

  // Returns the mesh cached for the calling thread; otherwise requests it once and returns null.
  fun loadMesh(id: Int, callback: ((Boolean) -> Unit)?): TrafficStateHolder? {
    val now = Thread.currentThread().id
    val cache = threadCaches[now] ?: run {
      val newCache = LruCache<Int, TrafficStateHolder>(2)
      threadCaches[now] = newCache
      newCache
    }

    val hit = cache[id]
    if (hit != null) {
      return hit
    }

    if (loadingFlags[id] == true) {
      return null
    }

    var success = false
    listener?.let { l ->
      val floors = metadataById[id]?.floorInfos ?: return@let
      loadingFlags[id] = true
      l.requestMesh(id) { mesh ->
        synchronized(l) {
          applyMetadataToMesh(mesh, floors)
          cache.put(id, mesh)
          loadingFlags.remove(id)
          success = true
        }
      }
    }

    // success is true only if the listener delivered the mesh before requestMesh returned; either
    // way this call returns null, and a later call from the same thread finds the mesh in its
    // cache.
    callback?.invoke(success)

    return null
  }
}
