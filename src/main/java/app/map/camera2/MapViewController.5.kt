package app.map.camera2

import android.graphics.RectF
import android.os.Handler
import app.camera.CameraAnimator
import app.car3.DisplayType
import app.car3.LanguageType
import app.car3.SimulNavigator
import app.dispatch.DispatcherPools
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geom.util.CameraFitter
import app.kpi.KpiSender
import app.line.MapMarker2
import app.map.listener.MapGestureListener
import app.map.listener.MapOverlayController
import app.map.listener.ThemeColorListener
import app.map.overlay2.CacheClearAction
import app.map.overlay2.MapConfig
import app.map.render.SurfaceManager
import app.map4.MapRepository
import app.mapmatch.listener.MoveListener
import app.navi.preset.RouteTheme
import app.route9.Route
import camera.CameraState
import app.geom.FloatPoint
import indoorroute.IndoorRouteController
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 맵 뷰 제어 클래스.
 *
 * - 카메라 이동 요청 처리 및 이동 취소, 종료 콜백 전파.
 * - 뷰 사이즈, 라우트 테마, 언어 변경 반영.
 * - 리소스 정리.
 */
class MapViewController : MapOverlayController, CameraMoveCallback, ThemeColorListener {

  private var mapView: KNBaseMapView? = null
  private var surfaceManager: SurfaceManager? = null

  private var configOverlay: IndoorRouteController? = null

  private val key: String = ""

  /** 카메라 기본 중심 좌표. */
  private var centerPoint = FloatPoint(0f, 0f)
  private var zoom = 0.0f

  /** 카메라 기본 회전각. */
  private var bearing = 0f

  /** 카메라 기본 기울기. */
  private var tilt = 0f

  /** 카메라 기본 앵커. */
  private var anchor = FloatPoint(0f, 0f)

  /** 건물 표시 여부. */
  private var enabled = false

  /** 교통정보 표시 여부. */
  private var isAnimating2 = false

  /** 현재 라우트 테마. */
  private var routeTheme = RouteTheme()

  /** 현재 스타일. */
  private var currentStyle = ""

  /** 카메라 이동 연산자. */
  private val cameraAnimator = CameraAnimator()

  private var viewWidth = 0f
  private var viewHeight = 0f

  /** 지연 실행용 Handler. */
  private val mainHandler = Handler()

  /** 해제 여부 플래그. */
  private val destroyed = AtomicBoolean(false)

  private val moveCameraListener = MarkerListener()

  /** 카메라 애니메이션 이벤트 리스너. */
  private var mapViewEventListener: MapGestureListener? = null

  private var comparableRouteLink: MutableList<MutableList<Long>>? = mutableListOf()

  private val userLocation: MapMarker2 = MapMarker2()

  private var kpiLogger: KpiSender? = null

  /** 일시정지 여부. */
  private var paused = false

  data class EventDataRoute(val route: Route, val index: Int)

  enum class TouchTarget(value: Int) {
    MARKER(0),
    USER_LOCATION(1),
    POI(2),
    ROUTE_LINE(3),
    NORMAL_TOUCH(4),
  }

  private var zoomLimits = 0f to 0f

  fun isVisibleTraffic(): Boolean {
    return isAnimating2
  }

  fun isVisibleBuilding(): Boolean {
    return enabled
  }

  override fun onCancel(cameraUpdate: KNMapCameraUpdate?) {
    if (mapView is KNMapView || mapView == null) {
      // Cancel is passed on only while the renderer is running. A null map view gives the listener
      // null, and a view that is not a KNMapView sends nothing.
      if (activeRenderer()?.running?.get() == true) {
        mapViewEventListener?.onCameraAnimationCanceled(mapView as? KNMapView, cameraUpdate)
      }
    }
  }

  /**
   * Unlike cancel, the end event does not depend on the renderer running.
   */
  override fun onMoveFinish(cameraUpdate: KNMapCameraUpdate?) {
    if (mapView is KNMapView || mapView == null) {
      mapViewEventListener?.onCameraAnimationEnded(mapView as? KNMapView, cameraUpdate)
    }
  }

