/*
 * Connects a map view model to a map engine proxy for one activity. Construction builds the proxy
 * inside the given container and initialises it. It then starts coroutines in the activity's
 * lifecycle scope. Map, camera and padding events flow from the proxy into the view model, while
 * slices of the UI state and camera commands flow from the view model back to the proxy. All
 * observers read the proxy, so it must be assigned before any of them start, which the init
 * block's order ensures.
 */
package app.map.place

import app.kakaomap.MapInitState
import app.map.state.MapUiState
import app.map6.TrackingMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import map.camera.MapEvent as MapCallbackEvent
import map.polyline.Polyline
import map.layer2.MapPlaceItem
import map.model.CameraPadding
import map.model.MapCameraState
import mapitem.MapItem
import route.RoutePoints
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import app.torravan.ApiContainer
import app.config.server.GeoPoint
import app.home.navigation.NavScreen
import app.kakaomap.KakaoMapProxy
import app.kakaomap.MapTrackingEvent
import app.map.marker4.MarkerBitmapRenderer
import app.map.marker5.BuildFlags
import app.map.marker5.InfoWindowProvider
import app.map.marker5.LayerType
import app.map.marker5.MarkerStyleProvider
import app.map.marker5.SegmentStyleProvider
import app.map.marker5.ShapeStyleProvider
import app.resources4.StringResourceIds
import app.toast.showToast
import com.brisavik.navi.home.util.toWgs84
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import map.camera.CameraCommand
import map.model.Angle

/**
 * onMapReady runs on both a successful and a failed engine start, so the caller is unblocked
 * either way. useSharedProxy both publishes the proxy through KakaoMapProxy.sharedProxy and
 * subscribes to that proxy's shared tracking events. initPosition, when non-null, replaces the
 * cached GPS fix as the starting camera position.
 */
