/*
 * Wraps a map controller so callers can issue map commands before the map is ready, and
 * republishes the controller's callbacks as coroutine flows. init builds a KakaoMapControllerImpl
 * whose providers merge the caller's lists with the companion's shared lists. It also passes a
 * listener whose callbacks emit into the state, event, camera and padding flows on the activity's
 * lifecycle scope. Most commands go through dispatchWhenInitialized, which either runs them or
 * queues them until the first onMapReady replays the queue. The two suspend marker updates drop
 * early commands instead, and every command is ignored once the state is DESTROYED.
 */
package app.kakaomap

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.config.server.GeoPoint
import app.map.bitmap.MapBitmapProvider
import mapitem.MapItem
import map.polyline.Polyline
import app.map.provider.BitmapGeneratorProvider
import app.map.provider.InfoWindowProvider
import app.map.provider.LabelProvider
import app.map.provider.PolylineProvider
import app.map6.MapLayer
import app.map6.TrackingMode
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList
import map.camera.CameraCommand
import map.camera.GestureType2
import map.camera.MapEvent
import map.layer2.MapPlaceItem
import map.model.CameraPadding
import map.model.MapCameraState
import map.model.MapError
import map.model.MapEventListener
import mapstyle.InfoWindowStyleProvider
import mapstyle.MarkerLabelProvider
import mapstyle.RunModeProvider
import mapstyle.SegmentStyleProvider
import mapstyle.ShapeStyleProvider
import route.RoutePoints

/**
 * One proxy is tied to one activity, so every coroutine it launches lives in that activity's
 * lifecycleScope and is cancelled when the activity is destroyed.
 */
class KakaoMapProxy(private val activity: AppCompatActivity) {

    private val scope: LifecycleCoroutineScope = activity.lifecycleScope
    /**
     * Assigned only in initMapController, so init must run before any code path that reads it
     * directly.
     */
    private lateinit var mapController: KakaoMapController

    /**
     * Holds commands made before the map is ready. A copy-on-write list lets runPendingActions
     * iterate a snapshot while other coroutines keep adding to it.
     */
    private val pendingActions = CopyOnWriteArrayList<suspend () -> Unit>()

    /**
     * Starts at BEFORE_INITIALIZED. Whether a command runs depends on what isInitialized() reports
     * for this value at the moment its coroutine executes.
     */
    private val _mapState = MutableStateFlow(MapInitState.BEFORE_INITIALIZED)
    val mapStateFlow: StateFlow<MapInitState> = _mapState

    /**
     * Has no replay or buffer, so emit suspends until current collectors take the event, and
     * events sent while nobody collects are lost.
     */
    private val _mapEvent = MutableSharedFlow<MapEvent>()
    val mapEventFlow: SharedFlow<MapEvent> = _mapEvent

    // 지도 카메라 상태
    private val _mapCameraState = MutableStateFlow(MapCameraState())
    val mapCameraStateFlow: StateFlow<MapCameraState> = _mapCameraState

    // 지도 카메라 영역(패딩)
    private val _cameraPadding = MutableSharedFlow<CameraPadding>()
    val cameraPaddingFlow: SharedFlow<CameraPadding> = _cameraPadding

    // 지도 조건 감시
    private val _sharedUiEvent = MutableSharedFlow<MapTrackingEvent>()
    val sharedUiEventFlow: SharedFlow<MapTrackingEvent> = _sharedUiEvent

    /**
     * Clears markers, info windows, polylines and shapes by passing empty lists. Background
     * markers are left as they are.
     */
    fun resetMapComponents() {
        dispatchWhenInitialized {
            mapController.updateMarkers(emptyList())
            mapController.updateInfoWindows(emptyList())
            mapController.updatePolylines(emptyList())
            mapController.updateShapes(emptyList())
        }
    }

    fun init(
        mapViewContainer: ViewGroup,
        bitmapGenerators: List<MapBitmapProvider>,
        kakaoMapLabelConfigs: List<MarkerLabelProvider>,
        kakaoMapInfoWindowConfigs: List<InfoWindowStyleProvider>,
        kakaoMapPolylineConfigs: List<SegmentStyleProvider>,
        kakaoMapSettingConfig: RunModeProvider,
        kakaoMapShapeConfig: ShapeStyleProvider,
        initPos: GeoPoint,
        gpsPos: GeoPoint
    ) {
        initMapController(
            mapViewContainer = mapViewContainer,
            kakaoMapBitmapGenerators = bitmapGenerators,
            kakaoMapLabelConfigs = kakaoMapLabelConfigs,
            kakaoMapInfoWindowConfigs = kakaoMapInfoWindowConfigs,
            kakaoMapPolylineConfigs = kakaoMapPolylineConfigs,
            runningModeProvider = kakaoMapSettingConfig,
            shapeStyleProvider = kakaoMapShapeConfig,
            initPos = initPos,
            gpsPos = gpsPos
        )
    }