  internal fun onLanguageType(langType: LanguageType) {
    activeRenderer()?.resetState(null)
    val completion: (ErrorDetails?) -> Unit = { error ->
      if (error == null) renderInChangeStyle(getDisplayType())
    }
    // With an unchanged language the cache is kept and completion gets ErrorFactory.error(). The
    // style is re-rendered only when completion receives null.
    if (MapConfig.language == langType) {
      completion(ErrorFactory.error())
    } else {
      // The new language is stored before the cache clear starts, so completion already sees it.
      MapConfig.language = langType
      MapRepository.clearAllCache(CacheClearAction(completion))
    }
  }

  internal fun onDisplayTypeImpl(displayType: DisplayType) {
    renderInChangeStyleImpl(displayType)
  }

  fun onUpdateMapSize(width: Int, height: Int) {
    // Zero or negative sizes, or no renderer, are ignored and the previous viewWidth and
    // viewHeight stay.
    if (width > 0 && height > 0 && activeRenderer() != null) {
      activeRenderer()?.apply {
        surfaceWidth = width
        surfaceHeight2 = height
      }
      viewWidth = width.toFloat()
      viewHeight = height.toFloat()
    }
  }

  /**
   * paused is cleared only when a renderer exists.
   */
  fun onResume(point: FloatPoint) {
    activeRenderer()?.let {
      it.onResume(point)
      stackWriteOut()
      paused = false
    }
  }

  /**
   * @param isBackUp 백업 여부
   */
  fun onPause(isBackUp: Boolean, color: String?) {
    // paused is set even without a renderer, and the renderer state is reset only when backing up.
    paused = true
    if (isBackUp) {
      activeRenderer()?.resetState(color)
    }
  }

  fun onDestroy() {
    // getAndSet lets only the first call, from any thread, run the cleanup.
    if (destroyed.getAndSet(true)) return  // 중복 호출 방지
    // Any exception stops the remaining steps and is dropped, but the finally block still runs.
    try {
      cameraAnimator.onFinish()
      cameraAnimator.targetCameraUpdate = null
      cameraAnimator.cameraUpdate = null
      cameraAnimator.force = false

      configOverlay?.destroyInstance()
      currentStyle = ""
      // The entry is removed by this controller's hashCode.
      SimulNavigator.knStylePublisher?.controlManagers.remove(this.hashCode())

      // The renderer is marked busy before its surface is disconnected and it is released.
      activeRenderer()?.busy?.set(true)

      if (mapView == null) {
        surfaceManager?.updateState(0)
      }
      mapView?.setPreserveEGLContextOnPause(false)
      comparableRouteLink?.clear()

      surfaceManager?.disconnect()
      activeRenderer()?.release()      // 렌더러 정리
      kpiLogger?.apply {               // KPI 로거 정리
        enabled = false
        timer?.purge()
        timer?.cancel()
        timerTask?.cancel()
      }
    } catch (_: Exception) {
    } finally {
      // Runs even when a cleanup step threw, so the render is destroyed and the surface callback
      // is cleared.
      mapView?.renderDestroy()
      surfaceManager?.callback = null
    }
  }

  /**
   * The result stays (0, 0) when there is no renderer.
   */
  override fun katecToScreen(katec: FloatPoint): FloatPoint {
    val outPoint = FloatPoint(0f, 0f)
    activeRenderer()?.apply {
      screenToRouteWorld(katec.x, katec.y, outPoint)
    } ?: FloatPoint(0f, 0f)

    return outPoint
  }

  /**
   * @param themeId 스타일 테마 식별자
   * @param isRouteVisibleChange 라우트 표시 여부
   */
  override fun isRouteVisibleChange(themeId: Int, isRouteVisibleChange: Boolean) {
    // Changes for another theme id are ignored.
    if (routeTheme.id != themeId) return
    setOnOffRoute(isRouteVisibleChange)
  }

  /**
   * The Handler was made with no explicit Looper, so this runs on the thread that built the
   * controller.
   */
  fun postDelayed(runnable: Runnable, delay: Long) { mainHandler.postDelayed(runnable, delay) }

  override fun isRgArrowVisibleChange(themeId: Int, isRgArrowChange: Boolean) {
    // Changes for another theme id are ignored.
    if (routeTheme.id != themeId) return
    setOnOffRouteArrow(isRgArrowChange)
  }

