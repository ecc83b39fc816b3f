/*
 * A base map overlay holding draw priority, visibility, a scale range, vertex and index buffers, a
 * position, an angle, a scale and an untyped payload. compareTo orders by ascending priority. The
 * bounds methods return a zero box here for subclasses to override.
 */
package chart.style

import android.graphics.RectF
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import map.bounds.MapBoundsProvider

open class MapOverlay : Comparable<MapOverlay>, MapBoundsProvider {

    var priority: Int = 0

    var id: Int = -1

    var visible: Boolean = true

    var clickable: Boolean = true

    private var objectInfo: Any? = null

    var minVisibleScale: Float = 0f

    var maxVisibleScale: Float = 900_000f

    var vertexBuffer: FloatArray = FloatArray(1)

    open var angle: Float = 0f

    open var objectScale: Float = 1f

    var initialScale: Float = 1f
    var indexBuffer: IntArray = IntArray(1)

    /**
     * The setter stores a copy, so later edits to the caller's point don't move the overlay;
     * setPositionX/Y and the append methods edit the stored point in place.
     */
    open var position: FloatPoint = FloatPoint(0f, 0f)
        set(value) {
            field = FloatPoint(value.x, value.y)
        }

    open fun setVertexBuffer(isInnerInvalidate: Boolean = false) {

    }

    /**
     * Identity hash of the current array, not of its contents.
     */
    open val vertexKey: Int get() = vertexBuffer.hashCode()

    /**
     * T is erased, so the as? cast is unchecked and a wrong type surfaces only where the value is
     * used.
     */
    fun <T> getObjectInfo(): T? {
        return objectInfo as? T
    }

    fun setObjectInfo(data: Any?) {
        objectInfo = data
    }

    internal open fun getRetailMBR(scale: Float, screenSize: RectF): BoundingBox {
        return BoundingBox(IntPoint(0, 0), IntPoint(0, 0))
    }

    override fun getMBR(scale: Float, screenSize: RectF): BoundingBox {
        return BoundingBox(IntPoint(0, 0), IntPoint(0, 0))
    }

    override fun getMBRList(scale: Float, screenSize: RectF): List<BoundingBox> {
        return listOf(BoundingBox(IntPoint(0, 0), IntPoint(0, 0)))
    }

    internal fun setPosition(x: Float, y: Float) {
        position = FloatPoint(x, y)
    }

    open fun setPositionX(posX: Float) {
        position.x = posX
    }

    open fun setPositionY(posY: Float) {
        position.y = posY
    }

    internal open fun appendPositionX(posX: Float) {
        position.x += posX
    }

    internal open fun appendPositionY(posY: Float) {
        position.y += posY
    }

    fun setVisibleScaleRange(minScale: Float, maxScale: Float) {
        minVisibleScale = minScale
        maxVisibleScale = maxScale
    }

    /**
     * Equal priorities compare as 0, so a stable sort keeps their insertion order.
     */
    override fun compareTo(other: MapOverlay): Int {
        if (this.priority == other.priority) {
            return 0
        }
        return if (this.priority < other.priority) -1 else 1
    }

    internal open fun appendAngle(angle: Float) {
        this.angle += angle
    }

    /**
     * Adds rather than multiplies: 1 plus 0.5 gives 1.5.
     */
    internal open fun appendObjectScale(scale: Float) {
        this.objectScale += scale
    }

}