    private fun initMapController(
        mapViewContainer: ViewGroup,
        kakaoMapBitmapGenerators: List<MapBitmapProvider>,
        kakaoMapLabelConfigs: List<MarkerLabelProvider>,
        kakaoMapInfoWindowConfigs: List<InfoWindowStyleProvider>,
        kakaoMapPolylineConfigs: List<SegmentStyleProvider>,
        runningModeProvider: RunModeProvider,
        shapeStyleProvider: ShapeStyleProvider,
        initPos: GeoPoint,
        gpsPos: GeoPoint
    ) {
        // A fresh controller is created on each init, so calling init again replaces the one
        // earlier commands were sent to.
        mapController = KakaoMapControllerImpl()

        // Each provider gets the caller's list followed by the companion's list. For example, two
        // caller generators plus one shared generator give three entries, with the caller's first.
        // The merged list is built here, so shared entries added later are not seen.
        mapController.init(
            activity = activity,
            mapViewContainer = mapViewContainer,
            bitmapGenerator = BitmapGeneratorProvider(activity, kakaoMapBitmapGenerators + bitmapGeneratorList),
            kakaoMapLabelConfig = LabelProvider(kakaoMapLabelConfigs + mapMarkerConfigList),
            kakaoMapInfoWindowConfig = InfoWindowProvider(kakaoMapInfoWindowConfigs + mapInfoConfigList),
            kakaoMapPolylineConfig = PolylineProvider(kakaoMapPolylineConfigs + polylineConfigList),
            kakaoMapSettingConfig = runningModeProvider,
            kakaoMapShapeConfig = shapeStyleProvider,
            initPos = initPos,
            gpsPos = gpsPos,
            mapEventCallback = object : MapEventListener {
                // Pending commands are replayed only on the first ready signal. A re-initialized
                // map gets the RE_INITIALIZED state but not the old queue.
                override fun onMapReady(isReInitialized: Boolean) {
                    scope.launch { _mapState.emit(if (isReInitialized) MapInitState.RE_INITIALIZED else MapInitState.INITIALIZED) }
                    if (!isReInitialized) runPendingActions()
                }

                override fun onMapEvent(event: MapEvent) {
                    scope.launch { _mapEvent.emit(event) }
                }

                // Any error collapses to INITIALIZE_FAIL, and the MapError itself is not forwarded
                // to collectors.
                override fun onMapError(mapError: MapError) {
                    scope.launch { _mapState.emit(MapInitState.INITIALIZE_FAIL) }
                }

                override fun onMapDestroy() {
                    scope.launch { _mapState.emit(MapInitState.DESTROYED) }
                }


                // StateFlow keeps only the latest camera state and skips an emit equal to the
                // current value.
                override fun updateMapCameraState(cameraState: MapCameraState) {
                    scope.launch { _mapCameraState.emit(cameraState) }
                }

                override fun updateMapCameraPadding(cameraPadding: CameraPadding) {
                    scope.launch { _cameraPadding.emit(cameraPadding) }
                }
            }
        )
    }

    fun moveCurrentLocationMarker(event : CameraCommand.MoveCurrentLocationMarker) {
        dispatchWhenInitialized {
            mapController.moveCurrentLocationMarker(event)
        }
    }


    fun updateInfoWindows(infoWindowItems: List<MapItem>) {
        dispatchWhenInitialized {
            mapController.updateInfoWindows(infoWindowItems)
        }
    }

    /**
     * Suspends the caller until the controller call returns. If the map is not ready yet, the
     * update is dropped rather than queued.
     */
    suspend fun updateBackgroundMarkers(items: List<MapPlaceItem>) {
        lazyOfSuspendMapCommand {
            mapController.updateBackgroundMarkers(items)
        }
    }

    suspend fun updateMarkers(markerItems: List<MapPlaceItem>) {
        lazyOfSuspendMapCommand {
            mapController.updateMarkers(markerItems)
        }
    }

    fun updateMarkerLayerVisible(layerId: String, visible: Boolean) {
        dispatchWhenInitialized {
            mapController.updateMarkerLayerVisible(layerId, visible)
        }
    }

    fun updatePolylines(polylineItems: List<Polyline>) {
        dispatchWhenInitialized {
            mapController.updatePolylines(polylineItems)
        }
    }

    fun updateShapes(shapeItems: List<RoutePoints>) {
        dispatchWhenInitialized {
            mapController.updateShapes(shapeItems)
        }
    }

