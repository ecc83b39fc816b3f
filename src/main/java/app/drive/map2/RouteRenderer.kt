/*
 * Draws a list of routes on the map view or removes every route from it.
 */
package app.drive.map2

import app.route9.Route
import com.brisavik.knsdk.map.knmapview.KNMapView

class RouteRenderer(
    private val mapView: KNMapView
) {
    fun clear(){
        mapView.removeRoutesAll()
    }
    fun setRoute(routes:List<Route>){
        mapView.setRoutes(routes)
    }
}
