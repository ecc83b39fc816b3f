package map.polyline

import app.config.server.GeoPoint

/**
 * A line drawn on the home map, through the given points (as route.RoutePoints is for shapes).
 */
abstract class Polyline {
    abstract val points: List<GeoPoint>
}
