package app.map.camera2

import android.opengl.GLSurfaceView
import app.gps.GpsData
import app.line.CircleOverlay
import app.display.DisplayPreset
import app.log2.WorkPool
import app.map.listener.MapClickListener
import app.map.listener.MapGestureListener
import app.map.listener.MapOverlayController
import app.map.listener.MarkerEventListener
import app.map.listener.OverlayState
import app.map.listener.RouteOverlayState
import app.map.listener.ThemeColorListener
import app.map.render.SurfaceManager
import app.navi.preset.NaviPreset
import app.navi.preset.RouteTheme
import app.route9.Route
import app.car3.KN_DEBUG_MODE
import touch.TouchType
import indoorroute.IndoorRouteController
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.minimap.MiniMapView
import app.camera.CameraAnimator
import app.camera.TouchDispatcher
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean

// Controls the map view: resuming the view, GPS debug markers, indoor route settings, map theme,
// night mode, touch type, and listener wiring between the map view and its renderer.
class MapViewController : MapOverlayController, CameraMoveCallback, ThemeColorListener {
    var mapView: KNBaseMapView? = null
    var surfaceManager: SurfaceManager? = null

    private var paused = false
    private var multiWindowEnter = AtomicBoolean(false)

    // ------------------------------------------------------------
    // Listener Interface
    // ------------------------------------------------------------
    private var mapViewEventListener: MapGestureListener? = null
    private val locationListener = LocationListener2()
    private val routeClickListener = RouteListener()
    private val zoomListener = ZoomListener()
    private val poiListener = PoiListener()
    private val cameraListener = CameraListener()

    // ------------------------------------------------------------
    // External System & Theme Management
    // ------------------------------------------------------------
    private var knMarkerEventListener: MarkerEventListener? = null

    // ------------------------------------------------------------
    // State & State Containers
    // ------------------------------------------------------------
    private lateinit var cameraAnimator: CameraAnimator
    /**
     * Reading this before setNowTouchType throws UninitializedPropertyAccessException.
     */
    private lateinit var touchType: TouchType
    private var knObjectSelector: TouchDispatcher? = null

    override var poiProperties: OverlayState? = null
        set(value) {
            // Setting the same object again returns early, so the listener is never registered
            // twice. The old state is detached before the swap, so only the current state notifies
            // this controller.
            if (field == value) return
            field?.removeStateChangeListener(poiListener)
            field = value
            value?.addStateChangeListener(poiListener)
            // The view is assigned only when it holds a different object.
            if (mapView?.poiProperties != poiProperties) {
                mapView?.poiProperties = poiProperties
            }
            if (value != null) {
                activeRenderer()?.rendererCallback = zoomListener
            } else {
                activeRenderer()?.rendererCallback = null
            }
        }

    override var routeProperties: RouteOverlayState? = null
        set(value) {
            if (field == value) return
            field?.removeStateChangeListener(cameraListener)
            field = value
            value?.addStateChangeListener(cameraListener)
            if (mapView?.routeProperties != routeProperties) {
                mapView?.routeProperties = routeProperties
            }

            // Without route properties or a theme, fall back to a placeholder day theme
            val theme: RouteTheme = routeProperties?.theme
                ?: RouteTheme.driveDay().apply { isDummy = true }
            routeTheme = theme
            if (value != null) {
                activeRenderer()?.overlayCallback = routeClickListener
            } else {
                activeRenderer()?.overlayCallback = null
            }
        }

    private var mapTheme: NaviPreset = NaviPreset()

    private var routeTheme: RouteTheme = RouteTheme()
        set(value) {
            field = value
            // Placeholder themes are stored but never pushed to the renderer's colour info.
            if (value.isDummy) return
            activeRenderer()?.gestureHandler?.alterColorInfo = value
        }

    // ------------------------------------------------------------
    // Input & Animation Handling
    // ------------------------------------------------------------
    enum class TouchTarget(value: Int) { MARKER(0), USER_LOCATION(1), POI(2), ROUTE_LINE(3), NORMAL_TOUCH(4) }

    var configOverlay: IndoorRouteController? = null

    private var debugEventQueue: Queue<CircleOverlay>? = null
    private var debugLogList: LinkedList<CircleOverlay>? = null

    private var gpsOrigin: GpsData? = null
    private var gpsMatched: GpsData? = null

