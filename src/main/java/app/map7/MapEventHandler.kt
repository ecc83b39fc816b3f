package app.map7

import android.graphics.PointF
import android.graphics.Rect
import android.location.Location
import app.config.server.GeoPoint
import map.model.Angle
import app.map6.TrackingMode
import com.kakao.vectormap.GestureType
import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.camera.CameraPosition
import com.kakao.vectormap.label.Label
import com.kakao.vectormap.label.LabelLayer
import com.kakao.vectormap.mapwidget.InfoWindow
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import map.camera.GestureType2
import map.camera.MapEvent
import map.model.CameraPadding
import map.model.MapCameraState
import map.model.MapEventListener

/**
 * 지도 이벤트 처리
 */
class MapEventHandler(
    private val lifecycleScope: CoroutineScope,
    private val mapEventCallback: MapEventListener,
    private val mapLabelManager: MarkerLabelManager,
    private val mapInfoWindowManager: MapInfoWindowManager,
    private val mapCameraControlManager: MapCameraControlManager,
    private val onPaddingChange: (CameraPadding) -> Unit
) : MapSession {

    /**
     * Set only by init; every method that touches the map throws if called before init runs.
     */
    private lateinit var kakaoMap: KakaoMap
    /**
     * At most one sampling loop runs, because each start cancels the previous one first.
     */
    private var cameraJob: Job? = null
    /**
     * True between camera move start and move end, so a tracking change can be deferred instead of
     * applied mid-gesture.
     */
    private var isGesturing = false
    private var pendingTrackingOff = false

    /**
     * ON_TRACKING keeps the sampling loop running across gestures instead of stopping it at move
     * end.
     */
    private var trackingMode = TrackingMode.OFF

    // 현재 카메라 상태
    private var _currCameraState: MapCameraState? = null
    /**
     * Null until the first move end or sampling tick, then refreshed by each tick of the sampling
     * loop.
     */
    val currCameraState: MapCameraState? get() = _currCameraState

    /**
     * 지도 이벤트 리스너 설정
     */
    private fun registerMapListeners() {
        kakaoMap.setOnTerrainClickListener { map, latLng, point ->
            dispatchTerrainClick(map, latLng, point)
        }
        kakaoMap.setOnTerrainLongClickListener { map, latLng, point ->
            dispatchTerrainLongClick(map, latLng, point)
        }
        kakaoMap.setOnPoiClickListener { map, latLng, poiType, markerId ->
            dispatchPoiClick(map, latLng, poiType, markerId)
        }

        kakaoMap.setOnLabelClickListener { map, layer, label ->
            dispatchLabelClick(map, layer, label)
        }

        kakaoMap.setOnInfoWindowClickListener { map, infoWindow, windowId ->
            dispatchInfoWindowClick(map, infoWindow, windowId)
        }

        kakaoMap.setOnCameraMoveStartListener { map, gestureType ->
            dispatchCameraMoveStart(map, gestureType)
        }

        kakaoMap.setOnCameraMoveEndListener { map, cameraPosition, gestureType ->
            dispatchCameraMoveEnd(map, cameraPosition, gestureType)
        }

        kakaoMap.setOnPaddingChangeListener { map ->
            dispatchPaddingChange(map)
        }

        kakaoMap.setOnViewportChangeListener { viewport, rect ->
            dispatchViewportChange(viewport, rect)
        }
    }

    private fun dispatchTerrainClick(kakaoMap: KakaoMap, latLng: LatLng, point: PointF) {
        val eventItem = MapEvent.TerrainClickEvent(
            position = latLng.toLatLngPoint()
        )
        mapEventCallback.onMapEvent(eventItem)
    }

    private fun dispatchTerrainLongClick(kakaoMap: KakaoMap, latLng: LatLng, point: PointF) {
        val eventItem = MapEvent.MapLongClickEvent(
            position = latLng.toLatLngPoint()
        )
        mapEventCallback.onMapEvent(eventItem)
    }

    /**
     * 지도 뷰포트 변경 이벤트 처리
     *
     * @param kakaoMap 지도 객체
     * @param rect 뷰포트 사각형
     */
    private fun dispatchViewportChange(kakaoMap: KakaoMap, rect: Rect) {
        val eventItem = MapEvent.ViewportChangeEvent(
            viewport = rect
        )
        mapEventCallback.onMapEvent(eventItem)
    }

    /**
     * POI 클릭 이벤트 처리
     *
     * @param kakaoMap 지도 객체
     * @param latLng POI 좌표
     * @param poiType POI 타입
     * @param markerId POI 아이디
     */
    private fun dispatchPoiClick(kakaoMap: KakaoMap, latLng: LatLng, poiType: String, markerId: String) {
        if (!isSupportedPoiType(poiType)) {
            return
        }
        val eventItem = MapEvent.PoiClickEvent(
            markerId = markerId,
            position = latLng.toLatLngPoint()
        )
        mapEventCallback.onMapEvent(eventItem)
    }

    /**
     * 라벨 클릭 이벤트 처리
     *
     * @param layer 라벨 레이어
     * @param label 클릭된 라벨
     */
    private fun dispatchLabelClick(kakaoMap: KakaoMap, layer: LabelLayer, label: Label) {
        // Labels the manager does not know about produce no event.
        val markerItem = mapLabelManager.getMarkerItem(label) ?: return
        val eventItem = MapEvent.LabelClickEvent(markerItem)
        mapEventCallback.onMapEvent(eventItem)
    }

    /**
     * 정보 창 클릭 이벤트 처리
     *
     * @param infoWindow 클릭된 정보 창 객체
     * @param infoId 클릭된 정보 창 아이디
     */
    private fun dispatchInfoWindowClick(kakaoMap: KakaoMap, infoWindow: InfoWindow, infoId: String) {
        // Info windows the manager does not know about produce no event.
        val infoItem = mapInfoWindowManager.getInfoWindowItem(infoWindow) ?: return
        val eventItem = MapEvent.InfoWindowClickEvent(
            info = infoItem
        )
        mapEventCallback.onMapEvent(eventItem)
    }

    /**
     * 카메라 이동 시작 시 호출되는 콜백 핸들러로 카메라의 상태와 제스처 타입 정보를 포함한 이벤트를 디스패치합니다.
     *
     * @param kakaoMap 카카오 맵 객체
     * @param gestureType 카메라 이동을 유발한 제스처 타입
     */
    private fun dispatchCameraMoveStart(kakaoMap: KakaoMap, gestureType: GestureType) {
        val cameraPosition = kakaoMap.cameraPosition
        val eventItem = MapEvent.MapMoveStartEvent(
            position = cameraPosition?.position?.toLatLngPoint(),
            zoomLevel = cameraPosition?.zoomLevel,
            rotation = cameraPosition?.let { Angle(it.rotationAngle) },
            tilt = cameraPosition?.let { Angle(it.tiltAngle) },
            gestureType = gestureType.toMapGestureType()
        )
        // Set before the event is sent, so a listener that calls updateTrackingMode sees the
        // gesture as active.
        isGesturing = true
        // In ON_TRACKING the loop is already running, and restarting it would only reset its
        // delay.
        if (trackingMode != TrackingMode.ON_TRACKING) startCameraTracking()
        mapEventCallback.onMapEvent(eventItem)
    }

    /**
     * 카메라 이동 종료 시 호출되는 콜백 핸들러로 카메라의 상태와 제스처 타입 정보를 포함한 이벤트를 디스패치합니다.
     *
     * @param kakaoMap 카카오 맵 객체
     * @param cameraPosition 현재 카메라 위치 정보
     * @param gestureType 카메라 이동을 유발한 제스처 타입
     */
    private fun dispatchCameraMoveEnd(
        kakaoMap: KakaoMap,
        cameraPosition: CameraPosition,
        gestureType: GestureType
    ) {
        val eventItem = MapEvent.CameraMoveEndEvent(
            position = cameraPosition.position.toLatLngPoint(),
            zoomLevel = cameraPosition.zoomLevel,
            rotation = Angle(cameraPosition.rotationAngle),
            tilt = Angle(cameraPosition.tiltAngle),
            gestureType = gestureType.toMapGestureType()
        )
        isGesturing = false
        // 현재 카메라 상태 없으면 업데이트
        if (_currCameraState == null) _currCameraState = buildCameraState()
        // 트랙킹 모드 아닌 경우 카메라 상태 업데이트
        if (trackingMode != TrackingMode.ON_TRACKING) {
            publishCameraState()
        } else if (pendingTrackingOff) {
            // A deferred tracking-off is applied only here, once the gesture has ended.
            trackingMode = TrackingMode.OFF
            pendingTrackingOff = false
            publishCameraState()
        }
        mapEventCallback.onMapEvent(eventItem)
    }

    /**
     * 지도 패딩 변경 이벤트 처리
     */
    private fun dispatchPaddingChange(kakaoMap: KakaoMap) {
        val padding = this.kakaoMap.padding
        val cameraPadding = CameraPadding(padding.left, padding.top, padding.right, padding.bottom)
        mapEventCallback.updateMapCameraPadding(cameraPadding)
        // The same padding goes to both the listener and the owner's callback.
        onPaddingChange(cameraPadding)
    }

    /**
     * 버스 정류장, 지하철 승강장 POI 는 클릭 이벤트 대상에서 제외
     */
    private fun isSupportedPoiType(poiType: String): Boolean {
        return when (poiType) {
            "bus_stop", "subway_platform" -> false
            else -> true
        }
    }

    /**
     * 카메라 상태 주기적 갱신
     */
    private fun startCameraTracking() {
        cameraJob?.cancel()
        // The first sample is taken one interval after start, not immediately.
        cameraJob = lifecycleScope.launch {
            // 트랙킹 샘플링 간격 대기
            delay(DELAY_CAMERA_STATE_FLOW)

            while (true) {
                // 카메라 상태 업데이트
                val cameraState = buildCameraState() ?: break
                mapEventCallback.updateMapCameraState(cameraState)

                // 현재 카메라 상태 업데이트
                _currCameraState = cameraState

                // 트랙킹 샘플링 간격 대기
                delay(DELAY_CAMERA_STATE_FLOW)
            }
        }
    }

    /**
     * 주기적 갱신 중단 후 현재 카메라 상태 전달
     */
    private fun publishCameraState() {
        // The loop is cancelled first so a pending tick can't send an older state after this final
        // one.
        cameraJob?.cancel()
        cameraJob = null
        // This path sends the state but does not update currCameraState.
        val cameraState = buildCameraState() ?: return
        mapEventCallback.updateMapCameraState(cameraState)
    }

    /**
     * 카메라 상태 생성
     */
    private fun buildCameraState(): MapCameraState? {
        // Returns null when the camera position or either view corner cannot be resolved, so
        // callers skip that update.
        val cameraPosition = kakaoMap.cameraPosition ?: return null
        val cornerPair = computeViewCorners() ?: return null
        return MapCameraState(
            pos = cameraPosition.position.toLatLngPoint(),
            rotation = Angle(cameraPosition.rotationAngle),
            tilt = Angle(cameraPosition.tiltAngle),
            zoomLevel = cameraPosition.zoomLevel,
            padding = mapCameraControlManager.cameraPadding,
            radius = computeViewRadius(),
            mapRectPoint = cornerPair
        )
    }

    /*
     * 카카오 맵 SDK 제스처 타입을 앱 제스처 타입으로 변환
     */
    private fun GestureType.toMapGestureType(): GestureType2 {
        return when (this) {
            GestureType.OneFingerDoubleTap -> GestureType2.DoubleTapZoomIn
            GestureType.TwoFingerSingleTap -> GestureType2.TwoFingerTapZoomOut
            GestureType.Pan -> GestureType2.Pan
            GestureType.Rotate -> GestureType2.Rotate
            GestureType.Zoom -> GestureType2.ZoomInOut
            GestureType.Tilt -> GestureType2.Tilt
            GestureType.LongTapAndDrag -> GestureType2.LongTapAndDrag
            GestureType.RotateZoom -> GestureType2.RotateZoom
            GestureType.OneFingerZoom -> GestureType2.OneFingerZoom
            GestureType.Unknown -> GestureType2.Unknown
            else -> GestureType2.Unknown
        }
    }

    /*
     * 앱 제스처 타입을 카카오 맵 SDK 제스처 타입으로 변환
     */
    private fun GestureType2.toGestureType(): GestureType {
        // There is no else branch, so adding a GestureType2 value needs a mapping here to compile.
        return when (this) {
            GestureType2.DoubleTapZoomIn -> GestureType.OneFingerDoubleTap
            GestureType2.TwoFingerTapZoomOut -> GestureType.TwoFingerSingleTap
            GestureType2.Pan -> GestureType.Pan
            GestureType2.Rotate -> GestureType.Rotate
            GestureType2.ZoomInOut -> GestureType.Zoom
            GestureType2.Tilt -> GestureType.Tilt
            GestureType2.LongTapAndDrag -> GestureType.LongTapAndDrag
            GestureType2.RotateZoom -> GestureType.RotateZoom
            GestureType2.OneFingerZoom -> GestureType.OneFingerZoom
            GestureType2.Unknown -> GestureType.Unknown
        }
    }

    /**
     * 보이는 지도 화면 꼭짓점 조회 (좌하단, 우상단)
     */
    private fun computeViewCorners(): Pair<GeoPoint, GeoPoint>? {
        val padding = mapCameraControlManager.cameraPadding
        // Screen y grows downward, so the bottom edge is height minus bottom padding. For example,
        // a 1080x1920 viewport with only bottom padding 200 gives (0, 1720) here and (1080, 0) for
        // the top-right corner.
        val leftAndBottom = kakaoMap.fromScreenPoint(
            padding.left,
            kakaoMap.viewport.height() - padding.bottom
        ) ?: return null
        val rightAndTop = kakaoMap.fromScreenPoint(
            kakaoMap.viewport.width() - padding.right,
            padding.top
        ) ?: return null
        return leftAndBottom.toLatLngPoint() to rightAndTop.toLatLngPoint()
    }

    /**
     * 현재 지도 보이는 화면 기준 반경(m) 계산
     */
    private fun computeViewRadius(): Int {
        val padding = mapCameraControlManager.cameraPadding
        val leftAndBottom = kakaoMap.fromScreenPoint(
            padding.left,
            kakaoMap.viewport.height() - padding.bottom
        )
        val rightAndTop = kakaoMap.fromScreenPoint(
            kakaoMap.viewport.width() - padding.right,
            padding.top
        )
        // A corner that can't be converted leaves its Location at latitude and longitude 0.0.
        val leftAndBottomLocation = Location("leftAndBottom").apply {
            leftAndBottom?.latitude?.let { latitude = it }
            leftAndBottom?.longitude?.let { longitude = it }
        }
        val rightAndTopLocation = Location("rightAndTop").apply {
            rightAndTop?.latitude?.let { latitude = it }
            rightAndTop?.longitude?.let { longitude = it }
        }
        // Half the diagonal between the visible corners, in meters and truncated. For example, a
        // 2500.8 m diagonal gives 1250.
        return (leftAndBottomLocation.distanceTo(rightAndTopLocation) / 2).toInt()
    }

    /**
     * 지도 초기화
     */
    override fun init(kakaoMap: KakaoMap) {
        // Cancels any loop and resets the flags left from a previous map before the new one is
        // bound.
        clear()
        // This must be assigned before the listeners register, because the handlers read it.
        this.kakaoMap = kakaoMap

        // 지도 이벤트 리스너 설정
        registerMapListeners()
    }

    /**
     * 지도 초기 상태로 되돌리기
     */
    override suspend fun rollback() {
    }

    /**
     * 지도 리소스 정리
     */
    override fun clear() {
        cameraJob?.cancel()
        cameraJob = null
        trackingMode = TrackingMode.OFF
        isGesturing = false
        pendingTrackingOff = false
    }

    /**
     * 지도 제스처 사용 여부 업데이트
     */
    fun updateGestureEnable(mapGestureType: GestureType2, enable: Boolean) {
        kakaoMap.setGestureEnable(mapGestureType.toGestureType(), enable)
    }

    /**
     * 카메라 트랙킹 모드 변경
     */
    fun updateTrackingMode(trackingMode: TrackingMode) {
        // ON_TRACKING always applies and restarts sampling, even mid-gesture.
        if (trackingMode == TrackingMode.ON_TRACKING) {
            this.trackingMode = trackingMode
            startCameraTracking()
            return
        }
        // During a gesture, the change is held in pendingTrackingOff for the move-end handler
        // rather than applied now.
        if (isGesturing) {
            pendingTrackingOff = true
            return
        }
        this.trackingMode = trackingMode
        // Stops the loop and pushes one final state.
        publishCameraState()
    }

    companion object {
        /**
         * This gives about 20 camera-state samples per second while tracking.
         */
        val DELAY_CAMERA_STATE_FLOW = 50.milliseconds
    }
}
