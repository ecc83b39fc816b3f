/*
 * Connects a shared map proxy to the screen's state and command flows in both directions. At
 * construction it subscribes to the proxy's init-state, event, camera-state and padding flows and
 * forwards each to the supplied callbacks. It then starts collectors that push marker,
 * tracking-mode, zoom-enable and camera-command changes into the proxy. All of this runs on one
 * background scope on the Default dispatcher, and release cancels that scope, stopping every
 * subscription and collector.
 */
package app.map.bridge

import app.config.server.GeoPoint
import app.kakaomap.KakaoMapProxy
import app.kakaomap.MapInitState
import map.camera.CameraCommand
import map.camera.GestureType2
import map.camera.MapEvent
import map.camera.isZooming
import map.layer2.MapPlaceItem
import map.model.CameraPadding
import map.model.MapCameraState
import parking.map.ParkingMapUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class MapBinder(
    private val mapUiState: Flow<ParkingMapUiState>,
    private val mapCameraEvent: Flow<CameraCommand>,
    private val onMapReady: () -> Unit,
    private val updateMapCameraState: (MapCameraState) -> Unit,
    private val updateMapCameraPadding: (CameraPadding) -> Unit,
    private val onClickMarker: (MapPlaceItem) -> Unit,
    private val onMapClick: (GeoPoint) -> Unit,
    private val onMapCameraMoveStarted: (gesture: GestureType2?) -> Unit,
    private val onMapCameraMoveEnd: (gesture: GestureType2?) -> Unit,
) {
    /**
     * Captured once from the shared proxy during construction. If none existed then, it stays null
     * and every proxy call below is silently skipped.
     */
    private var mapProxy: KakaoMapProxy? = null
    /**
     * SupervisorJob keeps a failure in one collector from cancelling the others.
     */
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())

    // Known gesture types are forwarded as-is; any other gesture is reported as null.
    private val onMapEvent: (MapEvent) -> Unit = { event ->
        when (event) {
            is MapEvent.LabelClickEvent -> onClickMarker(event.markerItem)
            is MapEvent.TerrainClickEvent -> onMapClick(event.wgs84)
            is MapEvent.MapMoveStartEvent -> {
                val gesture = event.gestureType
                when (gesture) {
                    GestureType2.OneFingerZoom,
                    GestureType2.RotateZoom,
                    GestureType2.LongTapAndDrag,
                    GestureType2.Tilt,
                    GestureType2.ZoomInOut,
                    GestureType2.Rotate,
                    GestureType2.Pan,
                    GestureType2.TwoFingerTapZoomOut,
                    GestureType2.DoubleTapZoomIn -> onMapCameraMoveStarted(gesture)
                    else -> onMapCameraMoveStarted(null)
                }
            }
            is MapEvent.CameraMoveEndEvent -> {
                val gesture = event.gestureType
                when (gesture) {
                    GestureType2.OneFingerZoom,
                    GestureType2.RotateZoom,
                    GestureType2.LongTapAndDrag,
                    GestureType2.Tilt,
                    GestureType2.ZoomInOut,
                    GestureType2.Rotate,
                    GestureType2.Pan,
                    GestureType2.TwoFingerTapZoomOut,
                    GestureType2.DoubleTapZoomIn -> onMapCameraMoveEnd(gesture)

                    else -> onMapCameraMoveEnd(null)
                }
            }

            else -> {}
        }
    }

    /**
     * Order matters: mapProxy is assigned synchronously inside bindProxyFlows, so the collectors
     * launched afterwards already see it.
     */
    init {
        bindProxyFlows()
        launchSyncJobs()
    }

    private fun bindProxyFlows() {
        val proxy = KakaoMapProxy.sharedProxy
        if (proxy != null) {
            // onMapReady runs on every INITIALIZED emission, not only the first.
            proxy.mapStateFlow
                .filter { it == MapInitState.INITIALIZED }
                .onEach { onMapReady() }
                .launchIn(scope)

            // Events other than the four handled types fall into the empty else branch and are
            // dropped.
            proxy.mapEventFlow.onEach(onMapEvent).launchIn(scope)

            proxy.mapCameraStateFlow
                .onEach(updateMapCameraState)
                .launchIn(scope)

            proxy.cameraPaddingFlow
                .onEach(updateMapCameraPadding)
                .launchIn(scope)
        }
        mapProxy = proxy
    }

    private fun launchSyncJobs() {
        // The parent coroutine starts four independent child collectors and then finishes its own
        // body. The children run until the scope is cancelled.
        scope.launch {
            syncMarkers(this, mapUiState)
            syncTrackingMode(this, mapUiState)
            syncZoomingEnable(this, mapUiState)
            syncCameraCommands(this, mapCameraEvent)
        }
    }

    /**
     * distinctUntilChanged limits gesture toggling to real changes. For example, states with
     * zoomingEnable true, true, false produce two updates, not three.
     */
    private fun syncZoomingEnable(jobScope: CoroutineScope, uiStateFlow: Flow<ParkingMapUiState>) = jobScope.launch {
        uiStateFlow
            .map { it.zoomingEnable }
            .distinctUntilChanged()
            .collect { zoomingEnable ->
                GestureType2.entries
                    .filter { it.isZooming() }
                    .forEach {
                        // Applied to every gesture whose isZooming() is true, so all zoom gestures
                        // are enabled or disabled together.
                        mapProxy?.setGestureEnable(it, zoomingEnable)
                    }
            }
    }

    private fun syncCameraCommands(jobScope: CoroutineScope, cameraEventFlow: Flow<CameraCommand>) = jobScope.launch {
        // Commands are not deduplicated, so two identical Move commands move the camera twice.
        cameraEventFlow.collect {
            when (it) {
                is CameraCommand.Move -> mapProxy?.moveCamera(it)

                is CameraCommand.MoveToFit -> {
                    mapProxy?.moveCameraToFit(it)
                }

                is CameraCommand.MoveCurrentLocationMarker -> {
                    mapProxy?.moveCurrentLocationMarker(it)
                }

                is CameraCommand.SetMapPadding -> {
                    mapProxy?.setMapPadding(it)
                }
                is CameraCommand.Stop -> {
                    // Stop does not halt the camera here. It only triggers the current-location
                    // marker wave.
                    mapProxy?.showCurrentLocationMarkerWave()
                }

                else -> {}
            }
        }
    }

    /**
     * The markers list is compared by equality, so a new list with equal contents does not trigger
     * updateMarkers.
     */
    private fun syncMarkers(jobScope: CoroutineScope, uiStateFlow: Flow<ParkingMapUiState>) = jobScope.launch {
        uiStateFlow
            .map { it.markers }
            .distinctUntilChanged()
            .collect { markerList ->
                mapProxy?.updateMarkers(markerList)
            }
    }

    /**
     * Tracking mode is sent to the proxy only when it differs from the previous state's value.
     */
    private fun syncTrackingMode(jobScope: CoroutineScope, uiStateFlow: Flow<ParkingMapUiState>) = jobScope.launch {
        uiStateFlow
            .map { it.trackingMode }
            .distinctUntilChanged()
            .collect { trackingMode ->
                mapProxy?.updateTrackingMode(trackingMode)
            }
    }

    /**
     * Cancelling is permanent because the scope cannot be restarted. After release, this binder
     * forwards nothing, and a new instance is needed to bind again.
     */
    fun release() {
        if (scope.isActive) {
            scope.cancel()
        }
    }
}
