/*
 * Drives a map renderer from the car host's drawing surface. When a surface arrives, it builds a
 * renderer sized to it with a day or night preset and wires a fresh event hub into it; marker, POI
 * and route events from the hub go to one listener. Host gestures first switch on panning mode,
 * then reach the renderer and two surface listeners. Visible and stable area reports become action
 * strip, split screen and panning flags. Construction registers a lifecycle observer whose
 * onCreate registers the surface callback. All other methods pass work to the renderer and do
 * nothing while no surface is set up.
 */
package app.carmap.render

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.view.Surface
import androidx.car.app.AppManager
import androidx.car.app.CarContext
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import car.MapRendererFactory
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import app.geo.NPCoordKatec
import app.geom.FloatPoint
import app.geom.IntPoint
import app.image.PaletteImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.line.CircleOverlay
import app.line.MapMarker
import app.line.PolygonOverlay
import app.line.Polyline
import app.linestyle.LineDashType
import app.map.listener.RouteOverlayState
import app.location4.Location2
import app.logging2.AppLogger
import app.map.camera2.MapViewController
import app.navi.preset.NaviPreset
import app.navi.preset.RouteTheme
import app.navi.res.CarColorIds
import app.route9.Route
import route.style.RouteLineStyle
import route.style.RouteTrafficStyle

/**
 * Every host surface callback except onClick runs inside synchronized on this instance. Surface
 * setup and teardown therefore never interleave with gesture or area updates. The marker, overlay
 * and camera methods below take no lock.
 */
