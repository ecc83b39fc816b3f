package app.map.provider

import android.content.Context
import android.graphics.Bitmap
import app.map.bitmap.MapBitmapProvider
import java.util.concurrent.ConcurrentHashMap
import map.layer2.MapPlaceItem
import mapitem.MapItem

/**
 * The map's one bitmap source: each bitmap comes from the first of [generators] that draws the item.
 */
class BitmapGeneratorProvider(
    override val context: Context,
    private val generators: List<MapBitmapProvider>,
) : MapBitmapProvider {
    override val bitmapCacheMap: ConcurrentHashMap<String, Bitmap> = ConcurrentHashMap()

    override suspend fun getMarkerBitmap(markerItem: MapPlaceItem): Bitmap? {
        for (generator in generators) {
            val bitmap = try {
                generator.getMarkerBitmap(markerItem)
            } catch (e: IllegalStateException) {
                null
            }
            if (bitmap != null) return bitmap
        }
        return null
    }

    override fun getInfoWindowBitmap(infoWindowItem: MapItem): Bitmap? =
        generators.firstAnswer { it.getInfoWindowBitmap(infoWindowItem) }

    override fun clear() {
        bitmapCacheMap.clear()
        generators.forEach { it.clear() }
    }
}
