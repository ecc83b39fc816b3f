/*
 * Bridges a screen's UI state and camera commands to a shared map proxy, and forwards the proxy's
 * readiness, events, camera state and padding back through the constructor callbacks. The
 * controller builds itself in two parts. One part is a set of proxy-to-callback collectors that
 * stay alive for the whole lifecycle scope. The other is a set of state-to-proxy collectors that
 * run only while the activity is at least STARTED. Every proxy call goes through a nullable
 * reference, so a missing shared proxy turns all map updates into no-ops.
 */
package app.map.flow

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.repeatOnLifecycle
import app.kakaomap.KakaoMapProxy
import app.kakaomap.MapInitState
import obvator.ObvaTorUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import map.camera.CameraCommand
import map.camera.GestureType2 as MapGestureType
import map.camera.MapEvent
import map.layer2.MapPlaceItem
import map.model.CameraPadding
import map.model.MapCameraState

internal class MapUiController(
    private val activity: FragmentActivity,
    private val mapUiState: Flow<ObvaTorUiState>,
    private val mapCameraEvent: Flow<CameraCommand>,
    private val onMapReady: () -> Unit,
    private val updateMapCameraState: (MapCameraState) -> Unit,
    private val updateMapCameraPadding: (CameraPadding) -> Unit,
    private val onClickMarker: ((MapPlaceItem) -> Unit),
    private val onMapCameraMoveStarted: () -> Unit,
    private val onMapCameraMoveEnded: () -> Unit,
) {
    /**
     * Set once in init from the shared proxy; stays null if none exists yet, and is never
     * reassigned.
     */
    private var mapProxy: KakaoMapProxy? = null

    private val lifecycle = activity.lifecycle

    private val mapEventListener: (MapEvent) -> Unit = { event ->
        when (event) {
            is MapEvent.LabelClickEvent -> onClickMarker(event.markerItem)
            is MapEvent.MapMoveStartEvent -> {
                // Only the nine listed gesture types report a camera move start; a move start with
                // any other gesture type is dropped.
                when (event.gestureType) {
                    MapGestureType.DoubleTapZoomIn,
                    MapGestureType.TwoFingerTapZoomOut,
                    MapGestureType.Pan,
                    MapGestureType.Rotate,
                    MapGestureType.ZoomInOut,
                    MapGestureType.Tilt,
                    MapGestureType.LongTapAndDrag,
                    MapGestureType.RotateZoom,
                    MapGestureType.OneFingerZoom,
                    -> onMapCameraMoveStarted()

                    else -> {}
                }
            }
            is MapEvent.CameraMoveEndEvent -> onMapCameraMoveEnded()
            else -> {}
        }
    }

    init {
        // Runs first so that mapProxy is assigned before any STARTED collector can read it.
        startProxyCollectors()
        collectWhenStarted()
    }

    private fun collectWhenStarted() {
        lifecycle.coroutineScope.launch {
            // Each return to STARTED relaunches these collectors, so distinctUntilChanged starts
            // fresh and the current markers, info windows and tracking mode are pushed to the
            // proxy again.
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchMapUiCollectors(this, mapUiState) // mapUiState
                launchTrackingModeCollector(this, mapUiState) // 트래킹 모드
                launchCameraEventCollector(this, mapCameraEvent)
            }
        }
    }

    private fun startProxyCollectors() {
        // With no shared proxy, none of these four collectors is launched and onMapReady is never
        // called.
        mapProxy = KakaoMapProxy.sharedProxy?.also {
            // These run in the plain lifecycle scope, not under repeatOnLifecycle, so callbacks
            // keep firing while the activity is stopped. onMapReady fires for every INITIALIZED
            // value the state flow emits, not just the first.
            lifecycle.coroutineScope.launch { it.mapStateFlow.filter { initState -> initState == MapInitState.INITIALIZED }.collect { onMapReady() } }
            lifecycle.coroutineScope.launch { it.mapEventFlow.collect(mapEventListener) }
            lifecycle.coroutineScope.launch { it.mapCameraStateFlow.collect(updateMapCameraState) }
            lifecycle.coroutineScope.launch { it.cameraPaddingFlow.collect(updateMapCameraPadding) }
        }
    }

    private fun launchInfoWindowsCollector(scope: CoroutineScope, flow: Flow<ObvaTorUiState>): Job = scope.launch {
        // Only a change in the infoWindows part of the state reaches the proxy; other state
        // changes are skipped.
        flow.map { it.infoWindows }
            .distinctUntilChanged()
            .collect { mapProxy?.updateInfoWindows(infoWindowItems = it) }
    }

    private fun launchCameraEventCollector(scope: CoroutineScope, flow: Flow<CameraCommand>): Job = scope.launch {
        // Commands are not deduplicated, so every emission is executed, and commands emitted while
        // stopped are not seen here.
        flow.collect {
            when (it) {
                is CameraCommand.Move -> mapProxy?.moveCamera(it)
                is CameraCommand.MoveToFit -> mapProxy?.moveCameraToFit(it)
                is CameraCommand.MoveCurrentLocationMarker -> mapProxy?.moveCurrentLocationMarker(it)
                is CameraCommand.SetMapPadding -> mapProxy?.setMapPadding(it)
                is CameraCommand.Stop -> mapProxy?.showCurrentLocationMarkerWave()
            }
        }
    }

    private fun launchMapUiCollectors(scope: CoroutineScope, flow: Flow<ObvaTorUiState>) {
        launchMarkersCollector(scope, flow)
        launchInfoWindowsCollector(scope, flow)
    }

    private fun launchMarkersCollector(scope: CoroutineScope, flow: Flow<ObvaTorUiState>): Job = scope.launch {
        flow.map { it.markers }
            .distinctUntilChanged()
            .collect { mapProxy?.updateMarkers(markerItems = it) }
    }

    private fun launchTrackingModeCollector(scope: CoroutineScope, flow: Flow<ObvaTorUiState>): Job = scope.launch {
        flow.map { it.trackingMode }.distinctUntilChanged().collect { mapProxy?.updateTrackingMode(it) }
    }

    fun release() {
        // Clears the markers through a coroutine in the lifecycle scope, so it does nothing if
        // that scope is already cancelled.
        lifecycle.coroutineScope.launch {
            mapProxy?.updateMarkers(markerItems = emptyList())
        }
    }
}
