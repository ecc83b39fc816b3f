package app.line

import android.graphics.Color
import app.buffers.buildLineBuffers
import app.color2.toColorHex
import app.dispatch.DispatcherPools
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.linestyle.LineDashType
import app.overlay.RenderItem
import app.camera.CacheBudget
import app.camera.GlVersionTier
import kotlin.math.hypot
import kotlin.math.sqrt

/**
 * Polyline that renders a connected sequence of points as a line strip.
 *
 * How the buffers are updated depends on the GL version tier:
 *
 *  * Tier 20: vertex positions are patched in place and the segment lengths
 *    are recomputed via [computeLineLengths].
 *  * Other tiers: the buffers are rebuilt via [app.buffers.buildLineBuffers].
 *
 * @param userGuideLine marks this line as a user guide line.
 * @param points initial vertex list.
 */
class Polyline(
    internal var userGuideLine: Boolean,
    points: List<FloatPoint>,
    lineColor: Int = Color.BLACK,
    lineWidth: Float = 2f,
    lineDashType: LineDashType = LineDashType.KNLineDashType_Solid,
    priority:Int = 0
) : RenderItem() {
    constructor(
        points: List<FloatPoint>,
        lineColor: Int = Color.BLACK,
        lineWidth: Float = 2f,
        lineDashType: LineDashType = LineDashType.KNLineDashType_Solid,
        priority: Int = 0
    ) : this(
        false,
        points,
        lineColor,
        lineWidth,
        lineDashType,
        priority
    )
    /**
     * Drawing priority. Values outside 0..65535 are clamped before being
     * forwarded to the renderer.
     */
    var priority: Int = 0
        set(newValue) {
            // For example, 70000 becomes 65535 and -5 becomes 0.
            val clamped = if (newValue < 0 || newValue >= 65536) newValue.coerceIn(0, 65535) else newValue
            field = clamped
            innerPriority = clamped

        }
    // Arbitrary user payload.
    var tag: Any? = null

    // Distance-based vertex densification: when a single-segment line's
    // length exceeds `splitDistance * splitScale`,
    // [computeSplitPoints] returns interpolated points instead of the
    // stored ones.
    internal var splitScale = 1
    private val splitDistance = 2500

    private var lineId = -1

    var lineColor = Color.BLACK
        set(lineColorValue) {
            field = lineColorValue
            val parseColor = parseHexColor(toColorHex(lineColorValue))
            texCoords = if (parseColor != null) {
                if (parseColor.size > 3) {
                    // With four or more components, the first one is moved to the end.
                    floatArrayOf(
                        parseColor[1],
                        parseColor[2],
                        parseColor[3],
                        parseColor[0]
                    )
                } else if (parseColor.size == 3) {
                    // With three components, alpha defaults to 1.
                    floatArrayOf(parseColor[0], parseColor[1], parseColor[2], 1f)
                } else FloatArray(1)
            } else {
                // If the colour cannot be parsed, all four components are 0.
                floatArrayOf(0f, 0f, 0f, 0f)
            }
        }

    var lineDashType: LineDashType = LineDashType.KNLineDashType_Solid
        set(lineDashTypeValue) {
            field = lineDashTypeValue
            // The line-length key includes the dash value, so a dash change needs fresh buffers
            // and keys.
            refreshBuffers(this, userGuideLine)
        }

    var lineWidth = 2f

     var isVisible = true
         set(isVisibleValue) {
             field = isVisibleValue
             innerIsVisible = isVisibleValue
         }


    var useTest = false

    /** Rebuilds the buffers without overriding the last point. */
    private fun refreshBuffers(polyline: Polyline, userGuide: Boolean) {
        // The point (-1, -1) never replaces the last vertex, because updatePath only uses its
        // argument when both coordinates are above zero.
        polyline.updatePath(userGuide, FloatPoint(-1f, -1f))
    }

    /** Empties the buffers and refreshes their keys. */
    private fun clearBuffers() {
        synchronized(position) {
            items.clear()
            positions = FloatArray(0)
            colors = FloatArray(0)
            innerVtxKey = (positions.contentHashCode().toString() + "_" + lineId).intern().hashCode()
            innerLineLengthVtxKey =
                (colors.hashCode().toString() + "_" + lineId + "_" + lineDashType.value).intern().hashCode()
        }
    }

    internal var position: ArrayList<FloatPoint> = ArrayList()

    // Sets up the points and style, then builds the first buffers.
    init {
        // The identity hash serves as the initial lineId, which every buffer key includes.
        setId(System.identityHashCode(this))
        this@Polyline.userGuideLine = userGuideLine
        position.clear()
        // The points must be in place before the lineDashType setter below, because that setter
        // rebuilds the buffers from them.
        position.addAll(points)
        this.lineColor = lineColor
        this.lineWidth = lineWidth
        this.lineDashType = lineDashType

        // Apply priority through the clamping setter.
        this.priority = priority

        // This final rebuild runs after priority and colour are set. The dash setter has already
        // triggered one rebuild.
        refreshBuffers(this, userGuideLine)
    }

    val id: Int
        get() = lineId

    fun setId(id: Int) {
        lineId = id
        innerId = id
    }

    /** Inner RGBA color for the polyline. */
    internal val innerLineColor: FloatArray?
        get() = texCoords

    /** Per-vertex segment length buffer. */
   internal val lineLengthBuffer: FloatArray
        get() = colors

    /** Interleaved `(x, y)` vertex buffer. */
    internal val vertexBuffer: FloatArray
        get() = positions

    val MBR: BoundingBox
        get() {
            if (items.isEmpty())
                return BoundingBox(IntPoint(0, 0), IntPoint(0, 0))
            // The x and y extents are taken independently, and items keeps its vertex order.
            val minX = items.minOf { it.x }
            val minY = items.minOf { it.y }
            val maxX = items.maxOf { it.x }
            val maxY = items.maxOf { it.y }
            return BoundingBox(
                IntPoint(
                    (minX + 400000).toInt(),
                    (minY + 400000).toInt()
                ),
                IntPoint(
                    (maxX + 400000).toInt(),
                    (maxY + 400000).toInt()
                )
            )
        }

    fun addPoint(point: FloatPoint) {
        synchronized(position) {
            position.add(point)
        }
        refreshBuffers(this, false);
    }

    internal fun addPoint(userGuide: Boolean, point: FloatPoint) {
        synchronized(position) {
            position.add(point)
        }
        refreshBuffers(this, userGuide);
    }

    fun addPoints(points: List<FloatPoint>) {
        synchronized(position) {
            position.addAll(points)
        }
        refreshBuffers(this, false);
    }

    internal fun addPoints(userGuide: Boolean, points: List<FloatPoint>) {
        synchronized(position) {
            position.addAll(points)
        }
        refreshBuffers(this, userGuide);
    }

    fun setLastPoint(point: FloatPoint) {
        // With fewer than two points there is no segment, so this call is ignored.
        if (position.size < 2) return
        synchronized(position) {
            position[position.size - 1] = point
            useTest = true
            items.clear()
            val splitPoints = computeSplitPoints()
            val buffers = buildLineBuffers(
                GlVersionTier.glVersionTier,
                DispatcherPools.BackgroundDispatchers.inboundDispatcher,
                splitPoints, splitPoints.size <= 2
            ) { _, _ -> }
            // items receives the stored points, not the split points, so it can hold fewer entries
            // than the vertex buffer has vertices.
            items.addAll(position)
            positions = buffers.second
            colors = buffers.first
            run {
                // lineId is added so that two lines with identical vertices still get different
                // vertex keys.
                val combined = (this@Polyline.positions.contentHashCode().toString() + "_" + lineId).intern()
                innerVtxKey = combined.hashCode()
            }
            run {
                // FloatArray.hashCode is identity-based, so this key changes whenever a new colors
                // array is assigned, even with equal contents.
                val combined = (colors.hashCode().toString() + "_" + lineId + "_" + lineDashType.value).intern()
                innerLineLengthVtxKey = combined.hashCode()
            }
        }
    }

    /** Recompute per-vertex segment lengths (distance to the previous vertex). */
    fun computeLineLengths() {
        // Fewer than 4 floats means fewer than two vertices, so there is no segment and the
        // previous lengths stay in place.
        if (positions.size < 4)
            return
        // There is one length per vertex. For example, vertices (0,0), (3,4), (3,10) give 6 floats
        // and the lengths 0, 5 and 6.
        colors = FloatArray(vertexBuffer.size shr 1)
        colors[0] = 0f
        for (i in 2 until vertexBuffer.size step 2) {
            val cPos_X = vertexBuffer.get(i)
            val cPos_Y = vertexBuffer.get(i + 1)
            val lPos_X = vertexBuffer.get(i - 2)
            val lPos_Y = vertexBuffer.get(i - 1)
            colors[(i shr 1)] = hypot(cPos_X - lPos_X, cPos_Y - lPos_Y)
        }
        run {
            val combined =
                (colors.hashCode().toString() + "_" + lineId + "_" + lineDashType.value).intern()
            innerLineLengthVtxKey = combined.hashCode()
        }
    }

    /**
     * Moves the first point. On GL tier 20 the vertex buffer is patched in
     * place; otherwise the first point is replaced and the buffers rebuilt.
     * Exceptions are swallowed.
     */
    internal fun firstPositionUpdate(position: FloatPoint, log: String? = null) {
        try {
            if (this.position.isEmpty()) return
            if (GlVersionTier.glVersionTier == 20) {
                synchronized(this.position) {
                    // The stored FloatPoint is changed in place, so any other holder of the same
                    // instance sees the new coordinates.
                    this.position.firstOrNull()?.x = position.x

                    this.position.firstOrNull()?.y = position.y
                    // Tier 20 buffers hold each coordinate minus maxVertexCount, as in updatePath,
                    // so the patched first vertex matches the layout of a full rewrite.
                    val with = (this.position.firstOrNull()?.x ?: 0f) - maxVertexCount
                    val with1 = (this.position.firstOrNull()?.y ?: 0f) - maxVertexCount

                    // If no buffers have been built yet, this returns without patching, but the
                    // stored first point has already been moved.
                    if (this.position.firstOrNull() == null || positions.size < 2
                        || items.size < 1
                    ) {
                        return
                    }
                    positions[0] = with
                    positions[1] = with1
                    items[0] = FloatPoint(with, with1)
                    val combined =
                        (this@Polyline.positions.contentHashCode().toString() + "_" + with + "_" + with1 +
                                "_" + lineId).intern()
                    innerVtxKey = combined.hashCode()
                    // The first segment length depends on positions[0] and positions[1], so the
                    // lengths are recomputed after the patch.
                    computeLineLengths()
                }
            } else {
                setFirstPoint(position)
            }
        } catch (e: Exception) {
        }
    }

    internal fun firstPositionUpdateX(x: Float) {
        val firstOrNull = this.position.firstOrNull()
        if (firstOrNull != null) {
            firstOrNull.x = x
            refreshBuffers(this, true)
        }
    }

    internal fun firstPositionUpdateY(y: Float) {
        position.firstOrNull()?.run {
            this.y = y
            refreshBuffers(this@Polyline, true)
        }
    }

    /**
     * Returns points interpolated between the first and the last point when
     * the line is a single segment, their distance exceeds
     * `splitDistance * splitScale` and the cache budget is at least 400;
     * otherwise returns the stored points.
     */
    fun computeSplitPoints(): ArrayList<FloatPoint> {
        val aPoint = position.lastOrNull() ?: FloatPoint()
        val bPoint = position.firstOrNull() ?: FloatPoint()

        val distance = sqrt(Math.pow(
            (aPoint.x - bPoint.x).toDouble(),
            2.0
        ).toFloat() + Math.pow((aPoint.y - bPoint.y).toDouble(), 2.0).toFloat())
        // For example, a distance of 6000 with splitDistance 2500 and splitScale 1 gives split 2,
        // so the result is the points at fractions 0 and 0.5 plus aPoint. A distance of 4999 gives
        // split 1 and returns the stored points.
        val split = (distance / (splitDistance * splitScale)).toInt()
        // Points are interpolated only for a single segment and when the cache budget is at least
        // 400. Otherwise long lines keep their stored vertices.
        if (position.size == 2 && split > 1 && CacheBudget.cacheBudgetKb >= 400) {
            // get split points at intervals between point A & B.
            val splitPoints = ArrayList<FloatPoint>()
            for (i: Int in 0 until split) {
                val f = i.toFloat() / split
                val currentX = bPoint.x + (aPoint.x - bPoint.x) * f
                val currentY = bPoint.y + (aPoint.y - bPoint.y) * f
                splitPoints.add(FloatPoint(currentX, currentY))
            }
            splitPoints.add(aPoint)
            return splitPoints
        } else {
            // This returns the live point list rather than a copy, so callers must not modify the
            // result.
            return position
        }
    }

    /**
     * Moves the last point.
     */
    internal fun lastPositionUpdate(position: FloatPoint) {
        if (this.position.isEmpty()) return
        if (GlVersionTier.glVersionTier == 20) {
            synchronized(this.position) {
                this.position.lastOrNull()?.let {
                    // Buffers are rewritten only when x or y actually changed.
                    val xChanged = if (it.x == position.x) false else {
                        it.x = position.x
                        true
                    }
                    if (it.y == position.y) {
                        if (xChanged) {
                            refreshBuffers(this, true)
                        }
                    } else {
                        it.y = position.y
                        refreshBuffers(this, true)
                    }
                }
            }
        } else {
            setLastPoint(position)
        }
    }

    internal fun lastPositionUpdateX(positionX: Float) {
        if (position.isEmpty()) return
        synchronized(position) {
            position.lastOrNull()?.let {
                if (it.x != positionX) {
                    it.x = positionX
                    refreshBuffers(this, true)
                }
            }
        }
    }

    internal fun lastPositionUpdateY(positionY: Float) {
        if (position.isEmpty()) return
        synchronized(position) {
            position.lastOrNull()?.let {
                if (it.y != positionY) {
                    it.y = positionY
                    refreshBuffers(this, true)
                }
            }
        }
    }

    /**
     * Rebuilds using the given last position without storing it in the point
     * list, when it differs from the stored last point or [resetUpdate] is set.
     */
    internal fun lastPositionWithBackUpUpdate(position: FloatPoint, resetUpdate: Boolean) {
        if (this.position.isEmpty()) return
        synchronized(this.position) {
            this.position.lastOrNull()?.let {
                val xChanged = it.x != position.x
                if (it.y == position.y) {
                    // resetUpdate forces a rewrite with the stored last point even when nothing
                    // changed.
                    if (xChanged || resetUpdate) {
                        // The new position goes only into the buffers. The stored last point is
                        // left as it was.
                        updatePath(true, if (xChanged) position else it)
                    }
                } else {
                    updatePath(true, position)
                }
            }
        }
    }

    internal fun setPoint(point: List<FloatPoint>) {
        synchronized(position) {
            position.clear()
            position.addAll(point)
        }
        refreshBuffers(this, true);
    }

    /**
     * Replaces the first point and rebuilds the buffers.
     */
    internal fun setFirstPoint(point: FloatPoint) {
        if (position.size < 2) return
        synchronized(position) {
            position[0] = point
            useTest = true
            items.clear()
            val splitPoints = computeSplitPoints()
            val buffers = buildLineBuffers(
                GlVersionTier.glVersionTier,
                DispatcherPools.BackgroundDispatchers.inboundDispatcher,
                splitPoints, splitPoints.size <= 2
            ) { _, _ -> }
            items.addAll(position)
            positions = buffers.second
            colors = buffers.first
            run {
                val combined = (this@Polyline.positions.contentHashCode().toString() + "_" + lineId).intern()
                innerVtxKey = combined.hashCode()
            }
            run {
                val combined = (colors.hashCode().toString() + "_" + lineId + "_" + lineDashType.value).intern()
                innerLineLengthVtxKey = combined.hashCode()
            }
        }
    }

    /**
     * Full rebuild of the line buffers; split points are used when
     * [userGuide] is set, the stored points otherwise.
     */
    internal fun rebuildBuffers(userGuide: Boolean) {
        if (position.size < 2) return
        synchronized(position) {
            useTest = true
            items.clear()
            // Only guide-line rebuilds use interpolated points.
            val splitPoints = if (userGuide) computeSplitPoints() else position
            val buffers = buildLineBuffers(
                GlVersionTier.glVersionTier,
                DispatcherPools.BackgroundDispatchers.inboundDispatcher,
                splitPoints, splitPoints.size <= 2
            ) { _, _ -> }
            items.addAll(position)
            positions = buffers.second
            colors = buffers.first
            run {
                val combined = (this@Polyline.positions.contentHashCode().toString() + "_" + lineId).intern()
                innerVtxKey = combined.hashCode()
            }
            run {
                val combined = (colors.hashCode().toString() + "_" + lineId + "_" + lineDashType.value).intern()
                innerLineLengthVtxKey = combined.hashCode()
            }
        }
    }

    /**
     * On GL tier 20 rewrites the vertex buffer in place, using [bus] as the
     * last point when both of its coordinates are positive; otherwise
     * rebuilds the buffers.
     */
    internal fun updatePath(userGuide: Boolean, bus: FloatPoint) {
        userGuideLine = userGuide
        if (position.isEmpty() || (position.size < 2 && GlVersionTier.glVersionTier != 20)) {
            clearBuffers()
            return
        }
        if (GlVersionTier.glVersionTier == 20) {
            try {
                synchronized(position) {
                    // items is rebuilt in step with positions, so items[i] is the offset vertex i.
                    items.clear()
                    positions = FloatArray(position.size * 2)
                    var posIndex = 0
                    // Iterating over a copy keeps the loop independent of the list it reads sizes
                    // from.
                    for ((index, iter) in ArrayList(position).withIndex()) {
                        var pX: Float;
                        var pY: Float;
                        // Only the last vertex can be replaced by bus; every earlier vertex comes
                        // from the stored points.
                        if (index == position.size - 1) {
                            // Both coordinates must be positive for bus to stand in for the last
                            // vertex, so a point with x or y equal to 0 falls back to the stored
                            // point.
                            pX = if (bus.x > 0 && bus.y > 0) {
                                bus.x - maxVertexCount
                            } else {
                                iter.x - maxVertexCount
                            }
                            pY = if (bus.x > 0 && bus.y > 0) {
                                bus.y - maxVertexCount
                            } else {
                                iter.y - maxVertexCount
                            }
                        } else {
                            pX = iter.x - maxVertexCount
                            pY = iter.y - maxVertexCount
                        }
                        positions[posIndex++] = pX
                        positions[posIndex++] = pY
                        items.add(FloatPoint(pX, pY))
                    }
                    run {
                        val combined =
                            (this@Polyline.positions.contentHashCode().toString() + "_" + lineId).intern()
                        innerVtxKey = combined.hashCode()
                    }
                    computeLineLengths()
                }
            } catch (e: Exception) {
            }
        } else {
            if (bus.x > 0 && bus.y > 0) {
                synchronized(position) {
                    val last = position.size - 1
                    val stored = position[last]
                    position[last] = bus
                    try {
                        rebuildBuffers(userGuide)
                    } finally {
                        position[last] = stored
                    }
                }
            } else {
                rebuildBuffers(userGuide)
            }
        }
    }
}
