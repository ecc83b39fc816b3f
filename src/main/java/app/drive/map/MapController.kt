package app.drive.map

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.car3.SimulNavigator
import app.error.toNPError
import app.map.CarIcon2
import app.map.MapIndoor
import app.map.MapLocation
import app.map.MapState
import app.map.anchor.MapMarkerRenderer
import app.map.camera.CameraCommand
import app.map.camera.MapEventListener
import app.map.camera.ParkingLotListener
import app.map.listener.OverlayState
import app.map.listener.RouteOverlayState
import app.map.marker2.PlaceMarker
import app.map.marker6.MarkerItemComparator
import app.map.marker6.MarkerStyler
import app.map.marker6.RouteThemeProvider
import app.drive.map2.CameraController
import app.drive.map2.CarIconUpdater
import app.drive.map2.MapEventForwarder
import app.drive.map2.MapMarkerManager
import app.drive.map2.MapSettingApplier
import app.drive.map2.ParkingLotController
import app.drive.map2.RouteLocationTracker
import app.drive.map2.RouteRenderer
import app.navi.preset.NaviPreset
import app.route9.Route
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch

/**
 * Owns the map view's helpers and gates map commands on the initialization state: calls made
 * before binding succeeds are queued, calls made after it run at once, and calls made after
 * failure are dropped. Binding starts from the constructor, so creating an instance begins map
 * setup.
 */
