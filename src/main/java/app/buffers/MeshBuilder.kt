/*
 * Turns lists of polylines, polygons and buildings into packed vertex and 16-bit index byte arrays
 * in native byte order. Each build method makes two passes. The first walks the input and cuts it
 * into batches of at most 65535 vertices, recording exact buffer sizes. The second allocates
 * ByteBuffers of those sizes and fills them, offsetting indices by each object's start within its
 * batch. Each batch becomes one sublayer inside a layers container, and the shared variant field,
 * set once with the companion instance, decides whether outline point lists are also collected.
 */
package app.buffers

import app.geom.FloatPoint
import app.glrender.BuildingObject
import app.glrender.PolygonObject
import app.glrender.PolylineObject
import app.camera.GlVersionTier
import java.nio.ByteBuffer
import java.nio.ByteOrder
import android.opengl.GLES20.GL_TRIANGLES
import android.opengl.GLES20.GL_TRIANGLE_FAN
import android.opengl.GLES20.GL_TRIANGLE_STRIP
import kotlin.math.hypot

/**
 * Subclasses supply getMaxLevel, which buildBuildingLayers compares building heights against; the
 * batching and buffer filling are shared by all subclasses.
 */
abstract class MeshBuilder {

    /**
     * Set by the companion to Variant.REGULAR or Variant.ADAPTIVE_WIDTH_AA; any value other than
     * REGULAR makes the line and polygon builders also fill polyLineVertices.
     */
    @JvmField
    var variant: Int = 0

    companion object {
        /**
         * Built once when the companion loads: tiers 30 and 31 get a RatioAdaptive with
         * ADAPTIVE_WIDTH_AA, every other tier a RatioSix with REGULAR. Since it is a val, a later
         * change of the tier does not replace it.
         */
        @JvmField
        val instance: MeshBuilder =
            when (GlVersionTier.glVersionTier) {
                30, 31 -> RatioAdaptive().also {
                    it.variant = Variant.ADAPTIVE_WIDTH_AA
                }
                else -> RatioSix().also {
                    it.variant = Variant.REGULAR
                }
            }

        /**
         * Accessor for Java callers; returns the single instance chosen at class load.
         */
        fun getInstance(): MeshBuilder {
            return instance
        }
    }

    fun getVariant(): Int {
        return variant
    }

    /**
     * Holds one LineSubLayer per batch, in the order the batches were cut from the input.
     */
    class LineLayers(
        subLayers: ArrayList<LineSubLayer>
    ) {
        @JvmField
        val subLayers: List<LineSubLayer> = subLayers

        fun getSubLayers(): List<LineSubLayer> {
            return subLayers
        }

        /**
         * Output for one batch of polylines: vertices holds x,y float pairs (8 bytes per vertex),
         * lineLengths one float per vertex with the distance travelled along its line, lineIdcs
         * pairs of shorts naming each segment's two vertices, and polyLineVertices the offset
         * outline points with separators when the variant is not regular.
         */
        class LineSubLayer(
            vtxArr: ByteArray,
            lineLengthArr: ByteArray,
            lineIdcArr: ByteArray,
            polyLineVtx: ArrayList<FloatPoint>
        ) {
            @JvmField
            val vertices: ByteArray = vtxArr

            @JvmField
            val lineLengths: ByteArray = lineLengthArr

            @JvmField
            val lineIdcs: ByteArray = lineIdcArr

            @JvmField
            val polyLineVertices: MutableList<FloatPoint> = polyLineVtx

            fun getLineIdcs(): ByteArray {
                return lineIdcs
            }

            fun getLineLengths(): ByteArray {
                return lineLengths
            }

            fun getPolyLineVertices(): List<FloatPoint> {
                return polyLineVertices
            }

            fun getVertices(): ByteArray {
                return vertices
            }
        }
    }

