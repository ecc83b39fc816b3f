/*
 * Defines the closed set of events a map can report: gestures on the user location, POIs, routes,
 * markers and the bare map, start, changing and end phases of zoom, pan, bearing and tilt, and the
 * end or cancellation of animations. Each subclass fixes the constructor flag isAnimationAction,
 * which is true only for the five animation-ended or animation-canceled events and false for all
 * others. Consumers can therefore split animation callbacks from user input with one property
 * check. Because the class is sealed, an exhaustive `when` over MapEvent must be updated whenever
 * a subclass is added.
 */
package app.map.camera

import app.map.MapCameraState
import app.map.marker2.MarkerItem
import app.map.marker2.PlaceMarker
import app.route9.Route
import app.geom.FloatPoint
import app.geom.IntPoint

/**
 * isAnimationAction is set only through each subclass's superclass call, so it is not part of data
 * class equals, hashCode or toString.
 */
sealed class MapEvent(val isAnimationAction: Boolean) {
    /**
     * Data objects are single instances, so these events compare equal to themselves and print
     * their own name.
     */
    data object UserLocationLongPressed : MapEvent(false)
    data object UserLocationSingleTapped : MapEvent(false)
    data object UserLocationDoubleTapped : MapEvent(false)
    data object UserLocationAnimationEnded : MapEvent(true)
    data class MarkerAnimateEnded(
        val markerItem: MarkerItem,
    ) : MapEvent(true)

    /**
     * The id is nullable, so handlers must accept events that carry no id, and two such events
     * with a null id compare equal.
     */
    data class CameraAnimationEnded(val id: Int?) : MapEvent(true)
    data class CameraAnimationCanceled(val id: Int?) : MapEvent(true)
    data class CameraAnimationEndedWithValidMapCameraState(
        val mapCameraState: MapCameraState,
    ) : MapEvent(true)

    data class PoiLongPressed(
        val poiId: Long,
        val poiName: List<String>,
        val coordinate: FloatPoint,
    ) : MapEvent(false)
    data class PoiSingleTapped(
        val poiId: Long,
        val poiName: List<String>,
        val coordinate: FloatPoint,
    ) : MapEvent(false)

    data class PoiDoubleTapped(
        val poiId: Long,
        val poiName: List<String>,
        val coordinate: FloatPoint,
    ) : MapEvent(false)

    data class RouteLongPressed(
        val route: Route,
        val index: Int,
    ) : MapEvent(false)

    data class RouteSingleTapped(
        val route: Route,
        val index: Int,
    ) : MapEvent(false)

    data class RouteDoubleTapped(
        val route: Route,
        val index: Int,
    ) : MapEvent(false)

    data class RouteSelected(
        val route: Route,
        val index: Int,
    ) : MapEvent(false)

    /**
     * Unlike the POI tap events, this one carries only the id and coordinate and has no poiName.
     */
    data class POISelected(
        val poiId: Long,
        val coordinate: FloatPoint,
    ) : MapEvent(false)

    data class MarkerLongPressed(
        val markerItem: MarkerItem,
    ) : MapEvent(false)

    /**
     * This is the only marker event that also carries the tap's screen point and a list of
     * overlapping PoiDetailMarker items, and its equality compares that list element by element.
     */
    data class MarkerSingleTapped(
        val markerItem: MarkerItem,
        val screenPoint: FloatPoint,
        val overlappedSearchMarkers: List<PlaceMarker.PoiMarkerBase.PoiDetailMarker>,
    ) : MapEvent(false)

    data class MarkerDoubleTapped(
        val markerItem: MarkerItem,
    ) : MapEvent(false)

    data class MarkerCallOutBubbleSelected(
        val markerItem: MarkerItem,
    ) : MapEvent(false)

    /**
     * Zoom, pan and tilt report screenPoint as an IntPoint, while map coordinates elsewhere use
     * FloatPoint.
     */
    data class ZoomingStarted(
        val screenPoint: IntPoint,
        val zoom: Float,
    ) : MapEvent(false)

    data class ZoomingChanging(
        val screenPoint: IntPoint,
        val zoom: Float,
    ) : MapEvent(false)

    data class ZoomingEnded(
        val screenPoint: IntPoint,
        val zoom: Float,
    ) : MapEvent(false)

    data class PanningStarted(
        val screenPoint: IntPoint,
        val coordinate: FloatPoint,
    ) : MapEvent(false)

    data class PanningChanging(
        val screenPoint: IntPoint,
        val coordinate: FloatPoint,
    ) : MapEvent(false)

    data class PanningEnded(
        val screenPoint: IntPoint,
        val coordinate: FloatPoint,
    ) : MapEvent(false)

    /**
     * Bearing events carry only the angle and no screen point, unlike the other gesture phases.
     */
    data class BearingStarted(
        val bearing: Float,
    ) : MapEvent(false)

    data class BearingChanging(
        val bearing: Float,
    ) : MapEvent(false)

    data class BearingEnded(
        val bearing: Float,
    ) : MapEvent(false)

    data class TiltStarted(
        val screenPoint: IntPoint,
        val tilt: Float,
    ) : MapEvent(false)

    data class TiltChanging(
        val screenPoint: IntPoint,
        val tilt: Float,
    ) : MapEvent(false)

    data class TiltEnded(
        val screenPoint: IntPoint,
        val tilt: Float,
    ) : MapEvent(false)

    data class LongPressed(
        val screenPoint: IntPoint,
        val coordinate: FloatPoint,
    ) : MapEvent(false)

    data class SingleTapped(
        val screenPoint: IntPoint,
        val coordinate: FloatPoint,
    ) : MapEvent(false)

    data class DoubleTapped(
        val screenPoint: IntPoint,
        val coordinate: FloatPoint,
    ) : MapEvent(false)
}
