/*
 * Callback contract for map events, with one method per MapEvent subtype and the same parameters;
 * an implementation is passed to RouteMapView.setMapEventListener.
 */
package app.carmap.render

import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.MapMarker
import app.route9.Route

interface MapEventListener {
    fun onPOISelected(poiId: Long, poiName: List<String>, coordinate: FloatPoint)
    fun onRouteSelected(route: Route, index: Int)
    fun onSingleTapped(screenPoint: IntPoint, coordinate: FloatPoint)
    fun markerOnSingleTapped(marker: MapMarker)
}