@Suppress("unused")
class SurfaceRenderer(
    private val carContext: CarContext, lifecycle: Lifecycle
) : DefaultLifecycleObserver, org.koin.core.component.KoinComponent, SurfaceCallback {
    // --------------------------------------------------------------------
    // 1. 프로퍼티
    // --------------------------------------------------------------------

    var isInitSurface = false                      // 서피스 초기화 여부
        /**
         * Becomes true only at the end of a setupRenderer that found a surface, and false again in
         * clear.
         */
        private set
    /**
     * Null before the first usable surface and after clear. Every delegating method reaches it
     * through ?., so calls made then are dropped without error, and getters fall back to null, 0f
     * or an empty point.
     */
    private var renderer: MapViewController? = null            // 실제 맵 렌더러
    /**
     * The renderer's own gesture handler, captured at setup so scroll, fling, scale and click from
     * the host can be forwarded to it.
     */
    private var rendererSurfaceCallback: SurfaceCallback? = null
    /**
     * Released and nulled in clear, so a surface is released at most once per setup.
     */
    private var surface: Surface? = null                   // 허용된 Surface
    private var surfaceContainer: SurfaceContainer? = null           // UI 컨테이너
    /**
     * Both areas start as empty rectangles. Only their right edges are compared to set the action
     * strip flags, and the anchor getters read them as pixel positions.
     */
    var stableArea: Rect = Rect()                       // 안정 영역·뷰 영역
    var visibleArea: Rect = Rect()
    /**
     * Stays -1 until a surface is set up and is not reset by clear. The anchor getters divide by
     * width and height, so they only give fractions of the screen after a surface has been
     * reported.
     */
    var width: Int = -1                            // 컨테이너 크기
        private set
    var height: Int = -1
        private set
    /**
     * Set by both area callbacks and forced true by applyPanningMode.
     */
    var isShowActionStrip = false               // ActionStrip 표시 플래그
    var isShowMapActionStrip = false            // 맵 ActionStrip 플래그
        private set
    /**
     * Recomputed only in onVisibleAreaChanged; isLowResolutionAndSplitMode reads it to pick the
     * car anchor factor.
     */
    var isSplitScreenMode = false               // 분할 화면 여부
        private set
    /**
     * Writing this directly skips the listener notifications that applyPanningMode and
     * cancelPanningMode send.
     */
    var isPanningMode = false                   // 패닝 모드
    /**
     * Created anew in each setupRenderer and nulled in clear. observeMapViewEvents collects from
     * it, so it must exist before that call.
     */
    var mapViewEventDelegator: MapEventHub? =
        null   // 이벤트 허브 (실제 맵뷰와 통신)
    private var mapEventListener: MapEventListener? = null               // 마커·POI·경로 이벤트
    private var screenSurfaceListener: MapSurfaceListener? = null  // 서피스 이벤트(화면)
    private var mapControllerSurfaceListener: MapSurfaceListener? = null  // 맵컨트롤러 이벤트
    /**
     * The scope behind this job is not kept. Cancelling the job in clear is the only way
     * collection of the old hub stops.
     */
    private var viewEventJob: Job? =
        null                   // MapViewEvent 수집 잡
    /**
     * Read once at construction and read again on every surface setup.
     */
    var density: Float =
        carContext.resources.displayMetrics.density                         // 화면 밀도
        private set

    // --------------------------------------------------------------------
    // 2. 초기화
    // --------------------------------------------------------------------
    // --------------------------------------------------------------------
    // 3. 유틸리티 함수 (트래픽 테마·서피스 설정)
    // --------------------------------------------------------------------
    private fun createDefaultTrafficTheme(): RouteTheme {
        // All six traffic states get the same color, so route lines do not show congestion in this
        // theme; the stroke style below does the same.
        val mainStyle = RouteTrafficStyle().apply {
            normal =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue)
            trafficJamModerate =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue)
            trafficJamHeavy =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue)
            trafficJamVeryHeavy =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue)
            unknown =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue)
            blocked =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue)
        }
        val strokeStyle = RouteTrafficStyle().apply {
            normal =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue_stroke_color)
            trafficJamModerate =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue_stroke_color)
            trafficJamHeavy =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue_stroke_color)
            trafficJamVeryHeavy =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue_stroke_color)
            unknown =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue_stroke_color)
            blocked =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue_stroke_color)
        }
        // The selected-route style is built the same way in both themes; only the traffic styles
        // differ.
        val editingStyle = RouteLineStyle().apply {
            lineColor = ContextCompat.getColor(carContext, CarColorIds.car_traffic_none_selected)
            strokeColor =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_none_selected_stoke_color)
        }
        return RouteTheme(
            lineColors = mainStyle,
            strokeColors = strokeStyle,
            alterRouteInfo = editingStyle
        )
    }

    /**
     * Gives each congestion level its own line and stroke color. Unknown and blocked share the
     * same colors.
     */
    private fun createColoredTrafficTheme(): RouteTheme {
        val mainStyle = RouteTrafficStyle().apply {
            normal =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue)
            trafficJamModerate =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_yellow)
            trafficJamHeavy =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_orange)
            trafficJamVeryHeavy =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_red)
            unknown =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_none)
            blocked =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_none)
        }
        val strokeStyle = RouteTrafficStyle().apply {
            normal =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_blue_stroke_color)
            trafficJamModerate =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_yellow_stroke_color)
            trafficJamHeavy =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_orange_stroke_color)
            trafficJamVeryHeavy =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_red_stroke_color)
            unknown =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_none_stroke_color)
            blocked =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_none_stroke_color)
        }
        val editingStyle = RouteLineStyle().apply {
            lineColor = ContextCompat.getColor(carContext, CarColorIds.car_traffic_none_selected)
            strokeColor =
                ContextCompat.getColor(carContext, CarColorIds.car_traffic_none_selected_stoke_color)
        }
        return RouteTheme(
            lineColors = mainStyle,
            strokeColors = strokeStyle,
            alterRouteInfo = editingStyle
        )
    }

    /**
     * Reuses the renderer's route state when it has one, so visibility, arrow and theme settings
     * add up on one object. With no renderer, the fresh state is returned but attached to nothing,
     * so fields set on it are lost.
     */
    private fun getOrCreateRouteProperties(): RouteOverlayState {
        val currentState = renderer?.routeProperties
        if (currentState != null) {
            return currentState
        }
        val newState = RouteOverlayState()
        renderer?.routeProperties = newState
        return newState
    }

    /**
     * Returns before changing any field when the container has no surface. isInitSurface stays
     * false and the old width and height are kept.
     */
    private fun setupRenderer(container: SurfaceContainer) {
        val newSurface = container.surface ?: return
        width = container.width
        height = container.height
        renderer = MapRendererFactory.makeRendererWithFrame(
            carContext,
            if (carContext.isDarkMode()) NaviPreset.driveNight() else NaviPreset.driveDay(),
            width.toFloat(),
            height.toFloat(),
            newSurface,
            true
        )
        // Hub wiring follows directly: the hub's view, POI and marker listeners are attached to
        // the renderer so that its events flow into the hub's mapViewEvent stream.
        rendererSurfaceCallback = renderer?.surfaceCallBack
        mapViewEventDelegator = MapEventHub()
        renderer?.mapViewEventListener = mapViewEventDelegator?.mapViewEventListener
        renderer?.poiProperties = mapViewEventDelegator?.poiProperties
        renderer?.knMarkerEventListener = mapViewEventDelegator?.markerEventListener
        surfaceContainer = container
        density = carContext.resources.displayMetrics.density
        surface = newSurface
        // Set last, so the flag is true only once renderer, hub, container and surface are all in
        // place.
        isInitSurface = true
    }

    /**
     * Detaches the hub listener before destroying the renderer, then cancels collection and drops
     * the hub. Both surface listeners are told the surface is gone even when nothing was set up.
     * Container, sizes and areas are left as they were.
     */
    fun clear() {
        this.surface?.release()
        this.surface = null
        this.renderer?.mapViewEventListener = null
        this.renderer?.onDestroy()
        this.renderer = null
        this.rendererSurfaceCallback = null
        this.isInitSurface = false
        this.viewEventJob?.cancel()
        this.mapViewEventDelegator = null
        mapControllerSurfaceListener?.onSurfaceDestroyed()
        screenSurfaceListener?.onSurfaceDestroyed()
    }

    /**
     * animTime is used only on the animated path. Both paths pass the same trailing false to the
     * renderer.
     */
    private fun moveCameraUpdate(
        cameraUpdate: KNMapCameraUpdate,
        withVehicle: Boolean,
        isAnimate: Boolean,
        animTime: Long
    ) {
        if (isAnimate) {
            renderer?.animateCamera(cameraUpdate, animTime, withVehicle, false)
        } else {
            renderer?.moveCamera(cameraUpdate, withVehicle, false)
        }
    }

    /**
     * Reads mapEventListener at each emit, so a listener set after collection starts still
     * receives events. Only marker taps, POI selections and route selections are forwarded.
     */
    private class MapEventCollector(private val surfaceRenderer: SurfaceRenderer) :
        FlowCollector<MapEvent> {
        override suspend fun emit(value: MapEvent) {
            when (value) {
                is MapEvent.MarkerSingleTapped -> {
                    surfaceRenderer.mapEventListener?.markerOnSingleTapped(value.marker)
                }

                is MapEvent.POISelected -> {
                    surfaceRenderer.mapEventListener?.onPOISelected(
                        value.poiId,
                        value.poiName,
                        value.coordinate
                    )
                }

                is MapEvent.RouteSelected -> {
                    surfaceRenderer.mapEventListener?.onRouteSelected(value.route, value.index)
                }
                // 나머지 이벤트는 무시
                else -> {}
            }
        }
    }
    /**
     * The single callback handed to AppManager in onCreate; it adds logging, locking and flag
     * updates around the renderer's own callback.
     */
    private val surfaceCallback = object : SurfaceCallback {
        override fun onSurfaceAvailable(container: SurfaceContainer) {
            synchronized(this@SurfaceRenderer) {
                AppLogger.recordLog("onSurfaceAvailable width : ${container.width}, height : ${container.height}")
                // A new surface while an old renderer or surface still exists tears the old one
                // down first. Listeners then see onSurfaceDestroyed before onSurfaceAvailable.
                if (this@SurfaceRenderer.surface != null || this@SurfaceRenderer.renderer != null) {
                    this@SurfaceRenderer.clear()
                }
                this@SurfaceRenderer.setupRenderer(container)
                // Listeners are notified after setup, so they can already use the renderer.
                // Collection starts last, on the hub setup just created; if setup returned early,
                // the hub is null and the launched coroutine ends at once.
                mapControllerSurfaceListener?.onSurfaceAvailable()
                screenSurfaceListener?.onSurfaceAvailable()
                observeMapViewEvents()
                return
            }
        }

        override fun onSurfaceDestroyed(container: SurfaceContainer) {
            synchronized(this@SurfaceRenderer) {
                AppLogger.recordLog("onSurfaceDestroyed")
                this@SurfaceRenderer.clear()
            }
        }

        // Each gesture turns on panning mode before the renderer moves the map. Listeners hear of
        // the mode change only on the first gesture after panning was off.
        override fun onFling(velocityX: Float, velocityY: Float) {
            synchronized(this@SurfaceRenderer) {
                AppLogger.recordLog("onFling")
                applyPanningMode()
                rendererSurfaceCallback?.onFling(velocityX, velocityY)
                mapControllerSurfaceListener?.onFling()
                screenSurfaceListener?.onFling()
            }
        }

        override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
            synchronized(this@SurfaceRenderer) {
                AppLogger.recordLog("onScale")
                applyPanningMode()
                rendererSurfaceCallback?.onScale(focusX, focusY, scaleFactor)
                mapControllerSurfaceListener?.onScale()
                screenSurfaceListener?.onScale()
            }
        }

        override fun onScroll(distanceX: Float, distanceY: Float) {
            synchronized(this@SurfaceRenderer) {
                AppLogger.recordLog("onScroll")
                applyPanningMode()
                rendererSurfaceCallback?.onScroll(distanceX, distanceY)
                mapControllerSurfaceListener?.onScroll()
                screenSurfaceListener?.onScroll()
            }
        }

        // Runs outside the lock and leaves panning mode unchanged. The screen listener sees the
        // click before the renderer does.
        override fun onClick(x: Float, y: Float) {
            super.onClick(x, y)
            AppLogger.recordLog("onClick")
            screenSurfaceListener?.onClick(x, y)
            rendererSurfaceCallback?.onClick(x, y)
        }

        // Example with width 1920: a visible area from 0 to 1920 gives 0 > 100 false and 1920 <
        // 960 false, so no split. Left 1100 gives 820 < 960, so split. Right 1700 gives 220 > 100,
        // so split.
        override fun onVisibleAreaChanged(visibleArea: Rect) {
            synchronized(this@SurfaceRenderer) {
                AppLogger.recordLog("onVisibleAreaChanged _visibleArea $visibleArea")
                this@SurfaceRenderer.visibleArea = visibleArea
                this@SurfaceRenderer.isShowActionStrip =
                    (this@SurfaceRenderer.visibleArea.right == this@SurfaceRenderer.stableArea.right)
                this@SurfaceRenderer.isShowMapActionStrip =
                    (this@SurfaceRenderer.visibleArea.right == this@SurfaceRenderer.stableArea.right)
                this@SurfaceRenderer.isSplitScreenMode =
                    (this@SurfaceRenderer.width - this@SurfaceRenderer.visibleArea.right) > 100 ||
                            (this@SurfaceRenderer.width - this@SurfaceRenderer.visibleArea.left) < this@SurfaceRenderer.width / 2
                // A hidden action strip ends panning mode. Both listeners are told false even if
                // panning was already off, unlike cancelPanningMode.
                if (!isShowActionStrip) {
                    this@SurfaceRenderer.isPanningMode = false
                    screenSurfaceListener?.onPanningModeChanged(false)
                    mapControllerSurfaceListener?.onPanningModeChanged(false)
                }
                mapControllerSurfaceListener?.onVisibleAreaChanged()
                screenSurfaceListener?.onVisibleAreaChanged()
                return
            }
        }

        // Only the action strip flags are recomputed here. Split screen and panning keep their
        // values until the next visible area report.
        override fun onStableAreaChanged(stableArea: Rect) {
            synchronized(this@SurfaceRenderer) {
                this@SurfaceRenderer.stableArea = stableArea
                this@SurfaceRenderer.isShowActionStrip =
                    (this@SurfaceRenderer.visibleArea.right == this@SurfaceRenderer.stableArea.right)
                this@SurfaceRenderer.isShowMapActionStrip =
                    (this@SurfaceRenderer.visibleArea.right == this@SurfaceRenderer.stableArea.right)
                mapControllerSurfaceListener?.onStableAreaChanged()
                screenSurfaceListener?.onStableAreaChanged()
            }
        }
    }

    init {
        // Registering here means onCreate is delivered to this instance, and onCreate is where the
        // surface callback gets registered. The session is already created when the renderer is,
        // so onCreate runs at once: this stands after surfaceCallback is built.
        lifecycle.addObserver(this)      // 라이프사이클 관찰자 등록
    }

    /**
     * Collection runs on the main dispatcher without a redispatch when already there.
     * SupervisorJob keeps a failure inside this scope from cancelling anything else.
     */
    private fun observeMapViewEvents() {
        viewEventJob =
            CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate).launch {
                mapViewEventDelegator?.mapViewEvent
                    ?.collect(MapEventCollector(this@SurfaceRenderer))
            }
    }

