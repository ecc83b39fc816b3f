/*
 * Receives a downloaded text mesh and parses its texts within the mesh's bounds, using the
 * secondary map's scale and origin. It caches the result for the zoom level when it overlaps the
 * given polygon. It then clears the in-flight key so the mesh can be requested again.
 */
package app.map4

import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.FloatPoint
import app.geom.util.PolygonOverlap
import app.calc.MeshTextParser
import app.config4.MapLevelInfo
import app.car3.DisplayType
import app.error2.ErrorDetails

class TextMeshLoadCallback(private val sequence: Int, private val tileSpec: MapLevelInfo, private val layer: Int, private val store: MapDataManager, private val filter: PolygonOverlap, private val meshItems: List<FloatPoint>, private val useVariant: Boolean, private val displayType: DisplayType, private val zoomLevel: Int, private val key: String) : (ErrorDetails?, Map<String, Any>?) -> Unit {
    override fun invoke(error: ErrorDetails?, data: Map<String, Any>?) {
        // The bounds cover one mesh cell. With meshWidth 100, meshHeight 80, sequence 3 and layer
        // 2, they run from (300,160) to (400,240).
        val bounds = BoundingBox(IntPoint(sequence * tileSpec.meshWidth, layer * tileSpec.meshHeight), IntPoint(sequence * tileSpec.meshWidth + tileSpec.meshWidth, layer * tileSpec.meshHeight + tileSpec.meshHeight))
        val meshTextParser = MeshTextParser(
                store.secondaryMap!!.scale,
                store.secondaryMap!!.origin
        )
        // On error the parser still runs, with null data and the error passed in.
        val binaryData = if (error == null) (data!!["data"] as? ByteArray) else null

        val trafficItems = meshTextParser.parseTexts(bounds, binaryData, error, false)
        if (filter.polygonsIntersect(meshItems, trafficItems.corners)) {
            store.cacheSet.get(useVariant, displayType).put(zoomLevel, trafficItems)
        }
        store.meshesOnLoading.remove(key)
    }
}
