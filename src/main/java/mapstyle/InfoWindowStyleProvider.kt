/*
 * Contract that gives an info window's rank and its offset as a Point, worked out from the map
 * item and its bitmap.
 */
package mapstyle

import android.graphics.Bitmap
import android.graphics.Point
import mapitem.MapItem

interface InfoWindowStyleProvider {
    fun getInfoWindowRank(infoWindowItem: MapItem): Int

    fun getInfoWindowOffset(infoWindowItem: MapItem, bitmap: Bitmap): Point
}
