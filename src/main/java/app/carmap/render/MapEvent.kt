/*
 * Sealed set of map interaction events, one data class per kind; each carries the same values the
 * matching MapEventListener callback receives as parameters.
 */
package app.carmap.render

import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.MapMarker
import app.route9.Route

sealed class MapEvent {
    data class RouteSelected(val route: Route, val index: Int) : MapEvent()
    data class POISelected(val poiId: Long, val poiName: List<String>, val coordinate: FloatPoint) : MapEvent()
    data class SingleTapped(val screenPoint: IntPoint, val coordinate: FloatPoint) : MapEvent()
    data class MarkerSingleTapped(val marker: MapMarker) : MapEvent()
}
