// A plain stand-in for the map renderer's segment polyline: it holds the buffers and styles the renderer draws from.
package app.line

import app.overlay.RenderItem

/**
 * A polyline drawn in segments, each vertex 4 floats (position, then width vector); it is kept
 * apart from Polyline in the overlay controller.
 */
class Polyline2 : RenderItem() {
    var lineWidth: Float = 2f
    var strokeLineWidth: Float = 0f
    /** RGBA of the outer stroke, or null for none. */
    var innerLineStrokeColor: FloatArray? = null
    /** Per-vertex RGB colours, or null for one colour. */
    var lineColorVtx: FloatArray? = null
    var isSingleLine: Boolean = true
    internal var innerColorVtxKey: Int = -1
    /** RGBA of the line when it has no per-vertex colours, or null for none. */
    var innerLineColor: FloatArray? = null
    /** A pattern polygon gets no in-line pattern arrows. */
    var isPatternPolygon: Boolean = false

    internal val vertexBuffer: FloatArray
        get() = positions
}
