/*
 * Holds a polyline's float point array and its bounding box, both publicly writable.
 */
package app.glrender

import app.geom.BoundingBox

class PolylineObject : MapObject() {
    var points: FloatArray? = null
    var bounds: BoundingBox? = null

    override fun toString() = "KNMapObjectPolyline(poly=$points, mbr=$bounds)"
}