class HomeMapController(
    private val activity: AppCompatActivity,
    private val mapViewContainer: ViewGroup,
    private val onMapReady: () -> Unit,
    private val mainMapViewModel: MapViewModel,
    private val pluginContext: ApiContainer,
    private val useSharedProxy: Boolean,
    private val initPosition: GeoPoint? = null,
) {
    // Passes on only the INITIALIZED state
    class InitStateFlow(private val upstream: Flow<MapInitState>) : Flow<MapInitState> {
        /**
         * Filters per emission without deduplicating, so each INITIALIZED the upstream emits
         * reaches the collector, and a repeated INITIALIZED triggers the downstream action again.
         */
        override suspend fun collect(collector: FlowCollector<MapInitState>) {
            upstream.collect(InitStateCollector(collector))
        }

        private class InitStateCollector(private val collector: FlowCollector<MapInitState>) : FlowCollector<MapInitState> {
            override suspend fun emit(value: MapInitState) {
                if (value == MapInitState.INITIALIZED) collector.emit(value)
            }
        }
    }

    // Passes on only the INITIALIZE_FAIL state
    class InitFailStateFlow(private val upstream: Flow<MapInitState>) : Flow<MapInitState> {
        /**
         * Same filtering as InitStateFlow, but only INITIALIZE_FAIL passes through; every other
         * state, including INITIALIZED, is dropped.
         */
        override suspend fun collect(collector: FlowCollector<MapInitState>) {
            upstream.collect(InitFailStateCollector(collector))
        }

        private class InitFailStateCollector(private val collector: FlowCollector<MapInitState>) : FlowCollector<MapInitState> {
            override suspend fun emit(value: MapInitState) {
                if (value == MapInitState.INITIALIZE_FAIL) collector.emit(value)
            }
        }
    }

    /**
     * Each updater holds one receiver and exposes operator invoke, so an instance is called like a
     * function, for example updater(list), and forwards the argument unchanged to a single
     * receiver method.
     */
    class PolylinesUpdater(private val receiver: KakaoMapProxy) {
        suspend operator fun invoke(polylines: List<Polyline>) {
            receiver.updatePolylines(polylines)
        }
    }

    class MarkersUpdater(private val receiver: KakaoMapProxy) {
        suspend operator fun invoke(markers: List<MapPlaceItem>) {
            receiver.updateMarkers(markers)
        }
    }

    class BackgroundMarkersUpdater(private val receiver: KakaoMapProxy) {
        suspend operator fun invoke(backgroundMarkers: List<MapPlaceItem>) {
            receiver.updateBackgroundMarkers(backgroundMarkers)
        }
    }

    class TrackingModeUpdater(private val receiver: KakaoMapProxy) {
        suspend operator fun invoke(trackingMode: TrackingMode) {
            receiver.updateTrackingMode(trackingMode)
        }
    }

    /**
     * Unlike the proxy updaters, this one and the two view model wrappers below forward data from
     * the map into the view model rather than out to the map.
     */
    class CameraStateUpdater(private val receiver: MapViewModel) {
        suspend operator fun invoke(cameraState: MapCameraState) {
            receiver.updateMapCameraState(cameraState)
        }
    }

    class MapCallbackEventHandler(private val receiver: MapViewModel) {
        suspend operator fun invoke(event: MapCallbackEvent) {
            receiver.triggerMapCallbackEvent(event)
        }
    }

    /**
     * Maps every UI state to its shapes without distinctUntilChanged, so an unchanged shape list
     * is emitted again on each state update. The chains in observeMapUiStates do filter out such
     * repeats.
     */
    class ShapesFlow(private val upstream: Flow<MapUiState>) : Flow<List<RoutePoints>> {
        override suspend fun collect(collector: FlowCollector<List<RoutePoints>>) {
            upstream.collect(ShapesCollector(collector))
        }

        private class ShapesCollector(private val collector: FlowCollector<List<RoutePoints>>) : FlowCollector<MapUiState> {
            override suspend fun emit(value: MapUiState) {
                collector.emit(value.shapes)
            }
        }
    }

    class TrackingModeFlow(private val upstream: Flow<MapUiState>) : Flow<TrackingMode> {
        override suspend fun collect(collector: FlowCollector<TrackingMode>) {
            upstream.collect(TrackingModeCollector(collector))
        }

        private class TrackingModeCollector(private val collector: FlowCollector<TrackingMode>) : FlowCollector<MapUiState> {
            override suspend fun emit(value: MapUiState) {
                collector.emit(value.trackingMode)
            }
        }
    }

    class InfoWindowsUpdater(private val receiver: KakaoMapProxy) {
        suspend operator fun invoke(mapItems: List<MapItem>) {
            receiver.updateInfoWindows(mapItems)
        }
    }

    class ShapesUpdater(private val receiver: KakaoMapProxy) {
        suspend operator fun invoke(shapes: List<RoutePoints>) {
            receiver.updateShapes(shapes)
        }
    }

    /**
     * A collector rather than a flow: every UI state it receives is reduced to its CCTV visibility
     * flag and pushed downstream, with repeats included.
     */
    class CCTVVisibleCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<MapUiState> {
        override suspend fun emit(value: MapUiState) {
            collector.emit(value.mapInfoSetting.isCCTVVisible)
        }
    }

    class CameraPaddingUpdater(private val receiver: MapViewModel) {
        suspend operator fun invoke(cameraPadding: CameraPadding) {
            receiver.updateMapCameraPadding(cameraPadding)
        }
    }

    /**
     * Assigned only at the end of initMap; reading it before then throws
     * UninitializedPropertyAccessException, including through the bound references such as
     * mapProxy::updateMarkers built in the observers.
     */
    private lateinit var mapProxy: KakaoMapProxy

    /**
     * Captured once at construction; every launchIn below uses its coroutineScope, so all
     * collections stop when the activity's lifecycle is destroyed.
     */
    private val lifecycle = activity.lifecycle

    /**
     * initMap must run first because observeFlows reads mapProxy and, for the shared case,
     * KakaoMapProxy.sharedProxy, both of which initMap sets.
     */
    init {
        initMap()
        observeFlows()
    }

    private fun observeFlows() {
        observeMapUiStates()
        observeMapCameraEvents()
        observeMapEvents()
    }

    private fun initMap() {
        val onInitMapComplete = {
            onMapReady()
        }
        // A failure still calls onMapReady before the toast, so waiting UI is released even though
        // the map never became usable.
        val onInitMapFailed = {
            onMapReady()
            activity.showToast(activity.getString(StringResourceIds.map_initialize_fail))
        }

        val proxy = KakaoMapProxy(activity)

        // 지도엔진 초기화 성공
        InitStateFlow(proxy.mapStateFlow).onEach {
            onInitMapComplete()
        }.launchIn(lifecycle.coroutineScope)

        // 지도엔진 초기화 실패
        InitFailStateFlow(proxy.mapStateFlow).onEach {
            onInitMapFailed()
        }.launchIn(lifecycle.coroutineScope)

        // 지도이벤트 수신
        proxy.mapEventFlow.onEach(mainMapViewModel::triggerMapCallbackEvent).launchIn(lifecycle.coroutineScope)

        // 지도 카메라상태 수신 - 카메라 이동관련 이벤트
        proxy.mapCameraStateFlow.onEach(mainMapViewModel::updateMapCameraState).launchIn(lifecycle.coroutineScope)

        // 지도 카메라상태 수신 - 카메라 방해영역 이벤트
        proxy.cameraPaddingFlow.onEach(mainMapViewModel::updateMapCameraPadding).launchIn(lifecycle.coroutineScope)

        // The collectors on the proxy's state, event, camera and padding flows are launched before
        // this call. initPos falls back to the cached GPS fix converted to WGS84 only when
        // initPosition is null, whereas gpsPos always uses that cached fix.
        proxy.init(
            mapViewContainer = mapViewContainer,
            bitmapGenerators = listOf(MarkerBitmapRenderer(activity)),
            kakaoMapLabelConfigs = listOf(MarkerStyleProvider(activity)),
            kakaoMapInfoWindowConfigs = listOf(InfoWindowProvider()),
            kakaoMapPolylineConfigs = listOf(SegmentStyleProvider()),
            kakaoMapSettingConfig = BuildFlags(),
            kakaoMapShapeConfig = ShapeStyleProvider(),
            initPos = initPosition ?: pluginContext.locationApi.cachedGpsWgs84.toWgs84(),
            gpsPos = pluginContext.locationApi.cachedGpsWgs84.toWgs84()
        )
        // The shared slot is written only when requested; otherwise another controller's shared
        // proxy is left in place.
        if (useSharedProxy) {
            KakaoMapProxy.sharedProxy = proxy
        }
        mapProxy = proxy
    }

    /**
     * The CCTV and ad branches use lambdas, so mapProxy is read on each emission; the other three
     * use bound references, so mapProxy is read once, when the chain is built. Each setting is
     * mapped and deduplicated on its own, so toggling the sky view does not resend the marker
     * layer lists.
     */
    private fun observeMapUiState() {
        // CCTV 레이어 적용
        mainMapViewModel.mapUiState.map { it.mapInfoSetting.isCCTVVisible }.distinctUntilChanged().onEach {
            // Visibility is applied per layer key; LayerType.AD below uses the same call with its
            // own key and flag.
            mapProxy.updateMarkerLayerVisible(LayerType.CCTV.key, it)
        }.launchIn(lifecycle.coroutineScope)

        // 스카이뷰 토글 적용
        mainMapViewModel.mapUiState.map { it.mapInfoSetting.isSkyViewVisible }.distinctUntilChanged().onEach(mapProxy::setMapTypeSkyView)
            .launchIn(lifecycle.coroutineScope)

        // 광고마커 레이어 적용
        mainMapViewModel.mapUiState.map { it.mapInfoSetting.isADMarkerVisible }.distinctUntilChanged().onEach {
            mapProxy.updateMarkerLayerVisible(LayerType.AD.key, it)
        }.launchIn(lifecycle.coroutineScope)

        // 마커 레이어 가시성 적용
        mainMapViewModel.mapUiState.map { it.mapInfoSetting.visibleMarkerLayers }.distinctUntilChanged()
            .onEach(mapProxy::updateVisibleMarkerLayers).launchIn(lifecycle.coroutineScope)

        // 지도 레이어 가시성 적용
        mainMapViewModel.mapUiState.map { it.mapInfoSetting.visibleMapLayers }.distinctUntilChanged()
            .onEach(mapProxy::updateVisibleMapLayers).launchIn(lifecycle.coroutineScope)
    }

    private fun observeMapEvents() {
        //전체리셋용
        mainMapViewModel.mapForceRemoveComponentEvent.onEach {
            mapProxy.resetMapComponents()
        }.launchIn(lifecycle.coroutineScope)

        // 공유 프록시 사용시 트래킹모드 변경 이벤트 반영
        if (useSharedProxy) {
            // Checked once, at construction. If there is no shared proxy or it has no shared UI
            // event flow, no subscription is made and later shared events are not observed.
            KakaoMapProxy.sharedProxy?.let { sharedProxy ->
                sharedProxy.sharedUiEventFlow?.let { sharedUiEvent ->
                    sharedUiEvent.onEach { trackingMode ->
                        if (trackingMode != MapTrackingEvent.NoneTrackingEvent) {
                            // NoneTrackingEvent and any other event type are ignored; only an
                            // explicit tracking mode update is considered.
                            if (trackingMode is MapTrackingEvent.UpdateTrackingModeEvent) {
                                // The view model is updated only when the mode differs from its
                                // current state. That state's trackingMode chain then pushes the
                                // new mode to the proxy through distinctUntilChanged.
                                if (trackingMode.trackingMode != mainMapViewModel.mapUiState.value.trackingMode)
                                    mainMapViewModel.updateTrackingMode(trackingMode.trackingMode)
                            }
                        }
                    }.launchIn(lifecycle.coroutineScope)
                }
            }
        }
    }

    // 카메라 관련 이벤트 전송
    private fun observeMapCameraEvents() {
        // Command types not matched here are dropped silently; each matched command is handed to
        // the proxy as the whole object, not unpacked.
        mainMapViewModel.mapCameraEvent.onEach { cameraEvent ->
            when {
                cameraEvent is CameraCommand.Move -> {
                    mapProxy.moveCamera(cameraEvent)
                }
                cameraEvent is CameraCommand.MoveToFit -> {
                    mapProxy.moveCameraToFit(cameraEvent)
                }
                cameraEvent is CameraCommand.MoveCurrentLocationMarker -> {
                    mapProxy.moveCurrentLocationMarker(cameraEvent)
                }
                cameraEvent is CameraCommand.SetMapPadding -> {
                    mapProxy.setMapPadding(cameraEvent)
                }
                cameraEvent is CameraCommand.Stop -> {
                    // A Stop command does not halt anything here; it only shows the wave around
                    // the current location marker.
                    mapProxy.showCurrentLocationMarkerWave()
                }
            }
        }.launchIn(lifecycle.coroutineScope)
    }

    /**
     * Each slice is mapped and compared with equals before reaching the proxy. If a state update
     * changes only trackingMode, only updateTrackingMode runs, and a new list equal element by
     * element to the old one is not resent. Note that placeMarkers feeds the background marker
     * layer, not updateMarkers.
     */
    private fun observeMapUiStates() {
        // 데이터 변화에만 반응하도록 distinctUntilChanged() 적용
        // 배경마커(장소마커의 Background) 적용
        mainMapViewModel.mapUiState.map { it.placeMarkers }.distinctUntilChanged()
            .onEach(mapProxy::updateBackgroundMarkers).launchIn(lifecycle.coroutineScope)


        // 마커 적용
        mainMapViewModel.mapUiState.map { it.pinMarkers }.distinctUntilChanged()
            .onEach(mapProxy::updateMarkers).launchIn(lifecycle.coroutineScope)

        // 말풍선 적용
        mainMapViewModel.mapUiState.map { it.infoWindows }.distinctUntilChanged()
            .onEach(mapProxy::updateInfoWindows).launchIn(lifecycle.coroutineScope)

        // 폴리라인 적용
        mainMapViewModel.mapUiState.map { it.polylines }.distinctUntilChanged()
            .onEach(mapProxy::updatePolylines).launchIn(lifecycle.coroutineScope)
        // A second subscription to polylines, through the same updatePolylines call.
        mainMapViewModel.mapUiState.map { it.polylines }.distinctUntilChanged()
            .onEach(mapProxy::updatePolylines).launchIn(lifecycle.coroutineScope)

        // 도형 적용
        mainMapViewModel.mapUiState.map { it.shapes }.distinctUntilChanged()
            .onEach(mapProxy::updateShapes).launchIn(lifecycle.coroutineScope)

        // 트래킹모드 적용
        mainMapViewModel.mapUiState.map { it.trackingMode }.distinctUntilChanged()
            .onEach(mapProxy::updateTrackingMode).launchIn(lifecycle.coroutineScope)

        // 맵 UiState 기타 설정 적용
        observeMapUiState()
    }

    /**
     * Delegates to the view model; the proxy is not paused here.
     */
    fun pauseScreen() {
        mainMapViewModel.pauseScreen()
    }

    /**
     * Clears the shared proxy slot whether or not this controller published to it. It must be
     * called after initMap has assigned mapProxy.
     */
    fun release() {
        mapProxy.release()
        KakaoMapProxy.sharedProxy = null
    }

    fun resumeScreen() {
        mainMapViewModel.resumeScreen()
    }

    // Plain stand-ins for the map renderer's camera angle: its default angle is north-up and flat,
    // and the reset moves the camera back to it.
    fun setDefaultCameraAngle() {}

    /** The stand-in renderer draws no wave around the current location marker, so there is none to hide. */
    fun hideCurrentLocationMarkerWave() {}

    /**
     * Resets rotation and tilt to zero through the same Move command path used for camera events;
     * animationResetByMove decides whether the reset is animated.
     */
    fun resetCurrentCameraAngle(animationResetByMove: Boolean) {
        mapProxy.moveCamera(CameraCommand.Move(rotation = Angle(0.0), tilt = Angle(0.0), isAnimate = animationResetByMove))
    }

    companion object {
        /** The renderer keeps no device rotation of its own, so there is nothing to reset. */
        fun resetDeviceRotationAngle() {}

        /**
         * Page keys mix literal page names with navigation routes and are meant for membership
         * tests. This set and adMarkerVisiblePageSet hold the same three entries.
         */
        val placeMarkerVisiblePageSet = hashSetOf(
            "PAGE_NAVI_HOME", NavScreen.SearchByKeyword.route, NavScreen.SearchByCategory.route
        )

        /**
         * The place marker pages plus the route screen, so CCTV markers stay allowed on one page
         * where place and ad markers are not.
         */
        val cctvMarkerVisiblePageSet = hashSetOf(
            "PAGE_NAVI_HOME", NavScreen.SearchByKeyword.route, NavScreen.SearchByCategory.route, NavScreen.Route.route
        )

        val adMarkerVisiblePageSet = hashSetOf(
            "PAGE_NAVI_HOME", NavScreen.SearchByKeyword.route, NavScreen.SearchByCategory.route
        )

        /**
         * Home, five other literal pages and the two search routes.
         */
        val teltevioWakeupPageSet = hashSetOf(
            "PAGE_NAVI_HOME",
            "PAGE_PLACE_BEEHIVE",
            "PAGE_PLACE_LIST",
            "PAGE_CAR_OWNER",
            "PAGE_MORE",
            "PAGE_DRIVE_REPORT",
            NavScreen.SearchByKeyword.route,
            NavScreen.SearchByCategory.route
        )

        /**
         * The wake-up pages without the two search routes.
         */
        val teltevioMediaVisiblePageSet = hashSetOf(
            "PAGE_NAVI_HOME",
            "PAGE_PLACE_BEEHIVE",
            "PAGE_PLACE_LIST",
            "PAGE_CAR_OWNER",
            "PAGE_MORE",
            "PAGE_DRIVE_REPORT"
        )

        /**
         * The first three of the media pages.
         */
        val teltevioHasFloatingButtonPaddingPageSet = hashSetOf(
            "PAGE_NAVI_HOME", "PAGE_PLACE_BEEHIVE", "PAGE_PLACE_LIST"
        )
    }
}
