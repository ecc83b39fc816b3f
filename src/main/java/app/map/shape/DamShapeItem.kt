/*
 * Gives a list of geo points as a RoutePoints subtype with value equality.
 */
package app.map.shape

import app.config.server.GeoPoint
import route.RoutePoints

data class DamShapeItem(
    override val points: List<GeoPoint>
) : RoutePoints()
