/*
 * Approximates a circle as a closed ring of points around center, ear-clip triangulates that ring
 * into a mesh, and stores the results in inherited RenderItem buffers. positions and indices hold
 * the fill mesh, normals and texCoords hold the fill and stroke colors as four floats, colors
 * holds per-vertex segment lengths, and lineIndexBuffer holds outline segment pairs. The setters
 * for center, radius, colors, dash type, visibility, priority and id push each change into those
 * buffers or the matching inner fields. rebuildGeometry does nothing until radius is positive, and
 * it ends by calling updateLineLengths.
 */
package app.line

import app.color2.toColorHex
import app.download2.AxisUpdateListener
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.linestyle.LineDashType
import app.overlay.RenderItem
import geometry.triangulation.EarClipTriangulator
import geometry.triangulation.Polygon
import geometry.triangulation.PolygonMesh
import java.util.Collections
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

class CircleOverlay(
    center: FloatPoint, radius: Float,
    fillColor: Int = 0xFFFFFF00.toInt(),
    strokeColor: Int = 0xFF000000.toInt(),
    strokeWidth: Float = 2f,
    strokeDashType: LineDashType = LineDashType.KNLineDashType_Solid,
    priority: Int = 0
) : RenderItem() {

    var center: FloatPoint = FloatPoint(0f, 0f)
        set(value) {
            field = value
            // Listens on the newly assigned point, so a later change to its x or y rebuilds the
            // circle without reassigning center.
            field.pointPropertiesListener = object : AxisUpdateListener<Float> {
                override fun updateX(x: Float) {
                    rebuildGeometry()
                }

                override fun updateY(y: Float) {
                    rebuildGeometry()
                }
            }
            rebuildGeometry()
        }
    var radius: Float = 0f
        set(value) {
            field = value
            rebuildGeometry()
        }
    var fillColor: Int = 0xFFFFFF00.toInt()
        set(value) {
            field = value
            // A fill color of 0 clears normals, so getInnerFillColor then returns null.
            if (value == 0) {
                normals = null
                return
            }
            normals = colorToFloats(value)
        }
    var strokeColor: Int = 0xFF000000.toInt()
        set(value) {
            field = value
            texCoords = colorToFloats(value)
        }
    var strokeWidth: Float = 2f
    var strokeDashType: LineDashType = LineDashType.KNLineDashType_Solid
        set(value) {
            field = value
            updateLineLengths()
        }
    var tag: Int = Int.MIN_VALUE
    var isVisible: Boolean = true
        set(value) {
            field = value
            innerIsVisible = value
        }
    var priority: Int = 0
        set(value) {
            var value = value
            // Clamps the value into 0..65535; for example, 70000 becomes 65535 and -5 becomes 0.
            if (value < 0 || value >= 65536) {
                value = min(65535, max(0, value))
            }
            field = value
            innerPriority = value
        }
    var id: Int = -1
        private set(value) {
            field = value
            innerId = value
        }
    /**
     * Sets the outline resolution; assigning it does not rebuild anything, so rebuildGeometry must
     * follow, as the secondary constructor does.
     */
    internal var circlePointCount = 60
    private var triangulation = PolygonMesh()
    private val points: MutableList<FloatPoint> = ArrayList<FloatPoint>()
    private val pointSum: FloatPoint = FloatPoint(0f, 0f)
    private var pointCoords: FloatArray = floatArrayOf(1F)
    internal var lineIndexBuffer: IntArray = intArrayOf(1)
        private set

    /**
     * center is assigned while radius is still 0, so that rebuild does nothing; the radius
     * assignment does the first real build, using the default 60 points.
     */
    init {
        id = System.identityHashCode(this)
        this.center = center
        this.radius = radius
        this.fillColor = fillColor
        this.strokeWidth = strokeWidth
        this.strokeColor = strokeColor
        this.strokeDashType = strokeDashType
        this.priority = priority
        this.rebuildGeometry()
    }

    /**
     * Delegates to the primary constructor, which has already built the geometry with 60 points,
     * then rebuilds with the requested count.
     */
    constructor(
        center: FloatPoint, radius: Float,
        fillColor: Int = 0xFFFFFF00.toInt(),
        strokeColor: Int = 0xFF000000.toInt(),
        strokeWidth: Float = 2f,
        strokeDashType: LineDashType = LineDashType.KNLineDashType_Solid,
        priority: Int = 0,
        circlePointCount: Int = 60
    ) : this(center, radius, fillColor, strokeColor, strokeWidth, strokeDashType, priority) {
        this.circlePointCount = circlePointCount
        this.rebuildGeometry()
    }

    /**
     * Sorts items in place: the first element after sorting by compareByXKey gives the low x, and
     * the last after sorting by compareByX gives the high x. The y range comes straight from
     * items. Each value is shifted by 400000 and truncated, so x = -12.7 becomes 399987. An empty
     * items list yields an all-zero box.
     */
    fun getMBR(): BoundingBox {
        if (this.items.isEmpty()) {
            return BoundingBox(IntPoint(0, 0), IntPoint(0, 0))
        }
        Collections.sort(items, this.compareByXKey)
        val minP = items.firstOrNull() ?: FloatPoint(0f, 0f)
        Collections.sort(items, this.compareByX)
        val maxP = items.lastOrNull() ?: FloatPoint(0f, 0f)
        val minY = items.minOf { it.y }
        val maxY = items.maxOf { it.y }

        val BASE_COEFF = 400000F
        return BoundingBox(
            IntPoint(
                (minP.x + BASE_COEFF).toInt(),
                (minY + BASE_COEFF).toInt()
            ),
            IntPoint(
                (maxP.x + BASE_COEFF).toInt(),
                (maxY + BASE_COEFF).toInt()
            )
        )
    }

    internal fun getIndexBuffer(): IntArray {
        return indices
    }

    /**
     * The inherited buffers are exposed under these names: normals carries the fill color,
     * texCoords the stroke color, and colors the segment lengths.
     */
    internal fun getInnerFillColor(): FloatArray? {
        return normals
    }

    internal fun getInnerLineColor(): FloatArray? {
        return texCoords
    }

    internal fun getLineLengthBuffer(): FloatArray {
        return colors
    }

    internal fun getVertexBuffer(): FloatArray {
        return positions
    }

    /**
     * Copies vb into a fresh positions array and derives innerVtxKey from that array's hashCode
     * and id; indices are replaced only when points is non-null.
     */
    fun setVertexData(vb: FloatArray, points: IntArray?) {
        positions = FloatArray(vb.size)
        var idx = 0
        for (element in vb) {
            positions[idx++] = element
        }
        innerVtxKey = "${positions.hashCode()}_$id".intern().hashCode()
        if (points != null) {
            indices = points
        }
    }

    /**
     * Fills colors with one entry per vertex: 0 for the first vertex, then the distance from the
     * previous vertex. For example, vertices (0,0),(3,4) give [0,5]. At least two vertices are
     * needed. The key includes strokeDashType, so changing the dash type changes the key.
     */
    private fun updateLineLengths() {
        val vertexBuffer = triangulation.verticeBuffer ?: return
        if (vertexBuffer.size < 4) {
            return
        }
        this.colors = FloatArray(vertexBuffer.size shr 1)
        this.colors[0] = 0f
        for (i in 2 until vertexBuffer.size step 2) {
            val xVtx1 = vertexBuffer[i]
            val yVtx1 = vertexBuffer[i + 1]
            val xVtx2 = vertexBuffer[i - 2]
            val yVtx2 = vertexBuffer[i - 1]
            val xDist = xVtx1 - xVtx2
            val yDist = yVtx1 - yVtx2
            colors[i shr 1] = hypot(xDist, yDist)
        }
        innerLineLengthVtxKey =
            ("${colors.hashCode()}_$id" + "_$strokeDashType").intern().hashCode()
    }

    /**
     * Turns a parsed color into floats. Four or more components have the first moved to the end,
     * so [f0,f1,f2,f3] becomes [f1,f2,f3,f0]. Three components get 1f appended, fewer give a
     * single 0, and an unparsable color gives four zeros.
     */
    private fun colorToFloats(i: Int): FloatArray {
        val floats = parseHexColor(i.toColorHex())
        return if (floats != null) {
            if (floats.size > 3) {
                floatArrayOf(
                    floats[1],
                    floats[2],
                    floats[3],
                    floats[0]
                )
            } else if (floats.size == 3) {
                floatArrayOf(floats[0], floats[1], floats[2], 1f)
            } else {
                FloatArray(1)
            }
        } else {
            floatArrayOf(0f, 0f, 0f, 0f)
        }
    }

    private fun rebuildGeometry() {
        if (this.radius > 0f) {
            items.clear()
            points.clear()
            positions = FloatArray(circlePointCount * 2)
            // Only this first pair is set, to center shifted by the inherited maxVertexCount,
            // until a successful triangulation lets setVertexData replace positions.
            positions[0] = (center.x - maxVertexCount)
            positions[1] = (center.y - maxVertexCount)
            for (i in 0 until circlePointCount - 1) {
                // i runs from 0 to circlePointCount-2 over circlePointCount-2 steps, so the last
                // point lands at 2π, on top of the first; a count of 60 yields 59 points.
                val angle = i.toFloat() / (circlePointCount - 2) * 2 * Math.PI
                val dx = (center.x - maxVertexCount) + radius * cos(angle)
                val dy = (center.y - maxVertexCount) + radius * sin(angle)
                items.add(FloatPoint(dx.toFloat(), dy.toFloat()))
                points.add(FloatPoint(dx.toFloat(), dy.toFloat()))
            }

            var newPointSum = FloatPoint(0f, 0f)
            val n = points.size * 2
            val m = points.size

            pointCoords = FloatArray(n)
            // Sized for one start/end pair per outline point plus two; the pairing loop fills 2m
            // entries and leaves the last two at 0.
            lineIndexBuffer = IntArray(m * 2 + 2)
            var i = 0
            for (p in points) {
                newPointSum += p
                pointCoords[i++] = (p.x)
                pointCoords[i++] = (p.y)
            }
            // Retriangulates only when the summed outline coordinates differ from pointSum;
            // otherwise the existing mesh, indices and line buffers stay as they are.
            if (!(pointSum.x == newPointSum.x && pointSum.y == newPointSum.y)) {
                triangulation = PolygonMesh()
                val polygon = Polygon(points)
                if (EarClipTriangulator.triangulateECSingle(polygon, triangulation)) {
                    val indices = triangulation.triangles
                    normals = if (this.fillColor == 0) null else colorToFloats(this.fillColor)
                    texCoords = colorToFloats(this.strokeColor)
                    setVertexData(triangulation.verticeBuffer!!, triangulation.indecies)

                    i = 0

                    val d = ArrayList<Int>()
                    val points = ArrayList<FloatPoint>()
                    for (point in this.points) {
                        points.add(FloatPoint(point.x, point.y))
                    }

                    // map each outline point to the index of its vertex in the mesh (last match wins)
                    for (point in points) {
                        // The index defaults to the point's position in the list when no mesh
                        // vertex matches it exactly.
                        var j = i++
                        var index = j

                        for (vidx in 0..triangulation.verticeBuffer!!.size - 1 step 2) {
                            if (point.x == triangulation.verticeBuffer!![vidx]) {
                                if (point.y == triangulation.verticeBuffer!![vidx + 1]) {
                                    index = vidx / 2
                                }
                            }
                        }

                        d.add(index)

                    }
                    var di = 0
                    i = 0
                    for (index in d) {
                        val j = i++
                        val currentIndex = j
                        // Each point pairs with the next one, and the last point pairs back with
                        // d[0], which closes the ring.
                        if (currentIndex < d.size - 1) {
                            lineIndexBuffer[di++] = index
                            lineIndexBuffer[di++] = d[currentIndex + 1]
                        } else {
                            lineIndexBuffer[di++] = index
                            lineIndexBuffer[di++] = d[0]
                        }
                    }
                }
            }
            // Runs even when triangulation was skipped or failed, recomputing the lengths from
            // whatever mesh triangulation currently holds.
            updateLineLengths()
        }
    }
}
