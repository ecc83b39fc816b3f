/*
 * Downloads one POI icon via the manager and records the outcome in the icon cache selected by the
 * dark flag and display type. On failure the listener gets the error; on success the decoded
 * bitmap is also added to the texture atlas and the listener is told the icon is ready. Both paths
 * clear the in-flight entry.
 */
package app.map4

import android.graphics.BitmapFactory
import app.car3.KN_MAP_POI_ICON_PATH
import texture.TextureAtlas

class PoiIconLoadTask(private val manager: MapDataManager, private val resourceKey: String, private val isDark: Boolean, private val resourceType: app.car3.DisplayType, private val mode: Int, private val index: Int) {

    suspend fun execute() {
        manager.fetchResource("poi_icon", resourceKey.hashCode(), manager.mapVersion, manager.getPoiIconUrl(), KN_MAP_POI_ICON_PATH(resourceKey), app.http.RequestType.KNHttpRequestType_Resource, null) { errorDetails, result ->
            // Key shared by the bitmap cache and the in-flight load tracking
            val iconCacheKey = "${isDark}_${resourceType.ordinal}_${resourceKey}_$mode"

            if (errorDetails != null) {
                manager.listener?.setStateWithCallback(index, errorDetails)

                // A failure is cached as an entry with no bitmap that carries the error details.
                manager.getIconCacheSet().cacheFor(isDark, resourceType)[resourceKey] = app.map4.ExpiringBitmap(null, errorDetails)
                manager.iconsOnLoading.remove(iconCacheKey)
                return@fetchResource
            }

            // If the result has no ByteArray under "data", an empty entry is cached and the
            // listener is still notified.
            val iconImage: app.map4.ExpiringBitmap = (result!!["data"] as? ByteArray)?.let { imageData ->
                val bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.size)
                TextureAtlas.addBitmap(iconCacheKey, bitmap)
                app.map4.ExpiringBitmap(bitmap)
            } ?: app.map4.ExpiringBitmap(null)

            manager.getIconCacheSet().cacheFor(isDark, resourceType)[resourceKey] = iconImage
            manager.iconsOnLoading.remove(iconCacheKey)
            manager.listener?.onIconReady(index)
        }
    }
}
