/*
 * Supplies bounding boxes, singly or as a list, for a scale and a screen rectangle.
 */
package map.bounds

import android.graphics.RectF
import app.geom.BoundingBox

interface MapBoundsProvider {
    fun getMBR(scale: Float, screenSize: RectF): BoundingBox
    fun getMBRList(scale: Float, screenSize: RectF): List<BoundingBox>
}
