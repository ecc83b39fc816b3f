/*
 * Base overlay item holding a bounding box, an optional error source, and visibility, enable and
 * timestamp fields shared by subclasses. corners and calendar are lazy, so each is fixed at first
 * access.
 */
package app.bradavex

import app.error2.ErrorDetails
import app.json.diffSeconds
import app.geom.BoundingBox
import app.geom.FloatPoint
import parking2.Item2 as ParkingItem
import java.util.Calendar
import java.util.Locale

@Suppress("MemberVisibilityCanPrivate")
open class TrafficOverlayItem {
    /**
     * A missing boundary yields all four corners at the origin.
     */
    val corners by lazy {
        val minX = boundary?.min?.x?.toFloat() ?: 0f
        val minY = boundary?.min?.y?.toFloat() ?: 0f
        val maxX = boundary?.max?.x?.toFloat() ?: 0f
        val maxY = boundary?.max?.y?.toFloat() ?: 0f
        listOf(FloatPoint(minX, minY), FloatPoint(maxX, minY), FloatPoint(maxX, maxY), FloatPoint(minX, maxY))
    }
    /**
     * Null unless source was set before first access.
     */
    val calendar by lazy {
        if (source != null) Calendar.getInstance(Locale.getDefault()) else null
    }

    var boundary: BoundingBox? = null
    var source: ErrorDetails? = null
    var index = -1
    var segments = listOf<ParkingItem>()
    var isVisible = false
    var isEnabled = false
    var timestamp = -1L

    /**
     * True with no source, otherwise only while at most one second has passed since calendar was
     * first read.
     */
    fun isNearby(): Boolean {
        val seconds =
            if (calendar != null) Calendar.getInstance(Locale.getDefault()).diffSeconds(calendar!!) else 0f
        // The lambda is invoked at once.
        return source == null || { seconds <= 1 }()
    }

    fun markVisible() {
        isVisible = true
    }

    fun clearSource() {
        source = null
    }

    fun resetTimestamp() {
        timestamp = 0L
    }
}
