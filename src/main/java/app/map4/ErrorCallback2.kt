/*
 * Finishes a map load once the attribute records are available. It first parses records 0, 1000
 * and 2000 into the primary map, the secondary map and the mesh index, copying each into
 * MapConfig, and fails if any of them is missing. It then replaces every layer cache and in-flight
 * map with a fresh one. Last, it decodes the drive and search style caches and publishes them to
 * LayerCaches.
 */
package app.map4

import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.config4.MapLevelDataCompactParser
import app.config4.MapLevelDataParser
import app.map.overlay2.LayerCaches
import app.map.overlay2.MapConfig
import app.car3.DisplayType
import app.style.StyleDecoder
import java.util.concurrent.ConcurrentHashMap

class ErrorCallback2(private val owner: MapDataManager, private val callback: ((ErrorDetails?) -> Unit)?) : (ErrorDetails?) -> Unit {
    override fun invoke(error: ErrorDetails?) {
        // An incoming error is replaced by a fresh ErrorFactory.error() before it reaches the
        // callback, so the caller never sees the original details.
        if (error != null) {
            callback?.invoke(ErrorFactory.error())
            return
        }
        val owner = this.owner
        // Record 0 becomes the primary map and MapConfig's current map. A missing record, or a
        // value that is not a ByteArray, gives the parser null.
        owner.primaryMap = MapLevelDataParser.parse(owner.loadCachedData("attribute", 0)?.get("data") as? ByteArray)
        MapConfig.instance.currentMap = this.owner.primaryMap
        val owner2 = this.owner
        // One parse result of record 1000 feeds both MapConfig.previousMap and secondaryMap, so
        // both hold the same object.
        val parse = MapLevelDataParser.parse(owner2.loadCachedData("attribute", 1000)?.get("data") as? ByteArray)
        MapConfig.instance.previousMap = parse
        owner2.secondaryMap = parse
        val owner3 = this.owner
        val parse2 = MapLevelDataCompactParser.parse(owner3.loadCachedData("attribute", 2000)?.get("data") as? ByteArray)
        MapConfig.instance.styleInfo = parse2
        owner3.meshIndex = parse2
        // All three results must be non-null. By this point MapConfig has already taken whatever
        // was parsed, even on failure.
        if (this.owner.primaryMap == null || this.owner.secondaryMap == null || this.owner.meshIndex == null) {
            callback?.invoke(ErrorFactory.error())
            return
        }
        // Each cache gets a new LruCache(50), so nothing cached for a previously loaded map survives.
        val cacheSet = this.owner.cacheSet
        cacheSet.driveGeometryCache = androidx.collection.LruCache(50)
        cacheSet.driveTextCache = androidx.collection.LruCache(50)
        cacheSet.searchGeometryCache = androidx.collection.LruCache(50)
        cacheSet.searchTextCache = androidx.collection.LruCache(50)
        cacheSet.variantDriveGeometryCache = androidx.collection.LruCache(50)
        cacheSet.variantDriveTextCache = androidx.collection.LruCache(50)
        cacheSet.variantSearchGeometryCache = androidx.collection.LruCache(50)
        cacheSet.variantSearchTextCache = androidx.collection.LruCache(50)
        cacheSet.driveIconCache = androidx.collection.LruCache(50)
        cacheSet.searchIconCache = androidx.collection.LruCache(50)
        cacheSet.variantDriveIconCache = androidx.collection.LruCache(50)
        cacheSet.variantSearchIconCache = androidx.collection.LruCache(50)
        this.owner.bradaVexCache = androidx.collection.LruCache(50)
        // Fresh in-flight maps drop keys left by earlier requests, so TextMeshLoader will start
        // new loads for those keys.
        this.owner.meshesOnLoading = ConcurrentHashMap()
        this.owner.iconsOnLoading = ConcurrentHashMap()
        val owner4 = this.owner
        val driveType = DisplayType.KNDisplayType_DRIVE
        // In this when, drive resolves to record 10001 and search to 10000. Both records are read
        // before either one is decoded.
        val bArr = owner4.loadCachedData("attribute", when (driveType) {
            DisplayType.KNDisplayType_DRIVE -> 10001
            else -> 10000
        })?.get("data") as? ByteArray
        val driveKey = owner4.getDisplayTypeKey(driveType)
        val owner5 = this.owner
        val searchType = DisplayType.KNDisplayType_SEARCH
        val bArr2 = owner5.loadCachedData("attribute", when (searchType) {
            DisplayType.KNDisplayType_DRIVE -> 10001
            else -> 10000
        })?.get("data") as? ByteArray
        val searchKey = owner5.getDisplayTypeKey(searchType)
        // A style cache is decoded only when both its record and its display-type key exist.
        // Otherwise the earlier driveCache or searchCache and its LayerCaches entry stay
        // unchanged.
        if (bArr != null && driveKey != null) {
            owner5.driveCache = StyleDecoder.parseGeometryAndText(bArr, driveKey)
            LayerCaches.primaryCache = owner5.driveCache
        }
        if (bArr2 != null && searchKey != null) {
            owner5.searchCache = StyleDecoder.parseGeometryAndText(bArr2, searchKey)
            LayerCaches.secondaryCache = owner5.searchCache
        }
        // Success is reported even when neither style cache was decoded.
        callback?.invoke(null)
    }
}
