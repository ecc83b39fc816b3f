/*
 * Computes per-vertex fill and border colours for one stitched floor line of a flagged route, once
 * for every level of the current map, and registers them on the renderer's gestureHandler. The
 * line is walked one segment at a time: segment lengths come from polylineDist, and each segment
 * takes the trafficSt of the link whose endPolyIdx covers it. Segments are grouped until their
 * summed length passes the level's threshold or the last index is reached. The group is then
 * painted with the colour for its length-weighted average traffic, and the written ranges are
 * recorded per colour key. The Ref fields are scratch state reset at the start of each level, so
 * one instance must not run build() concurrently with itself.
 */
package app.log2

import app.geom.ColorPalette
import app.geom.ColorSlot
import app.geom.IntPolygon
import app.geom.TrafficColor
import app.map.overlay2.MapConfig
import app.map.render.MapRenderer
import app.navi.preset.RouteTheme
import app.route9.RouteLink
import app.route9.RoutePoly
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.internal.Ref

/**
 * fillColor and borderColor are 3-float buffers overwritten for each colour group; fillVertices
 * and borderVertices are appended to and then stored on gestureHandler.
 */
class RouteColorBuilder2(
    private val mapOwner: MapRenderer,
    private val sourceKey: String,
    private val layerKey: String,
    private val fillVertices: ArrayList<FloatArray>,
    private val borderVertices: ArrayList<FloatArray>,
    private val segmentCount: Int,
    private val vertexOffset: Ref.IntRef,
    private val lastEndIndex: Ref.IntRef,
    private val trafficIndex: Ref.IntRef,
    private val trafficSum: Ref.FloatRef,
    private val lengthSum: Ref.FloatRef,
    private val distanceSum: Ref.FloatRef,
    private val pathB: IntPolygon,
    private val pointIndex: Ref.IntRef,
    private val segmentLength: Ref.FloatRef,
    private val trafficData: Pair<RoutePoly, MutableList<RouteLink>>,
    private val currentTraffic: Ref.FloatRef,
    private val lastIndex: Ref.IntRef,
    private val fillColor: FloatArray,
    private val borderColor: FloatArray,
    private val colorInfo: RouteTheme?,
    private val colorArrays: ColorPalette
) {
    /** The form buildFloorRoute calls: the scratch Refs and colour buffers start fresh. */
    constructor(
        mapOwner: MapRenderer, sourceKey: String, layerKey: String, fillVertices: ArrayList<FloatArray>,
        borderVertices: ArrayList<FloatArray>, segmentCount: Int, position: IntArray, pathB: IntPolygon,
        trafficData: Pair<RoutePoly, MutableList<RouteLink>>, lastIndex: IntArray, colorInfo: RouteTheme?,
        colorArrays: ColorPalette
    ) : this(
        mapOwner, sourceKey, layerKey, fillVertices, borderVertices, segmentCount,
        Ref.IntRef().apply { element = position[0] }, Ref.IntRef(), Ref.IntRef(), Ref.FloatRef(), Ref.FloatRef(),
        Ref.FloatRef(), pathB, Ref.IntRef(), Ref.FloatRef(), trafficData, Ref.FloatRef(),
        Ref.IntRef().apply { element = lastIndex[0] }, FloatArray(3), FloatArray(3), colorInfo, colorArrays
    )

    /** Builds fill & border vertex buffers from the internal state. */
    fun build() {
        val densityScale = mapOwner.dipUtils.densityScale(1f)
        // Colour arrays are cached per colour key across all levels, so each key's theme or
        // palette lookup runs once per build.
        val colorCache = HashMap<Int, FloatArray>()
        val borderCache = HashMap<Int, FloatArray>()
        val perLevelSegmentMaps = ArrayList<ConcurrentHashMap<Int, ArrayList<Pair<Int, Int>>>>()
        val currentMap = MapConfig.currentMap
        // Without a current map that has levels, nothing is written. normalIndoorColors and
        // alterBorderColors then lack this floor, and dispatchRouteRequest's flagged check may
        // complete early.
        if (currentMap == null || !currentMap.hasLevels()) return
        val mapData = MapConfig.currentMap!!
        val levels = mapData.levels2

        for (level in levels) {
            // Group length threshold in polylineDist units: (minScale + maxScale) scaled by
            // densityScale(1f).
            val levelThreshold = (level.minScale + level.maxScale) * densityScale
            // 6 × 2 × 3 = 36 colour floats per segment. Segment 0 uses only 18, so the last 18
            // floats stay zero for the highlight tail. Example: 4 segments give 144 floats, of
            // which 18 + 3 × 36 = 126 are written.
            val floatCount = segmentCount * 6 * 2 * 3
            val fill = FloatArray(floatCount)
            val border = FloatArray(floatCount)
            val segmentMap = ConcurrentHashMap<Int, ArrayList<Pair<Int, Int>>>()

            // Reset for each level so every level's arrays start at offset 0 with empty sums.
            vertexOffset.element = 0
            lastEndIndex.element = 0
            trafficIndex.element = 0
            trafficSum.element = 0f
            lengthSum.element = 0f
            distanceSum.element = 0f

            var pointCounter = 0
            for (i in pathB.points) {
                // Point 0 only opens the line; each later point closes the segment that ends at
                // it.
                if (pointCounter >= 1) {
                    pointIndex.element = pointCounter
                    // Segment length from cumulative distances; distances 0, 20, 40 give 20 for
                    // each segment.
                    val segLen = trafficData.first.polylineDist[pointIndex.element] -
                            trafficData.first.polylineDist[pointIndex.element - 1]
                    segmentLength.element = segLen.toFloat()

                    // Advances to the first link whose endPolyIdx is at or past the point.
                    // trafficIndex only moves forward, so the links must be in polyline order.
                    while (pointIndex.element > trafficData.second.get(trafficIndex.element).endPolyIdx) {
                        trafficIndex.element++
                    }
                    val traffic = trafficData.second.get(trafficIndex.element).trafficSt.toFloat()
                    currentTraffic.element = traffic

                    // Zero-traffic segments count toward the distance threshold but not toward the
                    // weighted average.
                    if (traffic != 0f) {
                        trafficSum.element += traffic * segmentLength.element
                        lengthSum.element += segmentLength.element
                    }
                    distanceSum.element += segmentLength.element

                    // Flushes when the group is longer than the threshold or at the last index.
                    // Example with threshold 50 and three segments of 20 with traffic 2, 0 and 4:
                    // trafficSum/lengthSum/distanceSum become 40/20/20, then 40/20/40, then
                    // 120/40/60. The third point therefore flushes segments 0–2 with average 120 /
                    // 40 = 3.
                    if (levelThreshold < distanceSum.element || pointIndex.element == lastIndex.element) {
                        // Truncated to Int; when only one of the two sums is zero, the average is
                        // 0.
                        val avgTraffic = if (trafficSum.element == 0f && lengthSum.element == 0f) {
                            0
                        } else if (trafficSum.element != 0f && lengthSum.element != 0f) {
                            (trafficSum.element / lengthSum.element).toInt()
                        } else {
                            0
                        }
                        // Colour key for the average. Fill uses key colorKey and border colorKey +
                        // 1 in the theme table, and each falls back to the palette when the theme
                        // is absent or returns null.
                        val colorKey = RouteTheme.GlColorInfo.matchedType(avgTraffic, false)

                        if (colorCache.containsKey(colorKey)) {
                            colorCache.get(colorKey)?.copyInto(fillColor, 0, 0, fillColor.size)
                            borderCache.get(colorKey)?.copyInto(borderColor, 0, 0, borderColor.size)
                        } else {
                            val fillKey = colorKey
                            colorCache[fillKey] = colorInfo?.glColorInfo?.findColorArray(colorKey, false, false)
                                ?: colorArrays.toColorArray(
                                    TrafficColor.fromState(
                                        avgTraffic,
                                        ColorSlot.FILL_COLOR,
                                        mapOwner.frozen,
                                        false
                                    ),
                                    false
                                )
                            colorCache.get(colorKey)?.copyInto(fillColor, 0, 0, fillColor.size)

                            val borderKey = colorKey
                            borderCache[borderKey] = colorInfo?.glColorInfo?.findColorArray(colorKey + 1, true, false)
                                ?: colorArrays.toColorArray(
                                    TrafficColor.fromState(
                                        avgTraffic,
                                        ColorSlot.BORDER_COLOR,
                                        mapOwner.frozen,
                                        false
                                    ),
                                    false
                                )
                            borderCache.get(colorKey)?.copyInto(borderColor, 0, 0, borderColor.size)
                        }

                        // Ranges for a key are appended across groups, so one key's list can cover
                        // several separate stretches.
                        if (!segmentMap.containsKey(colorKey)) {
                            segmentMap[colorKey] = ArrayList()
                        }

                        // Paints every segment from the previous flush point up to pointIndex - 1
                        // with the current colours, advancing vertexOffset by 3 per vertex and
                        // recording each [offset, offset + 3) range.
                        var segmentIndex = lastEndIndex.element
                        while (true) {
                            if (segmentIndex >= pointIndex.element) {
                                break
                            }
                            var subIndex = 0

                            // The first segment gets 6 color entries, every later one 12.
                            if (segmentIndex == 0) {
                                while (subIndex < 6) {
                                    fillColor.copyInto(fill, vertexOffset.element, 0, 3)
                                    borderColor.copyInto(border, vertexOffset.element, 0, 3)
                                    segmentMap[colorKey]?.add(
                                        Pair(
                                            vertexOffset.element,
                                            vertexOffset.element + 3
                                        )
                                    )
                                    vertexOffset.element += 3
                                    subIndex++
                                }
                            } else {
                                while (subIndex < 12) {
                                    fillColor.copyInto(fill, vertexOffset.element, 0, 3)
                                    borderColor.copyInto(border, vertexOffset.element, 0, 3)
                                    segmentMap[colorKey]?.add(
                                        Pair(
                                            vertexOffset.element,
                                            vertexOffset.element + 3
                                        )
                                    )
                                    vertexOffset.element += 3
                                    subIndex++
                                }
                            }
                            segmentIndex++
                        }

                        // The next group starts at this point with cleared sums.
                        lastEndIndex.element = pointIndex.element
                        trafficSum.element = 0f
                        lengthSum.element = 0f
                        distanceSum.element = 0f
                    }
                }
                pointCounter++
            }

            // Entry i of perLevelSegmentMaps, borderVertices and fillVertices belongs to level i;
            // arrays are appended to the caller's lists.
            perLevelSegmentMaps.add(segmentMap)
            borderVertices.add(border)
            fillVertices.add(fill)
        }

        // Results go under [sourceKey][layerKey] in three maps, each replacing that floor's
        // earlier entry: ranges in normalLinkMap, fill arrays in normalIndoorColors and border
        // arrays in alterBorderColors. updateRouteHighlight later reads the last two.
        if (mapOwner.gestureHandler.normalLinkMap[sourceKey] == null) {
            mapOwner.gestureHandler.normalLinkMap[sourceKey] = HashMap()
        }
        // Unchecked cast; the stored lists are the same mutable ones built above.
        mapOwner.gestureHandler.normalLinkMap[sourceKey]!![layerKey] = perLevelSegmentMaps as List<ConcurrentHashMap<Int, List<Pair<Int, Int>>>>

        if (mapOwner.gestureHandler.normalIndoorColors[sourceKey] == null) {
            mapOwner.gestureHandler.normalIndoorColors[sourceKey] = HashMap()
        }
        mapOwner.gestureHandler.normalIndoorColors[sourceKey]!![layerKey] = fillVertices

        if (mapOwner.gestureHandler.alterBorderColors[sourceKey] == null) {
            mapOwner.gestureHandler.alterBorderColors[sourceKey] = HashMap()
        }
        mapOwner.gestureHandler.alterBorderColors[sourceKey]!![layerKey] = borderVertices
    }
}
