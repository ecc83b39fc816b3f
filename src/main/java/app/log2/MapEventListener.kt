/*
 * Callback contract for map events. It covers route events, taps on markers and polygons, object
 * selection with screen strings and a map point, and info window clicks.
 */
package app.log2

import com.brisavik.knsdk.map.knmapview.KNMapView
import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.MapMarker
import app.line.MapMarker2
import app.route9.Route
import touch.TouchType

interface MapEventListener {
    fun onRouteEvent(route: Route, type: Int)
    fun onMapViewTouched(view: KNMapView?, marker: MapMarker?, type: Int)
    fun onPolygonClick(view: KNMapView?, position: IntPoint, point: FloatPoint, touchType: TouchType)
    fun onObjectSelected(id: Long, screen: Array<String?>?, map: FloatPoint)
    fun onInfoWindowClick(view: KNMapView?, marker: MapMarker2?)
}
