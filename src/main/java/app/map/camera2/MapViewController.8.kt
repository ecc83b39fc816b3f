package app.map.camera2

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import app.device.MemoryInfo
import app.geom.FloatPoint
import app.geom.PointProjector
import app.dispatch.DispatcherPools
import app.kpi.KpiSender
import app.kpi.KpiStore
import app.kpi.SaveKpiCsvTask
import app.line.MapMarker2
import app.map.listener.MapOverlayController
import app.map.listener.ThemeColorListener
import app.map.render.AnalyzerView
import app.map.render.SurfaceManager
import app.navi.preset.RouteTheme
import app.route9.Route
import app.sdk.SdkContext
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import com.brisavik.knsdk.minimap.MiniMapView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.log2.WorkPool
import touch.TouchType
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale

class MapViewController(val key: String,
    val userLocation: MapMarker2
) : MapOverlayController, CameraMoveCallback, ThemeColorListener {

    internal var touchCount           = 0
    internal var touchEventPointCount = 0
    internal var tilt                 = 0f

    internal var eventData      : EventData?            = null

    enum class TouchTarget(value: Int) {
        MARKER(0),
        USER_LOCATION(1),
        POI(2),
        ROUTE_LINE(3),
        NORMAL_TOUCH(4)
    }

    data class EventDataRoute(val route: Route, val index: Int)

    private var kpiLogger: KpiSender? = null
    internal lateinit var upToTouchType : TouchType
    internal lateinit var upToDoubleTapTouchType : TouchType
        var isAnimating     = false
    internal var zoom       = 0f
    internal var viewWidth  = 0f
    internal var viewHeight = 0f

    val pendingActions = LinkedList<WorkPool>()

        var paused          = false
    internal lateinit var theme              : RouteTheme

    /**
     * 틸트 제스처 사용여부 설정
     */
        var useTiltGesture  = false
            set(value) {
                // An unchanged value makes no map view call. Without a map view only the field is
                // kept.
                if (field != value) {
                    field = value
                    if (this.mapView?.useTiltGesture != field) {
                        this.mapView?.useTiltGesture = field
                    }
                }
            }

    /**
     * 줌 제스처 사용여부 설정
     */
        var useZoomGesture  = false
            set(value) {
                if (field != value) {
                    field = value
                    if (this.mapView?.useZoomGesture != field) {
                        this.mapView?.useZoomGesture = field
                    }
                }
            }

    /**
     * 베어링 제스처 사용여부 설정
     */
        var useBearingGesture = false
            set(value) {
                if (field != value) {
                    field = value
                    if (this.mapView?.useBearingGesture != field) {
                        this.mapView?.useBearingGesture = field
                    }
                }
            }

    /**
     * 패닝 제스처 사용여부 설정
     */
        var usePanningGesture = false
            set(value) {
                if (field != value) {
                    field = value
                    if (this.mapView?.usePanningGesture != field) {
                        this.mapView?.usePanningGesture = field
                    }
                }
            }

    /**
     * 줌 기능이 동작 중일시 패닝 제스처 사용여부 설정
     */
        var usePanningGestureOnZoom = false
            set(value) {
                if (field != value) {
                    field = value
                    if (this.mapView?.usePanningGestureOnZoom != field) {
                        this.mapView?.usePanningGestureOnZoom = field
                    }
                }
            }

    /** @brief 건물 표시 여부 설정 */
        var isVisibleBuilding = false
            set(value) {
                // Unlike the gesture setters, this always writes the renderer, even for an
                // unchanged value.
                field = value
                activeRenderer()?.isGestureActive = field
                if (this.mapView?.isVisibleBuilding != field) this.mapView?.isVisibleBuilding = field
            }

    /** @brief 교통정보 표시 여부 설정 */
        var isVisibleTraffic = false
            set(value) {
                field = value
                activeRenderer()?.isDirty = field
                if (this.mapView?.isVisibleTraffic != field) this.mapView?.isVisibleTraffic = field
            }

    internal lateinit var zoomLimits         : Pair<Float, Float> // min, max

    internal var surfaceManager : SurfaceManager? = null

    var mapView: KNBaseMapView? = null

    /**
     * Returns the projection of (x, y) onto the first route segment for which the projector
     * reports state 1. With no polyline, or no such segment, the result is (0, 0).
     */
    fun targetToRouteDistance(x: Float, y: Float, knroute: Route): FloatPoint {
        val projector = PointProjector()
        val result = FloatPoint(0f, 0f)
        val routePoly = knroute.routePoly?.polyline?.points
        if (routePoly != null) {
            var i = 0
            for (p in routePoly) {
                val next = i + 1
                if (next < routePoly.size) {
                    projector.project(x, y, p.x, p.y, routePoly[next].x, routePoly[next].y)
                    if (projector.state == 1) {
                        return FloatPoint(projector.projectedPoint.x.toFloat(), projector.projectedPoint.y.toFloat())
                    }
                } else if (--i > 0) {
                    // 마지막 점은 바로 앞 구간에 투영
                    projector.project(x, y, routePoly[i].x, routePoly[i].y, p.x, p.y)
                    if (projector.state == 1) {
                        return FloatPoint(projector.projectedPoint.x.toFloat(), projector.projectedPoint.y.toFloat())
                    }
                }
                // i stays equal to the index of p, so routePoly[next] is always the point after p.
                i = next
            }
        }

        return result
    }

    internal fun setRouteTheme(value: RouteTheme) {
        fun isMatchedState(lhs: RouteTheme, rhs: RouteTheme): Boolean
                = (lhs.glColorInfo                   == rhs.glColorInfo
                && lhs.lineWidth                     == rhs.lineWidth
                && lhs.strokeWidth                   == rhs.strokeWidth
                && lhs.alterRouteInfo.lineWidth      == rhs.alterRouteInfo.lineWidth
                && lhs.alterRouteInfo.strokeWidth    == rhs.alterRouteInfo.strokeWidth)

        // Only colors and line/stroke widths are compared. A theme differing just in id or
        // visibility flags counts as matched and skips the color and size refresh.
        if (isMatchedState(this.theme, value)) {
            // 같은 테마 값이면 맵뷰와 색상·크기 갱신 없이 관찰자와 표시 여부만 적용
            if (!value.isDummy) {
                this.theme = value
                value.setOnKNRouteThemeStateObserver(this)
                activeRenderer()?.gestureHandler?.normalColorInfo = this.theme

                setOnOffRoute(this.theme.isVisibleRoute)
                setOnOffRouteArrow(this.theme.isVisibleRGArrow)
            }
            return
        }

        // On a mismatch the theme is stored even when it is a dummy, but nothing more is applied.
        this.theme = value
        if (this.theme.isDummy) return

        // 맵뷰의 테마 값과 모두 같을 때만 맵뷰에 테마를 넘김
        if (mapView?.routeTheme?.glColorInfo         == this.theme.glColorInfo
        &&  this.theme.lineWidth                     == mapView?.routeTheme?.lineWidth
        &&  this.theme.strokeWidth                   == mapView?.routeTheme?.strokeWidth
        &&  this.theme.alterRouteInfo.lineWidth      == mapView?.routeTheme?.alterRouteInfo?.lineWidth
        &&  this.theme.alterRouteInfo.strokeWidth    == mapView?.routeTheme?.alterRouteInfo?.strokeWidth) {

            mapView?.routeTheme = this.theme
        }

        this.theme.setOnKNRouteThemeStateObserver(this)
        activeRenderer()?.gestureHandler?.normalColorInfo = this.theme

        setOnOffRoute(this.theme.isVisibleRoute)
        setOnOffRouteArrow(this.theme.isVisibleRGArrow)

        colorGroupUpdate(this.theme.id, 30)
        // Sizes are refreshed for both flag values, true then false.
        routeSizeUpdate(this.theme.id, true)
        routeSizeUpdate(this.theme.id, false)
    }


    /** @brief 경로 설정. 쌓기 중이면(미니맵 제외) 대기열에 보관
     * @param routes 경로 목록
     */
    override fun setRoutes(routes: List<Route>) {
        val view = this.mapView
        // A paused mini map still applies routes at once. Without a view, paused alone decides.
        val isStacking = if (view != null) this.paused && view !is MiniMapView else this.paused
        if (isStacking) {
            // Type 1 with tag false is what stackWriteOut replays through setRoutes.
            pendingActions.add(WorkPool(1, routes, false))
        } else {
            activeRenderer()?.setRoutes(routes.toList())
        }
    }

    /** @brief 화면 마스크 설정
     * @param color 마스크 색상
     * @param repeatTime 반복 시간
     * @param isShow 표시 여부
     */
    fun setScreenMask(color: Int, repeatTime: Long, isShow: Boolean) {
        val cameraBounds = activeRenderer()?.cameraBounds
        if (cameraBounds != null) {
            cameraBounds.active = isShow
            // Each channel becomes 0..1. 0x80FF0000 gives alpha 128/255 ≈ 0.50, red 1, green 0,
            // blue 0.
            val fAlpha   = Color.alpha(color) / 255f
            val fRed     = Color.red(color) / 255f
            val fGreen   = Color.green(color) / 255f
            val fBlue    = Color.blue(color) / 255f
            cameraBounds.cornerRatios = floatArrayOf(fRed, fGreen, fBlue, fAlpha)
            // Once minDistance is -1 it stays -1. Otherwise repeatTime 500 gives 50.
            cameraBounds.minDistance = if (cameraBounds.minDistance <= 0f) -1f else repeatTime / 10f
            cameraBounds.maxDistance = cameraBounds.minDistance
        }
    }

    /** @brief 테스트용 GPS 위치 설정(렌더러 조회만 하고 값은 적용하지 않음) */
    fun setTestGpsLocation (isON: Boolean) {
        activeRenderer()
    }

    fun setTestLandCombineType(isCombineLoad: Boolean) {
        activeRenderer()?.isPaused = isCombineLoad
    }

    /** @brief 교통정보 설정
     * @param isOn true: 교통정보 설정, false: 교통정보 설정 해제 */
    fun setTraffic(isOn: Boolean) {
        activeRenderer()?.isDirty = isOn
    }

    override fun setZoomRange(min: Float, max: Float) {
        // A bound of zero or below keeps the current one. zoomLimits must already be set, or this
        // read throws.
        val isMinChanged = min > 0f && min != zoomLimits.first
        val isMaxChanged = max > 0f && max != zoomLimits.second
        zoomLimits = Pair((if (isMinChanged) min else zoomLimits.first),
                      (if (isMaxChanged) max else zoomLimits.second))

        // Example: limits (1, 20) and setZoomRange(0, 20000) give (1, 9999).
        zoomLimits = Pair(
            Math.max(0.16f, zoomLimits.first),
            Math.min(9999f, zoomLimits.second)
        )

        // Reflects the request before clamping, so a max clamped back to its old value still
        // counts as changed.
        isAnimating = isMaxChanged || isMinChanged
    }

    fun showDebugOverlayView() {
        val surface: AnalyzerView? = activeRenderer()
        surface?.ready?.set(true)
    }

    /** @brief 지도 이미지 가져오기
     * @param knMiniMapImageLoadListener 이미지 로드 리스너
     */
    fun snapView(knMiniMapImageLoadListener: KNMiniMapImageLoadListener) {
        val surface: AnalyzerView? = activeRenderer()
        surface?.lockFlag?.set(true)
        activeRenderer()?.miniMapLoadListener = knMiniMapImageLoadListener
    }

    /** @brief push 스택 쏟아 내는 함수 */
    internal fun stackWriteOut() {
        // Must be cleared before replaying: setRoutes queues again while paused, so the loop would
        // otherwise never empty the list.
        paused = false
        while (pendingActions.isNotEmpty()) {
            val work = pendingActions.poll()
            // Entries of type 2 are dropped without being replayed.
            if (work != null && work.type != 2) {
                // Only a tag of exactly false goes to setRoutes. True, null or any non-Boolean tag
                // goes to setIndoorRoutes.
                if ((work.tag as? Boolean) == false) {
                    setRoutes(work.body)
                } else {
                    setIndoorRoutes(work.body)
                }
            }
        }
    }

    /** @brief KPI 누적 저장 시작
     * @param mapViewId   이 mapView ID
     * @param startLogging 로깅 시작 여부
     * @param loggingInterval 로깅 주기
     * @param aTransId    트랜젝션 ID
     * @param aStartName  출발지 이름
     * @param aGoalName   도착지 이름
     * */
    fun startKpiLogging(mapViewId: String, startLogging: Boolean, loggingInterval: Long,
                        aTransId: String, aStartName: String, aGoalName: String) {
        if (this.renderer == null) return

        // Created only once. Later calls reuse it and ignore their mapViewId, startLogging and
        // loggingInterval.
        if (this.kpiLogger == null) {
            this.kpiLogger = KpiSender(mapViewId, startLogging, loggingInterval)
        }

        val logger  = this.kpiLogger ?: return
        if (logger.enabled) {
            if (logger.registry != null) {
                val key         = logger.timerName
                val global_info = KpiStore.globalInfo
                val entry       = if (global_info.containsKey(key)) global_info[key]
                                  else KpiStore.KpiEntry(0)

                // Trip fields are overwritten on every call. Memory, battery and frame figures are
                // filled only when the key is first stored.
                entry?.let {
                    it.transId      = aTransId
                    it.startTime    = Calendar.getInstance(Locale.getDefault())
                    it.startName    = aStartName
                    it.endName      = aGoalName

                    if (!global_info.containsKey(key)) {
                        it.memoryUseKB  = MemoryInfo.currentMemoryUse()

                        val iFilter     = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                        // A null receiver only returns the last sticky battery broadcast. Nothing
                        // is registered.
                        val iBattery    = SdkContext.appContext.registerReceiver(null, iFilter)
                        // Without a broadcast both values default to 100, and with missing extras
                        // both are -1, so the ratio is 1 either way. Level 45 of scale 100 gives
                        // 0.45.
                        val level       = iBattery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: 100
                        val scale       = iBattery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: 100
                        it.batteryPercent = level.toFloat() / scale

                        it.fpsSum       = KpiStore.fpsSum(it)
                        it.fpsCount     = KpiStore.fpsCount(it)
                        it.frameRateSum = KpiStore.frameSum(it)
                        it.frameRateCount = KpiStore.frameRateCount()
                        global_info[key] = it
                    }
                }
            }

            logger.timer?.schedule(logger.timerTask, logger.interval)
        }
    }

    /** @brief KPI 만들고 저장하기 **/
    fun storeKpiLog() {
        val r = this.renderer ?: return
        val logger  = this.kpiLogger ?: return
        val c       = r.frameListener
        if (logger.enabled && logger.registry != null) {
            val tName       = logger.timerName
            // Falls back to the instant value when no positive average exists.
            val frameRate   = if (c.averageFps <= 0f) c.instantFps
                              else c.averageFps
            val foundMinPreFrame = c.minFrameTime

            // The CSV task runs on the fallback dispatcher, not on the caller's thread.
            CoroutineScope(DispatcherPools.FallbackDispatchers.fallbackDispatcher).launch {
                SaveKpiCsvTask(tName, frameRate, foundMinPreFrame, c)
            }.start()
        }
    }

    /** @brief 이벤트 상태 중 READY가 하나도 없으면 메인 스레드에서 후속 처리 */
    fun scheduleRouteRefresh() {
        val states = this.eventData?.states ?: return
        val ready = EventData.EventState.READY
        // Any one READY state blocks the post. A null eventData does nothing.
        if (states.markerState       != ready
         && states.userLocationState != ready
         && states.poiState          != ready
         && states.routeState        != ready
         && states.touchState        != ready) {
            // dispatchScrollEnd always runs later on the main thread, even when called from it.
            Handler(Looper.getMainLooper()).post {
                this.dispatchScrollEnd()
            }
        }
    }

}