// --------------------------------------------------------------------
// 4. LifecycleObserver
// --------------------------------------------------------------------

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        try {
            // If registration throws, the failure is logged and reported and no surface callbacks
            // will arrive. The renderer then stays null and every map call does nothing.
            carContext.getCarService(AppManager::class.java).setSurfaceCallback(surfaceCallback)
        } catch (e: Exception) {
            AppLogger.recordLog("SurfaceRenderer : setSurfaceCallback exception ${e.message}")
            AppLogger.report("SurfaceRenderer : setSurfaceCallback exception ${e.message}")
        }
    }

// --------------------------------------------------------------------
// 5. 설정 변경
// --------------------------------------------------------------------

    fun onCarConfigurationChanged() {
        // Only the day or night map preset is reapplied; the route traffic theme is left
        // unchanged.
        setMapTheme()
    }

// --------------------------------------------------------------------
// 6. 패닝 모드
// --------------------------------------------------------------------

    fun applyPanningMode() {
        // Notifies listeners only on the change from off to on, but always shows the action strip.
        if (!isPanningMode) {
            screenSurfaceListener?.onPanningModeChanged(true)
            mapControllerSurfaceListener?.onPanningModeChanged(true)
        }
        isShowActionStrip = true
        isPanningMode = true
    }

    /**
     * Notifies only on the change from on to off and leaves isShowActionStrip as it is.
     */
    fun cancelPanningMode() {
        if (isPanningMode) {
            screenSurfaceListener?.onPanningModeChanged(false)
            mapControllerSurfaceListener?.onPanningModeChanged(false)
        }
        isPanningMode = false
    }

