/*
 * Loads one traffic mesh tile. A guard key in mapLoader.meshesOnLoading stops a second load for
 * the same meshId from starting. The resource is fetched through ResourceCache, and the callback
 * builds a mesh from the returned bytes. The mesh is stored in cachedTrafficMeshs only when its
 * corners overlap trafficItems, and then the guard key is cleared.
 */
package app.map4

import app.car3.KN_MAP_MESH_TRAFFIC_PATH
import app.config4.MapLevelInfo
import app.calc.MeshBuilder
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.FloatPoint
import app.geom.IntPoint
import app.geom.util.PolygonOverlap
import app.download2.ResourceCache
import app.http.RequestType
import app.navi.preset.RouteTheme

private class BradaVexLoader(
    private val meshId: Int,
    private val mapLoader: MapDataManager,
    private val tileX: Int,
    private val tileY: Int,
    private val zoomLevel: Int,
    private val sizeInfo: MapLevelInfo,
    private val cacheKey: Int,
    private val meshRequest: ColorPalette,
    private val meshFilter: RouteTheme,
    private val trafficSource: PolygonOverlap,
    private val trafficItems: List<FloatPoint>
) {
    suspend fun load() {
        val onLoadingKey = ("traffic_" + meshId).intern()
        // Only the presence of the key matters here, so the stored value is an empty string.
        if (!mapLoader.meshesOnLoading.containsKey(onLoadingKey)) {
            mapLoader.meshesOnLoading.put(onLoadingKey, "")
            val poiIconId = mapLoader.getPoiIconId()
            val ctlMapUrl = mapLoader.ctlMapUrl
            val url = KN_MAP_MESH_TRAFFIC_PATH(tileX, tileY)
            val requestType = RequestType.KNHttpRequestType_Resource

            ResourceCache.fetchResourceVia(
                mapLoader,
                "traffic",
                meshId,
                poiIconId,
                ctlMapUrl,
                url,
                requestType
            ) { error, resource ->
                val topLeft = IntPoint(zoomLevel * sizeInfo.meshWidth, cacheKey * sizeInfo.meshHeight)
                // The bounds cover one mesh cell whose top-left is (zoomLevel × meshWidth,
                // cacheKey × meshHeight). For example, zoomLevel 3, cacheKey 2 and a 256 × 256
                // cell give (768, 512) to (1024, 768).
                val bottomRight = IntPoint(topLeft.x + sizeInfo.meshWidth, topLeft.y + sizeInfo.meshHeight)
                val meshBounds = BoundingBox(topLeft, bottomRight)

                // On error, bridgeRows is null and the error goes to buildMesh. Otherwise the
                // "data" entry is used only if it is a ByteArray, and is null if it is not.
                val bridgeRows = if (error != null) {
                    null
                } else {
                    val data = resource!!["data"]
                    data as? ByteArray
                }

                val meshIndex = mapLoader.meshIndex
                // The guard key is removed only inside this branch. If meshIndex is null, the key
                // stays and later load calls for this meshId return at once.
                if (meshIndex != null) {
                    val meshBuilder = MeshBuilder(meshIndex.bounds)
                    val mesh = meshBuilder.buildMesh(meshBounds, bridgeRows, meshRequest, error)
                    val corners = mesh.corners
                    if (trafficSource.polygonsIntersect(trafficItems, corners)) {
                        mapLoader.cachedTrafficMeshs.put(meshId, mesh)
                    }
                    mapLoader.meshesOnLoading.remove(onLoadingKey)
                }
            }
        }
    }
}