  /**
   * Bounds or fitRegion requests move first with no fitting update, then CameraFitter fits a
   * clone; plain requests pass the update itself as the fitting update. Both moves use no
   * animation and zero duration.
   */
  override fun moveCamera(
    cameraUpdate: KNMapCameraUpdate,
    withUserLocation: Boolean,
    useNorthHeadingMode: Boolean
  ) {
// 이전에 하던 작업 중지
    cameraAnimator.onFinish()

    // Out-of-range fields fall back to the stored defaults, e.g. position (0, 500) with
    // centerPoint (100, 200) gives (100, 500).
    val camera = cameraUpdate.camera
    val mapConfig2 = CameraState().apply {
      // 0 이하 좌표는 현재 중심 좌표로 대체.
      position = FloatPoint(
        if (camera.position.x > 0) camera.position.x else centerPoint.x,
        if (camera.position.y > 0) camera.position.y else centerPoint.y,
      )
      // 0 이하이면 현재 줌 유지.
      mapScale = if (camera.mapScale > 0) camera.mapScale else zoom
      // -999 이면 현재 회전각 유지.
      yawDegree = if (camera.yawDegree != -999f) camera.yawDegree else bearing
      // 음수이면 현재 기울기 유지.
      pitch = if (camera.pitch >= 0) camera.pitch else tilt
    }
    val anchorPos = FloatPoint(
      if (camera.anchor.x >= 0) camera.anchor.x else anchor.x,
      if (camera.anchor.y >= 0) camera.anchor.y else anchor.y
    )
    // The fixed angle is set only for fitting requests, before the move starts.
    if (camera.bounds != null || camera.fitRegion != null) {
      userLocation.setFixAngle(useNorthHeadingMode)
    }
    moveToCamera(
      aCamera = mapConfig2,
      animated = false,
      listener = null,
      onKnMoveCameraListener = moveCameraListener,
      duration = 0L,
      withUserLocation = withUserLocation,
      directMove = false,
      anchor = anchorPos,
      fittingUpdate = if (camera.bounds == null && camera.fitRegion == null) cameraUpdate else null,
      useNorthHeadingMode = useNorthHeadingMode
    )
    if (camera.bounds != null || camera.fitRegion != null) {
      CameraFitter(this).fitCameraAnimated(
        cameraUpdate = cameraUpdate.clone(),
        durationMs = 0L,
        fromNavi = false,
        withUserLocation = withUserLocation,
        tgtCameraUpdate = cameraUpdate,
        usingRectFit = true,
        useNorthHeadingMode = useNorthHeadingMode
      )
    }
  }

  /**
   * Uses the same fallbacks as moveCamera, but does not stop the running animator, never fits, and
   * passes both updates on.
   */
  internal fun moveCameraImpl(
    fittingUpdate: KNMapCameraUpdate,
    cameraUpdate: KNMapCameraUpdate,
    withUserLocation: Boolean,
    useNorthHeadingMode: Boolean
  ) {
    val camera = fittingUpdate.camera
    val mapConfig2 = CameraState().apply {
      position = FloatPoint(
        if (camera.position.x > 0) camera.position.x else centerPoint.x,
        if (camera.position.y > 0) camera.position.y else centerPoint.y,
      )
      mapScale = if (camera.mapScale > 0) camera.mapScale else zoom
      yawDegree = if (camera.yawDegree != -999f) camera.yawDegree else bearing
      pitch = if (camera.pitch >= 0) camera.pitch else tilt
    }
    val anchorPos = FloatPoint(
      if (camera.anchor.x >= 0) camera.anchor.x else anchor.x,
      if (camera.anchor.y >= 0) camera.anchor.y else anchor.y
    )
    moveToCamera(
      aCamera = mapConfig2,
      animated = false,
      listener = null,
      onKnMoveCameraListener = moveCameraListener,
      duration = 0L,
      withUserLocation = withUserLocation,
      directMove = false,
      anchor = anchorPos,
      fittingUpdate = fittingUpdate,
      cameraUpdate = cameraUpdate,
      useNorthHeadingMode = useNorthHeadingMode
    )
  }

  /**
   * Returns false when there is no renderer.
   */
  override fun isOverlappedWithScreenRect(
    screenRect: RectF,
    region: KNMapCoordinateRegion
  ): Boolean = activeRenderer()?.isRegionOnScreen(screenRect, region) ?: false

  /**
   * Returns false when there is no renderer.
   */
  override fun isOverlappedWithScreenPoint(
    screenPoint: FloatPoint,
    region: KNMapCoordinateRegion
  ): Boolean = activeRenderer()?.isOverlappedWithScreenPoint(screenPoint, region) ?: false

