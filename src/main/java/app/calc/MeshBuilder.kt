/*
 * Decodes a versioned binary list of traffic polylines into a TrafficLayer and turns those lines
 * into one interleaved float vertex buffer. buildMesh first parses each record into a
 * MapPointObject whose samples hold points relative to the coverage centre. It then sizes a single
 * FloatArray from all ranges, writes each line as a stroke (two strokes when priority is 1),
 * records vertex indices on the range and drops its samples. The finished array is stored on the
 * layer as bytes before updateTextureKey is called. mapCenter, fixed at construction, is the only
 * state kept between calls.
 */
package app.calc

import app.download2.floatsToBytes
import app.download2.ByteReader
import app.error2.ErrorDetails
import app.geom.BoundingBox
import app.geom.ColorPalette
import app.geom.IntPoint
import app.glrender.MapPointObject
import app.bradavex.TrafficLayer
import kotlin.ExperimentalUnsignedTypes
import kotlin.math.sqrt
import map.layer.OverlayType

@ExperimentalUnsignedTypes
class MeshBuilder (
    mapCoverage: BoundingBox
) {
    /**
     * Integer centre of the coverage box; decoded points are stored as offsets from it. Example:
     * centre (1000, 2000) and absolute point (1010, 1995) give (10, -5).
     */
    val mapCenter = IntPoint(mapCoverage.centerX(), mapCoverage.centerY())

    /**
     * Null input sets source to ErrorDetails("C200"); otherwise the caller's details are kept. An
     * empty array, a version other than 1 or a count of zero or less leaves the layer with only
     * boundary and source set. A positive record count always leads to a vertexBuffer, even if no
     * record has points.
     */
    fun buildMesh(
        meshMbr: BoundingBox,
        input: ByteArray?,
        palette: ColorPalette,
        details: ErrorDetails?
    ) : TrafficLayer {
        val layer = TrafficLayer(palette)
        layer.boundary = meshMbr

        layer.source = if (input == null) ErrorDetails("C200") else details

        if (input != null && input.isNotEmpty()) {
            val reader = ByteReader(input)
            // The stream is read strictly in order: version int, record count int, then the
            // records. Only version 1 is understood.
            val version = reader.readInt()
            if (version == 1) {
                val count = reader.readInt()
                if (count > 0) {
                    for (i in 0 until count) {
                        val objectType = OverlayType.TrafficLine

                        if (objectType == OverlayType.TrafficLine) {
                            // Per record: a ranking byte, a start time long, an end time long
                            // present only when ranking is 1, a point count short, then the
                            // points. A misread field shifts every following record, because
                            // nothing resynchronises the reader.
                            val ranking = reader.readByte()
                            val startTime = reader.readLong()
                            // -1 marks a missing end time for every ranking other than 1.
                            val endTime = if (ranking == 1.toByte()) reader.readLong() else -1
                            // The point count is doubled to a float count (x and y per point).
                            // Zero or a negative count leaves samples null, so the record gets no
                            // geometry.
                            val vertexCount = reader.readShort() * 2
                            val data = if (vertexCount > 0) {
                                val samples = FloatArray(vertexCount)
                                // The first point is absolute ints minus mapCenter. Each later
                                // point is the previous decoded point minus two short deltas, so
                                // every point depends on all earlier ones. Example: centre (1000,
                                // 2000) and ints (1010, 1995) give (10, -5); deltas (3, -4) then
                                // give (7, -1).
                                samples[0] = (reader.readInt() - mapCenter.x).toFloat()
                                samples[1] = (reader.readInt() - mapCenter.y).toFloat()
                                for (j in 2 until vertexCount step 2) {
                                    samples[j] = samples[j - 2] - reader.readShort()
                                    samples[j + 1] = samples[j - 1] - reader.readShort()
                                }
                                samples
                            }
                            else {
                                null
                            }
                            layer.ranges.add(MapPointObject().apply {
                                this.priority = ranking.toInt()
                                this.startTime = startTime
                                this.endTime = endTime
                                this.samples = data
                            })
                        }
                        else {
                            throw RuntimeException("Unsupported type")
                        }
                    }

                    // Sizing pass: each stroke is budgeted (points + 1) * 4 vertices, doubled for
                    // priority 1. That is four more per stroke than the 4 * points the writing
                    // pass emits, so the tail of the array stays zero. Example: 3 points (6
                    // floats) at priority 0 budget 16 vertices and write 12; at priority 1 they
                    // budget 32 and write 24, which is 288 floats.
                    if (layer.ranges.isNotEmpty()) {
                        var vertices = 0
                        for (range in layer.ranges) {
                            range.samples?.let {
                                vertices += if (range.priority == 1) (it.size/2+1)*8 else (it.size/2+1)*4
                            }
                        }
                        // Nine floats per vertex: position x,y, segment side normal, whole-line
                        // normal, then three floats. Those three are 0.5 on segment vertices and
                        // left at zero on cap vertices.
                        val data = FloatArray(vertices * 9)
                        var itemsWritten = 0
                        for (range in layer.ranges) {
                            range.samples?.let {
                                // Unit direction from the first to the last point, shared by every
                                // vertex of the line through the (dy, -dx) normal. Coincident
                                // endpoints give zero instead of dividing by zero. Example: first
                                // (0,0) and last (3,4) give dl 5, dx 0.6, dy 0.8 and normal (0.8,
                                // -0.6).
                                val pxl = it[it.size-2] - it[0]
                                val nxl = it[it.size-1] - it[1]
                                val dl = sqrt(pxl * pxl + nxl * nxl)
                                val dx = if (dl > 0f) pxl / dl else 0f
                                val dy = if (dl > 0f) nxl / dl else 0f
                                // each vertex takes 9 floats; cap vertices leave the last three at zero
                                var idx = itemsWritten * 9

                                // Indices stored on the range count vertices, not floats;
                                // startIndex is the first vertex of this range's first stroke.
                                range.startIndex = itemsWritten

                                /*
                                 * start of stroke
                                 */

                                data[idx++] = it[0]
                                data[idx++] = it[1]
                                // Cap vertices carry a zero segment normal and skip the last three
                                // floats, so they sit on the point itself; the start point is
                                // written twice.
                                data[idx++] = 0f
                                data[idx++] = 0f
                                data[idx++] = dy
                                data[idx++] = -dx
                                idx += 3

                                data[idx++] = it[0]
                                data[idx++] = it[1]
                                data[idx++] = 0f
                                data[idx++] = 0f
                                data[idx++] = dy
                                data[idx++] = -dx
                                idx += 3

                                // A single-point line skips the segment loop and ends up with just
                                // these two vertices plus the two end vertices.
                                itemsWritten += 2

                                for (jdx in 2 until it.size step 2) {
                                    // Per segment: unit direction (dx0, dy0), which is zero for
                                    // repeated points, and four vertices. The start and the end
                                    // are each written once with side normal (-dy0, dx0) and once
                                    // with (dy0, -dx0). A line of n points therefore emits 2 +
                                    // 4(n-1) + 2 = 4n vertices.
                                    val p0l = it[jdx] - it[jdx-2]
                                    val n0l = it[jdx+1] - it[jdx-1]
                                    val r0l = sqrt(p0l * p0l + n0l * n0l)
                                    val dx0 = if (r0l > 0f) p0l / r0l else 0f
                                    val dy0 = if (r0l > 0f) n0l / r0l else 0f

                                    data[idx++] = it[jdx-2]
                                    data[idx++] = it[jdx-1]
                                    data[idx++] = -dy0
                                    data[idx++] = dx0
                                    data[idx++] = dy
                                    data[idx++] = -dx
                                    data[idx++] = 0.5f
                                    data[idx++] = 0.5f
                                    data[idx++] = 0.5f

                                    data[idx++] = it[jdx-2]
                                    data[idx++] = it[jdx-1]
                                    data[idx++] = dy0
                                    data[idx++] = -dx0
                                    data[idx++] = dy
                                    data[idx++] = -dx
                                    data[idx++] = 0.5f
                                    data[idx++] = 0.5f
                                    data[idx++] = 0.5f

                                    data[idx++] = it[jdx]
                                    data[idx++] = it[jdx+1]
                                    data[idx++] = -dy0
                                    data[idx++] = dx0
                                    data[idx++] = dy
                                    data[idx++] = -dx
                                    data[idx++] = 0.5f
                                    data[idx++] = 0.5f
                                    data[idx++] = 0.5f

                                    data[idx++] = it[jdx]
                                    data[idx++] = it[jdx+1]
                                    data[idx++] = dy0
                                    data[idx++] = -dx0
                                    data[idx++] = dy
                                    data[idx++] = -dx
                                    data[idx++] = 0.5f
                                    data[idx++] = 0.5f
                                    data[idx++] = 0.5f

                                    itemsWritten += 4
                                }

                                /*
                                 * end of stroke
                                 */

                                data[idx++] = it[it.size-2]
                                data[idx++] = it[it.size-1]
                                data[idx++] = 0f
                                data[idx++] = 0f
                                data[idx++] = dy
                                data[idx++] = -dx
                                idx += 3

                                data[idx++] = it[it.size-2]
                                data[idx++] = it[it.size-1]
                                data[idx++] = 0f
                                data[idx++] = 0f
                                data[idx++] = dy
                                data[idx++] = -dx
                                idx += 3

                                itemsWritten += 2

                                // endIndex is one past the last vertex of the first stroke.
                                range.endIndex = itemsWritten

                                // The copy keeps the same positions and segment normals as the
                                // first stroke; only the fifth and sixth floats of each vertex
                                // change sign.
                                if (range.priority == 1) {

                                    /*
                                     * second stroke with the opposite side normal
                                     */

                                    range.count = itemsWritten

                                    // count, set just above, equals endIndex at this point and
                                    // marks where the second stroke starts.
                                    data[idx++] = it[0]
                                    data[idx++] = it[1]
                                    data[idx++] = 0f
                                    data[idx++] = 0f
                                    data[idx++] = -dy
                                    data[idx++] = dx
                                    idx += 3

                                    data[idx++] = it[0]
                                    data[idx++] = it[1]
                                    data[idx++] = 0f
                                    data[idx++] = 0f
                                    data[idx++] = -dy
                                    data[idx++] = dx
                                    idx += 3

                                    itemsWritten += 2

                                    for (jdx in 2 until it.size step 2) {
                                        val p0l = it[jdx] - it[jdx-2]
                                        val n0l = it[jdx+1] - it[jdx-1]
                                        val r0l = sqrt(p0l * p0l + n0l * n0l)
                                        val dx0 = if (r0l > 0f) p0l / r0l else 0f
                                        val dy0 = if (r0l > 0f) n0l / r0l else 0f

                                        data[idx++] = it[jdx-2]
                                        data[idx++] = it[jdx-1]
                                        data[idx++] = -dy0
                                        data[idx++] = dx0
                                        data[idx++] = -dy
                                        data[idx++] = dx
                                        data[idx++] = 0.5f
                                        data[idx++] = 0.5f
                                        data[idx++] = 0.5f

                                        data[idx++] = it[jdx-2]
                                        data[idx++] = it[jdx-1]
                                        data[idx++] = dy0
                                        data[idx++] = -dx0
                                        data[idx++] = -dy
                                        data[idx++] = dx
                                        data[idx++] = 0.5f
                                        data[idx++] = 0.5f
                                        data[idx++] = 0.5f

                                        data[idx++] = it[jdx]
                                        data[idx++] = it[jdx+1]
                                        data[idx++] = -dy0
                                        data[idx++] = dx0
                                        data[idx++] = -dy
                                        data[idx++] = dx
                                        data[idx++] = 0.5f
                                        data[idx++] = 0.5f
                                        data[idx++] = 0.5f

                                        data[idx++] = it[jdx]
                                        data[idx++] = it[jdx+1]
                                        data[idx++] = dy0
                                        data[idx++] = -dx0
                                        data[idx++] = -dy
                                        data[idx++] = dx
                                        data[idx++] = 0.5f
                                        data[idx++] = 0.5f
                                        data[idx++] = 0.5f

                                        itemsWritten += 4
                                    }

                                    /*
                                     * end of second stroke
                                     */

                                    data[idx++] = it[it.size-2]
                                    data[idx++] = it[it.size-1]
                                    data[idx++] = 0f
                                    data[idx++] = 0f
                                    data[idx++] = -dy
                                    data[idx++] = dx
                                    idx += 3

                                    data[idx++] = it[it.size-2]
                                    data[idx++] = it[it.size-1]
                                    data[idx++] = 0f
                                    data[idx++] = 0f
                                    data[idx++] = -dy
                                    data[idx++] = dx
                                    idx += 3

                                    itemsWritten += 2

                                    // flags ends up one past the second stroke's last vertex. For
                                    // other priorities this method sets neither count nor flags.
                                    range.flags = itemsWritten
                                }
                            }
                            // Samples are released after meshing, including for ranges that had
                            // none. A range whose samples were null gets no indices from this
                            // pass.
                            range.samples = null
                        }

                        // The buffer is converted to bytes only after all ranges are written, and
                        // updateTextureKey then runs on the finished layer.
                        layer.vertexBuffer = data.floatsToBytes()
                        layer.updateTextureKey()
                    }
                }
            }
        }

        return layer
    }
}
