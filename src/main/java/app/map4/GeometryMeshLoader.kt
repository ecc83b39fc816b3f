/*
 * Fetches one geometry mesh tile and, when the response arrives, builds it, puts a background
 * polygon covering the whole tile in front of its shapes unless one was already added, caches it
 * if it overlaps the visible area, and clears its in-flight entry. The request goes through
 * fetchGeometry with a callback. The success and error branches run the same steps, except that
 * the error branch gives loadMesh null bytes. When the callback runs, primaryMap must be non-null.
 * The callback also uses cacheSet and meshesOnLoading, which is keyed by geoLoaderKey.
 */
package app.map4

import app.car3.KN_MAP_MESH_GEOMETRY_PATH
import app.config4.MapLevelInfo
import app.calc.MeshLayerLoader
import app.download2.ByteArrayConverters
import app.error2.ErrorDetails
import app.geom.util.PolygonOverlap
import app.http.RequestType
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import map.symbol.SymbolType
import parking2.MapShape
import parking2.PolygonShape
import java.io.Serializable

private suspend fun MapDataManager.loadGeometryMesh(
    levelIdx: Int,
    geoMeshKey: Int,
    geoMeshLoaderIdx: Int,
    meshPathFlag: Boolean,
    geoX: Int,
    mipmapLevelInfo: MapLevelInfo,
    geoY: Int,
    polygonOverlap: PolygonOverlap,
    visibleArea: List<FloatPoint>,
    meshIsNew: Boolean,
    meshListIdx: Int,
    geoLoaderKey: String
) {
    // These are read before the request is sent, so the fetch uses the values current at call
    // time, not at callback time.
    val dataVersion = this.dataVersion
    val urlBase = this.urlBase
    val meshPath = KN_MAP_MESH_GEOMETRY_PATH(geoMeshKey, geoMeshLoaderIdx, meshPathFlag)
    // The tile rectangle is the grid position times the level's mesh size; e.g. geoX=3 and
    // meshWidth=256 give min.x=768 and max.x=1024.
    val callback = { errDet: ErrorDetails?, rspParms: Map<String, Serializable>? ->
        val min = IntPoint(geoX * mipmapLevelInfo.meshWidth, geoY * mipmapLevelInfo.meshHeight)
        val rect = BoundingBox(
            min,
            IntPoint(
                min.x + mipmapLevelInfo.meshWidth,
                min.y + mipmapLevelInfo.meshHeight
            )
        )
        val loader = MeshLayerLoader(this.primaryMap!!.scale, this.primaryMap!!.bounds)
        if (errDet == null) {
            // Payload bytes are taken from the "data" key, and become null if that entry is
            // missing or not a ByteArray; rspParms!! throws if a successful response carries no
            // map.
            val bytes = rspParms!!.get("data") as? ByteArray?
            val mesh = loader.loadMesh(false, rect, bytes, errDet)
            // The flag is checked and set on the mesh object itself, so the same mesh never gets a
            // second background.
            if (!mesh.isBackgroundSet) {
                mesh.markBackgroundSet()
                // Polygon covering the whole mesh area, put in front of the loaded shapes;
                // its vertex buffer is shifted by -400000.
                val background = PolygonShape()
                background.type = SymbolType.POLYGON
                background.priority = 1
                background.layer = 0
                val part = PolygonShape.Part()
                background.parts = listOf(part)
                part.vertices = ByteArrayConverters.toByteArray(
                    floatArrayOf(
                        rect.min.x - 400000.0f, rect.min.y - 400000.0f,
                        rect.max.x - 400000.0f, rect.min.y - 400000.0f,
                        rect.max.x - 400000.0f, rect.max.y - 400000.0f,
                        rect.min.x - 400000.0f, rect.max.y - 400000.0f
                    )
                )
                // The points keep the unshifted corners while the vertex buffer holds shifted
                // ones; e.g. a corner at (768, 0) becomes vertex (-399232, -400000).
                background.points = listOf(
                    FloatPoint(rect.min.x.toFloat(), rect.min.y.toFloat()),
                    FloatPoint(rect.max.x.toFloat(), rect.min.y.toFloat()),
                    FloatPoint(rect.max.x.toFloat(), rect.max.y.toFloat()),
                    FloatPoint(rect.min.x.toFloat(), rect.max.y.toFloat())
                )
                // The corners run min/min, max/min, max/max, min/max, so the triangles 0-1-3 and
                // 1-2-3 together fill the rectangle.
                part.indices = ByteArrayConverters.toByteArray(shortArrayOf(0, 1, 3, 1, 2, 3))
                // Keys come from the buffer content hash plus a suffix and are interned, so equal
                // buffers yield the same String instance.
                part.vertexKey = (part.vertices?.contentHashCode().toString() + "_11").intern()
                part.indexKey = (part.indices?.contentHashCode().toString() + "_15").intern()
                // The background goes first, ahead of every shape loadMesh produced.
                val shapes = arrayListOf<MapShape>(background)
                shapes.addAll(mesh.shapes)
                mesh.shapes = shapes.toList()
            }
            // Meshes outside the visible area are dropped and not cached, but their loading entry
            // is still cleared below.
            if (polygonOverlap.polygonsIntersect(visibleArea, mesh.corners)) {
                this.cacheSet.getCache(meshListIdx, meshIsNew)
                    .put(levelIdx, mesh)
            }
            // The key is removed on every path through the callback, so the same tile can be
            // requested again.
            this.meshesOnLoading.remove(geoLoaderKey)
        } else {
            // On error, loadMesh still builds a mesh for the rectangle from null bytes plus the
            // error, and that mesh gets the same background and caching steps.
            val mesh = loader.loadMesh(false, rect, null, errDet)
            if (!mesh.isBackgroundSet) {
                mesh.markBackgroundSet()
                // Polygon covering the whole mesh area, put in front of the loaded shapes;
                // its vertex buffer is shifted by -400000.
                val background = PolygonShape()
                background.type = SymbolType.POLYGON
                background.priority = 1
                background.layer = 0
                val part = PolygonShape.Part()
                background.parts = listOf(part)
                part.vertices = ByteArrayConverters.toByteArray(
                    floatArrayOf(
                        rect.min.x - 400000.0f, rect.min.y - 400000.0f,
                        rect.max.x - 400000.0f, rect.min.y - 400000.0f,
                        rect.max.x - 400000.0f, rect.max.y - 400000.0f,
                        rect.min.x - 400000.0f, rect.max.y - 400000.0f
                    )
                )
                background.points = listOf(
                    FloatPoint(rect.min.x.toFloat(), rect.min.y.toFloat()),
                    FloatPoint(rect.max.x.toFloat(), rect.min.y.toFloat()),
                    FloatPoint(rect.max.x.toFloat(), rect.max.y.toFloat()),
                    FloatPoint(rect.min.x.toFloat(), rect.max.y.toFloat())
                )
                part.indices = ByteArrayConverters.toByteArray(shortArrayOf(0, 1, 3, 1, 2, 3))
                part.vertexKey = (part.vertices?.contentHashCode().toString() + "_11").intern()
                part.indexKey = (part.indices?.contentHashCode().toString() + "_15").intern()
                val shapes = arrayListOf<MapShape>(background)
                shapes.addAll(mesh.shapes)
                mesh.shapes = shapes.toList()
            }
            if (polygonOverlap.polygonsIntersect(visibleArea, mesh.corners)) {
                this.cacheSet.getCache(meshListIdx, meshIsNew)
                    .put(levelIdx, mesh)
            }
            this.meshesOnLoading.remove(geoLoaderKey)
        }
    }
    // The callback above runs only once fetchGeometry reports back; until then the tile stays in
    // meshesOnLoading.
    this.fetchGeometry("geometry", levelIdx, dataVersion, urlBase, meshPath, RequestType.KNHttpRequestType_GeoMesh, null, callback)
}
