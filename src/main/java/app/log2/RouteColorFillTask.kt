/*
 * Recolors turn geometry for every route key, not only the current route, by copying theme color
 * arrays into index ranges listed in the renderer's two turn maps. For each key, each list
 * position and each requested index, odd indices write into the alternate indoor color arrays and
 * even ones into the alternate vertex arrays. The normal and alternate turn maps are walked in
 * turn into the same targets, and then the callback gets null.
 */
package app.log2

import app.error2.ErrorDetails
import app.map.render.MapRenderer
import kotlin.math.min

class RouteColorFillTask (val renderer: MapRenderer, val callback: ((ErrorDetails?) -> Unit), val indices:IntArray) {

    fun run() {
        // Uses the theme fetched with false; a null theme throws before any write.
        val theme = renderer.gestureHandler.getColorInfo(false)!!
        for (h in renderer.gestureHandler.normalTurnMap.keys) {
            val mappings = renderer.gestureHandler.normalTurnMap.get(h)
            if(mappings != null) {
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
                            // Half-open range: (u.first, u.second) = (4, 6) writes positions 4 and
                            // 5.
                            for (d in u.first..<u.second) {
                                if (isDetailColor) {
                                    // A key absent from the target map skips the write, but the
                                    // color position still advances.
                                    renderer.gestureHandler.alterIndoorColors[h]?.let {
                                        it[l.index][d] = arr[arr_pos]
                                    }
                                } else {
                                    renderer.gestureHandler.alterVerticesMap[h]?.let {
                                        it[l.index][d] = arr[arr_pos]
                                    }
                                }
                                // Clamped to the last color, so ranges longer than arr reuse its
                                // final entry.
                                arr_pos = min(arr_pos + 1, arr.size - 1)
                            }
                        }
                    }
                }
            }
        }
        // This alternate turn map pass writes to the same arrays, so its ranges win where they
        // overlap the first pass.
        for (h in renderer.gestureHandler.alterTurnMap.keys) {
            val mappings = renderer.gestureHandler.alterTurnMap.get(h)
            if(mappings != null) {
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
                                    renderer.gestureHandler.alterIndoorColors[h]?.let {
                                        it[l.index][d] = arr[arr_pos]
                                    }
                                } else {
                                    renderer.gestureHandler.alterVerticesMap[h]?.let {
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
        callback(null)
    }
}
