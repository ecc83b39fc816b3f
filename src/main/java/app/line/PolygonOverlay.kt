/*
 * Builds a drawable polygon from an outline and optional hole rings. It fills the buffers
 * inherited from RenderItem: ear-clipping triangulation gives the vertex and index buffers,
 * per-vertex segment lengths are stored for dashing, and fill and stroke colors become RGBA float
 * arrays. The constructor applies the style first, then copies the points, then triangulates.
 * addHole runs the triangulation again with the holes. The line index buffer pairs vertex indices
 * so the outline and each hole ring are drawn as closed loops, and MBR derives an integer bounding
 * box from the triangulated points.
 */
package app.line

import android.graphics.Color
import app.color2.toColorHex
import app.linestyle.LineDashType
import app.overlay.RenderItem
import geometry.triangulation.EarClipTriangulator
import geometry.triangulation.Polygon
import geometry.triangulation.PolygonMesh
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import java.util.Collections
import kotlin.math.hypot

class PolygonOverlay(
    points: List<FloatPoint>,
    fillColor: Int = Color.YELLOW,
    strokeColor: Int = Color.BLACK,
    strokeWidth: Float = 2f,
    strokeDashType: LineDashType = LineDashType.KNLineDashType_Solid,
    priority: Int = 0,
) : RenderItem() {
    var priority = priority
        set(value) {
            // Out-of-range values are clamped into 0..65535 before being mirrored to
            // innerPriority, so 70000 becomes 65535 and -5 becomes 0.
            field = if (value < 0 || value >= (1 shl 16)) {
                Math.min(65535, Math.max(0, value))
            } else {
                value
            }
            innerPriority = field
        }

    var fillColor: Int = fillColor
        set(value) {
            field = value
            // The fill color's RGBA floats are kept in the inherited normals array, which
            // innerFillColor exposes.
            normals = colorToFloats(fillColor)
        }


    //set draw display style
    var strokeColor: Int = strokeColor
        set(value) {
            field = value
            // The stroke color's RGBA floats are kept in the inherited texCoords array, which
            // innerLineColor exposes.
            texCoords = colorToFloats(field)
        }
    var strokeWidth = strokeWidth
    var strokeDashType: LineDashType = strokeDashType
        set(value) {
            field = value
            // The dash type is part of the line-length key, so that key is rebuilt whenever the
            // dash type changes.
            updateLineLengths()
        }


    //set visibility
    var isVisible = true
        set(value) {
            field = value
            innerIsVisible = value
        }
    private var triangulation: PolygonMesh = PolygonMesh()
    private var rawCoords: FloatArray = FloatArray(1)
    /**
     * Holds pairs of vertex indices, one pair per outline or hole edge. It is resized on every
     * triangulation.
     */
    internal var lineIndexBuffer: IntArray = IntArray(1)
        private set

    /**
     * Unique identifier of the layer.
     */
    var id: Int = -1
        private set(value) {
            field = value
            innerId = value
        }

    /**
     * Alpha value applied to the fill and stroke colors.
     */
    internal var alpha = 1.0f
        set(value) {
            field = value
            // Both color arrays are rebuilt because colorToFloats uses alpha as the fourth
            // component when the parsed color has only three.
            normals = colorToFloats(fillColor)
            texCoords = colorToFloats(strokeColor)
        }
    private val holeRings = ArrayList<List<FloatPoint>>()
    var tag: Any? = null

    internal val indexBuffer: IntArray
        get() = indices

    internal val innerFillColor: FloatArray?
        get() = normals

    internal val innerLineColor: FloatArray?
        get() = texCoords

    /**
     * Per-vertex segment lengths live in the inherited colors array and are filled by
     * updateLineLengths.
     */
    internal val lineLengthBuffer: FloatArray
        get() = colors

    internal val vertexBuffer: FloatArray
        get() = positions

    private var holes: ArrayList<List<FloatPoint>> = ArrayList()
    private val points: ArrayList<FloatPoint> = ArrayList()
    private var originalPoints: ArrayList<FloatPoint> = ArrayList()

    fun addHole(holePosition: List<List<FloatPoint>>) {
        // Deep copies are stored for the outline-index pass, while the caller's lists go to
        // triangulate, which also appends them to holeRings.
        holes = ArrayList(holePosition.map { it.map { FloatPoint(it.x, it.y) } })
        triangulate(holePosition)
    }

    private val lastSum = FloatPoint(Float.NaN, Float.NaN)

    init {
        // The identity hash gives each overlay its id, and that id is folded into the vertex and
        // line-length cache keys.
        id = System.identityHashCode(this)
        this.fillColor = fillColor
        this.strokeColor = strokeColor
        this.strokeWidth = strokeWidth
        this.strokeDashType = strokeDashType
        this.priority = priority

        this.points.clear()
        this.points.addAll(points)
        // The outline is copied separately so triangulated vertices can later be matched back to
        // the input points by exact coordinates.
        originalPoints = this.points.mapTo(ArrayList()) { FloatPoint(it.x, it.y) }
        rawCoords = FloatArray(this.points.size * 2)
        lineIndexBuffer = IntArray(this.points.size)

        triangulate()
    }

    private fun triangulate(holePosition: List<List<FloatPoint>>? = null) {
        var sum = FloatPoint(0f, 0f)
        // Sizes the buffers for the outline plus every hole. Each hole adds one extra line index,
        // and the line buffer gets two spare slots on top.
        var coordLength: Int = points.size * 2
        var indexLength: Int = points.size
        holePosition?.forEach {
            indexLength += it.size + 1
            coordLength += it.size * 2
        }
        rawCoords = FloatArray(coordLength)
        lineIndexBuffer = IntArray(indexLength * 2 + 2)

        var offset = 0
        points.forEach {
            sum += it
            rawCoords[offset++] = it.x
            rawCoords[offset++] = it.y
        }

        // lastSum starts as NaN and NaN never compares equal, so the first comparison enters this
        // block.
        if (lastSum.x != sum.x || lastSum.y != sum.y) {
            if (holePosition != null) {
                val polygons = ArrayList<Polygon>()
                polygons.add(Polygon(points))
                holePosition.forEach {
                    holeRings.add(it)
                    it.forEach {
                        rawCoords[offset++] = it.x
                        rawCoords[offset++] = it.y
                    }
                    polygons.add(Polygon(it as MutableList<FloatPoint>, true))
                }
                triangulation = PolygonMesh()
                // If ear clipping fails, only the line lengths are refreshed; the color, vertex
                // and line index buffers are not rebuilt.
                if (!EarClipTriangulator.triangulateEC(polygons, triangulation)) {
                    updateLineLengths()
                    return
                }
            } else {
                triangulation = PolygonMesh()
                val polygon = Polygon(points)
                if (!EarClipTriangulator.triangulateECSingle(polygon, triangulation)) {
                    updateLineLengths()
                    return
                }
            }
            val tsd = triangulation.triangles
            normals = colorToFloats(fillColor)
            texCoords = colorToFloats(strokeColor)
            // The mesh's vertex and index arrays become the render positions and triangle indices.
            setBuffers(triangulation.verticeBuffer!!, triangulation.indecies)

            // Map each outline point to the index of its vertex in the triangulated buffer;
            // a point without a matching vertex keeps its own position index.
            val readIndices = ArrayList<Int>()
            // This is a linear search with exact float equality over every mesh vertex for each
            // outline point.
            originalPoints.forEachIndexed { index, point ->
                var vertexIndex = index
                for (i in triangulation.verticeBuffer!!.indices step 2) {
                    if (point.x == triangulation.verticeBuffer!![i] && point.y == triangulation.verticeBuffer!![i + 1]) {
                        vertexIndex = i / 2
                        break
                    }
                }
                readIndices.add(vertexIndex)
            }

            var offset = 0
            var offsetInner = readIndices.size
            // The last outline point pairs back to the first to close the loop. For four points
            // [a,b,c,d] the pairs are (a,b),(b,c),(c,d),(d,a), filling 8 slots.
            readIndices.forEachIndexed { index, it ->
                if (index < readIndices.size - 1) {
                    lineIndexBuffer[offset++] = it
                    lineIndexBuffer[offset++] = readIndices.get(index + 1)
                } else {
                    lineIndexBuffer[offset++] = it
                    lineIndexBuffer[offset++] = readIndices.get(0)
                }
            }
            // Each hole ring is walked in reverse and closed back to its own first vertex
            holes.forEach { hole ->
                var n = -1
                // The ring start is recorded before this hole's indices are appended, so its final
                // vertex can close back to it.
                val ringStart = readIndices.size
                hole.asReversed().forEachIndexed { index, point ->
                    var vertexIndex = index
                    for (i in triangulation.verticeBuffer!!.indices step 2) {
                        if (point.x == triangulation.verticeBuffer!![i] && point.y == triangulation.verticeBuffer!![i + 1]) {
                            vertexIndex = i / 2
                            if (n == -1) {
                                n = vertexIndex
                            }
                            break
                        }
                    }
                    readIndices.add(vertexIndex)
                }
                // Only entries at or after offsetInner belong to the current hole, so earlier
                // rings are not emitted again.
                readIndices.forEachIndexed { s, it ->
                    if (offsetInner <= s) {
                        if (s < readIndices.size - 1) {
                            lineIndexBuffer[offset++] = it
                            lineIndexBuffer[offset++] = readIndices.get(s + 1)
                        } else {
                            lineIndexBuffer[offset++] = it
                            lineIndexBuffer[offset++] = readIndices.get(ringStart)
                        }
                    }
                }
                // offsetInner moves past this ring so the next hole's pass starts after it.
                offsetInner = readIndices.size
            }
        }

        updateLineLengths()
    }

    fun updateLineLengths() {
        // With no mesh vertices, the previous lengths and key are kept unchanged.
        val verticeBuffer = triangulation.verticeBuffer ?: return
        verticeBuffer.run {
            // Fewer than two vertices (four floats) produce no segment, so the method returns
            // early.
            if (size < 4) return
            colors = FloatArray(size.shr(1)) { 0f }
            colors[0] = 0f
            var offset = 1
            val list = (2 until size step 2)
            // Each entry is the straight distance from the previous vertex to this one, not a
            // running total. For vertices (0,0),(3,4),(3,0) the result is [0,5,4].
            for (it in list) {
                colors[offset] =
                    hypot(
                        (get(it) - get(it - 2)).toDouble(),
                        (get(it + 1) - get(it - 1)).toDouble()
                    ).toFloat()
                offset++
            }
        }
        // The key combines the lengths array's identity hash, the id and the dash type name, so a
        // new array or dash type yields a different key.
        innerLineLengthVtxKey =
            "${colors.hashCode()}_${id}_${strokeDashType}".intern().hashCode()
    }

    private fun setBuffers(it: FloatArray, ids: IntArray? = null) {
        positions = FloatArray(it.size)
        var index = 0
        it.forEach {
            // maxVertexCount is subtracted from every coordinate, x and y alike, before storing.
            val idx = it - maxVertexCount
            positions[index++] = idx
        }
        // items mirrors positions as points so that MBR can sort them.
        items.clear()
        for (i in positions.indices step 2) {
            items.add(FloatPoint(positions[i], positions[i + 1]))
        }
        innerVtxKey = "${positions.hashCode()}_${id}".intern().hashCode()
        ids?.run {
            this@PolygonOverlay.indices = this
        }
    }

    private fun colorToFloats(color: Int): FloatArray {
        // The int color goes through a hex string and is parsed back into float components.
        val rstColor = parseHexColor(toColorHex(color))
        return if (rstColor != null) {
            if (rstColor.size > 3) {
                // With four or more components, the first one is moved to the end; for example
                // [p,q,r,s] becomes [q,r,s,p].
                floatArrayOf(
                    rstColor[1],
                    rstColor[2],
                    rstColor[3],
                    rstColor[0]
                )
            } else if (rstColor.size == 3) {
                // With three components, the overlay's alpha is appended as the fourth.
                floatArrayOf(
                    rstColor[0],
                    rstColor[1],
                    rstColor[2],
                    alpha
                )
            } else FloatArray(1)
        } else floatArrayOf(0f, 0f, 0f, 0f)
    }

    val MBR: BoundingBox
        get() {
            if (items.isEmpty()) {
                return BoundingBox(IntPoint(0, 0), IntPoint(0, 0))
            }
            // Sorting reorders items in place, first by x to read the x extremes and then by y to
            // read the y extremes.
            Collections.sort(items, compareByXKey)
            val minX = items.first().x
            val maxX = items.last().x
            Collections.sort(items, compareByYKey)
            val minPoint = FloatPoint(minX, items.first().y)
            val maxPoint = FloatPoint(maxX, items.last().y)

            // A fixed offset is added to every bound before the values are truncated to Int.
            val adaptivePrecision = 400000f

            return BoundingBox(
                IntPoint((minPoint.x + adaptivePrecision).toInt(), (minPoint.y + adaptivePrecision).toInt()),
                IntPoint((maxPoint.x + adaptivePrecision).toInt(), (maxPoint.y + adaptivePrecision).toInt())
            )
        }
}
