/*
 * A polyline overlay that turns its style's color strings into GL-ordered RGBA arrays and its dash
 * type into an integer code when it is built. setVertexArrayWithIndices fills the inherited
 * vertexBuffer with offset-shifted coordinates and may replace indexBuffer. computeDistances then
 * derives cumulative lengths from that buffer, so it has to run after the vertices are set.
 */
package chart.style

import app.download2.ColorParser
import app.geom.FloatPoint
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.sqrt

open class LineOverlay(lineStyleInfo: LineStyleInfo) : MapOverlay() {

    var lineInfo: LineStyleInfo = lineStyleInfo

    /**
     * Subtracted from every stored coordinate: 400100 becomes 100.
     */
    protected val coordinateOffset: Int = 400000

    /**
     * One-element placeholder until computeDistances allocates one entry per point.
     */
    var distanceBuffer: FloatArray = FloatArray(1)

    companion object {
        private fun compareByX(a: FloatPoint, b: FloatPoint): Int {
            return a.x.compareTo(b.x)
        }
        private fun compareByXCopy(a: FloatPoint, b: FloatPoint): Int {
            return a.x.compareTo(b.x)
        }
    }
    /**
     * Arrays use identity hashing, so this tracks which array is current, not its contents.
     */
    val distanceVtxKey: Int get() = distanceBuffer.hashCode()

    protected val refCounter: AtomicInteger = AtomicInteger(1)

    val pointList = ArrayList<FloatPoint>()
    protected val xComparator = Comparator<FloatPoint> { a, b -> compareByX(a, b) }
    protected val xComparatorAlt = Comparator<FloatPoint> { a, b -> compareByXCopy(a, b) }
    /**
     * Property initializers run in declaration order, so lineInfo must stay declared above this.
     */
    val dashType: Int = when (lineInfo.lineDotType) {
        DashType.BASE_DASH -> 1
        DashType.DOT_DASH -> 2
        DashType.LONG_DASH_DOT -> 3
        DashType.LONG_DASH_DOT_DOT -> 4
        DashType.NORMAL_LINE -> 0
    }
    val glToColor: FloatArray
    var glFillColor: FloatArray? = null
    val glToBorderColor: FloatArray

    /**
     * The primary constructor and init run first; glFillColor stays null when only the primary
     * constructor is used.
     */
    constructor(fillStyleInfo: FillStyleInfo) : this(fillStyleInfo.lineStyleInfo) {
        val fillRgba = ColorParser.parseColor(fillStyleInfo.fillColor)
        glFillColor = if (fillRgba.size > 3) {
            floatArrayOf(fillRgba[1], fillRgba[2], fillRgba[3], fillRgba[0])
        } else if (fillRgba.size == 3) {
            floatArrayOf(fillRgba[0], fillRgba[1], fillRgba[2], 1.0f)
        } else {
            FloatArray(1)
        }
    }

    init {
        val lineColor = ColorParser.parseColor(lineInfo.lineColor)
        // An empty border color yields a one-element array, which leads to the one-element
        // glToBorderColor placeholder.
        val borderLineColor = if (lineInfo.borderLineColor.isEmpty()) {
            FloatArray(1)
        } else {
            ColorParser.parseColor(lineInfo.borderLineColor)
        }

        // Parsed colors are ARGB; GL expects RGBA.
        glToColor = if (lineColor.size > 3) {
            // ARGB [0.5, 1, 0, 0] becomes RGBA [1, 0, 0, 0.5].
            floatArrayOf(lineColor[1], lineColor[2], lineColor[3], lineColor[0])
        } else {
            // Three components get opaque alpha 1.0.
            floatArrayOf(lineColor[0], lineColor[1], lineColor[2], 1.0f)
        }

        glToBorderColor = if (borderLineColor.size > 3) {
            floatArrayOf(
                borderLineColor[1],
                borderLineColor[2],
                borderLineColor[3],
                borderLineColor[0]
            )
        } else if (borderLineColor.size == 3) {
            floatArrayOf(borderLineColor[0], borderLineColor[1], borderLineColor[2], 1.0f)
        } else {
            FloatArray(1)
        }

        lineInfo.lineWidth
        lineInfo.borderLineWidth
    }

    // Cumulative length of the polyline up to each vertex.
    open fun computeDistances() {
        // Needs at least one x, y pair; a shorter buffer keeps the previous distanceBuffer.
        if (vertexBuffer.size < 2) return

        val numPoints = vertexBuffer.size / 2
        distanceBuffer = FloatArray(numPoints)
        distanceBuffer[0] = 0.0f

        var idx = 2
        var segIndex = 1
        while (idx < vertexBuffer.size) {
            val prevDistance = distanceBuffer[segIndex - 1]
            val dx = vertexBuffer[idx] - vertexBuffer[idx - 2]
            val dy = vertexBuffer[idx + 1] - vertexBuffer[idx - 1]
            // Points (0,0), (3,4), (3,10) give 0, 5, 11.
            distanceBuffer[segIndex] = sqrt((dx * dx + dy * dy).toDouble()).toFloat() + prevDistance
            idx += 2
            segIndex++
        }
    }

    /**
     * Empty hook for subclasses.
     */
    open fun updateInfo() {
    }

    fun setVertexArrayWithIndices(vertices: FloatArray, indices: IntArray? = null) {
        vertexBuffer = FloatArray(vertices.size)
        var idx = 0
        for (v in vertices) {
            vertexBuffer[idx++] = (v - coordinateOffset)
        }
        // A null indices argument leaves the existing indexBuffer.
        if (indices != null) {
            indexBuffer = indices
        }
    }
}