class MapController(
    private val activity: AppCompatActivity,
    private val mapView: KNMapView,
    private val markerItemDiffCallback: MarkerItemComparator,
    private val mapActionCallback: MapEventListener,
    private val mapIndoorCallback: ParkingLotListener
) {
    companion object {}
    /**
     * Coroutine scope tied to the activity's lifecycle, so queued commands and the parking-lot
     * receiver registration are cancelled along with the activity.
     */
    private val lifecycleScope: LifecycleCoroutineScope = activity.lifecycleScope
    /**
     * Shared overlay renderer: the marker styler, the marker manager and the car icon updater all
     * draw through this one instance, and clear() empties it.
     */
    private val overlayController = MapMarkerRenderer(activity, mapView)
    private val balloonController = MarkerStyler(activity, overlayController)
    private val activityHelper = RouteThemeProvider(activity)
    private val markerController = MapMarkerManager(mapView, overlayController, balloonController, markerItemDiffCallback)
    internal val routeLayer = RouteRenderer(mapView)
    internal val locationLayer = RouteLocationTracker(mapView)
    private val cameraController = CameraController(mapView)
    private val componentController = CarIconUpdater(mapView, overlayController)
    /**
     * Receives the marker manager's CCTV visibility setter, so applying a map setting can show or
     * hide CCTV markers without holding the manager itself.
     */
    private val mapSettingController = MapSettingApplier(mapView, activityHelper, markerController::setCCTVVisible)
    private val mapInitializer = MapEventForwarder(mapView, markerController, mapActionCallback)
    private val parkingLotController = ParkingLotController(mapView, mapIndoorCallback)
    // Commands queued before the map is initialized, run once it becomes ready
    private val pendingCommands = CopyOnWriteArrayList<suspend () -> Unit>()
    /**
     * Counts failed binding attempts; with the limit of three retries, binding is tried at most
     * four times before the state becomes FAILED.
     */
    private var retryCount: Int = 0
    /**
     * Only BEFORE_INITIALIZED queues commands and only INITIALIZED runs them; any other state
     * makes runWhenReady and runSuspendWhenReady discard the command.
     */
    private var state = InitState.BEFORE_INITIALIZED

    init {
        initMapWithRetry(mapView)
    }

    private fun handleMapFailure() {
        // The state is marked failed before the listener is notified, so commands arriving from
        // then on are dropped instead of being queued with nothing left to drain them.
        state = InitState.FAILED
        mapActionCallback.onMapFailed()
    }

    private fun initializeMap(mapView: KNMapView) {
        // State is switched first so that commands issued while the rest of setup runs execute
        // directly rather than joining a queue that is about to be drained.
        this@MapController.state = InitState.INITIALIZED
        // Route and POI properties are set, events wired and gestures enabled before the queued
        // commands run, so those commands act on a configured map.
        setupMapProperties()
        mapInitializer.init()
        configureMapView(mapView)
        runPendingCommands()
        lifecycleScope.launch {
            parkingLotController.registerParkingLotReceiver()
        }
        // The listener hears about readiness only after the pending commands have been launched
        // and the parking-lot registration started.
        mapActionCallback.onMapReady()
    }


    private fun configureMapView(mapView: KNMapView) {
        mapView.setZOrderMediaOverlay(true)
        mapView.setUseTiltGesture(true)
        mapView.setUseZoomGesture(true)
        mapView.setUseBearingGesture(true)
        mapView.setUsePanningGesture(true)
    }

    // Retries binding up to three times before reporting failure
    private fun initMapWithRetry(mapView: KNMapView) {
        try {
            bindMapView(mapView)
        } catch (e: NPException.NPMapInitializeException) {
            if (retryCount < 3) {
                retryCount++
                initMapWithRetry(mapView)
            } else {
                handleMapFailure()
            }
        }
    }

    private fun bindMapView(mapView: KNMapView) {
        // Binds with the daytime drive preset; a null error means success and leads to full
        // initialization, while a non-null error is converted and rethrown as a map-initialize
        // exception.
        SimulNavigator.bindingMapView(mapView, NaviPreset.driveDay()) { error ->
            if (error == null) {
                initializeMap(mapView)
            } else {
                throw NPException.NPMapInitializeException(error.toNPError())
            }
        }
    }

    private fun runPendingCommands() {
        // Queued commands run in the order they were added and the list is emptied afterwards;
        // CopyOnWriteArrayList iterates over a snapshot, so the list can change while it is being
        // walked.
        lifecycleScope.launch {
            pendingCommands.forEach { it.invoke() }
            pendingCommands.clear()
        }
    }

    private fun runWhenReady(block: () -> Unit) {
        when (state) {
            InitState.INITIALIZED -> block()
            // The plain block is wrapped in a suspend lambda so both kinds of command share one
            // queue and keep their relative order.
            InitState.BEFORE_INITIALIZED -> pendingCommands.add { block() }
            else -> {}
        }
    }

    private suspend fun runSuspendWhenReady(block: suspend () -> Unit) {
        when (state) {
            InitState.INITIALIZED -> block()
            InitState.BEFORE_INITIALIZED -> pendingCommands.add(block)
            else -> {}
        }
    }

    private fun setupMapProperties() {
        mapView.routeProperties = RouteOverlayState()
        mapView.poiProperties = OverlayState()
    }

    fun clear() {
        // Removes markers and routes straight from the view, then the shared renderer's own
        // records; unlike most commands this is not gated on the initialization state.
        mapView.removeMarkersAll()
        mapView.removeRoutesAll()
        overlayController.clear()
    }

    fun moveCamera(event: CameraCommand.MoveCamera) {
        runWhenReady {
            cameraController.moveCamera(event)
        }
    }

    fun moveCameraToFit(event: CameraCommand.MoveCameraToFit) {
        runWhenReady {
            cameraController.moveCameraToFit(event)
        }
    }

    fun moveUserLocation(event: CameraCommand.MoveUserLocation) {
        runWhenReady {
            cameraController.moveUserLocation(event)
        }
    }

    suspend fun setMapComponent(data: CarIcon2.Data) {
        runSuspendWhenReady {
            componentController.setMapComponent(data)
        }
    }

    fun setMapLocation(mapLocation: MapLocation) {
        runWhenReady {
            locationLayer.setLocation(mapLocation.location)
        }
    }

    fun setMapSetting(setting: MapState.Data) {
        runWhenReady {
            mapSettingController.setMapSetting(setting)
        }
    }

    suspend fun updateCCTVMarkers(markers: Map<String, PlaceMarker.CctvMarker>) {
        runSuspendWhenReady {
            markerController.updateCCTVMarkers(markers)
        }
    }

    suspend fun updateCitsMarkers(markers: Map<String, PlaceMarker.CitsMarker>) {
        runSuspendWhenReady {
            markerController.updateCitsMarkers(markers)
        }
    }

    suspend fun updateDirectionMarkers(markers: Map<String, PlaceMarker.NightModeMarker>) {
        runSuspendWhenReady {
            markerController.updateDirectionMarkers(markers)
        }
    }

    fun updateIndoor(mapIndoor: MapIndoor) {
        // Indoor data is applied only when at least one parking lot is known; a parking lot id of
        // zero or less, or an empty floor name, leaves the current value in place. This call is
        // not gated on initialization.
        if (mapIndoor.mapParkingLotInfos.isNotEmpty()) {
            if (mapIndoor.indoorInfo.parkingLotId > 0) {
                parkingLotController.setParkingLotId(mapIndoor.indoorInfo.parkingLotId)
            }
            if (mapIndoor.indoorInfo.floorName.isNotEmpty()) {
                parkingLotController.setFloorName(mapIndoor.indoorInfo.floorName)
            }
        }
    }

    suspend fun updateIndoorMarkers(markers: Map<String, PlaceMarker.IndoorMarker>) {
        runSuspendWhenReady {
            markerController.updateIndoorMarkers(markers)
        }
    }

    suspend fun updatePickingMarker(marker: PlaceMarker.PoiPickingMarker?) {
        runSuspendWhenReady {
            markerController.updatePickingMarker(marker)
        }
    }

    suspend fun updateRoadMarkers(markers: Map<String, PlaceMarker.RoadMarker>) {
        runSuspendWhenReady {
            markerController.updateRoadMarkers(markers)
        }
    }

    suspend fun updateRouteMarkers(markers: Map<String, PlaceMarker.NaviMarker>) {
        runSuspendWhenReady {
            markerController.updateRouteMarkers(markers)
        }
    }

    fun updateRoutes(routes: List<Route>) {
        runWhenReady {
            // An empty route list clears the drawn route; a non-empty one replaces it and then
            // asks the location layer to set its location again, after the new route is in place.
            if (routes.isNotEmpty()) {
                routeLayer.setRoute(routes)
                locationLayer.setKNLocationAgain()
            } else {
                routeLayer.clear()
            }
        }
    }

    suspend fun updateSafetyMarkers(markers: Map<String, PlaceMarker.AlertMarker>) {
        runSuspendWhenReady {
            markerController.updateSafetyMarkers(markers)
        }
    }

    suspend fun updateSearchMarkers(markers: Map<String, PlaceMarker.PoiMarkerBase>) {
        runSuspendWhenReady {
            markerController.updateSearchMarkers(markers)
        }
    }

    fun visibleParkingLot(visible: Boolean) {
        // Forwarded directly to the parking-lot controller without waiting for the map to be
        // ready.
        parkingLotController.visibleParkingLot(visible)
    }
}