    /**
     * Resumes drawing even if the renderer was paused. With no active renderer, nothing happens.
     */
    fun setForceResumeView() {
        if (activeRenderer() == null) return
        try {
            val view: GLSurfaceView? = mapView
            if (view != null) {
                view.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
                mapView?.requestRender()
            } else {
                // Mode 1 is the same value as GLSurfaceView.RENDERMODE_CONTINUOUSLY, matching the
                // map-view branch.
                surfaceManager?.setRenderMode(1)
                surfaceManager?.let {
                    val glThread = it.glThread!!
                    val threadManager = SurfaceManager.glThreadManager
                    // Wake the render thread so it draws a frame
                    synchronized(threadManager) {
                        glThread.requestRender = true
                        (threadManager as java.lang.Object).notifyAll()
                    }
                }
            }
            // Pause state is cleared only after rendering restarts. An exception above, including
            // a null glThread, is swallowed and skips this step.
            activeRenderer()?.pauseRequest = null
            activeRenderer()?.pauseFlag?.set(false)
        } catch (e: Exception) {
        }
    }

    fun setGpsMatched(value: GpsData?) {
        if (!KN_DEBUG_MODE()) return
        // A lastZoom of exactly 1.0 is replaced before debug markers are drawn.
        if(activeRenderer()?.lastZoom==1.0f)
            activeRenderer()?.lastZoom = 0.35f
        gpsMatched = value
        value?.let { gpsMatched ->
            val c = CircleOverlay(gpsMatched.pos.toFloatPoint(), 3.0f, 0xFF00FF00.toInt(), 0, 1.0f, null, 0, 15)
            // Caps the trail. At size 16 the oldest circle is removed from the list and the map,
            // then the new one is added, so the size stays at 16.
            if (debugLogList != null && debugLogList!!.size > 15) debugLogList?.poll()?.let { removeCircle(it) }
            debugLogList?.add(c)
            addCircle(c)
        }
    }
    fun setGpsOrigin(value: GpsData?) {
        if (!KN_DEBUG_MODE()) return
        if(activeRenderer()?.lastZoom==1.0f)
            activeRenderer()?.lastZoom = 0.35f
        gpsOrigin = value
        value?.let { gpsOrigin ->
            val c = CircleOverlay(gpsOrigin.pos.toFloatPoint(), 3.0f, 0xFFFF0000.toInt(), 0, 1.0f, null, 0, 15)
            // Same cap as the matched trail: the queue stays at 16 circles.
            if (debugEventQueue != null && debugEventQueue!!.size > 15) debugEventQueue?.poll()?.let { removeCircle(it) }
            debugEventQueue?.add(c)
            addCircle(c)
        }
    }

    fun setIndoorRoute(knRoute: Route?) {
        val r = activeRenderer()
        if (knRoute != null) {
            // A null route is ignored. A single route replaces any routes set before.
            r?.let { it.gestureHandler.setRoutes(listOf(knRoute)) }
        }
    }

    fun setIndoorRoutes(knRoute: List<Route>?) {
        // MiniMapView is exempt from the pause check, and with no map view the paused flag alone
        // decides. While paused, the routes are queued in pendingCommands rather than drawn; a
        // null list is dropped rather than queued.
        if (if (mapView != null) paused && mapView !is MiniMapView else paused) {
            // Defer drawing until the view is resumed
            if (knRoute != null) {
                pendingCommands.add(WorkPool(257, knRoute, true))
            }
            return
        }
        val r = activeRenderer()
        // Without a renderer the routes are dropped, not queued as in the paused case.
        if (r != null && knRoute != null) {
            r.gestureHandler.setRoutes(knRoute)
        }
    }

    private val pendingCommands: LinkedList<WorkPool> = LinkedList()

    fun setIndoorRouteTheme(routeTheme: RouteTheme) {
        val r = activeRenderer()
        r?.gestureHandler?.alterColorInfo = routeTheme
    }
    fun setIndoorVisibleRgArrow(isVisibleRgArrow: Boolean) {
        activeRenderer()?.gestureHandler?.wasDrawn = isVisibleRgArrow
    }
    fun setIndoorVisibleRoute(isVisibleRoute: Boolean) {
        activeRenderer()?.gestureHandler?.showAlterRoute = isVisibleRoute
    }
    fun setIndoorVisibleFullRoute(isVisibleFullRoute: Boolean) {
        activeRenderer()?.gestureHandler?.initialDistanceDone = isVisibleFullRoute
    }
    fun setKnAnimateCamera(value: CameraAnimator) {
        cameraAnimator = value
    }