// --------------------------------------------------------------------
// 7. DI
// --------------------------------------------------------------------

    override fun getKoin(): org.koin.core.Koin {
        return super.getKoin()
    }

// --------------------------------------------------------------------
// 8. 마커
// --------------------------------------------------------------------

    val markers: List<MapMarker>?
        get() = this@SurfaceRenderer.renderer?.markers


    /**
     * Marker calls pass straight to the renderer and are dropped while no surface is set up.
     */
    fun add(marker: MapMarker) {
        renderer?.addMarker(marker)
    }

    fun remove(marker: MapMarker) {
        renderer?.removeMarker(marker)
    }

    fun addAll(marKerList: List<MapMarker>) {
        renderer?.addMarkers(marKerList)
    }

    fun removeMarkersAll() {
        renderer?.removeMarkersAll()
    }

// --------------------------------------------------------------------
// 9. 이벤트
// --------------------------------------------------------------------

// mapEventListener을 나의 지도렌더러에서 필요한 수신자로 설정한다. 나의 지도렌더러에서 발생된 이벤트는 listener의 함수를 호출한다.
    fun setMapEventListener(listener: MapEventListener) {
        // The collector reads this field at each event, so replacing it takes effect for the next
        // event.
        this.mapEventListener = listener
    }

    // 여기서 screenSurfaceListener는 기기의 화면을 변화시키는 이벤트를 처리하는 리스너입니다. 지도컨트롤러의 리스너는 mapControllerSurfaceListener입니다.
    fun setScreenSurfaceListener(listener: MapSurfaceListener?) {
        // Passing null stops screen notifications while the map controller listener keeps
        // receiving them.
        this.screenSurfaceListener = listener
    }

    // 여기서 mapControllerSurfaceListener는 지도컨트롤러의 리스너입니다.
    fun setMapControllerSurfaceListener(listener: MapSurfaceListener) {
        this.mapControllerSurfaceListener = listener
    }

