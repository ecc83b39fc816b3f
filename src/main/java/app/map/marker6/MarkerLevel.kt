/*
 * Preset zoom spans: DEFAULT covers 0 to 90000, and ROUTE_MAX_5 is capped at 10.
 */
package app.map.marker6

enum class MarkerLevel(override val minLevel: Float = 0f, override val maxLevel: Float = 90000f) :
    ZoomRange {
    DEFAULT,
    ROUTE_MAX_5(maxLevel = 10f)
}
