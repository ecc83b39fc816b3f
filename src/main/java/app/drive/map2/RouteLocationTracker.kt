/*
 * Trims the passed part of the route on the map for each location. It keeps the last location so
 * setKNLocationAgain can apply it again; null locations are ignored.
 */
package app.drive.map2

import app.location4.Location2
import com.brisavik.knsdk.map.knmapview.KNMapView

class RouteLocationTracker(
    private val mapView: KNMapView
){
    private var lastLocation: Location2? = null

    fun setKNLocationAgain() {
        setLocation(lastLocation)
    }

    fun setLocation(location: Location2?) {
        location?:return
        mapView.cullPassedRoute(location,false)
        lastLocation = location
    }
}
