/*
 * Declares a map click callback that takes the touch point plus a nullable main overlay, overlay
 * chain and Int-keyed rectangles.
 */
package app.map.listener

import android.graphics.RectF
import app.geom.FloatPoint
import chart.style.MapOverlay

interface MapClickListener {
    fun onClick(
        touchPosition: FloatPoint,
        mainObject: MapOverlay?,
        chainObject: List<MapOverlay>?,
        clickObjectRect: HashMap<Int, RectF>?
    )
}
