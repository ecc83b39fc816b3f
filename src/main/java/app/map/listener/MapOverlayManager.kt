/*
 * Declares a narrower overlay contract than MapOverlayController. It keeps the same add, remove,
 * list and remove-all pattern for markers, polylines, circles and polygons. It has no segment
 * polylines, no indoor route removal, no animated camera and no zoom range.
 */
package app.map.listener

import android.graphics.RectF
import app.geom.FloatPoint
import app.line.CircleOverlay
import app.line.MapMarker
import app.line.PolygonOverlay
import app.line.Polyline
import app.location4.Location2
import app.route9.Route
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion

interface MapOverlayManager {
    fun setRoute(route: Route)
    fun setRoutes(routes: List<Route>)
    fun addMarker(marker: MapMarker)
    fun addMarkers(markers: List<MapMarker>)
    val markers: List<MapMarker>
    fun removeMarker(marker: MapMarker)
    fun removeMarkersAll()
    val routes: List<Route>
    fun removeRoutesAll()
    fun addPolyline(polyline: Polyline)
    fun removePolyline(polyline: Polyline)
    val polylines: List<Polyline>
    fun removePolylinesAll()
    fun addCircle(circle: CircleOverlay)
    fun removeCircle(circle: CircleOverlay)
    val circles: List<CircleOverlay>
    fun removeCirclesAll()
    fun addPolygon(polygon: PolygonOverlay)
    fun removePolygon(polygon: PolygonOverlay)
    val polygons: List<PolygonOverlay>
    fun removePolygonsAll()
    /**
     * Here cullPassedRoute takes only the guide location and has no animation flag.
     */
    fun cullPassedRoute(guideLocation: Location2)
    /**
     * Here moveCamera takes only the camera update, without the user-location and north-heading
     * flags.
     */
    fun moveCamera(cameraUpdate: KNMapCameraUpdate)
    fun katecToScreen(katec: FloatPoint): FloatPoint
    fun screenToKatec(screen: FloatPoint): FloatPoint
    fun getScreenRect(region: KNMapCoordinateRegion): RectF
    fun isOverlappedWithScreenRect(screenRect: RectF, region: KNMapCoordinateRegion): Boolean
    fun isOverlappedWithScreenPoint(screenPoint: FloatPoint, region: KNMapCoordinateRegion): Boolean
}
