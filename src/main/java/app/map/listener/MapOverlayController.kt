/*
 * Declares what a map view offers for drawing and clearing overlays, moving the camera and
 * converting between KATEC and screen coordinates. Markers, polylines, segment polylines, circles
 * and polygons all follow one pattern: add one, remove one, read the current list, or remove all.
 * Routes can only be replaced through setRoute or setRoutes and cleared all at once. There is no
 * call to remove a single route.
 */
package app.map.listener

import android.graphics.RectF
import app.geom.FloatPoint
import app.line.CircleOverlay
import app.line.MapMarker
import app.line.PolygonOverlay
import app.line.Polyline
import app.line.Polyline2
import app.location4.Location2
import app.route9.Route
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion

interface MapOverlayController {

    fun setRoute(route: Route)

    fun setRoutes(routes: List<Route>)

    fun addMarker(marker: MapMarker)

    fun addMarkers(markers: List<MapMarker>)

    val markers: List<MapMarker>

    fun removeMarker(marker: MapMarker)

    fun removeMarkersAll()

    val routes: List<Route>

    fun removeRoutesAll()

    fun addPolyline(polyLine: Polyline)

    fun removePolyline(polyline: Polyline)

    val polylines: List<Polyline>

    fun removePolylinesAll()

    fun addSegmentPolyline(segmentPolyline: Polyline2)

    fun removeSegmentPolyline(segmentPolyline: Polyline2)

    val segmentPolylines: List<Polyline2>

    fun removeSegmentPolylinesAll()

    fun addCircle(circle: CircleOverlay)

    fun removeCircle(circle: CircleOverlay)

    val circles: List<CircleOverlay>

    fun removeCirclesAll()

    fun addPolygon(polygon: PolygonOverlay)

    fun removePolygon(polygon: PolygonOverlay)

    val polygons: List<PolygonOverlay>

    fun removePolygonsAll()

    fun removeIndoorRoutesAll()

    /**
     * The isAnimate flag lets the caller choose an animated or an immediate change when culling
     * against guideLocation.
     */
    fun cullPassedRoute(guideLocation: Location2, isAnimate: Boolean)

    fun moveCamera(cameraUpdate: KNMapCameraUpdate, withUserLocation: Boolean, useNorthHeadingMode: Boolean)

    /**
     * Takes the same flags as moveCamera plus a duration. The implementation sets the duration's
     * unit.
     */
    fun animateCamera(cameraUpdate: KNMapCameraUpdate, duration: Long, withUserLocation: Boolean, useNorthHeadingMode: Boolean)

    fun setZoomRange(min: Float, max: Float)

    /**
     * Both conversions take and return FloatPoint, so the type does not show which coordinate
     * space a value is in. The caller must track it.
     */
    fun katecToScreen(katec: FloatPoint): FloatPoint

    fun screenToKatec(screen: FloatPoint): FloatPoint

    fun getScreenRect(region: KNMapCoordinateRegion): RectF

    fun isOverlappedWithScreenRect(screenRect: RectF, region: KNMapCoordinateRegion): Boolean

    fun isOverlappedWithScreenPoint(screenPoint: FloatPoint, region: KNMapCoordinateRegion): Boolean
}
