/*
 * Builds a map marker from a bitmap by filling a MapMarker with icon, tag, payload, visibility and
 * priority, then wrapping it with the same payload in an AutoMapMarker.
 */
package map.marker

import android.graphics.Bitmap
import android.graphics.PointF
import app.line.MapMarker
import app.map5.AutoMapMarker
import app.geom.FloatPoint
import app.geom.IntPoint

object MarkerFactory {

    fun createMarkerWithImage(
        pos: PointF, image: Bitmap?,
        imageTag: Int = -1,
        anchor: Pair<Float, Float> = 0.5f to 1.0f,
        priority: Int = 0,
        visible: Boolean = true,
        param: Any? = null
    ): AutoMapMarker {
        val c = MapMarker(FloatPoint(pos.x, pos.y))
        c.icon = image
        c.tag = imageTag
        c.info = param
        c.isVisible = visible
        // The offset is the distance from bottom-centre to the anchor, scaled by icon size: the
        // default (0.5, 1.0) gives (0, 0), anchor (0, 0) on a 40x20 icon gives (20, 20), and a
        // null icon gives (0, 0).
        c.pixelOffset = IntPoint(((0.5f - anchor.first) * (c.icon?.width?.toFloat() ?: 0f)).toInt(), ((1.0f - anchor.second) * (c.icon?.height?.toFloat() ?: 0f)).toInt())
        c.priority = priority
        return AutoMapMarker(c, param)
    }
}
