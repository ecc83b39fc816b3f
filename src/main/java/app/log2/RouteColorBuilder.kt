/*
 * Turns a route's polyline into per-vertex fill and border colours for each level of the current
 * map. It groups consecutive points until their summed length passes a per-level threshold, then
 * colours each group by the length-weighted traffic state of its links. The secondary constructor
 * seeds the scratch Refs and colour arrays. build() then fills one buffer pair per level and
 * publishes them, with a shape index, on the renderer's gesture handler under routeId.
 */
package app.log2

import android.util.SparseArray
import app.geom.ColorPalette
import app.geom.ColorSlot
import app.geom.IntPolygon
import app.geom.TrafficColor
import app.map.overlay2.MapConfig
import app.navi.preset.RouteTheme
import app.map.render.MapRenderer
import app.route9.Route
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/**
 * All working state lives in the Refs and arrays passed in, so build() mutates the counters in
 * place and appends to the caller's fillArrays and borderArrays lists.
 */
class RouteColorBuilder(
    val mapContext: MapRenderer,
    val resultFlag: Ref.IntRef,
    val routeId: Int,
    val fillArrays: ArrayList<FloatArray>,
    val borderArrays: ArrayList<FloatArray>,
    val segmentCount: Int,
    val vertexOffset: Ref.IntRef,
    val segmentStart: Ref.IntRef,
    val linkIndex: Ref.IntRef,
    val weightedTraffic: Ref.FloatRef,
    val distanceSum: Ref.FloatRef,
    val accumulatedDist: Ref.FloatRef,
    val polyline: IntPolygon,
    val skipIndices: SparseArray<Int>,
    val pointIndex: Ref.IntRef,
    val segmentLength: Ref.FloatRef,
    val routeInfo: Route,
    val currentTraffic: Ref.FloatRef,
    val lastIndex: Ref.IntRef,
    val useFixedColor: Boolean,
    val fillColor: FloatArray,
    val borderColor: FloatArray,
    val colorInfo: RouteTheme?,
    val colorCache: ColorPalette
) {
    /** The form renderRoutes calls: the scratch Refs and colour buffers start fresh. */
    constructor(
        mapContext: MapRenderer, result: IntArray, routeId: Int, fillArrays: ArrayList<FloatArray>,
        borderArrays: ArrayList<FloatArray>, segmentCount: Int, position: IntArray, polyline: IntPolygon,
        skipIndices: SparseArray<Int>, routeInfo: Route, lastIndex: IntArray, useFixedColor: Boolean,
        colorInfo: RouteTheme?, colorCache: ColorPalette
    ) : this(
        mapContext, Ref.IntRef().apply { element = result[0] }, routeId, fillArrays, borderArrays, segmentCount,
        Ref.IntRef().apply { element = position[0] }, Ref.IntRef(), Ref.IntRef(), Ref.FloatRef(), Ref.FloatRef(),
        Ref.FloatRef(), polyline, skipIndices, Ref.IntRef(), Ref.FloatRef(), routeInfo, Ref.FloatRef(),
        Ref.IntRef().apply { element = lastIndex[0] }, useFixedColor, FloatArray(3), FloatArray(3), colorInfo, colorCache
    )

    // Builds per-level fill and border colour buffers for the route from the traffic state of its links
    fun build() {
        // ratio is the display's density scale of 1.0f. It scales each level's distance threshold.
        val ratio = mapContext.dipUtils.densityScale(1.0f)

        // Colour caches keyed by colour type are shared by every level in one build() call, so
        // each type's fill and border arrays are looked up only once per call.
        val trafficMap = HashMap<Int, FloatArray>()
        val pointMap = HashMap<Int, FloatArray>()
        // Each map in this list holds one level's [start, end) float ranges for every RGB triple
        // written, keyed by colour type.
        val shapeList = ArrayList<ConcurrentHashMap<Int, MutableList<Pair<Int, Int>>>>()

        val currentMap = MapConfig.currentMap
        // A missing current map, or one without levels, sets resultFlag to 1 and builds nothing.
        if (currentMap == null || !currentMap.hasLevels()) {
            resultFlag.element = 1
            return
        }

        val levels = currentMap.levels2

        for (level in levels) {
            // Points are grouped until their summed length exceeds this value; for example,
            // minScale 1, maxScale 3 and ratio 2 give 8.
            val factor = (level.minScale + level.maxScale) * ratio
            // Point 0 takes 6 RGB triples and every later kept point takes 12, which is 36 floats,
            // so segmentCount must cover the points written.
            val vertexBuffer = FloatArray(segmentCount * 36)
            val borderBuffer = FloatArray(segmentCount * 36)
            val shapeMap = ConcurrentHashMap<Int, MutableList<Pair<Int, Int>>>()

            // These are reset for each level because the whole polyline is walked again.
            vertexOffset.element = 0
            segmentStart.element = 0
            linkIndex.element = 0
            weightedTraffic.element = 0.0f
            distanceSum.element = 0.0f
            accumulatedDist.element = 0.0f

            // Index 0 has no previous point to measure from, and indices that are keys of
            // skipIndices are neither measured nor grouped.
            polyline.points.forEachIndexed { index, _ ->
                if (index < 1 || skipIndices.indexOfKey(index) >= 0) return@forEachIndexed

                pointIndex.element = index
                // The length is the difference of the cumulative polylineDist values at this point
                // and the one before it.
                segmentLength.element =
                    (routeInfo.routePoly?.polylineDist!![index] -
                            routeInfo.routePoly?.polylineDist!![index - 1]).toFloat()

                // This advances linkIndex to the first link whose endPolyIdx reaches this index.
                // Links must be ordered by endPolyIdx and the last one must reach the final point,
                // or the list index runs out of range.
                while (index > routeInfo.links!![linkIndex.element].endPolyIdx)
                    linkIndex.element++

                currentTraffic.element = routeInfo.links!![linkIndex.element].trafficSt.toFloat()

                // Links with traffic state 0 add to the length that closes a group but not to its
                // average.
                if (currentTraffic.element != 0.0f) {
                    weightedTraffic.element += currentTraffic.element * segmentLength.element
                    distanceSum.element += segmentLength.element
                }

                accumulatedDist.element += segmentLength.element

                // A group keeps accumulating while it is within factor, except that reaching
                // lastIndex closes the final group even when it is short.
                if (factor >= accumulatedDist.element && pointIndex.element != lastIndex.element) return@forEachIndexed

                // This is a length-weighted mean, truncated: 10 units at state 2 and 30 at state 4
                // give 140 / 40 = 3.5, so 3. A group with only state-0 links gives 0.
                val avg = if (weightedTraffic.element != 0.0f && distanceSum.element != 0.0f)
                    (weightedTraffic.element / distanceSum.element).toInt()
                else 0

                // useFixedColor forces colour type 10 for every group, whatever the traffic.
                val colorType = if (useFixedColor) 10 else RouteTheme.GlColorInfo.matchedType(avg, false)

                if (trafficMap.containsKey(colorType)) {
                    // Only the first fillColor.size values are copied, which is 3 when the
                    // secondary constructor is used.
                    trafficMap[colorType]?.copyInto(fillColor, 0, 0, fillColor.size)
                    pointMap[colorType]?.copyInto(borderColor, 0, 0, borderColor.size)
                } else {
                    // The theme's array is used when present; the palette conversion of the
                    // averaged state is used only when there is no theme or it has no array for
                    // this type.
                    val fill = colorInfo?.glColorInfo?.findColorArray(colorType, false, false)
                        ?: colorCache.toColorArray(
                            TrafficColor.fromState(avg, ColorSlot.FILL_COLOR, mapContext.frozen, useFixedColor),
                            useFixedColor
                        )
                    trafficMap[colorType] = fill
                    fill.copyInto(fillColor, 0, 0, fillColor.size)

                    // The theme's border colour is looked up under colorType + 1, but it is cached
                    // under colorType.
                    val border = colorInfo?.glColorInfo?.findColorArray(colorType + 1, true, false)
                        ?: colorCache.toColorArray(
                            TrafficColor.fromState(avg, ColorSlot.BORDER_COLOR, mapContext.frozen, useFixedColor),
                            useFixedColor
                        )
                    pointMap[colorType] = border
                    border.copyInto(borderColor, 0, 0, borderColor.size)
                }

                shapeMap.putIfAbsent(colorType, mutableListOf())

                // This writes the points from the previous group's end up to, but not including,
                // the point that closed this group; that point starts the next group.
                for (i in segmentStart.element until pointIndex.element) {
                    if (skipIndices.indexOfKey(i) >= 0) continue

                    // Each triple's float range is recorded in shapeMap under this group's colour
                    // type.
                    if (i == 0) {
                        for (j in 0..5) {
                            fillColor.copyInto(vertexBuffer, vertexOffset.element, 0, 3)
                            borderColor.copyInto(borderBuffer, vertexOffset.element, 0, 3)
                            shapeMap[colorType]?.add(Pair(vertexOffset.element, vertexOffset.element + 3))
                            vertexOffset.element += 3
                        }
                    } else {
                        for (j in 0..11) {
                            fillColor.copyInto(vertexBuffer, vertexOffset.element, 0, 3)
                            borderColor.copyInto(borderBuffer, vertexOffset.element, 0, 3)
                            shapeMap[colorType]?.add(Pair(vertexOffset.element, vertexOffset.element + 3))
                            vertexOffset.element += 3
                        }
                    }
                }

                // The closing point becomes the next group's start, and the sums restart from
                // zero.
                segmentStart.element = pointIndex.element
                weightedTraffic.element = 0.0f
                distanceSum.element = 0.0f
                accumulatedDist.element = 0.0f
            }

            // One buffer pair and one shape map are appended per level in levels2 order, so
            // matching positions in the three lists describe the same level when the lists start
            // empty.
            shapeList.add(shapeMap)
            borderArrays.add(borderBuffer)
            fillArrays.add(vertexBuffer)
        }

        // The shape index and the caller's own list objects are stored on the gesture handler
        // under routeId.
        mapContext.gestureHandler.normalTurnMap[routeId] = shapeList as List<ConcurrentHashMap<Int, List<Pair<Int, Int>>>>
        mapContext.gestureHandler.alterVerticesMap[routeId] = fillArrays
        mapContext.gestureHandler.alterIndoorColors[routeId] = borderArrays
    }
}