    fun setKnMapView(knMapView: KNBaseMapView?) {
        mapView = knMapView
    }

    fun setKnMarkerEventListener(value: MarkerEventListener?) {
        if (knMarkerEventListener == value) return
        knMarkerEventListener = value

        if (mapView?.knMarkerEventListener != knMarkerEventListener) {
            mapView?.knMarkerEventListener = knMarkerEventListener
        }

        if (value != null) {
            activeRenderer()?.locationListener = locationListener
        } else {
            activeRenderer()?.locationListener = null
        }
    }

    fun setKnObjectSelector(selector: TouchDispatcher?) {
        knObjectSelector = selector
    }

    fun setMapTheme(value: NaviPreset) {
        if (mapTheme == value) return
        mapTheme = value

        // A preset flagged isDummy comes from setNight, which has already updated the renderer. It
        // is stored but not pushed to the view, and its flag is cleared. Here value and mapTheme
        // are the same object.
        if (value.isDummy) {
            this.mapTheme.isDummy = false
            value.isDummy = false
        } else {
            if (this.mapTheme != mapView?.mapTheme) {
                mapView?.mapTheme = mapTheme
            }
            // Assumes the stored preset is a DisplayPreset; the cast throws otherwise.
            setNightImpl((this.mapTheme as DisplayPreset).isNight)
            onDisplayTypeImpl((this.mapTheme as DisplayPreset).displayType)
        }
    }

    fun setMapViewEventListener(value: MapGestureListener?) {
        if (mapViewEventListener == value) return
        mapViewEventListener = value

        if (mapView?.mapViewEventListener != mapViewEventListener) {
            mapView?.mapViewEventListener = mapViewEventListener
        }

        if (value != null) {
            activeRenderer()
        } else {
            activeRenderer()
        }
    }

    /**
     * Stores the caller's instance, so later changes through either reference are seen by both.
     */
    fun setMultiWindowEnter(value: AtomicBoolean) { multiWindowEnter = value }

    fun setNight(setNight: Boolean) {
        val r = activeRenderer()
        if (r != null) {
            r.isAnimating = setNight
        }
        // Keeps the current display type and changes only the night flag.
        val mapTheme1 = DisplayPreset(setNight, (mapTheme as DisplayPreset).displayType)
        mapTheme1.isDummy = true
        setMapTheme(mapTheme1)
    }

    fun setNightImpl(setNight: Boolean) {
        val r = activeRenderer()
        if (r != null) {
            r.isAnimating = setNight
        }
    }

    fun setNowTouchType(value: TouchType) { touchType = value }

    fun setOnKNMapOverlayObjectClickListener(onOverlayObjectClickListener: MapClickListener) {
        activeRenderer()?.let { it.gestureHandler2 = onOverlayObjectClickListener }
    }

    fun setOnOffBuilding(isOn: Boolean) {
        activeRenderer()?.let {
            it.isGestureActive = isOn
        }
    }

    fun setOnOffPoi(isOn: Boolean) {
        activeRenderer()?.isInitialized = isOn
    }

    fun setOnOffRoute(isOn: Boolean) {

        val r = activeRenderer()
        (r?.gestureHandler)?.let {
            it.showNormalRoute = isOn
        }
        // Visibility is written only to a real theme, so the placeholder is never changed.
        if(!routeTheme.isDummy)
        routeTheme.isVisibleRoute = isOn
    }

    fun setOnOffRouteArrow(isOn: Boolean) {
        val r = activeRenderer()
        (r?.gestureHandler)?.let {
            it.needsRedraw = isOn
        }
        if(!routeTheme.isDummy)
        routeTheme.isVisibleRGArrow = isOn
    }

    fun setOnPauseState(paused: Boolean) { this.paused = paused }

    fun setParkingLotProperties(parkingLotProperties: IndoorRouteController?) {
        configOverlay = parkingLotProperties
    }

    fun setPerspectiveScale(scale: Float, isFixFOVY: Boolean) {
        val r = activeRenderer()
        r?.drawReady?.set(true)
    }

    override fun setRoute(route: Route) {
        setRoutes(arrayListOf(route))
    }

}