    class PolygonLayers(
        subLayers: ArrayList<PolygonSubLayer>
    ) {
        @JvmField
        val subLayers: List<PolygonSubLayer> = subLayers

        fun getSubLayers(): List<PolygonSubLayer> {
            return subLayers
        }

        /**
         * Same layout as LineSubLayer plus planeIdcs, three short indices per fill triangle;
         * lineIdcs here come from each polygon's own indices rather than being generated.
         */
        class PolygonSubLayer(
            vtxArr: ByteArray,
            lineLengthArr: ByteArray,
            planeIdcArr: ByteArray,
            lineIdcArr: ByteArray,
            polyLineVtx: MutableList<FloatPoint>
        ) {
            @JvmField
            val vertices: ByteArray = vtxArr

            @JvmField
            val lineLengths: ByteArray = lineLengthArr

            @JvmField
            val planeIdcs: ByteArray = planeIdcArr

            @JvmField
            val lineIdcs: ByteArray = lineIdcArr

            @JvmField
            val polyLineVertices: MutableList<FloatPoint> = polyLineVtx

            fun getLineIdcs(): ByteArray {
                return lineIdcs
            }

            fun getLineLengths(): ByteArray {
                return lineLengths
            }

            fun getPlaneIdcs(): ByteArray {
                return planeIdcs
            }

            fun getPolyLineVertices(): List<FloatPoint> {
                return polyLineVertices
            }

            fun getVertices(): ByteArray {
                return vertices
            }
        }
    }

    class BuildingLayers(
        subLayers: ArrayList<BuildingSubLayer>
    ) {
        @JvmField
        val subLayers: List<BuildingSubLayer> = subLayers

        fun getSubLayers(): List<BuildingSubLayer> {
            return subLayers
        }

        /**
         * vertices holds four floats per vertex (16 bytes); planeIdcs are triangle indices from
         * the triangulations, lineIdcs come from sideIndices, and wallIdcs from topIndices, the
         * last only for buildings judged visible.
         */
        class BuildingSubLayer(
            vtxArr: ByteArray,
            planeIdcArr: ByteArray,
            lineIdcArr: ByteArray,
            wallIdcArr: ByteArray
        ) {
            @JvmField
            val vertices: ByteArray = vtxArr

            @JvmField
            val planeIdcs: ByteArray = planeIdcArr

            @JvmField
            val lineIdcs: ByteArray = lineIdcArr

            @JvmField
            val wallIdcs: ByteArray = wallIdcArr

            fun getLineIdcs(): ByteArray {
                return lineIdcs
            }

            fun getPlaneIdcs(): ByteArray {
                return planeIdcs
            }

            fun getVertices(): ByteArray {
                return vertices
            }

            fun getWallIdcs(): ByteArray {
                return wallIdcs
            }
        }
    }