// --------------------------------------------------------------------
// 10. 지도 카메라
// --------------------------------------------------------------------

    fun moveToCamera(
        position: FloatPoint = FloatPoint(
            0.0f,
            0.0f
        ),
        scale: Float? = null,
        yawDegree: Float? = null,
        pitchDegree: Float? = null,
        withVehicle: Boolean = false,
        anchor: FloatPoint? = null,
        isAnimate: Boolean = true,
        animTime: Long = 0L
    ) {
        // Only the parts given as non-null are applied on top of the target. The defaults animate
        // to point 0,0 with an animation time of 0.
        val cameraUpdate =
            KNMapCameraUpdate.Creator.targetTo(position)
        if (pitchDegree != null) cameraUpdate.tiltTo(pitchDegree)
        if (yawDegree != null) cameraUpdate.bearingTo(yawDegree)
        if (anchor != null) {
            cameraUpdate.anchorTo(anchor)
        }
        if (scale != null) {
            cameraUpdate.zoomTo(scale)
        }

        moveCameraUpdate(cameraUpdate, withVehicle, isAnimate, animTime)
    }

    /**
     * Reads 0 when no renderer exists, which callers cannot tell from a real zoom of 0.
     */
    val mapCameraScale: Float
        get() = renderer?.zoom ?: 0f


    /**
     * Returns an empty point without a renderer, while katecToScreen returns null in that case.
     */
    fun screenToKatec(point: FloatPoint): FloatPoint {
        return renderer?.screenToKatec(point) ?: FloatPoint()
    }

    fun katecToScreen(point: FloatPoint): FloatPoint? {
        return renderer?.katecToScreen(point)
    }


    fun setMapTheme() {
        renderer?.setMapTheme(if (carContext.isDarkMode()) NaviPreset.driveNight() else NaviPreset.driveDay())
    }

    fun setScreenMask(
        color: Int = 0x3FFF0000,
        repeatTime: Long = -1L,
        isShow: Boolean = false
    ) {
        // The arguments pass through unchanged; with the defaults, isShow is false.
        renderer?.setScreenMask(color, repeatTime, isShow)
    }

    fun snapView(listener: KNMiniMapImageLoadListener) {
        renderer?.snapView(listener)
    }

    /**
     * Integer division halves the stable width. Example: stable area 0 to 1200 on width 1920 gives
     * center 600 and anchorX 0.3125. Visible bottom 720 on height 720 gives anchorY 0.5.
     */
    val stableAreaCenterAnchor: FloatPoint
        get() {
            val horizontalCenter = (stableArea.right - stableArea.left) / 2 + stableArea.left
            val anchorX = horizontalCenter.toFloat() / this.width.toFloat()
            val anchorY: Float = this.visibleArea.bottom.toFloat() / this.height.toFloat() / 2.0f
            return FloatPoint(anchorX, anchorY)
        }

    /**
     * Example with visible bottom equal to height: anchorY is 1/4 × 3.0 = 0.75 normally and 1/4 ×
     * 3.2 = 0.8 in low resolution split mode. anchorX is the visible area's center over the full
     * width.
     */
    val carAnchor: FloatPoint
        get() {
            val carAnchorConst =
                if (isLowResolutionAndSplitMode()) CAR_SPLIT_LOWRESOLUTION_CONST else CAR_POSITION_CONST
            val anchorX =
                this.visibleArea.centerX().toFloat() / this.width.toFloat()
            val anchorY: Float =
                (this.visibleArea.bottom.toFloat() / this.height.toFloat()) / 4 * carAnchorConst
            return FloatPoint(anchorX, anchorY)
        }

    fun setStableAreaCenterAnchor() {
        val anchor = this.stableAreaCenterAnchor
        // Only the anchor changes; withVehicle is false here, unlike setCarAnchor.
        renderer?.moveCamera(
            KNMapCameraUpdate.Creator.anchorTo(
                FloatPoint(
                    anchor.x.toFloat(),
                    anchor.y.toFloat(),
                )
            ), false, false
        )
    }

    fun setCarAnchor() {
        val anchor = carAnchor
        // Same anchor-only move as above, but with withVehicle true.
        renderer?.moveCamera(
            KNMapCameraUpdate.Creator.anchorTo(
                FloatPoint(
                    anchor.x.toFloat(),
                    anchor.y.toFloat(),
                )
            ), true, false
        )
    }

    /**
     * Example: split screen at width 960 gives true. Split screen at width 1920, or no split at
     * width 960, gives false.
     */
    fun isLowResolutionAndSplitMode(): Boolean {
        return this.isSplitScreenMode && this.width < LOW_RESOLUTION_WIDTH
    }
