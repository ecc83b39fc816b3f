package app.map.camera2

import android.content.Context
import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.MapMarker
import app.line.MapMarker2
import app.map.listener.MapOverlayController
import app.map.listener.ThemeColorListener
import app.map.render.SurfaceManager
import app.route9.Route
import com.brisavik.knsdk.map.knmapview.KNMapView
import java.util.concurrent.atomic.AtomicBoolean
import touch.TouchType

class MapViewController(
	context: Context,
	private val surfaceManager: SurfaceManager,
	zoomLevel: Float,
	tiltAngle: Float,
	val repeatCameraTextureTouch: Boolean = false
) : MapOverlayController, CameraMoveCallback, ThemeColorListener {
	lateinit var id: String
	lateinit var userLocationMarker: MapMarker2

	var centerPoint = FloatPoint(Float.NaN, Float.NaN)
	var cachedCoordinate = FloatPoint.invalidValue

	val busyFlag = AtomicBoolean(false)

	/**
	 * Only the five constructor properties take part in equals, hashCode and toString; states is
	 * declared in the body, so two EventData with different states still compare equal.
	 */
	data class EventData(
		var marker: EventDataMarker? = null,
		var userLocation: EventDataUserLocation? = null,
		var poi: EventDataPOI? = null,
		var route: EventDataRoute? = null,
		var touch: EventDataTouch? = null
	) {
		class EventStates(
			var markerState: EventState = EventState.NONE,
			var userLocationState: EventState = EventState.NONE,
			var poiState: EventState = EventState.NONE,
			var routeState: EventState = EventState.NONE,
			var touchState: EventState = EventState.NONE
		) {
			override fun toString(): String {
				return "markerState: $markerState, userLocationState: $userLocationState, poiState: $poiState, routeState: $routeState, touchState: $touchState"
			}
		}

		enum class EventState { NONE, READY, RECEIVING }

		val states = EventStates()

		// The states instance is kept and its fields reset in place.
		fun reset() {
			marker = null
			userLocation = null
			poi = null
			route = null
			touch = null

			states.markerState = EventState.NONE
			states.userLocationState = EventState.NONE
			states.poiState = EventState.NONE
			states.routeState = EventState.NONE
			states.touchState = EventState.NONE
		}
	}

	data class EventDataMarker(val mapView: KNMapView?, val marker: MapMarker?, val callType: Int)

	data class EventDataUserLocation(val mapView: KNMapView?, val userLocation: MapMarker2?)

	/**
	 * poiName is an array, so the generated equals compares it by reference, not by content.
	 */
	data class EventDataPOI(
		val poiId: Long,
		val poiName: Array<String>?,
		val coordinate: FloatPoint
	)

	data class EventDataRoute(val route: Route, val index: Int)

	data class EventDataTouch(
		val mapView: KNMapView?,
		val screenPoint: IntPoint,
		val coordinate: FloatPoint,
		val touchType: TouchType
	)

	/**
	 * index is a plain constructor parameter, not a property, so it cannot be read back; the
	 * listed values match ordinal only while this order is kept.
	 */
	enum class TouchTarget(index: Int) {
		MARKER(0), USER_LOCATION(1), POI(2), ROUTE_LINE(3), NORMAL_TOUCH(4)
	}
}
