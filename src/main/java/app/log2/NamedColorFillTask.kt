/*
 * Recolors the vertex color arrays of the renderer's current route by copying theme color arrays
 * into index ranges recorded in two link maps. For each key of a map, each position in its list
 * and each requested index, it picks a color array and a list of ranges. Odd indices write into
 * the border color arrays and even ones into the indoor color arrays. Both passes write into the
 * same targets, so the second map's ranges override the first where they overlap. The callback
 * receives null once both passes finish.
 */
package app.log2

import app.error2.ErrorDetails
import app.map.render.MapRenderer
import kotlin.math.min

class NamedColorFillTask (val renderer: MapRenderer, val callback: ((ErrorDetails?) -> Unit), val indices:IntArray) {

    fun run() {
        // getColorInfo(true) is asserted non-null, so a null theme throws before any array is
        // touched.
        val theme = renderer.gestureHandler.getColorInfo(true)!!
        val currentName = renderer.getRouteName(renderer.currentRoute)
        // All four lookups use the current route's name; a missing entry skips that pass or its
        // writes.
        val colorMaps = renderer.gestureHandler.normalLinkMap[currentName]
        val altColors = renderer.gestureHandler.alterBorderColors[currentName]
        val colors = renderer.gestureHandler.normalIndoorColors[currentName]
        val magnetColorMaps = renderer.gestureHandler.alterLinkMap[currentName]
        if(colorMaps != null) {
            for (h in colorMaps.keys) {
                val mappings = colorMaps[h]
                if (mappings != null) {
                    for (l in mappings.withIndex()) {
                        for (k in indices) {
                            // Odd indices are detail colors, stored under the preceding even index
                            val isDetailColor = k % 2 != 0
                            val arr =
                                theme.glColorInfo.findColorArray(k, isDetailColor, false)
                            val ki = if (isDetailColor) k - 1 else k
                            if (!l.value.containsKey(ki) || l.value[ki] == null) continue
                            val ranges = l.value[ki] ?: continue
                            for (u in ranges) {
                                var arr_pos = 0
                                // Each range is half-open: for (5, 8), positions 5, 6 and 7
                                // receive arr[0], arr[1] and arr[2].
                                for (d in u.first..<u.second) {
                                    if (isDetailColor) {
                                        altColors?.get(h)?.let {
                                            // l.index selects the inner array that matches the
                                            // mapping's position in the list.
                                            it[l.index][d] = arr[arr_pos]
                                        }
                                    } else {
                                        colors?.get(h)?.let {
                                            it[l.index][d] = arr[arr_pos]
                                        }
                                    }
                                    // The color position stops at the last element, so a range
                                    // longer than arr repeats its final color: an arr of size 2
                                    // over (0, 4) writes arr[0], arr[1], arr[1], arr[1].
                                    arr_pos = min(arr_pos + 1, arr.size - 1)
                                }
                            }
                        }
                    }
                }
            }
        }
        // This second pass over the alternate link map writes into the same border and indoor
        // arrays as the first.
        if(magnetColorMaps != null) {
            for (h in magnetColorMaps.keys) {
                val mappings = magnetColorMaps[h]
                if (mappings != null) {
                    for (l in mappings.withIndex()) {
                        for (k in indices) {
                            val isDetailColor = k % 2 != 0
                            val arr =
                                theme.glColorInfo.findColorArray(k, isDetailColor, false)
                            val ki = if (isDetailColor) k - 1 else k
                            val ranges = l.value[ki] ?: continue
                            for (u in ranges) {
                                var arr_pos = 0
                                for (d in u.first..<u.second) {
                                    if (isDetailColor) {
                                        altColors?.get(h)?.let {
                                            it[l.index][d] = arr[arr_pos]
                                        }
                                    } else {
                                        colors?.get(h)?.let {
                                            it[l.index][d] = arr[arr_pos]
                                        }
                                    }
                                    arr_pos = min(arr_pos + 1, arr.size - 1)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only if nothing above throws; an exception goes to the caller of run instead of
        // the callback.
        callback(null)
    }
}