    /**
     * Builds line sublayers in two passes; a line with null points adds nothing in either pass, so
     * counts and indices stay in step.
     */
    @ExperimentalUnsignedTypes
    fun buildLineLayers(lines: List<PolylineObject>): LineLayers {

        /** Split lines into batches by the vertex count in each */
        class LineBatch(
            val endLine: Int,
            val vertexCount: Int
        )

        /** Create batch segments */
        val batches = mutableListOf<LineBatch>()

        // Cuts a batch before the line that would push the running vertex count past 65535; that
        // line starts the next batch. Example: lines of 40000, 30000 and 10000 vertices give
        // batches (endLine 1, 40000) and (endLine 3, 40000).
        run {
            var totalVertexCount = 0
            lines.forEachIndexed { lineNumber, line ->
                line.points?.let { vertices ->
                    val newTotalVertexCount = totalVertexCount + (vertices.size shr 1)
                    if (newTotalVertexCount > 65535) {
                        batches.add(LineBatch(lineNumber, totalVertexCount))
                        totalVertexCount = vertices.size shr 1
                    } else {
                        totalVertexCount = newTotalVertexCount
                    }
                }
            }
            /**
             * The remainder is flushed as the last batch; with no vertices at all, no batch and so
             * no sublayer is made.
             */
            if (totalVertexCount != 0) {
                batches.add(LineBatch(lines.size, totalVertexCount))
            }
        }

        /** Create sublayer for each batch */
        val subLayers = ArrayList<LineLayers.LineSubLayer>()

        var startLine = 0

        batches.forEach { batch ->
            val vertexCount = batch.vertexCount
            // A non-empty line of n vertices has n-1 segments, so segments equal vertices minus
            // non-empty lines. Example: lines of 3 and 4 vertices give 7 - 2 = 5 segments, and 5
            // shl 2 = 20 bytes for two 2-byte indices each.
            val lineSegmentCount = vertexCount - (startLine until batch.endLine).count {
                ((lines[it].points?.size ?: 0) shr 1) > 0
            }
            val lineIdcBufSize = lineSegmentCount shl 2

            // 8 bytes per vertex for two floats; the length buffer below needs 4 bytes per vertex.
            val vtxArr = ByteBuffer.allocate(vertexCount shl 3)
                .order(ByteOrder.nativeOrder())
            val lineLengthArr = ByteBuffer.allocate(vertexCount shl 2)
                .order(ByteOrder.nativeOrder())
            val lineIdcArr = ByteBuffer.allocate(lineIdcBufSize)
                .order(ByteOrder.nativeOrder())
            // Batch-local vertex index; it restarts at 0 for every batch because each sublayer has
            // its own vertex array.
            var currentIndex = 0
            val polyLineVertices = ArrayList<FloatPoint>()
            for (lineNumber in startLine until batch.endLine) {
                // a line without points is skipped
                val vertices = lines[lineNumber].points ?: continue
                val lastIndex = vertices.size - 1
                // end is the last even offset whose x,y pair is read. Example: 6 floats give
                // lastIndex 5 and end 4, so pairs start at 0, 2 and 4.
                val end = if (lastIndex > 0) lastIndex - lastIndex % 2 else lastIndex
                // Length restarts at 0 for each line. Example: points (0,0), (3,4), (3,10) store
                // lengths 0, 5 and 11.
                var currentLength = 0f
                if (end >= 0) {
                    var lastX = 0f
                    var lastY = 0f
                    for (position in 0..end step 2) {
                        val x = vertices[position]
                        val y = vertices[position + 1]
                        if (position > 0) {
                            currentLength += hypot(x - lastX, y - lastY)
                        }
                        // Outline points are shifted by 400000 on both axes; the vertex buffer
                        // keeps the raw coordinates.
                        if (variant != Variant.REGULAR) {
                            polyLineVertices.add(FloatPoint(x + 400_000.0f, y + 400_000.0f))
                        }
                        vtxArr.putFloat(x)
                        vtxArr.putFloat(y)
                        lineLengthArr.putFloat(currentLength)
                        lastX = x
                        lastY = y
                    }
                }
                // Writes the pair (i, i+1) for each segment. Example: with currentIndex 0 and a
                // 3-vertex line it writes (0,1) and (1,2), leaving currentIndex at 2.
                val lineSegmentCountInPolygon = (vertices.size shr 1) - 1
                for (index in 0 until lineSegmentCountInPolygon) {
                    lineIdcArr.putShort((currentIndex++).toShort())
                    lineIdcArr.putShort(currentIndex.toShort())
                }
                // A default FloatPoint() follows each line's outline points to separate one line
                // from the next.
                if (variant != Variant.REGULAR) {
                    polyLineVertices.add(FloatPoint())
                }
                // Steps past the line's last vertex so the next line's first segment does not join
                // onto it; in the example above the next line starts at index 3.
                currentIndex++
            }

            subLayers.add(
                LineLayers.LineSubLayer(
                    vtxArr = vtxArr.array(),
                    lineLengthArr = lineLengthArr.array(),
                    lineIdcArr = lineIdcArr.array(),
                    polyLineVtx = polyLineVertices
                )
            )
            // The next batch resumes at the line that caused the cut.
            startLine = batch.endLine
        }

        return LineLayers(subLayers)
    }