// --------------------------------------------------------------------
// 11. 맵오버레이 - 폴리라인
// --------------------------------------------------------------------

    fun add(polyline: Polyline) {
        // Polyline, polygon, circle and canvas item calls pass straight to the renderer. They are
        // dropped while no surface is set up.
        renderer?.addPolyline(polyline)
    }

    fun remove(polyLine: Polyline) {
        renderer?.removePolyline(polyLine)
    }

    fun removePolylinesAll() {
        renderer?.removePolylinesAll()
    }


// --------------------------------------------------------------------
// 12. 맵오버레이 - 폴리곤
// --------------------------------------------------------------------

    fun add(polygon: PolygonOverlay) {
        renderer?.addPolygon(polygon)
    }

    fun remove(polygon: PolygonOverlay) {
        renderer?.removePolygon(polygon)
    }

    fun removePolygonsAll() {
        renderer?.removePolygonsAll()
    }


// --------------------------------------------------------------------
// 13. 맵오버레이 - 원
// --------------------------------------------------------------------

    fun add(circle: CircleOverlay) {
        renderer?.addCircle(circle)
    }

    fun remove(circle: CircleOverlay) {
        renderer?.removeCircle(circle)
    }

    fun removeCirclesAll() {
        renderer?.removeCirclesAll()
    }

