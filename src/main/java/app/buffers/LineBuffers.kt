package app.buffers

import app.geom.FloatPoint
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.math.hypot

/**
 * Builds a polyline's buffers from its points: first the per-vertex segment lengths (the distance to
 * the previous vertex, 0 for the first), second the interleaved (x, y) positions. onVertex gets each
 * vertex index and the vertex count.
 */
fun buildLineBuffers(
    tier: Int,
    dispatcher: CoroutineDispatcher,
    points: List<FloatPoint>,
    singleSegment: Boolean,
    onVertex: (Int, Int) -> Unit
): Pair<FloatArray, FloatArray> {
    val positions = FloatArray(points.size * 2)
    val lengths = FloatArray(points.size)
    for (i in points.indices) {
        positions[i * 2] = points[i].x
        positions[i * 2 + 1] = points[i].y
        if (i > 0) lengths[i] = hypot(points[i].x - points[i - 1].x, points[i].y - points[i - 1].y)
        onVertex(i, points.size)
    }
    return Pair(lengths, positions)
}
