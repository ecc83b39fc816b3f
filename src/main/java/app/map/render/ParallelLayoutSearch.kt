/*
 * Searches a renderer's result map for a pair matching a small screen-space square around a point,
 * and writes the match into a shared reference. The square comes from projecting four offsets of
 * the point through MapRenderer.projectToScreen. The result map is then copied to a list so that
 * every search reads the same data. Small depths take one findMatchingPair call, and larger ones
 * are split into five index slices that are reconciled afterwards.
 */
package app.map.render

import app.geom.FloatPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class ParallelLayoutSearch(
    private val renderer: MapRenderer,
    private val point: FloatPoint,
    private val depth: Int,
    private val result: Ref.ObjectRef<Pair<Long, Pair<Array<String>, Pair<FloatPoint, List<FloatPoint>>>>?>
) {
    /**
     * Returns the snapshot list, or null when the renderer has no result map, in which case result
     * is left untouched.
     */
    suspend operator fun invoke(): List<Pair<Long, Pair<Array<String>, Pair<FloatPoint, List<FloatPoint>>>>>? =
        coroutineScope {
            // These placeholder points are the output arguments of the four projection calls
            // below, which go round the square at plus or minus pointOffset.
            val screenCorners = listOf(
                FloatPoint(0f, 0f),
                FloatPoint(0f, 0f),
                FloatPoint(0f, 0f),
                FloatPoint(0f, 0f)
            )
            MapRenderer.projectToScreen(
                renderer,
                point.x - renderer.layout.pointOffset,
                point.y - renderer.layout.pointOffset,
                screenCorners[0]
            )

            MapRenderer.projectToScreen(
                renderer,
                point.x + renderer.layout.pointOffset,
                point.y - renderer.layout.pointOffset,
                screenCorners[1]
            )
            MapRenderer.projectToScreen(
                renderer,
                point.x + renderer.layout.pointOffset,
                point.y + renderer.layout.pointOffset,
                screenCorners[2]
            )
            MapRenderer.projectToScreen(
                renderer,
                point.x - renderer.layout.pointOffset,
                point.y + renderer.layout.pointOffset,
                screenCorners[3]
            )
            // The copy is taken after projection, so every slice searches identical data.
            val snapshot = renderer.resultMap?.toList() ?: return@coroutineScope null

            if (depth <= 5) {
                result.element =
                    MapRenderer.findMatchingPair(renderer, screenCorners, 0, depth, snapshot)
                snapshot
            } else {
                // Integer division leaves the remainder to the final slice, which runs up to
                // depth: depth 12 gives step 2 and slices 0-2, 2-4, 4-6, 6-8, 8-12.
                val step = depth / 5
                // The five slices are searched one after another; the last slice with a match wins.
                val candidates = listOf(
                    async { MapRenderer.findMatchingPair(renderer, screenCorners, 0, step, snapshot) }.await(),
                    async { MapRenderer.findMatchingPair(renderer, screenCorners, step, step + step, snapshot) }.await(),
                    async { MapRenderer.findMatchingPair(renderer, screenCorners, step + step, step + step + step, snapshot) }.await(),
                    async {
                        MapRenderer.findMatchingPair(
                            renderer,
                            screenCorners,
                            step + step + step,
                            step + step + step + step,
                            snapshot
                        )
                    }.await(),
                    async {
                        MapRenderer.findMatchingPair(
                            renderer,
                            screenCorners,
                            step + step + step + step,
                            depth,
                            snapshot
                        )
                    }.await()
                )
                // If every slice returns null, result keeps whatever it held before.
                for (i in candidates.indices.reversed()) {
                    val candidate = candidates[i]
                    if (candidate != null) {
                        result.element = candidate
                        break
                    }
                }
                snapshot
            }
        }
}