// --------------------------------------------------------------------
// 14. 맵오버레이 - 커스텀
// --------------------------------------------------------------------

    fun addCanvasItem(list: List<PaletteImage>) {
        renderer?.addCanvasItem(list)
    }

    fun removeCanvasItem(list: List<PaletteImage>) {
        renderer?.removeCanvasItem(list)
    }

    fun addCanvasItem(canvas: PaletteImage) {
        renderer?.addCanvasItem(canvas)
    }

    fun removeCanvasItem(canvas: PaletteImage) {
        renderer?.removeCanvasItem(canvas)
    }

    fun removeAllCanvasItem() {
        renderer?.removeAllCanvasItem()
    }

    val canvasItem: List<PaletteImage>?
        get() = renderer?.canvasItem

// --------------------------------------------------------------------
// 15. 맵뷰 특수
// --------------------------------------------------------------------

    fun setDestinationLine(position: FloatPoint) {
        // Style fields are rewritten on every call. The goal is assigned only when it differs from
        // the current one.
        renderer?.userLocation?.apply {
            isVisibleGuideLine = true
            guideLineColor = Color.parseColor("#1e88e5")
            guideLineDashType = LineDashType.KNLineDashType_Dashed
            guideLineWidth = 1.5f
            if (guideLineGoal != position) {
                guideLineGoal = position
            }
        }
    }

    fun removeDestinationLine() {
        // Hides the guide line and resets its goal to 0,0, so the next setDestinationLine always
        // assigns its goal.
        renderer?.userLocation?.apply {
            isVisibleGuideLine = false
            guideLineGoal = FloatPoint(0.0f, 0.0f)
        }
    }

    fun setUserLocation(
        position: FloatPoint? = null,
        icon: Bitmap? = null,
        angle: Float? = null,
        animatePosition: FloatPoint? = null,
        animateAngle: Float = -999f,
        animateDuration: Long = VEHICLE_ANIMATE_DURATION
    ) {
        // Makes the vehicle visible and applies only the given icon, angle and position. The pixel
        // offset is recomputed on every call from the icon argument, so a call without an icon
        // sets it to 0. Animation starts only when animatePosition is given.
        renderer?.userLocation?.apply {
            isVisible = true
            if (isFlat) {
            }
            if (icon != null) this.icon = icon
            if (angle != null) this.angle = angle
            if (position != null) this.coordinate = position
            priority = 65535
            // 아이콘 높이에 비례한 세로 오프셋
            pixelOffset = IntPoint(
                0,
                ((icon?.height?.toFloat() ?: 0f) * 0.050000012f).toInt()
            )
            if (animatePosition != null)
                animate(animatePosition, animateAngle, animateDuration, false)
        }
    }

    fun setUserLocationFlat(isFloat: Boolean) {
        // Sets the flat flag on the renderer's user location marker.
        renderer?.userLocation?.apply {
            isFlat = isFloat
        }
    }