    /**
     * Builds polygon sublayers; besides vertices and lengths it expands each polygon's
     * triangulations into fill triangles and takes outline indices from polygon.indices.
     */
    @ExperimentalUnsignedTypes
    fun buildPolygonLayers(polygons: List<PolygonObject>): PolygonLayers {

        /** Split polygons into batches by the vertex count in each */
        class PolygonBatch(
            val endPolygon: Int,
            val vertexCount: Int,
            val planeIdxCount: Int,
            val lineIdxCount: Int
        )

        /** Create batch segments */
        val batches = mutableListOf<PolygonBatch>()

        // Along with vertices it sums exact index counts so buffers can be sized up front.
        // GL_TRIANGLES adds its indices as they are; every other mode counts (n-2)*3 because
        // strips and fans are expanded into separate triangles. Example: a 5-index strip gives 3
        // triangles, 9 indices.
        run {
            var totalVertexCount = 0
            var totalPlaneIdxCount = 0
            var totalLineSegmentIdxCount = 0
            polygons.forEachIndexed { polygonPos, polygon ->
                polygon.vertices?.let { vertices ->
                    val newTotalVertexCount = totalVertexCount + (vertices.size shr 1)
                    var newTotalPlaneIdxCount = totalPlaneIdxCount
                    polygon.getTriangulations()?.forEach { triangulation ->
                        newTotalPlaneIdxCount += when (triangulation.mode) {
                            GL_TRIANGLES -> {
                                triangulation.indices.size
                            }
                            else -> {
                                (triangulation.indices.size - 2) * 3
                            }
                        }
                    }
                    val newTotalLineSegmentIdxCount =
                        totalLineSegmentIdxCount + (polygon.indices?.size ?: 0)
                    // On a cut, the new batch's counters keep only the current polygon's share,
                    // found by subtracting the old totals from the new ones.
                    if (newTotalVertexCount > 65535) {
                        batches.add(
                            PolygonBatch(
                                polygonPos,
                                totalVertexCount,
                                totalPlaneIdxCount,
                                totalLineSegmentIdxCount
                            )
                        )
                        totalVertexCount = vertices.size shr 1
                        totalPlaneIdxCount = newTotalPlaneIdxCount - totalPlaneIdxCount
                        totalLineSegmentIdxCount = newTotalLineSegmentIdxCount - totalLineSegmentIdxCount
                    } else {
                        totalVertexCount = newTotalVertexCount
                        totalPlaneIdxCount = newTotalPlaneIdxCount
                        totalLineSegmentIdxCount = newTotalLineSegmentIdxCount
                    }
                }
            }
            if (totalVertexCount != 0) {
                batches.add(
                    PolygonBatch(
                        polygons.size,
                        totalVertexCount,
                        totalPlaneIdxCount,
                        totalLineSegmentIdxCount
                    )
                )
            }
        }

        /** Create sublayer for each batch */
        val subLayers = ArrayList<PolygonLayers.PolygonSubLayer>()

        val allLineVertices = mutableListOf<FloatPoint>()

        var startPolygon = 0

        batches.forEach { batch ->
            val vertexCount = batch.vertexCount
            // Two bytes per short index.
            val planeIdcBufSize = batch.planeIdxCount shl 1
            val lineIdcBufSize = batch.lineIdxCount shl 1

            val vtxArr = ByteBuffer.allocate(vertexCount shl 3)
                .order(ByteOrder.nativeOrder())
            val lineLengthArr = ByteBuffer.allocate(vertexCount shl 2)
                .order(ByteOrder.nativeOrder())
            val planeIdcArr = ByteBuffer.allocate(planeIdcBufSize)
                .order(ByteOrder.nativeOrder())
            val lineIdcArr = ByteBuffer.allocate(lineIdcBufSize)
                .order(ByteOrder.nativeOrder())

            // Reused for every polygon in this batch; copied into the sublayer and cleared once
            // the batch is done.
            val polyLineVertices = mutableListOf<FloatPoint>()

            // Holds the offset x,y of each batch vertex at twice its batch-local index, so outline
            // indices can look points up directly; sized from vtxArr's byte capacity (8 per
            // vertex), more than the 2 floats per vertex it stores.
            val tmpVertices = FloatArray(vtxArr.capacity())

            // Batch-local index of the current polygon's first vertex; added to every
            // triangulation and outline index so each polygon's local indices address its own
            // vertices.
            var polygonStartIndex = 0
            for (polygonNumber in startPolygon until batch.endPolygon) {
                val polygon = polygons[polygonNumber]
                // Receives this polygon's outline indices made batch-local; with null indices it
                // is a one-element array holding 0.
                val polygonLineIndices = IntArray(polygon.indices?.size ?: 1)

                // a polygon without vertices is skipped
                val vertices = polygon.vertices ?: continue
                vertices.run {
                    val lastIndex = size - 1
                    val end = if (lastIndex > 0) lastIndex - lastIndex % 2 else lastIndex
                    var currentLength = 0f
                    if (end >= 0) {
                        var lastX = 0f
                        var lastY = 0f
                        for (position in 0..end step 2) {
                            val x = get(position)
                            val y = get(position + 1)
                            // tmpVertices is filled only here, under the same non-regular
                            // condition as the outline pass below.
                            if (variant != Variant.REGULAR) {
                                tmpVertices[(polygonStartIndex shl 1) + position] = x + 400_000.0f
                                tmpVertices[(polygonStartIndex shl 1) + position + 1] = y + 400_000.0f
                            }
                            if (position > 0) {
                                currentLength += hypot(x - lastX, y - lastY)
                            }

                            vtxArr.putFloat(x)
                            vtxArr.putFloat(y)

                            lineLengthArr.putFloat(currentLength)

                            lastX = x
                            lastY = y
                        }
                    }
                }

                val vertexCountInPolygon = vertices.size shr 1

                polygon.getTriangulations()?.forEach { triangulation ->
                    when (triangulation.mode) {
                        GL_TRIANGLES -> {
                            triangulation.indices.forEach {
                                // Indices above 32767 become negative shorts, but the two bytes
                                // written equal the unsigned 16-bit value, which the 65535-vertex
                                // cap keeps in range.
                                planeIdcArr.putShort((polygonStartIndex + it).toShort())
                            }
                        }
                        // Strips are unrolled into separate triangles; odd positions write their
                        // three indices reversed so every triangle keeps the first one's winding.
                        // Example: strip 0,1,2,3 gives (0,1,2) and (3,2,1).
                        GL_TRIANGLE_STRIP -> {
                            for (position in 2 until triangulation.indices.size) {
                                if (position % 2 == 0) {
                                    planeIdcArr.putShort((polygonStartIndex + triangulation.indices[position - 2]).toShort())
                                    planeIdcArr.putShort((polygonStartIndex + triangulation.indices[position - 1]).toShort())
                                    planeIdcArr.putShort((polygonStartIndex + triangulation.indices[position]).toShort())
                                } else {
                                    planeIdcArr.putShort((polygonStartIndex + triangulation.indices[position]).toShort())
                                    planeIdcArr.putShort((polygonStartIndex + triangulation.indices[position - 1]).toShort())
                                    planeIdcArr.putShort((polygonStartIndex + triangulation.indices[position - 2]).toShort())
                                }
                            }
                        }
                        // Fans become triangles (first, previous, current). Example: fan 0,1,2,3
                        // gives (0,1,2) and (0,2,3).
                        GL_TRIANGLE_FAN -> {
                            val center = polygonStartIndex + triangulation.indices[0]
                            for (position in 2 until triangulation.indices.size) {
                                planeIdcArr.putShort(center.toShort())
                                planeIdcArr.putShort((polygonStartIndex + triangulation.indices[position - 1]).toShort())
                                planeIdcArr.putShort((polygonStartIndex + triangulation.indices[position]).toShort())
                            }
                        }
                        else -> {

                        }
                    }
                }

                // Each offset outline index is stored in polygonLineIndices and written to the
                // buffer; an exception while storing one is printed and the loop goes on with the
                // next index.
                polygon.indices?.forEachIndexed { index, lineIndex ->
                    val res = polygonStartIndex + lineIndex
                    try {
                        polygonLineIndices[index] = res
                        lineIdcArr.putShort(res.toShort())
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Collect the outline points for the adaptive width variant
                if (variant != 20) {
                    // Splits the outline into runs when the step between consecutive indices stops
                    // going the same way. Trace for indices 0,1,1,2: steps +1, +1, 0, +1; the 0
                    // after +1 adds a separator, giving p0, p1, p1, separator, p2. After a
                    // separator sign is 0, so the very next step only records its direction.
                    var lastIndex = -1
                    var sign = 0
                    for (res in polygonLineIndices) {
                        val sign1 = res - lastIndex
                        // res is batch-local, so this reads the offset copy written above for the
                        // current batch.
                        val index = res * 2
                        val x = tmpVertices[index]
                        val y = tmpVertices[index + 1]
                        polyLineVertices.add(FloatPoint(x, y))

                        // add a separate zero vertex if the index sequence changes
                        if (lastIndex != -1 && sign != 0 && (sign >= 0 || sign1 >= 0) && (sign <= 0 || sign1 <= 0)) {
                            polyLineVertices.add(FloatPoint())
                            sign = 0
                        } else {
                            sign = sign1
                        }

                        lastIndex = res
                    }
                }

                // add zero vertex to the end of iteration
                if (variant != 20) {
                    // Closes each polygon's outline with a separator unless one was just added; an
                    // empty list is checked against a default FloatPoint().
                    if (!(polyLineVertices.lastOrNull() ?: FloatPoint()).isZeroPoint()) {
                        polyLineVertices.add(FloatPoint())
                    }
                }
                // Advances for every polygon that has vertices, even with no triangulations or
                // indices, so later offsets stay right; polygons with null vertices skip it via
                // continue and add no vertices.
                polygonStartIndex += vertexCountInPolygon
            }

            // toMutableList makes a new list, so the clear() below leaves this sublayer's outline
            // intact.
            subLayers.add(
                PolygonLayers.PolygonSubLayer(
                    vtxArr = vtxArr.array(),
                    lineLengthArr = lineLengthArr.array(),
                    planeIdcArr = planeIdcArr.array(),
                    lineIdcArr = lineIdcArr.array(),
                    polyLineVtx = polyLineVertices.toMutableList()
                )
            )
            polyLineVertices.clear()
            startPolygon = batch.endPolygon
        }

        return PolygonLayers(subLayers)
    }

    /**
     * Threshold for buildings: one whose height byte exceeds it, or any building when inside is
     * true, gets wall indices.
     */
    abstract fun getMaxLevel(): Float

    /**
     * Builds building sublayers. Unlike the other builders it changes its input: for buildings
     * judged not visible, the third float of each vertex except the last is set to 0 in the
     * building's own vertices array, so a later call sees the altered data.
     */
    @ExperimentalUnsignedTypes
    fun buildBuildingLayers(buildings: List<BuildingObject>, inside: Boolean): BuildingLayers {

        /** Split buildings into batches by the vertex count in each */
        @ExperimentalUnsignedTypes
        class BuildingBatch(
            val vertexCount: Int,
            val planeIdxCount: Int,
            val lineIdxCount: Int,
            val wallIdxCount: Int,
            val activeBuildings: MutableList<BuildingObject>,
            val inactiveBuildings: MutableList<BuildingObject>
        )

        /** Create batch segments */
        val batches = mutableListOf<BuildingBatch>()

        run {
            var totalVertexCount = 0
            var totalPlaneIdxCount = 0
            var totalLineIdxCount = 0
            var totalWallIdxCount = 0
            var activeBuildings = mutableListOf<BuildingObject>()
            var inactiveBuildings = mutableListOf<BuildingObject>()
            buildings.forEach { building ->
                building.vertices?.let { vertices ->
                    val newTotalVertexCount = totalVertexCount + (vertices.size shr 2)
                    var newTotalPlaneIdxCount = totalPlaneIdxCount
                    building.getTriangulations()?.forEach { triangulation ->
                        newTotalPlaneIdxCount += when (triangulation.mode) {
                            GL_TRIANGLES -> {
                                triangulation.indices.size
                            }
                            else -> {
                                (triangulation.indices.size - 2) * 3
                            }
                        }
                    }
                    // The side index count is the summed size of all non-null arrays in
                    // sideIndices.vertices; null entries add nothing.
                    val newTotalLineIdxCount = totalLineIdxCount + (building.sideIndices?.vertices?.map {
                        it?.run { size }
                    }?.filterNotNull()?.sum() ?: 0)
                    // Only the low 8 bits of the integer height count, giving 0 to 255; e.g. a
                    // height of 300.7 becomes 300 and then 44.
                    val buildingHeight = (building.height.toInt() and 255).toFloat()
                    val isVisible = buildingHeight > getMaxLevel() || inside
                    var newTotalWallIdxCount = totalWallIdxCount
                    if (isVisible) {
                        newTotalWallIdxCount += building.topIndices?.vertices?.map {
                            it?.run { size }
                        }?.filterNotNull()?.sum() ?: 0
                        activeBuildings.add(building)
                    } else {
                        // zero the third value of each vertex except the last one
                        vertices.forEachIndexed { position, _ ->
                            if (position < vertices.size - 1 && (position + 1) % 4 == 0) {
                                vertices[position - 1] = 0f
                            }
                        }
                        inactiveBuildings.add(building)
                    }
                    // The current building was already added to a list above, so it is taken off,
                    // the previous lists go into the batch, and fresh lists start with this
                    // building alone; the counters likewise keep only its share.
                    if (newTotalVertexCount > 65535) {
                        // reset data for next batch
                        val moved = if (isVisible) activeBuildings else inactiveBuildings
                        moved.removeAt(moved.lastIndex)
                        batches.add(
                            BuildingBatch(
                                totalVertexCount,
                                totalPlaneIdxCount,
                                totalLineIdxCount,
                                totalWallIdxCount,
                                activeBuildings,
                                inactiveBuildings
                            )
                        )
                        totalVertexCount = vertices.size shr 2
                        totalPlaneIdxCount = newTotalPlaneIdxCount - totalPlaneIdxCount
                        totalLineIdxCount = newTotalLineIdxCount - totalLineIdxCount
                        totalWallIdxCount = newTotalWallIdxCount - totalWallIdxCount
                        activeBuildings = mutableListOf()
                        inactiveBuildings = mutableListOf()
                        (if (isVisible) activeBuildings else inactiveBuildings).add(building)
                    } else {
                        // prepare data for current batch
                        totalVertexCount = newTotalVertexCount
                        totalPlaneIdxCount = newTotalPlaneIdxCount
                        totalLineIdxCount = newTotalLineIdxCount
                        totalWallIdxCount = newTotalWallIdxCount
                    }
                }
            }
            /**
             * The remaining buildings form the last batch; with no vertices no batch is made.
             */
            if (totalVertexCount != 0) {
                batches.add(
                    BuildingBatch(
                        totalVertexCount,
                        totalPlaneIdxCount,
                        totalLineIdxCount,
                        totalWallIdxCount,
                        activeBuildings,
                        inactiveBuildings
                    )
                )
            }
        }

        /** Create sublayer for each batch */
        val subLayers = ArrayList<BuildingLayers.BuildingSubLayer>()

        // Active buildings are written before inactive ones, so vertex order in a sublayer follows
        // that grouping, not input order.
        batches.forEach { batch ->
            val vtxArr = ByteBuffer.allocate(batch.vertexCount shl 4)
                .order(ByteOrder.nativeOrder())
            val planeIdcArr = ByteBuffer.allocate(batch.planeIdxCount shl 1)
                .order(ByteOrder.nativeOrder())
            val lineIdcArr = ByteBuffer.allocate(batch.lineIdxCount shl 1)
                .order(ByteOrder.nativeOrder())
            val wallIdcArr = ByteBuffer.allocate(batch.wallIdxCount shl 1)
                .order(ByteOrder.nativeOrder())

            // Batch-local index of the next building's first vertex, read and advanced by the
            // closure below.
            var buildingStartIndex = 0

            // Writes one building's four-float vertices, its triangulation indices, its side line
            // indices, and its top indices only when withWalls, all offset by buildingStartIndex.
            // The writes must add up to the first pass's counts, because each buffer was sized
            // exactly and a put past capacity throws.
            val addBuilding = { building: BuildingObject, withWalls: Boolean ->
                building.vertices?.let { vertices ->
                    vertices.forEach {
                        vtxArr.putFloat(it)
                    }
                    val vertexCountInBuilding = vertices.size shr 2
                    building.getTriangulations()?.forEach { triangulation ->
                        when (triangulation.mode) {
                            GL_TRIANGLES -> {
                                triangulation.indices.forEach {
                                    planeIdcArr.putShort((buildingStartIndex + it).toShort())
                                }
                            }
                            // Same strip unrolling as for polygons: odd positions are reversed to
                            // keep one winding.
                            GL_TRIANGLE_STRIP -> {
                                for (position in 2 until triangulation.indices.size) {
                                    if (position % 2 == 0) {
                                        planeIdcArr.putShort((buildingStartIndex + triangulation.indices[position - 2]).toShort())
                                        planeIdcArr.putShort((buildingStartIndex + triangulation.indices[position - 1]).toShort())
                                        planeIdcArr.putShort((buildingStartIndex + triangulation.indices[position]).toShort())
                                    } else {
                                        planeIdcArr.putShort((buildingStartIndex + triangulation.indices[position]).toShort())
                                        planeIdcArr.putShort((buildingStartIndex + triangulation.indices[position - 1]).toShort())
                                        planeIdcArr.putShort((buildingStartIndex + triangulation.indices[position - 2]).toShort())
                                    }
                                }
                            }
                            // Fan triangles are (first, previous, current), offset by the
                            // building's start index.
                            GL_TRIANGLE_FAN -> {
                                val center = triangulation.indices[0] + buildingStartIndex
                                for (position in 2 until triangulation.indices.size) {
                                    planeIdcArr.putShort(center.toShort())
                                    planeIdcArr.putShort((triangulation.indices[position - 1] + buildingStartIndex).toShort())
                                    planeIdcArr.putShort((triangulation.indices[position] + buildingStartIndex).toShort())
                                }
                            }
                            else -> {

                            }
                        }
                    }
                    building.sideIndices?.vertices?.forEach { side ->
                        side?.forEach {
                            lineIdcArr.putShort((it + buildingStartIndex).toShort())
                        }
                    }
                    // only active buildings get wall indices
                    if (withWalls) {
                        building.topIndices?.vertices?.forEach { top ->
                            top?.forEach {
                                wallIdcArr.putShort((it + buildingStartIndex).toShort())
                            }
                        }
                    }
                    buildingStartIndex += vertexCountInBuilding
                }
            }

            // Only the active buildings get walls, matching the wall count, which summed
            // topIndices for visible buildings alone.
            batch.activeBuildings.forEach { addBuilding(it, true) }
            batch.inactiveBuildings.forEach { addBuilding(it, false) }

            subLayers.add(
                BuildingLayers.BuildingSubLayer(
                    vtxArr = vtxArr.array(),
                    planeIdcArr = planeIdcArr.array(),
                    lineIdcArr = lineIdcArr.array(),
                    wallIdcArr = wallIdcArr.array()
                )
            )
        }

        return BuildingLayers(subLayers)
    }

    /**
     * Values stored in variant; the polygon builder compares against 20 directly, the same value
     * as REGULAR.
     */
    private object Variant {
        const val REGULAR = 20
        const val ADAPTIVE_WIDTH_AA = 30
    }
}
