/*
 * Tests whether two polygons, given as vertex lists, overlap by the separating axis test. Each
 * edge normal of either polygon is tried as an axis and both vertex sets are projected onto it;
 * disjoint projection ranges prove the polygons are apart. OverlapChecker.isOverlapping forwards
 * to the list overload. The renderer overload uses renderer.topPoints as the second polygon and
 * skips the test when the camera scale is at most 1. No field of the object is read by these
 * checks, so calls need no order.
 */
package app.geom.util

import app.map.render.MapRenderer
import chart.style.LineStyleInfo
import app.geom.FloatPoint

object PolygonOverlap {
    /**
     * 한개라도 겹친다면 true;
     */
    object OverlapChecker {
        /**
         * Argument order does not change the answer, because edges of both polygons are tried;
         * source is passed as rect and fieldInfo as meshMBR.
         */
        fun isOverlapping(source: List<FloatPoint>, fieldInfo: List<FloatPoint>): Boolean {
            return polygonsIntersect(source, fieldInfo)
        }
    }

    private val origin = FloatPoint(0f, 0f)

    private val fillColors = listOf(
        LineStyleInfo("#303030", lineWidth = 4f),
        LineStyleInfo("#00bfff", lineWidth = 4f),
        LineStyleInfo("#7b68ee", lineWidth = 4f),
        LineStyleInfo("#ff0022", lineWidth = 4f),
    )
    private val lineColors = listOf(
        LineStyleInfo("#303030", lineWidth = 1f),
        LineStyleInfo("#00bfff", lineWidth = 1f),
        LineStyleInfo("#7b68ee", lineWidth = 1f),
        LineStyleInfo("#00bfff", lineWidth = 1f),
    )
    private val pointLists = mutableListOf<List<FloatPoint>>()

    // Separating axis test: the polygons are apart as soon as one edge normal
    // separates the projections of both polygons.
    fun polygonsIntersect(
        rect: List<FloatPoint>, meshMBR: List<FloatPoint>,
    ): Boolean {
        // meshMBR's edges are tried first; polygons.first() and polygons.last() name meshMBR and
        // rect in every projection.
        val polygons = listOf(meshMBR, rect)
        for (coords in polygons) {
            for (i1 in coords.indices) {
                // The modulo closes the outline: with four vertices, i1 = 3 pairs with i2 = 0. An
                // empty list adds no edges.
                val i2 = (i1 + 1) % coords.size
                val p1 = coords[i1]
                val p2 = coords[i2]

                // The edge vector turned a quarter turn and left unnormalised, since only the
                // order of projections on one axis matters; the edge (0,0) to (2,0) gives (0,-2).
                val normal = FloatPoint(p2.y - p1.y, p1.x - p2.x)

                // NaN marks an empty range, so the first vertex sets both bounds; an empty vertex
                // list leaves NaN, every comparison below is then false, and the pair counts as
                // overlapping.
                var minA = Float.NaN
                var maxA = Float.NaN
                for (p in polygons.first()) {
                    val projected = normal.x * p.x + normal.y * p.y
                    if (minA.isNaN() || projected < minA) {
                        minA = projected
                    }
                    if (maxA.isNaN() || projected > maxA) {
                        maxA = projected
                    }
                }

                var minB = Float.NaN
                var maxB = Float.NaN
                for (p in polygons.last()) {
                    val projected = normal.x * p.x + normal.y * p.y
                    if (minB.isNaN() || projected < minB) {
                        minB = projected
                    }
                    if (maxB.isNaN() || projected > maxB) {
                        maxB = projected
                    }
                }

                // Strict comparisons mean ranges that only touch, such as [0,1] and [1,2], are not
                // separated, so polygons sharing an edge or corner count as overlapping.
                if (maxA < minB || maxB < minA) {
                    return false
                }
            }
        }
        // No axis separated the ranges; the answer is exact for convex polygons.
        return true
    }

    fun polygonsIntersect(renderer: MapRenderer, meshMBR: List<FloatPoint>, i: Int): Boolean {
        // At camera scale 1 or below, every mesh is reported as overlapping without any geometry;
        // otherwise the same edge-by-edge test as above runs against the renderer's points.
        if (renderer.camera.scale <= 1f) return true

        val polygons = listOf(meshMBR, renderer.topPoints)

        for (coords in polygons) {
            for (i1 in coords.indices) {
                val i2 = (i1 + 1) % coords.size
                val p1 = coords[i1]
                val p2 = coords[i2]

                val normal = FloatPoint(p2.y - p1.y, p1.x - p2.x)

                var minA = Float.NaN
                var maxA = Float.NaN
                for (p in polygons.first()) {
                    val projected = normal.x * p.x + normal.y * p.y
                    if (minA.isNaN() || projected < minA) {
                        minA = projected
                    }
                    if (maxA.isNaN() || projected > maxA) {
                        maxA = projected
                    }
                }

                var minB = Float.NaN
                var maxB = Float.NaN
                for (p in polygons.last()) {
                    val projected = normal.x * p.x + normal.y * p.y
                    if (minB.isNaN() || projected < minB) {
                        minB = projected
                    }
                    if (maxB.isNaN() || projected > maxB) {
                        maxB = projected
                    }
                }

                if (maxA < minB || maxB < minA) {
                    return false
                }
            }
        }
        return true
    }
}