// --------------------------------------------------------------------
// 16. 경로
// --------------------------------------------------------------------

    fun scaleToMbr(
        routeList: List<Route>? = null,
        markers: List<MapMarker>,
        rectFrame: RectF? = null,
        anchor: FloatPoint? = null,
        withVehicle: Boolean = false,
        isAnimate: Boolean = true,
        animTime: Long = VEHICLE_ANIMATE_DURATION
    ) {
        // With no markers, the camera does not move even if routes are given. Example: markers at
        // (10,20) and (30,5) give left 10, bottom 5, right 30, top 20.
        if (markers.isEmpty()) return
        val l = markers.map {
            it.coordinate.x
        }.min()
        val b = markers.map {
            it.coordinate.y
        }.min()
        val r = markers.map {
            it.coordinate.x
        }.max()
        val t = markers.map {
            it.coordinate.y
        }.max()

        val region = KNMapCoordinateRegion.initWithMinMax(
            FloatPoint(
                l,
                b
            ), FloatPoint(
                r,
                t
            )
        )

        // Routes widen the marker box only when the list is non-empty.
        if (routeList != null) {
            if (routeList.isNotEmpty()) {
                region.mergeWithRoutes(routeList)
            }
        }

        // Heading and tilt are reset to 0 so the fitted box is seen straight from above.
        val cameraUpdate =
            KNMapCameraUpdate.Creator.fitTo(region, rectFrame).bearingTo(0.0f).tiltTo(0.0f)
        // With markers alone, a fixed zoom is applied on top of the fit. With routes, the zoom
        // comes from the fit.
        if (routeList == null || routeList.isEmpty()) cameraUpdate.zoomTo(1.3f)
        if (anchor != null) {
            cameraUpdate.anchorTo(anchor)
        }

        moveCameraUpdate(cameraUpdate, withVehicle, isAnimate, animTime)
    }

    fun scaleToMbrForFullRoute(
        positions: List<NPCoordKatec>,
        rectFrame: RectF? = null,
        anchor: FloatPoint? = null,
        withVehicle: Boolean = false,
        isAnimate: Boolean = true,
        animTime: Long = VEHICLE_ANIMATE_DURATION
    ) {
        // The same bounding box as scaleToMbr, built from raw positions. No routes are merged and
        // no fixed zoom is applied.
        if (positions.isEmpty()) return
        val minX = positions.minOf {
            it.x
        }
        val maxX = positions.maxOf {
            it.x
        }
        val minY = positions.minOf {
            it.y
        }
        val maxY = positions.maxOf {
            it.y
        }

        val cameraUpdate = KNMapCameraUpdate()
        cameraUpdate.fitTo(
            KNMapCoordinateRegion.initWithMinMax(
                FloatPoint(
                    minX,
                    minY
                ), FloatPoint(maxX, maxY)
            ), rectFrame
        )
        cameraUpdate.bearingTo(0.0f)
        cameraUpdate.tiltTo(0.0f)
        if (anchor != null) {
            cameraUpdate.anchorTo(anchor)
        }

        moveCameraUpdate(cameraUpdate, withVehicle, isAnimate, animTime)
    }

    fun setRouteGuideLocation(location: Location2, isAnimate: Boolean = true) {
        // Passes the current location to the renderer's cullPassedRoute so it can drop the route
        // part already driven.
        renderer?.cullPassedRoute(location, isAnimate)
    }

    fun setRoute(routes: List<Route>) {
        renderer?.setRoutes(routes)
    }

    fun removeAllRoute() {
        renderer?.removeRoutesAll()
    }

    fun isRouteCollidedWithRect(rect: RectF, routeList: List<Route>): Boolean {
        // The rectangle is tested against one region covering all given routes. Without a
        // renderer, the result is false.
        val result = renderer?.isOverlappedWithScreenRect(rect, KNMapCoordinateRegion.initWithRoute(routeList))
        return result ?: false
    }

    fun isRouteCollidedWithRect(rect: RectF, route: Route): Boolean {
        val result = renderer?.isOverlappedWithScreenRect(rect, KNMapCoordinateRegion.initWithRoute(listOf(route)))
        return result ?: false
    }

    fun setOnOffRoute(isOn: Boolean) {
        // Route visibility and arrow visibility are kept on the shared route state, so they
        // persist across theme changes.
        getOrCreateRouteProperties().isVisible = isOn
    }


    fun setOnOffRouteArrow(isOn: Boolean) {
        getOrCreateRouteProperties().isVisibleRGArrow = isOn
    }

    fun setTraffic(isShow: Boolean) {
        renderer?.setTraffic(isShow)
    }

    fun setRouteTrafficMode(isShow: Boolean) {
        // A new theme object is built on every call and replaces the one on the route state.
        val theme = if (isShow) {
            createColoredTrafficTheme()
        } else {
            createDefaultTrafficTheme()
        }
        getOrCreateRouteProperties().theme = theme
    }

// --------------------------------------------------------------------
// 17. 상수
// --------------------------------------------------------------------

    companion object {
        /**
         * Also the default animation time for vehicle moves and fitted camera moves.
         */
        const val VEHICLE_ANIMATE_DURATION: Long = 500L
        private const val CAR_POSITION_CONST: Float = 3.0f
        private const val CAR_SPLIT_LOWRESOLUTION_CONST: Float = 3.2f
        /**
         * Widths below this count as low resolution for the car anchor factor.
         */
        private const val LOW_RESOLUTION_WIDTH: Int = 1000
    }

}
