/*
 * Holds RectF values by Int key in a concurrent map until release sets it to null.
 */
package app.buffers

import android.graphics.RectF
import java.util.concurrent.ConcurrentHashMap

class RectCache {
    var rects: ConcurrentHashMap<Int, RectF>? = ConcurrentHashMap()

    fun release() {
        rects = null
    }
}
