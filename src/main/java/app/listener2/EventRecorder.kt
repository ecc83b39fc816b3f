package app.listener2

import app.car3.DisplayType

interface EventRecorder {
    /**
     * logTimedEvent and logDeferredEvent take identical parameter lists.
     */
    fun logTimedEvent(type: Int, duration: Boolean, id: DisplayType, elapsedMs: Int, timestamp: Int, key: String, vessel: app.geom.IntPoint, mmsi: Int, conf: app.config4.MapLevelInfo, summary: app.geom.BoundingBox): Unit
    fun logShortEvent(type: Int, id: DisplayType, previous: Int, current: String): Unit
    /**
     * extra is the only nullable parameter; every other argument must be supplied.
     */
    fun logFullEvent(type: Int, id: DisplayType, timestamp: Int, duration: Int, severity: String, log: app.geom.IntPoint, count: Int, level: app.config4.MapLevelInfo, details: app.geom.BoundingBox, message: app.geom.ColorPalette, extra: app.navi.preset.RouteTheme?): Unit
    /**
     * Unlike the other methods, timestamp and duration are Strings here.
     */
    fun logStateEvent(type: Int, id: DisplayType, timestamp: String, duration: String, severity: Int, log: app.car3.CarSize, extra: Boolean): Unit
    fun logDeferredEvent(type: Int, duration: Boolean, id: DisplayType, elapsedMs: Int, timestamp: Int, key: String, vessel: app.geom.IntPoint, mmsi: Int, conf: app.config4.MapLevelInfo, summary: app.geom.BoundingBox): Unit
}