  /**
   * Uses the same fallbacks; the caller's listener and directMove are passed through, and a null
   * fitting update means no fit is done.
   */
  internal fun moveCameraLegacy(
    cameraUpdate: KNMapCameraUpdate,
    withUserLocation: Boolean,
    onKnMoveCameraListener: OnKNMoveCameraListener?,
    moveAnimationPoint: MoveListener?,
    directMove: Boolean
  ) {
// 이전에 하던 작업 중지
    cameraAnimator.onFinish()

    val camera = cameraUpdate.camera
    val bounds = camera.bounds

    val mapConfig2 = CameraState().apply {
      // 0 이하 좌표는 현재 중심 좌표로 대체.
      position = FloatPoint(
        if (camera.position.x > 0) camera.position.x else centerPoint.x,
        if (camera.position.y > 0) camera.position.y else centerPoint.y,
      )
      // 0 이하이면 현재 줌 유지.
      mapScale = if (camera.mapScale > 0) camera.mapScale else zoom
      // -999 이면 현재 회전각 유지.
      yawDegree = if (camera.yawDegree != -999f) camera.yawDegree else bearing
      // 음수이면 현재 기울기 유지.
      pitch = if (camera.pitch >= 0) camera.pitch else tilt
    }
    val anchorPos = FloatPoint(
      if (camera.anchor.x >= 0) camera.anchor.x else anchor.x,
      if (camera.anchor.y >= 0) camera.anchor.y else anchor.y
    )

    moveToCamera(
      aCamera = mapConfig2,
      animated = false,
      listener = null,
      onKnMoveCameraListener = onKnMoveCameraListener,
      duration = 0L,
      withUserLocation = withUserLocation,
      moveAnimationPoint = moveAnimationPoint,
      directMove = directMove,
      anchor = anchorPos,
      fittingUpdate = null
    )
  }

  /**
   * 카메라 이동 시도.
   *
   * main 또는 GL 스레드에서는 지정 디스패처의 코루틴에서 적용하고,
   * 그 밖의 스레드에서는 바로 적용한다.
   */
  internal fun moveToCamera(
    aCamera: CameraState,
    animated: Boolean,
    listener: OnKNMoveCameraListener?,
    onKnMoveCameraListener: OnKNMoveCameraListener?,
    duration: Long,
    withUserLocation: Boolean,
    isCamState: BooleanArray = booleanArrayOf(),
    isNew: Boolean = false,
    moveAnimationPoint: MoveListener? = null,
    directMove: Boolean,
    anchor: FloatPoint,
    fittingUpdate: KNMapCameraUpdate?,
    cameraUpdate: KNMapCameraUpdate? = null,
    useNorthHeadingMode: Boolean = false
  ) {
    // Only the thread named exactly "main" or one whose name contains "GLThread" goes through the
    // coroutine; any other caller applies the camera at once on its own thread.
    if (Thread.currentThread().name != "main") {
      val name = Thread.currentThread().name
      if (!name.contains("GLThread")) {
        applyCamera(
          aCamera, animated, listener, onKnMoveCameraListener, duration, withUserLocation,
          isCamState, isNew, directMove, anchor, useNorthHeadingMode
        )
        return
      }
    }
    // A new scope is made on every call, so each move is launched on its own and later calls do
    // not wait for earlier ones.
    CoroutineScope(DispatcherPools.SchedulerDispatchers.dualDispatcher.value).launch {
      activatedCamera(
        camera = aCamera,
        animated = animated,
        onVisible = listener,
        onFail = onKnMoveCameraListener,
        durationMs = duration,
        withAnimation = withUserLocation,
        isFixed = isCamState,
        isNew = isNew,
        moveAnimationPoint = moveAnimationPoint,
        directRunnableInput = directMove,
        anchorPoint = anchor,
        moveCameraUpdate = fittingUpdate,
        cameraUpdate = cameraUpdate,
        useNorthHeadingMode = useNorthHeadingMode
      )
    }
  }

  /**
   * Only pitch changes: aRadian is added to the current pitch, and the other values come from the
   * current camera.
   */
  internal fun pitchToRadianInPos(aRadian: Float, isAnimated: Boolean) {
    moveToCamera(
      getCurrentCamera().position.x,
      getCurrentCamera().position.y,
      getCurrentCamera().mapScale,
      getCurrentCamera().yawDegree,
      getCurrentCamera().pitch + aRadian,
      isAnimated,
      0L,
      null,
      false,
      null,
      true,
      false
    )
  }
}
