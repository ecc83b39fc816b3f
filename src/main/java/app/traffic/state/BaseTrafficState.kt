package app.traffic.state

import app.config.server.GeoPoint

/**
 * The traffic of one stretch of road, drawn through its points.
 */
abstract class BaseTrafficState {
    abstract val points: List<GeoPoint>
}
