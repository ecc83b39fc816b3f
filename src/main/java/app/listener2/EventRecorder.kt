/*
 * Declares event-logging calls that take display details such as DisplayType, level info and
 * bounds; the timed and deferred variants have identical parameter lists.
 */
package app.listener2

import app.car3.DisplayType

interface EventRecorder {
    fun logTimedEvent(cacheIndex: Int, showLabels: Boolean, displayType: DisplayType, styleId: Int, colorIndex: Int, cacheKey: String, meshIndex: app.geom.IntPoint, levelId: Int, levelInfo: app.config4.MapLevelInfo, tileBounds: app.geom.BoundingBox): Unit
    fun logShortEvent(type: Int, id: DisplayType, previous: Int, current: String): Unit
    /**
     * This is the only call with a nullable parameter, the trailing RouteTheme.
     */
    fun logFullEvent(type: Int, id: DisplayType, timestamp: Int, duration: Int, severity: String, log: app.geom.IntPoint, count: Int, level: app.config4.MapLevelInfo, details: app.geom.BoundingBox, message: app.geom.ColorPalette, extra: app.navi.preset.RouteTheme?): Unit
    /**
     * Unlike logFullEvent, this call takes timestamp and duration as strings and severity as an
     * Int.
     */
    fun logStateEvent(type: Int, id: DisplayType, timestamp: String, duration: String, severity: Int, log: app.car3.CarSize, extra: Boolean): Unit
    fun logDeferredEvent(cacheIndex: Int, showLabels: Boolean, displayType: DisplayType, styleId: Int, colorIndex: Int, cacheKey: String, meshIndex: app.geom.IntPoint, levelId: Int, levelInfo: app.config4.MapLevelInfo, tileBounds: app.geom.BoundingBox): Unit
}
