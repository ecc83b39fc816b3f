/*
 * Starts a text-mesh download unless its cache key is already in flight. The key is marked in
 * meshesOnLoading before ResourceCache.loadResource is called, and TextMeshLoadCallback removes it
 * when the result arrives. The language picks both the key's text tag and the resource path.
 */
package app.map4

import app.download2.ResourceCache
import app.car3.DisplayType
import app.car3.KN_MAP_MESH_TEXT_EN_PATH
import app.car3.KN_MAP_MESH_TEXT_KO_PATH
import app.car3.LanguageType
import app.http.RequestType
import app.geom.util.PolygonOverlap
import app.geom.FloatPoint
import app.config4.MapLevelInfo

class TextMeshLoader(private val store: MapDataManager, private val useVariant: Boolean, private val displayType: DisplayType, private val zoomLevel: Int, private val tileX: Int, private val tileY: Int, private val isLarge: Boolean, private val sequence: Int, private val tileSpec: MapLevelInfo, private val layer: Int, private val filter: PolygonOverlap, private val meshItems: List<FloatPoint>) {
    suspend fun run() {
        val useVariant = this.useVariant
        val zoomLevel = this.zoomLevel
        val storeWhat: String
        val mapCacheKey: String
        val resourceKey: String
        if (LanguageType.KNLanguageType_KOREAN == store.langType) {
            // For example, variant true, display type ordinal 1, Korean and zoom 5 give
            // "true_1_text_ko_5". intern() makes equal keys share one String instance.
            mapCacheKey = "${useVariant}_${displayType.ordinal}_text_ko_$zoomLevel".intern()
            resourceKey = "text_ko"
            // tileX and tileY shape only the path, not the key. So while one tile's text mesh for
            // a zoom is loading, other tiles at that zoom are skipped.
            storeWhat = KN_MAP_MESH_TEXT_KO_PATH(tileX, tileY, isLarge)
        } else {
            mapCacheKey = "${useVariant}_${displayType.ordinal}_text_en_$zoomLevel".intern()
            resourceKey = "text_en"
            storeWhat = KN_MAP_MESH_TEXT_EN_PATH(tileX, tileY, isLarge)
        }
        // The marker is set before the request, so a later call with the same key sees it and
        // skips.
        if (!store.meshesOnLoading.containsKey(mapCacheKey)) {
            store.meshesOnLoading[mapCacheKey] = ""
            ResourceCache.loadResource(store, resourceKey, zoomLevel, store.mapId, store.mapUrl, storeWhat, RequestType.KNHttpRequestType_TextMesh, TextMeshLoadCallback(
                    sequence, tileSpec, layer, store, filter, meshItems, useVariant, displayType, zoomLevel, mapCacheKey)
            )
        }
    }
}
