package app.map.provider

import android.graphics.Bitmap
import android.graphics.Point
import mapitem.MapItem
import mapstyle.InfoWindowStyleProvider

/**
 * The map's one info-window style source: each answer comes from the first of [providers] that
 * handles the item.
 */
class InfoWindowProvider(private val providers: List<InfoWindowStyleProvider>) : InfoWindowStyleProvider {
    override fun getInfoWindowRank(infoWindowItem: MapItem): Int =
        providers.firstAnswer { it.getInfoWindowRank(infoWindowItem) } ?: 0

    override fun getInfoWindowOffset(infoWindowItem: MapItem, bitmap: Bitmap): Point =
        providers.firstAnswer { it.getInfoWindowOffset(infoWindowItem, bitmap) } ?: Point(0, 0)
}
