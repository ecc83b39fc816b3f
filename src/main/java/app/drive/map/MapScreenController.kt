package app.drive.map

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import app.map.CarIcon2 as MapComponent
import app.map.MapLocation
import app.map.MapState as MapSetting
import app.map.MapRouteState
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.dialog.DialogBuilder
import app.dialog2.createDialog
import app.drive.model.DriveUIModel
import app.drive.model.isIndoor
import app.drive.model.isParking
import app.map.MapCameraState
import app.map.MapIndoor
import app.map.MapRouteState.Success as DataState
import app.map.camera.CameraCommand
import app.map.camera.MapEvent
import app.map.camera.MapEventListener
import app.map.camera.ParkingLotListener
import app.map.marker6.MarkerDiffCallback
import app.route.segment.ParkingLot
import app.route9.Route
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import drive.viewmodel.DriveViewModel
import drive.viewmodel.StringResources
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Connects the driving screen's view model to the map view. Data flows one way, from view model
 * flows through lifecycle-bound collectors into mapDelegate. Map callbacks flow back the other
 * way, from the listeners into view model calls. All work is launched in the activity's
 * lifecycleScope, so it is cancelled when the activity is destroyed.
 */
class MapScreenController(
    private val activity: AppCompatActivity,
    internal val mapView: KNMapView,
    private val viewModel: DriveViewModel,
) : DefaultLifecycleObserver {

    /**
     * Assigned in createMapDelegate before any collector starts. The collectors read it, and the
     * bound references such as mapDelegate::updateRouteMarkers are created when the chain is
     * built. So reading it earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var mapDelegate: MapController

    private val context = activity
    private val lifecycleScope = activity.lifecycleScope

    /**
     * Set to true only by the listener's onMapReady callback; together with extraReady it gates
     * the single ready signal sent to the view model.
     */
    private var mapReady = MutableStateFlow(false)
    /**
     * Set to true at the end of init, once every collector has been launched.
     */
    private var extraReady = MutableStateFlow(false)

    // Notifies the view model once both the map and the collectors are ready
    private val collectJob = combine(mapReady, extraReady) { map, extra -> map && extra }
        .filter { it }
        .onEach { viewModel.onMapReady() }
        .launchIn(lifecycleScope)

    /**
     * Order matters: the delegate must exist before the collectors reference it, and extraReady is
     * raised last. The view model is therefore told the map is ready only after every observer is
     * in place. collectJob is launched before this block runs, because property initializers run
     * in declaration order.
     */
    init {
        createMapDelegate()
        startCollectors()
        extraReady.value = true
    }

    private fun startCollectors() {
        observeMapState()
        observeMapEvents()
        observeParkingVisibility()
    }

    /**
     * Both listeners only forward map callbacks. Camera changes, map actions and focused parking
     * lots go to the view model, and a map failure opens the finish dialog.
     */
    private fun createMapDelegate() {
        val listener = object : MapEventListener {
            override fun onMapReady() {
                mapReady.value = true
            }

            override fun onMapFailed() {
                showFinishDialog()
            }

            override fun onMapAction(event: MapEvent) {
                viewModel.triggerMapAction(event)
            }

            override fun updateMapCameraState(state: MapCameraState) {
                viewModel.updateMapCameraState(state)
            }
        }

        val parkingLotListener = object : ParkingLotListener {
            override fun onReceiveFocusedParkingLots(mapView: KNMapView, parkingLotInfos: List<ParkingLot>) {
                viewModel.updateParkingLots(parkingLotInfos)
            }
        }

        mapDelegate =
            MapController(activity, mapView, MarkerDiffCallback, listener, parkingLotListener)
    }

    /**
     * No distinctUntilChanged here, so every Success emission re-applies mapIndoor, even when it
     * did not change.
     */
    private fun observeIndoorState() {
        viewModel.mapUiState
            .flowWithLifecycle(activity.lifecycle)
            .filterIsInstance<DataState>()
            .map { it.mapIndoor }
            .onEach { applyIndoorState(mapDelegate, it) }
            .launchIn(lifecycleScope)
    }

    /**
     * Suspends for as long as the delegate's updateIndoor call does, which holds back the next
     * indoor value on this collector.
     */
    private suspend fun applyIndoorState(mapDelegate: MapController, indoor: MapIndoor) {
        mapDelegate.updateIndoor(indoor)
    }

    /**
     * This and observeUiState both end in applyMapSetting (the car icon here, the setting there),
     * and each one dedups only its own field (component or setting).
     */
    private fun observeMapSetting() {
        // Dedup runs before the type filter. A non-Data component between two equal Data values
        // lets the second one through, so it is applied again.
        viewModel.mapUiState
            .flowWithLifecycle(activity.lifecycle)
            .filterIsInstance<DataState>()
            .map { it.mapComponent }
            .distinctUntilChanged()
            .filterIsInstance<MapComponent.Data>()
            .onEach { applyMapSetting(mapDelegate, it) }
            .launchIn(lifecycleScope)
    }

    /**
     * conflate keeps only the newest command while the collector is busy, so intermediate camera
     * moves can be dropped. Event types other than the three matched below are ignored.
     */
    private fun observeMapEvents() {
        viewModel.mapEvent
            .conflate()
            .flowWithLifecycle(activity.lifecycle)
            .onEach {
                when {
                    it is CameraCommand.MoveCamera -> {
                        mapDelegate.moveCamera(it)
                    }

                    it is CameraCommand.MoveUserLocation -> {
                        mapDelegate.moveUserLocation(it)
                    }

                    it is CameraCommand.MoveCameraToFit -> {
                        mapDelegate.moveCameraToFit(it)
                    }
                }
            }
            .launchIn(lifecycleScope)
    }

    /**
     * States whose mapSetting() returns null are skipped, so the map keeps the last applied
     * setting.
     */
    private fun observeUiState() {
        viewModel.mapUiState
            .flowWithLifecycle(activity.lifecycle)
            .filterIsInstance<DataState>()
            .mapNotNull { it.mapSetting() }
            .distinctUntilChanged()
            .onEach { m -> applyMapSetting(mapDelegate, m) }
            .launchIn(lifecycleScope)
    }

    /**
     * Overload chosen by parameter type: this one takes a MapState setting, and the next one takes
     * a car icon component.
     */
    private suspend fun applyMapSetting(mapDelegate: MapController, setting: MapSetting.Data) {
        mapDelegate.setMapSetting(setting)
    }

    private suspend fun applyMapSetting(mapDelegate: MapController, component: MapComponent.Data) {
        mapDelegate.setMapComponent(component)
    }

    /**
     * Each observer subscribes to its source separately, so mapUiState alone is collected four
     * times.
     */
    private fun observeMapState() {
        observeMarkers()
        observeRoutes()
        observeMapLocation()
        observeMapSetting()
        observeUiState()
        observeIndoorState()
    }

    /**
     * Unlike the other observers, this one is not wrapped in flowWithLifecycle. It keeps running
     * while the activity is stopped, until lifecycleScope is cancelled.
     */
    private fun observeParkingVisibility() {
        viewModel.stateType
            .onEach {
                // The parking lot layer is shown in parking, indoor and safety-panning states and
                // hidden in all other states.
                val isVisible = it.isParking() || it.isIndoor() || it is DriveUIModel.Type2.Safety.SafetyPanning
                mapDelegate.visibleParkingLot(isVisible)
            }
            .launchIn(lifecycleScope)
    }

    /**
     * Consecutive equal locations are applied only once.
     */
    private fun observeMapLocation() {
        viewModel.mapUiState
            .flowWithLifecycle(activity.lifecycle)
            .filterIsInstance<DataState>()
            .map { it.mapLocation }
            .distinctUntilChanged()
            .onEach { applyMapLocation(mapDelegate, it) }
            .launchIn(lifecycleScope)
    }

    private suspend fun applyMapLocation(mapDelegate: MapController, location: MapLocation) {
        mapDelegate.setMapLocation(location)
    }

    /**
     * Nine independent collectors, one per marker category. Each one is deduplicated, so a
     * category is redrawn only when its own list changes.
     */
    private fun observeMarkers() {
        viewModel.routeMarkers
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updateRouteMarkers)
            .launchIn(lifecycleScope)

        viewModel.searchMarkers
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updateSearchMarkers)
            .launchIn(lifecycleScope)

        viewModel.cctvMarkers
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updateCCTVMarkers)
            .launchIn(lifecycleScope)

        viewModel.citsMarkers
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updateCitsMarkers)
            .launchIn(lifecycleScope)

        viewModel.directionMarkers
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updateDirectionMarkers)
            .launchIn(lifecycleScope)

        viewModel.roadMarkers
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updateRoadMarkers)
            .launchIn(lifecycleScope)

        viewModel.safetyMarkers
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updateSafetyMarkers)
            .launchIn(lifecycleScope)

        viewModel.indoorMarkers
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updateIndoorMarkers)
            .launchIn(lifecycleScope)

        viewModel.pickingMarker
            .flowWithLifecycle(activity.lifecycle)
            .distinctUntilChanged()
            .onEach(mapDelegate::updatePickingMarker)
            .launchIn(lifecycleScope)
    }

    /**
     * Dedup compares the routes holder, but only its inner routes list is passed on.
     */
    private fun observeRoutes() {
        viewModel.mapUiState
            .flowWithLifecycle(activity.lifecycle)
            .filterIsInstance<DataState>()
            .map { it.routes }
            .distinctUntilChanged()
            .onEach { applyRoutes(mapDelegate, it.routes) }
            .launchIn(lifecycleScope)
    }

    private suspend fun applyRoutes(mapDelegate: MapController, routes: List<Route>) {
        mapDelegate.updateRoutes(routes)
    }

    /**
     * Read straight from the map view, not from the view model: with two routes on the map only
     * the first one's version counts, and with none it is null.
     */
    val mapNetworkVersion: Int?
        get() {
            return mapView.routes.firstOrNull()?.networkVersion
        }

    /**
     * Runs only if this object is registered as an observer of a lifecycle; the delegate's clear
     * is not called anywhere else here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        mapDelegate.clear()
    }

    /**
     * Confirm-only dialog whose confirm button does nothing; it closes by itself after 10000 ms
     * (10 s).
     */
    private fun showFinishDialog() {
        val dialog = context
            .createDialog(
                dialogBtnType = DialogBuilder.DialogBtnType.CONFIRM_ONLY,
                titleText = context.getString(StringResources.msg_error_drive_finish),
                onConfirm = {},
                dismissTimerInMillis = 10000L,
            )
        dialog.show()
    }

    /**
     * Wraps the callback-based snapView in a suspending call. It resumes with the merged bitmap on
     * success and with null on failure. If the view's width or height is 0, Bitmap.createBitmap
     * throws IllegalArgumentException.
     */
    suspend fun takeScreenShotAndMerge(overlay: Bitmap): Bitmap? {
        return suspendCancellableCoroutine { continuation ->
            mapView.snapView(object : KNMiniMapImageLoadListener {
                override fun loadSuccess(bitmap: Bitmap) {
                    val mergeBitmap = Bitmap.createBitmap(
                        mapView.width, mapView.height, Bitmap.Config.ARGB_8888
                    )

                    val canvas = Canvas(mergeBitmap)
                    // The snapshot is drawn at the origin, matching the bounds of the merged bitmap.
                    canvas.drawBitmap(bitmap, 0f, 0f, null)
                    // The identity Matrix draws the overlay unscaled at the origin. For example, a
                    // 100x50 overlay on a 1080x720 map covers only the top-left 100x50 pixels.
                    canvas.drawBitmap(overlay, Matrix(), null)
                    continuation.resume(mergeBitmap)
                }

                override fun loadFailed() {
                    // Failure gives null instead of an exception, so callers must handle a missing
                    // screenshot.
                    continuation.resume(null)
                }
            })
        }
    }


    // Pushes the component and setting of every successful map state into the controller.
    fun bind(
        scope: CoroutineScope,
        mapController: MapController,
        stateFlow: Flow<MapRouteState>
    ) {
        // Unlike observeMapSetting, this chain has no distinctUntilChanged, so every Success state
        // re-applies its Data component even when it is unchanged.
        mapComponentFlow(stateFlow)
            .filterIsInstance<MapComponent.Data>()
            .onEach(mapController::setMapComponent)
            .launchIn(scope)

        // The chain runs StateDataFlow, then SettingFlow, then MapSettingDataFlow, so only Data
        // settings from Success states reach setMapSetting.
        mapSettingFlow(stateFlow)
            .onEach(mapController::setMapSetting)
            .launchIn(scope)
    }

    /**
     * Emits the location of each Success state and skips states whose location is null.
     */
    fun mapLocationFlow(stateFlow: Flow<MapRouteState>): Flow<MapLocation> =
        LocationFlow(
            StateDataFlow(stateFlow)
        )

    /**
     * For example, the input true, false, true emits true twice. The result never emits false.
     */
    fun enabledFlow(upstream: Flow<Boolean>): Flow<Boolean> = EnabledFlow(upstream)

    /**
     * Non-Data components pass through here; bind filters them out afterwards.
     */
    private fun mapComponentFlow(stateFlow: Flow<MapRouteState>): Flow<MapComponent> =
        ComponentFlow(
            StateDataFlow(stateFlow)
        )

    private fun mapSettingFlow(stateFlow: Flow<MapRouteState>): Flow<MapSetting.Data> =
        MapSettingDataFlow(
            SettingFlow(
                StateDataFlow(stateFlow)
            )
        )

    /**
     * Cold flow: each collect starts a new collection of upstream and maps every Success state to
     * its mapComponent, one to one.
     */
    private class ComponentFlow<F : Flow<MapRouteState.Success>>(
        private val upstream: F
    ) : Flow<MapComponent> {
        override suspend fun collect(collector: FlowCollector<MapComponent>) {
            upstream.collect {
                collector.emit(
                    value = it.mapComponent
                )
            }
        }
    }

    // Lets only `true` values through.
    private class EnabledFlow<F : Flow<Boolean>>(
        private val upstream: F
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect {
                if (it) {
                    collector.emit(
                        value = it
                    )
                }
            }
        }
    }

    /**
     * Emits the mapSetting property of each Success state, whatever its subtype.
     * MapSettingDataFlow narrows it to Data.
     */
    internal class SettingFlow<F : Flow<MapRouteState.Success>>(
        private val upstream: F
    ) : Flow<MapSetting> {
        override suspend fun collect(collector: FlowCollector<MapSetting>) {
            upstream.collect {
                collector.emit(
                    value = it.mapSetting
                )
            }
        }
    }

    /**
     * Every state that is not MapRouteState.Success is dropped here, so the flows built on this one
     * never see other states.
     */
    internal class StateDataFlow<F : Flow<MapRouteState>>(
        private val upstream: F
    ) : Flow<MapRouteState.Success> {
        override suspend fun collect(collector: FlowCollector<MapRouteState.Success>) {
            upstream.collect {
                if (it is MapRouteState.Success) {
                    collector.emit(
                        value = it
                    )
                }
            }
        }
    }

    // Skips states without a location.
    private class LocationFlow<F : Flow<MapRouteState.Success>>(
        private val upstream: F
    ) : Flow<MapLocation> {
        /**
         * return@collect ends only the current lambda call. A null location skips the emit, and
         * collection continues with the next state.
         */
        override suspend fun collect(collector: FlowCollector<MapLocation>) = upstream.collect {
            collector.emit(
                value = it.mapLocation
                    ?: return@collect
            )
        }
    }

    /**
     * Drops every MapSetting that is not Data, so a collector of this flow only sees values it can
     * apply.
     */
    private class MapSettingDataFlow<F : Flow<MapSetting>>(
        private val upstream: F
    ) : Flow<MapSetting.Data> {
        override suspend fun collect(collector: FlowCollector<MapSetting.Data>) = upstream.collect {
            if (it is MapSetting.Data) {
                collector.emit(
                    value = it
                )
            }
        }
    }
}
