/*
 * Abstract base that exposes a route as a list of geographic points.
 */
package route

import app.config.server.GeoPoint

/**
 * Route points.
 */
abstract class RoutePoints {
    abstract val points: List<GeoPoint>
}