    // 공용 로직의 트래킹 방식 조정
    fun updateSharedTrackingMode(trackingMode: TrackingMode) {
        // Does not touch the controller. It only publishes the mode on sharedUiEventFlow, but it
        // still waits for initialization like the controller commands.
        dispatchWhenInitialized {
            _sharedUiEvent.emit(MapTrackingEvent.UpdateTrackingModeEvent(trackingMode))
        }
    }

    /**
     * Sends the mode straight to the controller, unlike updateSharedTrackingMode, which only
     * notifies collectors.
     */
    fun updateTrackingMode(trackingMode: TrackingMode) {
        dispatchWhenInitialized {
            mapController.updateTrackingMode(trackingMode)
        }
    }

    // 지도타입에 따른 레이어 조정
    fun updateVisibleMapLayers(visibleMapLayers: Map<MapLayer, Boolean>) {
        dispatchWhenInitialized {
            mapController.updateVisibleMapLayers(visibleMapLayers)
        }
    }

    // 포인트타입에 따른 레이어 조정
    fun updateVisibleMarkerLayers(visibleMarkerLayers: Map<String, Boolean>){
        dispatchWhenInitialized {
            mapController.updateVisibleMarkerLayers(visibleMarkerLayers)
        }
    }

    fun showCurrentLocationMarkerWave() {
        dispatchWhenInitialized {
            mapController.showCurrentLocationMarkerWave()
        }
    }

    fun setBgLoadingVisible(visible: Boolean) {
        // Bypasses the readiness check and the queue. Called before init, the lateinit access
        // throws UninitializedPropertyAccessException.
        mapController.setBgLoadingVisible(visible)
    }

    fun setGestureEnable(mapGestureType: GestureType2, enable: Boolean) {
        dispatchWhenInitialized {
            mapController.setGestureEnable(mapGestureType, enable)
        }
    }

    fun setMapTypeSkyView(enable: Boolean) {
        dispatchWhenInitialized {
            mapController.setMapTypeSkyView(enable)
        }
    }

    fun setMapPadding(event: CameraCommand.SetMapPadding) {
        dispatchWhenInitialized {
            mapController.setMapPadding(event)
        }
    }

    fun moveCamera(event: CameraCommand.Move) {
        dispatchWhenInitialized {
            mapController.moveCamera(event)
        }
    }

    fun moveCameraToFit(event: CameraCommand.MoveToFit) {
        dispatchWhenInitialized {
            mapController.moveCameraToFit(event)
        }
    }

    /**
     * Release is queued like any other command, so before readiness it waits for onMapReady, and
     * after DESTROYED it is ignored.
     */
    fun release() {
        dispatchWhenInitialized {
            mapController.release()
        }
    }

    /**
     * One coroutine runs the queued actions in insertion order, so a suspending action delays
     * every action after it.
     */
    private fun runPendingActions() {
        scope.launch {
            pendingActions.forEach {
                it.invoke()
            }
        }
    }

    private fun dispatchWhenInitialized(action: suspend () -> Unit) {
        // The DESTROYED check happens synchronously, before anything is launched. The readiness
        // check inside the coroutine reads the state when the coroutine actually runs.
        if (_mapState.value == MapInitState.DESTROYED) return

        scope.launch {
            // With BEFORE_INITIALIZED the action is added to pendingActions and later replayed
            // when onMapReady(false) arrives.
            if (_mapState.value.isInitialized()) {
                action()
            } else {
                pendingActions.add(action)
            }
        }
    }

    // Runs the command right away if the map is initialized; otherwise it is dropped, not queued.
    private suspend fun lazyOfSuspendMapCommand(action: suspend () -> Unit) {
        // Runs in the caller's coroutine rather than being launched on the proxy's scope, so the
        // caller sees the command finish before it continues.
        if (_mapState.value == MapInitState.DESTROYED) return
        if (_mapState.value.isInitialized()) {
            action()
        }
    }

    companion object {
        /**
         * These lists are shared by every proxy and appended after each proxy's own lists. They
         * must be filled before init for a controller to use them.
         */
        val bitmapGeneratorList: MutableList<MapBitmapProvider> = arrayListOf<MapBitmapProvider>()
        val mapInfoConfigList: MutableList<InfoWindowStyleProvider> = arrayListOf<InfoWindowStyleProvider>()
        val mapMarkerConfigList: MutableList<MarkerLabelProvider> = arrayListOf<MarkerLabelProvider>()
        val polylineConfigList: MutableList<SegmentStyleProvider> = arrayListOf<SegmentStyleProvider>()
        var sharedProxy: KakaoMapProxy? = null
    }

}
