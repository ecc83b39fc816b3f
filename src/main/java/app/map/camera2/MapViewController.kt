/*
 * Drives one map display, either a KNBaseMapView or a car surface run by a SurfaceManager, and
 * resolves the live MapRenderer through activeRenderer() for every operation. Camera requests from
 * moveCamera, the gesture helpers and the car-surface callback are filled in with the stored
 * centre, zoom, bearing and tilt. moveToCamera then sends them to activatedCamera, which runs
 * applyCamera at once or queues it on the GL side, and applyCamera clamps the target and loads it
 * into the renderer. Tap pieces from the listener objects are stored in eventData, and
 * scheduleRouteRefresh posts cameraListener.onFinished, which hands the tap to the first target in
 * priority order. While paused, route lists wait in pendingActions until stackWriteOut replays
 * them.
 */
package app.map.camera2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import app.car3.DisplayType
import app.car3.KN_DEBUG_MODE
import app.car3.SimulNavigator
import app.download2.LogViewFlags
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.image.PaletteImage
import app.line.CircleOverlay
import app.linestyle.LineDashType
import app.line.MapMarker
import app.line.MapMarker2
import app.map.listener.MapOverlayController
import app.map.listener.OverlayState
import app.map.listener.RouteOverlayState
import app.map.listener.ThemeColorListener
import app.map.render.SurfaceManager
import app.navi.preset.NaviPreset
import app.navi.preset.RouteTheme
import app.route9.Route
import app.camera.CameraAnimator
import camera.CameraState
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import indoorroute.IndoorRouteController
import app.log2.MapEventListener
import app.log2.OnMapClickListener
import app.log2.SelectListener
import app.log2.TapListener
import touch.TouchType
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import app.camera.TouchDispatcher
import app.gps.GpsData
import app.kpi.KpiSender
import app.map.listener.MapGestureListener
import app.map.listener.MarkerEventListener
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import kotlin.Pair
import java.util.ArrayList
import android.graphics.Rect
import android.view.ViewConfiguration
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import app.line.Polyline
import app.line.Polyline2
import app.line.PolygonOverlay
import app.map.render.MapRenderer
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import kotlin.math.abs
import kotlin.math.max
import android.graphics.RectF
import android.view.View
import app.camera.FlagSetTask
import app.dispatch.DispatcherPools
import app.download2.DisplayHelper
import app.location4.Location2
import app.map.render.BackupData
import app.map.render.CameraMoveFinisher
import ui.glcolor.GlColorConverter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.car3.LanguageType
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geom.util.CameraFitter
import app.map.overlay2.CacheClearAction
import app.map.overlay2.MapConfig
import app.map4.MapRepository
import app.mapmatch.listener.MoveListener
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import app.car3.KNGetZipDir
import app.download2.StaticHolder
import app.map.overlay2.LayerCaches
import app.map.render.BackUpdate
import app.display.DisplayPreset
import app.log2.WorkPool
import app.map.listener.MapClickListener
import com.brisavik.knsdk.minimap.MiniMapView
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.geom.PointProjector
import app.kpi.KpiStore
import app.kpi.SaveKpiCsvTask
import app.map.render.AnalyzerView
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import java.util.Calendar
import kotlinx.coroutines.runBlocking
import android.view.ScaleGestureDetector
import app.map.gesture.MapGestureListener as FlingGestureListener
import kotlin.random.Random

// Map view controller. It holds the controller's state, builds its route and
// map themes and creates the listener objects that collect map touches and
// forward them, together with visibility changes, to the registered listeners.
class MapViewController(
    context: Context,
    surfaceManager: SurfaceManager,
    width: Float,
    height: Float,
    isCarApp: Boolean,
) : MapOverlayController,
    CameraMoveCallback, ThemeColorListener {
    /**
     * Chooses between the drive and traffic route themes when routeTheme is first built; false,
     * its starting value, selects the drive pair.
     */
    var isAnimating2: Boolean = false

    /**
     * The constants are listed in the same order the priority getter ranks them for tap dispatch;
     * the constructor argument is not kept as a property.
     */
    enum class TouchTarget(code: Int) {
        MARKER(0), USER_LOCATION(1), POI(2), ROUTE_LINE(3), NORMAL_TOUCH(4)
    }

    /**
     * Formatted once when the controller is built and only to the minute, so two controllers
     * created within the same minute get equal keys.
     */
    val key = "localLog_" + SimpleDateFormat(
        "yy.MM.dd HH:mm",
        Locale.getDefault()
    ).format(Date(System.currentTimeMillis()))

    internal val disposed: AtomicBoolean = AtomicBoolean(false)

    /**
     * Holds the pieces of one pending tap, one slot per target, plus their states. Every access
     * goes through ?., so setting it to null through setEventData stops both collecting and
     * dispatching taps.
     */
    internal var eventData: EventData? = EventData()

    /**
     * Same value as the default upper bound in zoomLimits and scaleRange.
     */
    val maxZoom = 5000f

    /**
     * Lower and upper map scale used when applyCamera clamps through the zoom limits. setZoomRange
     * keeps it inside 0.16..9999, and on a MiniMapView applyCamera widens an upper bound of
     * exactly 5000 to 9999.
     */
    var zoomLimits: Pair<Float, Float> = Pair(0.16f, 5000f)

    internal var lastTouchType = TouchType.TOUCH_IDLE

    var previousTouchType = TouchType.TOUCH_IDLE

    var pendingTouchType = TouchType.TOUCH_IDLE

    /**
     * FIFO of route lists deferred while paused. setRoutes adds type 1 with tag false and
     * setIndoorRoutes adds type 257 with tag true; stackWriteOut drains it and picks the target
     * method by the tag.
     */
    internal val pendingActions = LinkedList<WorkPool>()

    /**
     * Marker that initMapView registers with the renderer under its own id and installs as the
     * renderer's animation controller, so applyCamera can move and turn it together with the
     * camera.
     */
    val userLocation = MapMarker2().apply {
        // Subtracting first and adding back keeps the arithmetic inside Int range; the result is
        // Int.MAX_VALUE.
        priority =
            Int.MAX_VALUE - 1536 + 1536
        isVisible =
            false
        isVisibleGuideLine =
            false
    }

    /**
     * Last requested map centre. The moveCamera family substitutes it for any coordinate at or
     * below zero, and activatedCamera and applyCamera overwrite it with each accepted position.
     */
    var centerPoint = FloatPoint(0.0f, 0.0f)

    /**
     * Set by setFlingEventDestCoordinate and replaced with a fresh zero point whenever a fling
     * starts in setCameraForScroll.
     */
    var cachedCoordinate = FloatPoint(0.0f, 0.0f)

    val busyFlag = AtomicBoolean(false)

    /**
     * Screen anchor of the camera as fractions of the view, (0.5, 0.5) being the centre.
     * activatedCamera only accepts components inside 0..1, and applyCamera skips components equal
     * to -1.
     */
    var anchor = FloatPoint(0.5f, 0.5f)

    /**
     * Last accepted map scale; used wherever a request carries a scale of zero or less.
     */
    var zoom = 1.0f

    var enabled = true

    /**
     * While the object is still being built, mapView and surfaceManager are not yet assigned, so
     * night reads false and displayType reads DRIVE here; the starting theme is therefore
     * NaviPreset.driveDay() flagged as dummy until setMapTheme replaces it.
     */
    var mapTheme: NaviPreset = if (displayType == DisplayType.KNDisplayType_DRIVE) {
        (if (night) NaviPreset.driveNight() else NaviPreset.driveDay()).also {
            it.isDummy = true
        }
    } else {
        (if (night) NaviPreset.searchNight() else NaviPreset.searchDay()).also {
            it.isDummy = true
        }
    }

    /**
     * Its id gates colorUpdate, colorGroupUpdate, routeSizeUpdate and the visibility callbacks:
     * events for any other theme id return at once. The routeProperties setter replaces it, and
     * setOnOffRoute and setOnOffRouteArrow leave a dummy theme's flags untouched.
     */
    var routeTheme: RouteTheme =
        (if (!isAnimating2)
            if (night) RouteTheme.driveNight() else RouteTheme.driveDay()
        else
            if (night) RouteTheme.trafficNight() else RouteTheme.trafficDay()).also {
            it.isDummy = true
        }

    /**
     * Assigned from the constructor argument in the first init block; used when a DisplayHelper
     * has to be built without a view or surface.
     */
    val context: Context

    /**
     * Renderer source for the car surface; activeRenderer falls back to it only while mapView is
     * null.
     */
    var surfaceManager: SurfaceManager? = null

    var useTiltGesture: Boolean = true

    var useZoomGesture: Boolean = true

    var useBearingGesture: Boolean = true

    var usePanningGesture: Boolean = true

    var usePanningGestureOnZoom: Boolean = true

    /**
     * Built unless the navigator configuration sets indoorMapEnabled to false; a missing
     * configuration compares as not false, so it counts as enabled. onDestroy destroys it.
     */
    var configOverlay = if (SimulNavigator.configuration?.indoorMapEnabled != false)
        IndoorRouteController(this) else null

    /**
     * Only exists in debug mode; setGpsOrigin keeps its red circles here so the oldest can be
     * removed, and setDebugGpsCircleMap can swap the queue.
     */
    var debugEventQueue: Queue<CircleOverlay>? = if (KN_DEBUG_MODE()) LinkedList<CircleOverlay>() else null

    /**
     * Debug-only queue of the green circles drawn by setGpsMatched, trimmed the same way as
     * debugEventQueue.
     */
    val debugLogList = if (KN_DEBUG_MODE()) LinkedList<CircleOverlay>() else null

    /**
     * Snapshot of mapDrawMbr taken each time moveCameraListener reports a finished move.
     */
    var lastDrawMbr: BoundingBox = BoundingBox(IntPoint(), IntPoint())

    /**
     * Passed as the cancel listener by moveCamera and moveCameraImpl. When the move ends it
     * records the drawn area first, so the adapter installed by getMapDrawMbr reads an up-to-date
     * lastDrawMbr.
     */
    val moveCameraListener = object : OnKNMoveCameraListener {
        override fun onMoveFinish() {
            lastDrawMbr = mapDrawMbr
            // Read once into a local so a concurrent reassignment of callbackDelay cannot change
            // the target between the null check and the call.
            val delayedListener: OnKNMoveCameraListener? = callbackDelay
            delayedListener?.onMoveFinish()
        }
    }

    /**
     * Installed on the renderer by setKnMarkerEventListener while a marker listener is set. Both
     * forwarding callbacks only act when knMapView is a KNMapView or null.
     */
    val locationListener = object : app.map.camera2.MarkerEventListener {
        override fun finishMoveMarker(knMapMarker: MapMarker) {
            // Markers without a markerObject do not report the end of their animation.
            if (knMapMarker.markerObject != null && (knMapView is KNMapView || knMapView == null)) {
                knMarkerEventListener?.onMarkerAnimateEnded(
                    knMapView as? KNMapView,
                    knMapMarker
                )
            }
        }

        // Converts the callout flag into the callType stored with the tap: 0 for the callout
        // bubble, 1 for the marker itself; dispatch sends 0 to onCalloutBubbleSelected.
        override fun onClick(marker: MapMarker, isCallout: Boolean) {
            if (knMapView is KNMapView || knMapView == null) {
                priorityClickListener.onMapViewTouched(
                    knMapView as? KNMapView,
                    marker,
                    if (isCallout) 0 else 1
                )
            }
        }

        // A tap that hit no marker still marks the marker slot as RECEIVING, without storing data,
        // and asks for dispatch, so the other pieces of the same tap can be handed on; nothing
        // happens when eventData is null.
        override fun onMissClick() {
            eventData?.states?.let {
                it.markerState = EventData.EventState.RECEIVING
                scheduleRouteRefresh()
            }
        }
    }

    /**
     * Installed as the renderer's route touch callback in initMapView. A selection is stored
     * through onInfoWindowClick, so it lands in the userLocation slot and is dispatched as a
     * USER_LOCATION target.
     */
    val routeTouchCallback = object : SelectListener {
        override fun onSelect(userLocation: MapMarker2) {
            priorityClickListener.onInfoWindowClick(knMapView as? KNMapView, userLocation)
        }

        // Unlike the marker listener, asks for dispatch even without states; scheduleRouteRefresh
        // then returns at once if eventData is null.
        override fun onMissClick() {
            eventData?.states
                ?.apply { this.userLocationState = EventData.EventState.RECEIVING }
            scheduleRouteRefresh()
        }
    }

    /**
     * Also reachable as zoomListener, which the poiProperties setter installs as the renderer
     * callback while POI properties are present.
     */
    val poiClickListener = object : OnMapClickListener {
        override fun onSelect(poiId: Long, poiName: Array<String?>?, coordinate: FloatPoint) {
            priorityClickListener.onObjectSelected(poiId, poiName, coordinate)
        }

        override fun onMissClick() {
            eventData?.states
                ?.apply { this.poiState = EventData.EventState.RECEIVING }
            scheduleRouteRefresh()
        }
    }

    /**
     * Installed as the renderer's overlay callback by the routeProperties setter while route
     * properties are present.
     */
    val routeClickListener = object : TapListener {
        override fun onTap(route: Route, index: Int) {
            priorityClickListener.onRouteEvent(route, index)
        }

        override fun onMissClick() {
            eventData?.states
                ?.apply { this.routeState = EventData.EventState.RECEIVING }
            scheduleRouteRefresh()
        }
    }

    /**
     * Subscribed to the current poiProperties by its setter; copies POI visibility into the
     * renderer's dirty2 flag.
     */
    val poiListener = object : OverlayState.OverlayStateListener {
        override fun onVisibilityChanged(visible: Boolean) {
            this@MapViewController.let {
                val renderer = it.activeRenderer()
                if (renderer != null)
                    renderer.dirty2 = visible
            }
        }
    }

    /**
     * Subscribed to the current routeProperties by its setter; mirrors route, arrow and full-route
     * visibility into the theme and renderer, and hands a new theme to setRouteTheme.
     */
    val routePropertiesListener = object :
        RouteOverlayState.RouteOverlayListener {
        override fun onVisibilityChanged(visible: Boolean) {
            routeProperties?.theme?.isVisibleRoute =
                visible
        }

        override fun onRGArrowVisibilityChanged(visible: Boolean) {
            routeProperties?.theme?.isVisibleRGArrow =
                visible
        }

        override fun onFullRouteVisibilityChanged(visible: Boolean) {
            // Showing the full route keeps the passed part of the route: no remaining distance is cut.
            activeRenderer()?.gestureHandler?.skipRemainingDistance = visible
        }

        // Goes through setRouteTheme, which compares with the current theme before touching the
        // view or renderer.
        override fun onThemeChanged(theme: RouteTheme) {
            setRouteTheme(theme)
        }
    }

    var multiWindowEnter = AtomicBoolean(false)

    /**
     * -1 until the first init block copies the constructor size; onUpdateMapSize refreshes it with
     * positive sizes only.
     */
    var viewWidth = -1f

    var viewHeight = -1f

    /**
     * Drives animated moves. moveCamera, moveCameraLegacy and the fling start call onFinish on it
     * first, so a running animation is stopped before the new position is applied;
     * setKnAnimateCamera replaces it.
     */
    var cameraAnimator: CameraAnimator = CameraAnimator(this)

    /**
     * Collects each tap piece into its eventData slot, marks the slot RECEIVING and asks for
     * dispatch. cameraListener collects the same way, and scheduleRouteRefresh and runListener
     * dispatch through cameraListener.onFinished.
     */
    internal val priorityClickListener = object : MapEventListener {
        override fun onMapViewTouched(view: KNMapView?, marker: MapMarker?, calledType: Int) {
            eventData?.marker = EventDataMarker(view, marker, calledType)
            eventData?.states?.markerState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onInfoWindowClick(view: KNMapView?, userLocation: MapMarker2?) {
            eventData?.userLocation = EventDataUserLocation(view, userLocation)
            eventData?.states?.userLocationState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onObjectSelected(poiId: Long, poiName: Array<String?>?, coordinate: FloatPoint) {
            eventData?.poi = EventDataPOI(poiId, poiName, coordinate)
            eventData?.states?.poiState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onRouteEvent(route: Route, index: Int) {
            eventData?.route = EventDataRoute(route, index)
            eventData?.states?.routeState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onPolygonClick(
            view: KNMapView?,
            screenPoint: IntPoint,
            coordinate: FloatPoint,
            touchType: TouchType
        ) {
            eventData?.touch = EventDataTouch(view, screenPoint, coordinate, touchType)
            eventData?.states?.touchState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        // Hands the collected tap to the first target in priority order that has
        // data for it, then clears the collected data. Multi-touch only clears it.
        fun dispatchEvents() {
            // Two or more touch points mean a multi-finger gesture, so the collected pieces are
            // dropped instead of reported as a tap.
            if (touchCount >= 2) {
                eventData?.reset()
                return
            }
            // Every branch that has no data or finds its target hidden leaves through continue; a
            // branch that handles the tap reaches the break, so at most one target receives it.
            // Example: with marker and touch data both stored and the marker visible, the marker
            // listener fires and NORMAL_TOUCH is not tried.
            for (target in priority) {
                // A tap with no touch record, such as a marker click reported alone, counts as a
                // single tap.
                val touchType = eventData?.touch?.touchType ?: TouchType.TOUCH_SINGLE_TAP
                when (target) {
                    TouchTarget.MARKER -> {
                        val markerData = eventData?.marker ?: continue
                        val marker = markerData.marker
                        if (marker == null || !marker.isVisible) continue
                        val view = knMapView as? KNMapView
                        activeRenderer()
                        when (touchType) {
                            TouchType.TOUCH_DOUBLE_TAP ->
                                if (marker.useDoubleTapped) {
                                    knMarkerEventListener?.onDoubleTapped(view, marker)
                                }
                            TouchType.TOUCH_LONG_PRESS ->
                                if (marker.useLongPressed) {
                                    knMarkerEventListener?.onLongPressed(view, marker)
                                }
                            else ->
                                if (markerData.callType == 0) {
                                    // callType 0 selects the callout bubble regardless of
                                    // useSingleTapped.
                                    knMarkerEventListener?.onCalloutBubbleSelected(view, marker)
                                } else if (marker.useSingleTapped) {
                                    knMarkerEventListener?.onSingleTapped(view, marker)
                                }
                        }
                        eventData?.reset()
                    }
                    TouchTarget.USER_LOCATION -> {
                        val locationData = eventData?.userLocation ?: continue
                        val location = locationData.userLocation
                        if (location == null || !location.isVisible) continue
                        val view = knMapView as? KNMapView
                        activeRenderer()
                        val eventListener = location.eventListener
                        when (touchType) {
                            TouchType.TOUCH_DOUBLE_TAP ->
                                if (location.useDoubleTapped && eventListener != null) {
                                    eventListener.onDoubleTapped(view, location)
                                }
                            TouchType.TOUCH_LONG_PRESS ->
                                if (location.useLongPressed && eventListener != null) {
                                    eventListener.onLongPressed(view, location)
                                }
                            else ->
                                if (location.useSingleTapped && eventListener != null) {
                                    eventListener.onSingleTapped(view, location)
                                }
                        }
                        eventData?.reset()
                    }
                    TouchTarget.POI -> {
                        val poiData = eventData?.poi ?: continue
                        val properties = poiProperties
                        if (properties == null || !properties.isVisible) continue
                        val view = knMapView as? KNMapView
                        activeRenderer()
                        val eventListener = poiProperties?.eventListener
                        when (touchType) {
                            TouchType.TOUCH_DOUBLE_TAP ->
                                if (poiProperties?.useDoubleTapped == true && eventListener != null) {
                                    eventListener.onDoubleTapped(view, poiData.poiId, poiData.poiName, poiData.coordinate)
                                }
                            TouchType.TOUCH_LONG_PRESS ->
                                if (poiProperties?.useLongPressed == true && eventListener != null) {
                                    eventListener.onLongPressed(view, poiData.poiId, poiData.poiName, poiData.coordinate)
                                }
                            else ->
                                if (poiProperties?.useSingleTapped == true && eventListener != null) {
                                    eventListener.onSingleTapped(view, poiData.poiId, poiData.poiName, poiData.coordinate)
                                }
                        }
                        eventData?.reset()
                    }
                    TouchTarget.ROUTE_LINE -> {
                        val routeData = eventData?.route ?: continue
                        val properties = routeProperties
                        if (properties == null || !properties.isVisible) continue
                        val view = knMapView as? KNMapView
                        activeRenderer()
                        val eventListener = routeProperties?.eventListener
                        when (touchType) {
                            TouchType.TOUCH_DOUBLE_TAP ->
                                if (routeProperties?.useDoubleTapped == true && eventListener != null) {
                                    eventListener.onDoubleTapped(view, routeData.route, routeData.index)
                                }
                            TouchType.TOUCH_LONG_PRESS ->
                                if (routeProperties?.useLongPressed == true && eventListener != null) {
                                    eventListener.onLongPressed(view, routeData.route, routeData.index)
                                }
                            else ->
                                if (routeProperties?.useSingleTapped == true && eventListener != null) {
                                    eventListener.onSingleTapped(view, routeData.route, routeData.index)
                                }
                        }
                        eventData?.reset()
                    }
                    TouchTarget.NORMAL_TOUCH -> {
                        val touchData = eventData?.touch ?: continue
                        activeRenderer()
                        when (touchType) {
                            TouchType.TOUCH_DOUBLE_TAP ->
                                mapViewEventListener?.onDoubleTapped(touchData.mapView, touchData.screenPoint, touchData.coordinate)
                            TouchType.TOUCH_LONG_PRESS ->
                                mapViewEventListener?.onLongPressed(touchData.mapView, touchData.screenPoint, touchData.coordinate)
                            else ->
                                mapViewEventListener?.onSingleTapped(touchData.mapView, touchData.screenPoint, touchData.coordinate)
                        }
                        eventData?.reset()
                    }
                }
                // Only reached by a branch that handled the tap.
                break
            }
            // Also clears the data when no target in the list had a usable piece.
            eventData?.reset()
        }
    }

    var debugText: String = ""

    /**
     * Main-thread handler used by postDelayed.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * applyCamera copies each incoming camera into this object, clamps it in place and posts it
     * through cameraLiveData. Observers receive this same object, so they read its fields as they
     * stand when the post is delivered.
     */
    val cameraOnStartMotion = CameraState()

    /**
     * Snapshot of cameraOnStartMotion taken by setCameraOnDown at the start of a drag;
     * setCameraForScroll(MotionEvent?, MotionEvent) measures the whole drag from it rather than
     * from the previous frame.
     */
    val cameraOnStartMotion2 = CameraState()

    /**
     * Written with postValue, so writes from any thread reach observers on the main thread, and
     * several posts before delivery collapse into the last one.
     */
    internal val cameraLiveData: MutableLiveData<CameraState> = MutableLiveData()

    /**
     * Cleared by removeRoutesAll and onDestroy; setComparableRouteLink replaces the list itself.
     */
    var comparableRouteLink: MutableList<List<Long>>? = ArrayList()
        internal set

    /**
     * Created by setupGestureListener; the car surface's onClick forwards single taps to it.
     */
    internal var knObjectSelector: TouchDispatcher? = null

    /**
     * surfaceManager must be assigned before setupGestureListener, which installs its callback on
     * that field. The log-view palette and paint are only set up for the car app, with log view
     * enabled and a current renderer.
     */
    init {
        this.context = context
        this.surfaceManager = surfaceManager

        if (isCarApp) {
            setupGestureListener()

            if (LogViewFlags.isLogViewEnabled()) {
                surfaceManager.currentRenderer()?.let {
                    val image = PaletteImage(250, 250, true)
                    image.visible = false
                    it.addPaletteImage(image)
                }

                surfaceManager.currentRenderer()?.setPaint(
                    Paint().apply {
                        typeface = Typeface.SERIF
                        // No map view is set yet, so localDipUtils takes the surface manager's
                        // helper or a new one. Example: a density of 2 gives a 30 px text size.
                        textSize = 15 * localDipUtils.density
                        color = Color.WHITE
                        isAntiAlias = true
                    }
                )
            }
        }

        this.viewWidth = width
        this.viewHeight = height
        // The surface is initialised only after its gesture callback is in place.
        surfaceManager.initialize(context, isCarApp)

        // Registers this controller under its hash code; the second init block does the same with
        // the same key, and onDestroy removes that key.
        SimulNavigator.knStylePublisher?.putControlManager(this, hashCode())

    }

    /**
     * Equality and hash use both the route and the segment index, so taps on different segments of
     * one route are different values.
     */
    data class EventDataRoute(val route: Route, val index: Int) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EventDataRoute) return false

            if (route != other.route) return false
            if (index != other.index) return false

            return true
        }

        override fun hashCode(): Int {
            var result = route.hashCode()
            result = 31 * result + index.hashCode()
            return result
        }
    }

    /**
     * Set only through setNowTouchType; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var touchType: TouchType

    internal var upToTouchType: TouchType = TouchType.TOUCH_IDLE

    internal var upToDoubleTapTouchType: TouchType = TouchType.TOUCH_IDLE

    /**
     * Last raw GPS fix passed to setGpsOrigin in debug mode.
     */
    private var gpsOrigin: GpsData? = null

    /**
     * Last matched GPS fix passed to setGpsMatched in debug mode.
     */
    private var gpsMatched: GpsData? = null

    // ------------------------------------------------------------
    // Listener Interface
    // ------------------------------------------------------------
    var mapViewEventListener: MapGestureListener? = null

    // ------------------------------------------------------------
    // External System & Theme Management
    // ------------------------------------------------------------
    var knMarkerEventListener: MarkerEventListener? = null

    /**
     * Ignores an equal value. Otherwise moves poiListener from the old properties to the new ones,
     * pushes the properties to the map view when they differ, and installs or clears the POI click
     * callback on the renderer.
     */
    var poiProperties: OverlayState? = null
        set(value) {
            if (field == value) return
            field?.removeStateChangeListener(poiListener)
            field = value
            value?.addStateChangeListener(poiListener)
            if (mapView?.poiProperties != poiProperties) {
                mapView?.poiProperties = poiProperties
            }
            if (value != null) {
                activeRenderer()?.rendererCallback = zoomListener
            } else {
                activeRenderer()?.rendererCallback = null
            }
        }

    /**
     * Same pattern as poiProperties, with routePropertiesListener and the route click callback.
     * routeTheme is assigned directly below, so none of setRouteTheme's comparisons or renderer
     * updates run.
     */
    var routeProperties: RouteOverlayState? = null
        set(value) {
            if (field == value) return
            field?.removeStateChangeListener(routePropertiesListener)
            field = value
            value?.addStateChangeListener(routePropertiesListener)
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

    /**
     * Read by dispatch; two or more makes the collected tap be discarded.
     */
    internal var touchCount           = 0

  /** 일시정지 여부. */
  private var paused = false

  /** 카메라 기본 회전각. */
  internal var bearing = 0f

  /** 카메라 기본 기울기. */
  internal var tilt = 0f

    /**
     * Set by setZoomRange when either limit actually changed. applyCamera then clamps the map
     * scale to zoomLimits instead of the map's level range.
     */
    private var isAnimating = false

    internal var touchEventPointCount = 0

  /**
   * Created on the first startKpiLogging call made with a renderer; onDestroy disables it and
   * cancels its timer.
   */
  private var kpiLogger: KpiSender? = null

    // callback registered by getMapDrawMbr
    internal var callbackDelay: MoveFinishListenerAdapter? = null

    val callbackDelay2: Float = 0f

  /** 해제 여부 플래그. */
  private val destroyed = AtomicBoolean(false)

    /**
     * Set through setKnMapView. When null, activeRenderer uses the surface manager's renderer and
     * camera work is scheduled on the surface instead of the view's event queue.
     */
    private var mapView: KNBaseMapView? = null

    /**
     * Collects tap pieces exactly like priorityClickListener; its onFinished is what
     * scheduleRouteRefresh posts and runListener calls.
     */
    private val cameraListener = object : MapEventListener {

        override fun onMapViewTouched(mapView: KNMapView?, mapMarker: MapMarker?, touchType: Int) {
            eventData?.marker = EventDataMarker(mapView, mapMarker, touchType)
            eventData?.states?.markerState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onInfoWindowClick(mapView: KNMapView?, userLocation: MapMarker2?) {
            eventData?.userLocation = EventDataUserLocation(mapView, userLocation)
            eventData?.states?.userLocationState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onObjectSelected(poiId: Long, poiName: Array<String?>?, coordinate: FloatPoint) {
            eventData?.poi = EventDataPOI(poiId, poiName, coordinate)
            eventData?.states?.poiState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onRouteEvent(route: Route, index: Int) {
            eventData?.route = EventDataRoute(route, index)
            eventData?.states?.routeState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onPolygonClick(mapView: KNMapView?, screenPoint: IntPoint, coordinate: FloatPoint, touchType: TouchType) {
            eventData?.touch = EventDataTouch(mapView, screenPoint, coordinate, touchType)
            eventData?.states?.touchState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        /**
         * 우선순위 순서대로 처리 가능한 첫 번째 대상에게만 쌓인 터치 이벤트를 전달하고 데이터를 초기화한다.
         * 멀티 터치인 경우에는 전달하지 않는다.
         */
        fun onFinished() {
            if (touchCount >= 2) {
                eventData?.reset()
                return
            }

            for (each in priority) {

                // The when below lists targets in a different order, but the loop order comes from
                // priority, so marker data still wins over route or touch data.
                val type = eventData?.touch?.touchType ?: TouchType.TOUCH_SINGLE_TAP

                when (each) {

                    TouchTarget.NORMAL_TOUCH -> {
                        val data = eventData?.touch ?: continue

                        activeRenderer()

                        when (type) {
                            TouchType.TOUCH_DOUBLE_TAP -> mapViewEventListener?.onDoubleTapped(data.mapView, data.screenPoint, data.coordinate)
                            TouchType.TOUCH_LONG_PRESS -> mapViewEventListener?.onLongPressed(data.mapView, data.screenPoint, data.coordinate)
                            else -> mapViewEventListener?.onSingleTapped(data.mapView, data.screenPoint, data.coordinate)
                        }

                        eventData?.reset()
                    }

                    TouchTarget.ROUTE_LINE -> {
                        val data = eventData?.route ?: continue

                        if (routeProperties?.isVisible != true) continue

                        val view = this@MapViewController.knMapView as? KNMapView
                        activeRenderer()

                        val eventListener = routeProperties?.eventListener

                        when (type) {
                            TouchType.TOUCH_DOUBLE_TAP -> {
                                if (routeProperties?.useDoubleTapped == true) {
                                    eventListener?.onDoubleTapped(view, data.route, data.index)
                                }
                            }

                            TouchType.TOUCH_LONG_PRESS -> {
                                if (routeProperties?.useLongPressed == true) {
                                    eventListener?.onLongPressed(view, data.route, data.index)
                                }
                            }

                            else -> {
                                if (routeProperties?.useSingleTapped == true) {
                                    eventListener?.onSingleTapped(view, data.route, data.index)
                                }
                            }
                        }

                        eventData?.reset()
                    }

                    TouchTarget.POI -> {
                        val data = eventData?.poi ?: continue

                        if (poiProperties?.isVisible != true) continue

                        val view = this@MapViewController.knMapView as? KNMapView
                        activeRenderer()

                        val eventListener = poiProperties?.eventListener

                        when (type) {
                            TouchType.TOUCH_DOUBLE_TAP -> {
                                if (poiProperties?.useDoubleTapped == true) {
                                    eventListener?.onDoubleTapped(view, data.poiId, data.poiName, data.coordinate)
                                }
                            }

                            TouchType.TOUCH_LONG_PRESS -> {
                                if (poiProperties?.useLongPressed == true) {
                                    eventListener?.onLongPressed(view, data.poiId, data.poiName, data.coordinate)
                                }
                            }

                            else -> {
                                if (poiProperties?.useSingleTapped == true) {
                                    eventListener?.onSingleTapped(view, data.poiId, data.poiName, data.coordinate)
                                }
                            }
                        }

                        eventData?.reset()
                    }

                    TouchTarget.USER_LOCATION -> {
                        val data = eventData?.userLocation ?: continue

                        val userLocation = data.userLocation
                        if (userLocation == null || userLocation.isVisible.not()) continue

                        val view = this@MapViewController.knMapView as? KNMapView
                        activeRenderer()

                        val eventListener = userLocation.eventListener

                        when (type) {
                            TouchType.TOUCH_DOUBLE_TAP -> {
                                if (userLocation.useDoubleTapped) {
                                    eventListener?.onDoubleTapped(view, userLocation)
                                }
                            }

                            TouchType.TOUCH_LONG_PRESS -> {
                                if (userLocation.useLongPressed) {
                                    eventListener?.onLongPressed(view, userLocation)
                                }
                            }

                            else -> {
                                if (userLocation.useSingleTapped) {
                                    eventListener?.onSingleTapped(view, userLocation)
                                }
                            }
                        }

                        eventData?.reset()
                    }

                    TouchTarget.MARKER -> {
                        val data = eventData?.marker ?: continue

                        val marker = data.marker
                        if (marker == null || marker.isVisible.not()) continue

                        val view = this@MapViewController.knMapView as? KNMapView
                        activeRenderer()

                        when (type) {
                            TouchType.TOUCH_DOUBLE_TAP -> {
                                if (marker.useDoubleTapped) {
                                    knMarkerEventListener?.onDoubleTapped(view, marker)
                                }
                            }

                            TouchType.TOUCH_LONG_PRESS -> {
                                if (marker.useLongPressed) {
                                    knMarkerEventListener?.onLongPressed(view, marker)
                                }
                            }

                            else -> {
                                if (data.callType == 0) {
                                    knMarkerEventListener?.onCalloutBubbleSelected(view, marker)
                                } else if (marker.useSingleTapped) {
                                    knMarkerEventListener?.onSingleTapped(view, marker)
                                }
                            }
                        }

                        eventData?.reset()
                    }
                }

                // Reached only after a branch handled the tap, because every skipping path uses
                // continue.
                break
            }

            // Also clears the slots when no target had usable data, so a leftover piece cannot
            // carry into the next tap.
            eventData?.reset()
        }
    }

  /** 현재 스타일. */
  internal var currentStyle = ""

    var isCollapsed: IndoorRouteController? = null

        internal set

    private val moveFlag = AtomicBoolean(false)

    private var prevTouchType: TouchType = TouchType.TOUCH_IDLE

    private var logText: String = ""

    private val state = CameraState()

    private val intermediateState = CameraState()

    private val liveMoveFinishCallbackFactory: LinkedList<Any> = LinkedList()

    var linkIdGroups: List<List<Long>>? = ArrayList()

    var scaleRange: Pair<Float, Float> = Pair(0.16f, 5000f)

    private val updateFlag = AtomicBoolean(false)

    init {
        SimulNavigator.knStylePublisher?.putControlManager(this, hashCode())
    }

    /**
     * postValue may be called from any thread; see cameraLiveData for how deliveries collapse.
     */
    internal fun changeMapCamera(camera: CameraState){
        cameraLiveData.postValue(camera)
    }

    /**
     * Runs or queues one camera move, then records the requested values. When isAnimate is set and
     * instant is not, applyCamera runs at once on the calling thread; otherwise it goes to the
     * view's GL event queue, or to the surface manager when there is no view. Without a renderer
     * nothing is applied, but the fields below are still updated.
     */
    private fun activatedCamera(cameraState: CameraState,
                                 instant: Boolean,
                                 finishListener: OnKNMoveCameraListener?,
                                 cancelListener: OnKNMoveCameraListener?,
                                 duration: Long,
                                 keepZoom: Boolean,
                                 isCamState: BooleanArray,
                                 isCamStateOnly: Boolean,
                                 isAnimate: Boolean,
                                 anchor: FloatPoint,
                                 forceApply: Boolean) {

        val renderer = activeRenderer()
        if (renderer != null) {
            if (isAnimate && !instant) {
                applyCamera(this, cameraState, anchor, renderer, instant, keepZoom, isCamStateOnly, duration, isCamState, finishListener, cancelListener, isAnimate, forceApply)
            } else {
                val view = mapView
                if (view == null) {
                    surfaceManager?.scheduleTask(CameraMoveRunnable(this, cameraState, anchor, renderer, instant, keepZoom, isCamStateOnly, duration, isCamState, finishListener, cancelListener, isAnimate, forceApply))
                } else {
                    view.queueEvent {
                        applyCamera(this, cameraState, anchor, renderer, instant, keepZoom, isCamStateOnly, duration, isCamState, finishListener, cancelListener, isAnimate, forceApply)
                    }
                }
            }
        }

        // Negative fields mean keep the current value. Example: mapScale -1 leaves zoom alone,
        // while 0 would overwrite it.
        if (cameraState.mapPosition.x >= 0) centerPoint.x = cameraState.mapPosition.x
        if (cameraState.mapPosition.y >= 0) centerPoint.y = cameraState.mapPosition.y
        if (cameraState.yawDegree >= 0) setBearing(cameraState.yawDegree)
        if (cameraState.mapScale >= 0) zoom = cameraState.mapScale
        if (cameraState.pitch >= 0) tilt = cameraState.pitch
        // An anchor component of -1 or above 1 leaves the stored component unchanged.
        if (0f <= anchor.x && anchor.x <= 1f) this.anchor.x = anchor.x
        if (0f <= anchor.y && anchor.y <= 1f) this.anchor.y = anchor.y
    }

    /**
     * Prefers the map view's renderer and falls back to the surface manager's; null when neither
     * exists, in which case most operations here do nothing.
     */
    internal fun activeRenderer(): MapRenderer? {
        val view = mapView
        return if (view != null) view.renderer else surfaceManager?.renderer
    }

    /******************  Draw item override from MapOverlayController *****************/
    fun addCanvasItem(item: PaletteImage) {
        // Items are keyed by their hash code, so adding an equal item again replaces it. The map
        // is locked because canvasItem and the removal methods read and change it from other
        // threads.
        activeRenderer()?.let {
            synchronized(it.canvasItems) {
                it.canvasItems[item.hashCode()] = item
            }
        }
    }

    /**
     * Polylines and segment polylines share groupMap, so the polylines and segmentPolylines
     * getters read the same map.
     */
    override fun addPolyline(polyLine: Polyline){
        activeRenderer()?.let { it.addGroundObject(polyLine, it.groupMap) }
    }

    /**
     * Polygons are stored in colorByTile and circles in circleMap; the matching remove methods and
     * getters use the same maps.
     */
    override fun addPolygon(polygon: PolygonOverlay) {
        activeRenderer()?.let { it.addGroundObject(polygon, it.colorByTile) }
    }

    override fun addCircle(circle: CircleOverlay) {
        activeRenderer()?.let { it.addGroundObject(circle, it.circleMap) }
    }

    override fun addSegmentPolyline(segmentPolyline: Polyline2){
        activeRenderer()?.let { it.addGroundObject(segmentPolyline, it.groupMap) }
    }

    override fun addMarker(marker: MapMarker) {
        activeRenderer()?.addMarker(marker)
    }

    override fun addMarkers(markers: List<MapMarker>) {
        activeRenderer()?.addMarkers(markers)
    }

    /**
     * Starts the animator towards the update and hands it a CameraMoveTask built from the same
     * update, duration and heading options.
     */
    override fun animateCamera(cameraUpdate: KNMapCameraUpdate, duration: Long, withUserLocation: Boolean, useNorthHeadingMode: Boolean) {
        val camera = cameraUpdate.camera
        if (cameraUpdate.camera.position == null) {
            val region: KNMapCoordinateRegion? = cameraUpdate.camera.region
        }
        cameraAnimator.moveCamera(cameraUpdate, null, withUserLocation, duration, null, CameraMoveTask(cameraUpdate, camera, this, useNorthHeadingMode, duration, withUserLocation), useNorthHeadingMode).start()
    }

    /**
     * Animates to the fitted update while passing the original update along to the animator.
     */
    internal fun animateCameraImpl(fittingUpdate: KNMapCameraUpdate, cameraUpdate: KNMapCameraUpdate, duration: Long, withUserLocation: Boolean, useNorthHeadingMode: Boolean) {
        val camera = fittingUpdate.camera
        cameraAnimator.moveCamera(fittingUpdate, cameraUpdate, withUserLocation, duration, null, null, useNorthHeadingMode).start()
    }

    /**
     * Installs the car-surface gesture callback only while surfaceManager.callback is null;
     * onDestroy clears it, so the next call installs a fresh one. initMapView runs on every call
     * that finds a surface manager.
     */
    fun setupGestureListener() {
        surfaceManager?.apply{
            if (callback == null){
                knObjectSelector = TouchDispatcher(mapView as? KNMapView, this@MapViewController)

                callback = object : SurfaceCallback {
                    // Largest per-axis jump of the converted centre accepted between two gesture
                    // events without the event being dropped.
                    val moveThreshold = 100F

                    val MINIMUM_FLING_FACTOR = 0.15f
                    val CONSTANT_MULTI = 10
                    val INIT_POINT = -1f

                    // 15 % of the platform's scaled maximum fling velocity. Example: a maximum of
                    // 8000 gives 1200.
                    val maximumFlingSpeed = ViewConfiguration.get(SimulNavigator.appContext).scaledMaximumFlingVelocity * MINIMUM_FLING_FACTOR

                    val adjustJump = FloatPoint(INIT_POINT, INIT_POINT)
                    var isJumping = false

                    override fun onStableAreaChanged(stableArea: Rect) {
                        super.onStableAreaChanged(stableArea)
                    }

                    override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
                        super.onSurfaceAvailable(surfaceContainer)
                    }

                    override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
                        super.onSurfaceDestroyed(surfaceContainer)
                        synchronized(this@MapViewController){ onDestroy() }
                    }

                    // Converts the fling velocity into a short scroll animation. Velocities are
                    // normalised by maximumFlingSpeed and multiplied by 10, damped by the scroll
                    // friction, and turned into a screen-space step for setCameraForScroll.
                    override fun onFling(velocityX: Float, velocityY: Float) {
                        super.onFling(velocityX, velocityY)
                        activeRenderer()?.let { renderer ->
                            val (cenX, cenY) = renderer.run { cameraState.position.x to cameraState.position.y }
                            with(adjustJump){
                                // Previous converted centre, or the camera centre itself while
                                // adjustJump still holds INIT_POINT.
                                var (nowX, nowY) = x to y
                                if (x == INIT_POINT) nowX = cenX
                                if (y == INIT_POINT) nowY = cenY

                                // Overwrites adjustJump with the current centre, so x and y below
                                // refer to this event.
                                renderer.unprojectToScreen(cenX, cenY, this)
                                // A sudden jump of the center is ignored once; the next event goes through
                                if (abs(x - nowX) > moveThreshold || abs(y - nowY) > moveThreshold){
                                    if (!isJumping) { isJumping = true; return }
                                }
                                isJumping = false

                                // Example: velocityX 600 with a maximum of 1200 gives abs(600 /
                                // 1200 × 10) = 5.
                                val linearVelocityX = abs(velocityX / maximumFlingSpeed * CONSTANT_MULTI)
                                val linearVelocityY = abs(velocityY / maximumFlingSpeed * CONSTANT_MULTI)
                                // The larger axis speed, reduced by the friction factor, scales
                                // both axes. Example: speeds 5 and 2 with friction f give (1 − f)
                                // × 5.
                                val delta = (1f - ViewConfiguration.getScrollFriction()) * max(linearVelocityX, linearVelocityY)

                                // Target point displaced by the signed, normalised velocities;
                                // both it and the start are projected so the step is measured on
                                // the same screen basis.
                                val target = FloatPoint(x + velocityX / maximumFlingSpeed * CONSTANT_MULTI, y + velocityY / maximumFlingSpeed * CONSTANT_MULTI)
                                val (sx, sy) = FloatPoint(0f, 0f).also { renderer.projectToScreen(x, y, it, true) }.run { x to y }
                                val (endX, endY) = FloatPoint(0f, 0f).also { renderer.projectToScreen(target.x, target.y, it, true) }.run { x to y }
                                val (ndx, ndy) = endX - sx to endY - sy

                                // Screen step scaled by delta; passed as prev to the fling
                                // animator.
                                val scaleVelX = ndx * delta to ndy * delta
                                // Fling only while the start point stays inside the map bounds
                                if (0f < x - linearVelocityX && x - linearVelocityX < 800000f && 0f < y - linearVelocityY && y - linearVelocityY < 800000f){
                                    // The fling animates for 800 ms at SimulNavigator.FLING_FPS frames
                                    // per second.
                                    setCameraForScroll(
                                        800L,
                                        SimulNavigator.FLING_FPS,
                                        FloatPoint(scaleVelX.first, scaleVelX.second),
                                        FloatPoint(linearVelocityX * delta, delta * linearVelocityY),
                                        null,
                                        false
                                    )
                                }
                            }
                        }
                    }

                    // Moves the camera by the scroll distance. The end point is the current
                    // converted centre minus the distances, and the same jump filter as onFling
                    // drops one outlying event.
                    override fun onScroll(distanceX: Float, distanceY: Float) {
                        super.onScroll(distanceX, distanceY)
                        activeRenderer()?.let { renderer ->
                            val (cenX, cenY) = renderer.run{ cameraState.position.x to cameraState.position.y}
                            with(adjustJump){
                                var (nowX, nowY) = x to y
                                if (x == INIT_POINT) nowX = cenX
                                if (y == INIT_POINT) nowY = cenY

                                renderer.unprojectToScreen(cenX, cenY, this)
                                // A sudden jump of the center is ignored once; the next event goes through
                                if (abs(x - nowX) > moveThreshold || abs(y - nowY) > moveThreshold){
                                    if (!isJumping) { isJumping = true; return }
                                }
                                isJumping = false

                                // The shifted point must stay inside 0..800000 on both axes, the
                                // range mapDrawMbr clamps to; outside it the scroll is dropped.
                                if (0f < x - distanceX && x - distanceX < 800000f
                                    && 0f < y - distanceY && y - distanceY < 800000f) {
                                    setCameraForScroll(this, FloatPoint(x - distanceX, y - distanceY))
                                }
                            }
                        }
                    }

                    // The factor is passed as it is; setCameraForScale divides the map scale by
                    // it, so 2 halves the scale.
                    override fun onScale(factor: Float, cenX: Float, cenY: Float) {
                        super.onScale(factor, cenX, cenY)
                        setCameraForScale(cenX, cenY, factor, false)
                    }

                    // This path only reports single taps to the selector.
                    override fun onClick(cenX: Float, cenY: Float) {
                        knObjectSelector?.onTouch(cenX, cenY, TouchType.TOUCH_SINGLE_TAP)
                    }
                }
            }
            initMapView()
        }
    }

    // Touch targets ordered by priority
    private val priority: List<TouchTarget>
        get() = ArrayList<TouchTarget>(TouchTarget.values().size).apply {
            // Indexes are inserted in order into an empty list, so each add appends; a new list is
            // built on every read.
            add(0, TouchTarget.MARKER)
            add(1, TouchTarget.USER_LOCATION)
            add(2, TouchTarget.POI)
            add(3, TouchTarget.ROUTE_LINE)
            add(4, TouchTarget.NORMAL_TOUCH)
        }

    /**
     * The listener objects, initMapView and dispatch read this field, while setKnMapView assigns
     * mapView; the two are set independently.
     */
    var knMapView: KNBaseMapView? = null

    internal var debugGpsCircleMap: Queue<CircleOverlay>? = null

    internal val debugMatchedGpsCircleMap: Queue<CircleOverlay>? = LinkedList()

    /**
     * With log view on, hides the renderer's canvas overlay; does nothing without a renderer.
     */
    internal fun disableLogView() {
        // Does nothing unless LogViewFlags.logViewEnabled is set; enableLogView follows the same rule.
        if (!LogViewFlags.logViewEnabled)
            return
        renderer?.canvasOverlay?.setVisible(false)
    }

    internal fun enableLogView() {
        if (!LogViewFlags.logViewEnabled)
            return
        renderer?.canvasOverlay?.setVisible(true)
    }

    /**
     * The camera getters below read the renderer's live camera and fall back to fixed defaults
     * when no renderer exists.
     */
    val mapCameraYaw: Float
        get() = renderer?.cameraState?.yawDegree ?: 0f

    val mapCameraPitch: Float
        get() = renderer?.cameraState?.pitch ?: 0f

    val mapCameraPitchMultiply: Float
        get() = renderer?.cameraState?.tiltFactor ?: 0f

    /**
     * 0.5 is returned when no renderer exists.
     */
    val mapCameraScale: Float
        get() = renderer?.cameraState?.mapScale ?: 0.5f

    /**
     * Without a renderer it reads currentCamera, which throws if that lateinit field was never
     * assigned.
     */
    val mapCameraPosition: FloatPoint
        get() = renderer?.cameraState?.position ?: currentCamera.mapPosition

    /**
     * Order: the map view's helper, then the surface manager's, then a new DisplayHelper built
     * from context.
     */
    internal val localDipUtils: DisplayHelper
        get() = knMapView?.knDipUtils ?: surfaceManager?.knDipUtils ?: DisplayHelper(context, false)

    /**
     * Returns a copy, so callers cannot move the camera by changing it.
     */
    val cameraCenter: FloatPoint
        get() = FloatPoint(currentCamera.mapPosition.x, currentCamera.mapPosition.y)

    /**
     * Shares the renderer's ready flag with showDebugOverlayView and hideDebugOverlayView; false
     * without a renderer.
     */
    val debugOverlayViewStatus: Boolean
        get() = renderer?.ready?.get() ?: false

    fun hideDebugOverlayView() {
        renderer?.ready?.set(false)
    }

    /**
     * Always null, so renderInChangeStyle and renderInChangeStyleImpl pass null to resetPending.
     */
    val backUpdata: BackupData?
        get() = null

    // Both corners are clamped to the map coordinate range 0..800000
    val mapDrawMbr: BoundingBox
        get() = renderer?.let { v ->
            val min = IntPoint(v.bitmapPool.min.x, v.bitmapPool.min.y).apply {
                // Example: a pool minimum of (-20, 900000) becomes (0, 800000).
                when {
                    x < 0 -> x = 0
                    x > 800000 -> x = 800000
                }
                when {
                    y < 0 -> y = 0
                    y > 800000 -> y = 800000
                }
            }
            val max = IntPoint(v.bitmapPool.max.x, v.bitmapPool.max.y).apply {
                when {
                    x < 0 -> x = 0
                    x > 800000 -> x = 800000
                }
                when {
                    y < 0 -> y = 0
                    y > 800000 -> y = 800000
                }
            }
            // Without a renderer the result is an empty box at the origin.
            BoundingBox(min, max)
        } ?: BoundingBox(IntPoint(0, 0), IntPoint(0, 0))

    /**
     * Converts the middle pixel of the surface to map coordinates. Example: a 1080 × 1920 surface
     * converts (540, 960). Without a renderer it returns (0, 0).
     */
    val mapToCenter: FloatPoint
        get() = renderer?.let { v ->
            val width = v.surfaceWidth / 2f
            val height = v.surfaceHeight2 / 2f
            val point = FloatPoint(0f, 0f)
            v.unprojectPoint(width, height, point)
            point
        } ?: FloatPoint(0f, 0f)

    /**
     * DRIVE when no renderer exists.
     */
    val displayType: DisplayType
        get() = renderer?.projectionState ?: DisplayType.KNDisplayType_DRIVE

    /**
     * night and traffic both read false without a renderer.
     */
    val night: Boolean
        get() = renderer?.nightMode ?: false

    val traffic: Boolean
        get() = renderer?.showTraffic ?: false

    // Overlay

    override val circles: List<CircleOverlay>
        get() = renderer?.let { it.collectObjects(it.circleMap) } ?: emptyList()

    /**
     * Renderer-owned collections; each getter returns an empty list without a renderer.
     */
    override val markers: List<MapMarker>
        get() = renderer?.markers ?: emptyList()

    override val polygons: List<PolygonOverlay>
        get() = renderer?.let { it.collectObjects(it.colorByTile) } ?: emptyList()

    override val polylines: List<Polyline>
        get() = renderer?.let { it.collectObjects(it.groupMap) } ?: emptyList()

    override val routes: List<Route>
        get() = renderer?.routes ?: emptyList()

    /**
     * Reads the same groupMap as polylines, since both kinds are added there.
     */
    override val segmentPolylines: List<Polyline2>
        get() = renderer?.let { it.collectObjects(it.groupMap) } ?: emptyList()

    /**
     * Builds a rectangle anchored at (0, 0). With a map view it uses the measured size, falling
     * back to the screen size for each dimension still at 0; without a view it uses the renderer's
     * surface size, then the display size.
     */
    internal val viewRect: RectF
        get() {
            val data = RectF()
            knMapView?.let {
                val width = if (View.MeasureSpec.getSize(it.measuredWidth).toFloat() == 0f) {
                    it.knDipUtils.screenWidth
                } else {
                    View.MeasureSpec.getSize(it.measuredWidth).toFloat()
                }
                val height = if (View.MeasureSpec.getSize(it.measuredHeight).toFloat() == 0f) {
                    it.knDipUtils.screenHeight
                } else {
                    View.MeasureSpec.getSize(it.measuredHeight).toFloat()
                }
                data.left = 0f
                data.right = width
                data.top = 0f
                data.bottom = height
            }
                ?: run {
                    val width = renderer?.surfaceWidth ?: DisplayHelper(context, false).screenWidth
                    val height = renderer?.surfaceHeight2 ?: DisplayHelper(context, false).screenHeight
                    data.set(0f, 0f, width, height)
                }
            return data
        }

    /**
     * Uses the stored zoom rather than the renderer's live scale; the rectangle stays empty
     * without a renderer or when no bound is computed.
     */
    override fun getScreenRect(region: KNMapCoordinateRegion): RectF {
        val data = RectF()
        renderer?.let {
            region.getScreenBound2(viewRect, zoom, this)?.let { rect -> data.set(rect.toRectF()) }
        }
        return data
    }

    val canvasItem: List<PaletteImage>
        get() = renderer?.let {
            // The emptiness check runs without the lock; the copy itself is taken under it, so
            // callers get a snapshot they can iterate freely.
            if (it.canvasItems.isEmpty())
                emptyList()
            else
                synchronized(it.canvasItems) { it.canvasItems.values.toList() }
        } ?: emptyList()

    /**
     * Reads the surface manager's callback; null without a surface manager.
     */
    val surfaceCallBack: SurfaceCallback?
        get() = surfaceManager?.surfaceCallBack

    internal var isMultiWindowEnter: AtomicBoolean = AtomicBoolean()

    internal lateinit var knAnimateCamera: CameraAnimator

    /**
     * Live camera that the gesture helpers edit in place; it must be assigned before
     * setCameraForScale, setCameraForScroll or rotateToCamera run.
     */
    internal lateinit var currentCamera: CameraState

    lateinit var mapCamera: MutableLiveData<CameraState>

    /**
     * Returns the live object, not a copy; changes made by callers reach the next move.
     */
    fun getCurrentCamera(): CameraState = currentCamera

    @JvmName("getCameraOnStartMotionFn")
    fun getCameraOnStartMotion(): CameraState = cameraOnStartMotion

    internal var flingEventDestCoordinate: FloatPoint = FloatPoint(0f, 0f)

    internal val panningEndQue: AtomicBoolean = AtomicBoolean()

    /**
     * Resolved again on every read, so it follows later changes to mapView and surfaceManager.
     */
    internal val renderer: MapRenderer?
        get() = activeRenderer()

    /**
     * Suppresses the pending reset after a style change; setOnPauseState writes paused, not this
     * field.
     */
    var onPauseState: Boolean = false

    internal var nowTouchType: TouchType = TouchType.TOUCH_IDLE

    /**
     * initMapView binds its receiver and hands its fail-check receiver to the renderer.
     */
    var parkingLotProperties: IndoorRouteController? = null

    var coordinate: FloatPoint = FloatPoint(0f, 0f)

    internal lateinit var mbrCheckCallBack: OnKNMoveCameraListener

    /**
     * Hands the guide location to the renderer, with the animate flag, for cutting the driven part
     * of the route.
     */
    override fun cullPassedRoute(guideLocation: Location2, isAnimate: Boolean) {
        renderer?.updateLocation(guideLocation, isAnimate)
    }

    /**
     * Ignores themes other than the current route theme. The colour is converted into routeTheme,
     * then the renderer's handler is flagged on the bounded dispatcher; the handler is fetched
     * with !!, which throws on the caller's thread when the renderer has none.
     */
    override fun colorUpdate(themeId: Int, type: Int, color: Int) {
        if (routeTheme.id != themeId)
            return
        GlColorConverter.typeToGlToCode(type, color, routeTheme)

        renderer?.let {
            val handler = it.gestureHandler!!
            CoroutineScope(DispatcherPools.boundedDispatcher).launch {
                handler.FlagSetTask(false, type)
            }
        }
    }

    /**
     * Group updates use the type plus 20, so setRouteTheme's group 30 reaches FlagSetTask as 50.
     */
    override fun colorGroupUpdate(themeId: Int, type: Int) {
        if (routeTheme.id != themeId)
            return
        renderer?.let {
            val handler = it.gestureHandler!!
            CoroutineScope(DispatcherPools.boundedDispatcher).launch {
                handler.FlagSetTask(false, type + 20)
            }
        }
    }

    /**
     * Same as colorUpdate but with the indoor flag set to true and no theme check.
     */
    internal fun indoorRouteColorUpdate(type: Int) {
        renderer?.let {
            val handler = it.gestureHandler!!
            CoroutineScope(DispatcherPools.boundedDispatcher).launch {
                handler.FlagSetTask(true, type)
            }
        }
    }

    /**
     * -1 leaves a width unchanged; the final true marks the call as indoor, while routeSizeUpdate
     * passes false.
     */
    internal fun indoorRouteSizeUpdate(mainLine: Float = -1f, mainOutLine: Float = -1f, alterLineWidth: Float = -1f, alterStrokeWidth: Float = -1f) {
        renderer?.setZoomRange2(mainLine, mainOutLine, alterLineWidth, alterStrokeWidth, true)
    }

    /**
     * Binds the user location marker to the view and controller and registers it with the renderer
     * so it is drawn and animated. Runs from setupGestureListener; without a renderer only the
     * marker fields and the parking-lot receiver are set.
     */
    internal fun initMapView() {
        userLocation.apply {
            this.mapView = this@MapViewController.knMapView as? KNMapView
            this.controlManager = this@MapViewController
        }
        parkingLotProperties?.bindReceiver()
        renderer?.let {
            it.animationController = userLocation
            it.keepMarkerId = userLocation.id

            // Registered in both the live map and the snapshot under the marker's id, the same key
            // passed as keepMarkerId.
            it.markerMap[userLocation.id] = userLocation
            it.markerSnapshot[userLocation.id] = userLocation

            // The guide line is stored under its innerId, which becomes indexCount; applyCamera
            // later looks the line up by that index.
            userLocation.destLine?.let { destLine ->
                it.indexCount = destLine.innerId
                it.groundObjectMap[it.indexCount] = destLine
                it.groundObjectSnapshot[it.indexCount] = destLine
            }

            it.failCheckReceiver = parkingLotProperties?.failCheckReceiver
            it.routeTouchCallback = routeTouchCallback
        }
    }

	/**
	 * One slot per touch target plus their states. Generated equality ignores states, since it is
	 * declared in the body; reset clears data and states together.
	 */
	data class EventData(
		var marker: EventDataMarker? = null,
		var userLocation: EventDataUserLocation? = null,
		var poi: EventDataPOI? = null,
		var route: EventDataRoute? = null,
		var touch: EventDataTouch? = null
	) {
		class EventStates(
			var markerState: EventState = EventState.NONE,
			var userLocationState: EventState = EventState.NONE,
			var poiState: EventState = EventState.NONE,
			var routeState: EventState = EventState.NONE,
			var touchState: EventState = EventState.NONE
		) {
			override fun toString(): String {
				return "markerState: $markerState, userLocationState: $userLocationState, poiState: $poiState, routeState: $routeState, touchState: $touchState"
			}
		}

		/**
		 * NONE after reset and RECEIVING once a listener stores a piece. scheduleRouteRefresh
		 * holds dispatch back while any slot is READY.
		 */
		enum class EventState { NONE, READY, RECEIVING }

		val states = EventStates()

		fun reset() {
			marker = null
			userLocation = null
			poi = null
			route = null
			touch = null

			states.markerState = EventState.NONE
			states.userLocationState = EventState.NONE
			states.poiState = EventState.NONE
			states.routeState = EventState.NONE
			states.touchState = EventState.NONE
		}
	}

  /**
   * Reports cancellation only while the renderer is running and the view is a KNMapView or absent.
   */
  override fun onCancel(cameraUpdate: KNMapCameraUpdate?) {
    if (mapView is KNMapView || mapView == null) {
      if (activeRenderer()?.running?.get() == true) {
        mapViewEventListener?.onCameraAnimationCanceled(mapView as? KNMapView, cameraUpdate)
      }
    }
  }

  /**
   * Reports every finished move, with the same view restriction as onCancel.
   */
  override fun onMoveFinish(cameraUpdate: KNMapCameraUpdate?) {
    if (mapView is KNMapView || mapView == null) {
      mapViewEventListener?.onCameraAnimationEnded(mapView as? KNMapView, cameraUpdate)
    }
  }

  /**
   * Resets the renderer, then restyles. If the language is unchanged, the completion receives
   * ErrorFactory.error() and restyles only if that value is null. Otherwise the language is stored
   * and all map caches are cleared, and restyling follows when the clear reports no error.
   */
  internal fun onLanguageType(langType: LanguageType) {
    activeRenderer()?.resetState(null)
    val completion: (ErrorDetails?) -> Unit = { error ->
      if (error == null) renderInChangeStyle(displayType)
    }
    if (MapConfig.language == langType) {
      completion(ErrorFactory.error())
    } else {
      MapConfig.language = langType
      MapRepository.clearAllCache(CacheClearAction(completion))
    }
  }

  /**
   * Picks tiles from the argument, while renderInChangeStyle picks them from the current
   * displayType.
   */
  internal fun onDisplayTypeImpl(displayType: DisplayType) {
    renderInChangeStyleImpl(displayType)
  }

  /**
   * Sizes of zero or less, or a missing renderer, leave both the renderer and the stored size
   * unchanged.
   */
  fun onUpdateMapSize(width: Int, height: Int) {
    if (width > 0 && height > 0 && activeRenderer() != null) {
      activeRenderer()?.apply {
        surfaceWidth = width.toFloat()
        surfaceHeight2 = height.toFloat()
      }
      viewWidth = width.toFloat()
      viewHeight = height.toFloat()
    }
  }

  /**
   * Without a renderer nothing happens: paused is left as it is and queued routes stay queued.
   * Otherwise the renderer resumes first and the queued route lists are replayed.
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
    // Set even without a renderer, so setRoutes and setIndoorRoutes start queueing from here on.
    paused = true
    // Only a backed-up pause resets the renderer state, with the given colour.
    if (isBackUp) {
      activeRenderer()?.resetState(color)
    }
  }

  /**
   * Tears down once. The animator is stopped and emptied, the style publisher forgets this
   * controller, and the renderer is marked busy before the surface disconnects and the renderer is
   * released. Exceptions are swallowed, and the finally block always ends the view's rendering and
   * clears the surface callback, so setupGestureListener can install a new one.
   */
  fun onDestroy() {
    if (destroyed.getAndSet(true)) return  // 중복 호출 방지
    try {
      cameraAnimator.onFinish()
      cameraAnimator.targetCameraUpdate = null
      cameraAnimator.cameraUpdate = null
      cameraAnimator.force = false

      configOverlay?.destroyInstance()
      currentStyle = ""
      SimulNavigator.knStylePublisher?.controlManagers?.remove(this.hashCode())

      activeRenderer()?.busy?.set(true)

      // Only the car surface gets the explicit state reset.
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
      mapView?.renderDestroy()
      surfaceManager?.callback = null
    }
  }

  /**
   * Writes into outPoint through the renderer's screenToRouteWorld; without a renderer the point
   * stays (0, 0).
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
    // Ignores visibility changes for themes other than the current route theme; setOnOffRoute then
    // leaves a dummy theme's flag as it is.
    if (routeTheme.id != themeId) return
    setOnOffRoute(isRouteVisibleChange)
  }

  fun postDelayed(runnable: Runnable, delay: Long) { mainHandler.postDelayed(runnable, delay) }

  /**
   * Same gating as isRouteVisibleChange, for the guidance arrow.
   */
  override fun isRgArrowVisibleChange(themeId: Int, isRgArrowChange: Boolean) {
    if (routeTheme.id != themeId) return
    setOnOffRouteArrow(isRgArrowChange)
  }

  /**
   * Jumps the camera without animation. Missing values are filled from the current state:
   * coordinates at or below 0 take centerPoint, zoom at or below 0 keeps zoom, bearing -999 keeps
   * bearing, and negative tilt and anchor components keep theirs. Example: position (0, 350000)
   * with zoom 0 moves only y and keeps the scale.
   */
  override fun moveCamera(
    cameraUpdate: KNMapCameraUpdate,
    withUserLocation: Boolean,
    useNorthHeadingMode: Boolean
  ) {
// 이전에 하던 작업 중지
    cameraAnimator.onFinish()

    val camera = cameraUpdate.camera
    val mapConfig2 = CameraState().apply {
      // 0 이하 좌표는 현재 중심 좌표로 대체.
      mapPosition = FloatPoint(
        if (camera.position.x > 0) camera.position.x else centerPoint.x,
        if (camera.position.y > 0) camera.position.y else centerPoint.y,
      )
      // 0 이하이면 현재 줌 유지.
      mapScale = if (camera.zoom > 0) camera.zoom else zoom
      // -999 이면 현재 회전각 유지.
      yawDegree = if (camera.bearing != -999f) camera.bearing else bearing
      // 음수이면 현재 기울기 유지.
      pitch = if (camera.tilt >= 0) camera.tilt else tilt
    }
    val anchorPos = FloatPoint(
      if (camera.anchor.x >= 0) camera.anchor.x else anchor.x,
      if (camera.anchor.y >= 0) camera.anchor.y else anchor.y
    )
    // Bounds and region requests set the marker's heading mode before the fit.
    if (camera.bounds != null || camera.region != null) {
      userLocation.isFixAngle = useNorthHeadingMode
    }
    // Passes animated false and directMove false, so activatedCamera queues the move on the GL
    // side rather than applying it on this thread.
    moveToCamera(
      aCamera = mapConfig2,
      animated = false,
      listener = null,
      onKnMoveCameraListener = moveCameraListener,
      duration = 0L,
      withUserLocation = withUserLocation,
      directMove = false,
      anchor = anchorPos,
      fittingUpdate = if (camera.bounds == null && camera.region == null) cameraUpdate else null,
      useNorthHeadingMode = useNorthHeadingMode
    )
    // For bounds or region requests the plain move above is followed by a fit to the area with
    // zero duration.
    if (camera.bounds != null || camera.region != null) {
      CameraFitter(this).fitCameraAnimated(
        cameraUpdate.clone(),
        0L,
        false,
        withUserLocation,
        cameraUpdate,
        true,
        useNorthHeadingMode
      )
    }
  }

  /**
   * Same filling rules as moveCamera applied to the fitted update, without stopping the animator
   * and without a second fit.
   */
  internal fun moveCameraImpl(
    fittingUpdate: KNMapCameraUpdate,
    cameraUpdate: KNMapCameraUpdate,
    withUserLocation: Boolean,
    useNorthHeadingMode: Boolean
  ) {
    val camera = fittingUpdate.camera
    val mapConfig2 = CameraState().apply {
      mapPosition = FloatPoint(
        if (camera.position.x > 0) camera.position.x else centerPoint.x,
        if (camera.position.y > 0) camera.position.y else centerPoint.y,
      )
      mapScale = if (camera.zoom > 0) camera.zoom else zoom
      yawDegree = if (camera.bearing != -999f) camera.bearing else bearing
      pitch = if (camera.tilt >= 0) camera.tilt else tilt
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
   * Both overlap checks report false without a renderer.
   */
  override fun isOverlappedWithScreenRect(
    screenRect: RectF,
    region: KNMapCoordinateRegion
  ): Boolean = activeRenderer()?.isRegionOnScreen(screenRect, region) ?: false

  override fun isOverlappedWithScreenPoint(
    screenPoint: FloatPoint,
    region: KNMapCoordinateRegion
  ): Boolean = activeRenderer()?.isOverlappedWithScreenPoint(screenPoint, region) ?: false

  /**
   * Same filling as moveCamera, but the caller chooses the listener, the move-animation point and
   * directMove, and no bounds fitting happens. Non-animated calls of the position-based
   * moveToCamera end here.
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
      mapPosition = FloatPoint(
        if (camera.position.x > 0) camera.position.x else centerPoint.x,
        if (camera.position.y > 0) camera.position.y else centerPoint.y,
      )
      // 0 이하이면 현재 줌 유지.
      mapScale = if (camera.zoom > 0) camera.zoom else zoom
      // -999 이면 현재 회전각 유지.
      yawDegree = if (camera.bearing != -999f) camera.bearing else bearing
      // 음수이면 현재 기울기 유지.
      pitch = if (camera.tilt >= 0) camera.tilt else tilt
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
    // Arguments map into activatedCamera as animated → instant, withUserLocation → keepZoom, isNew
    // → isCamStateOnly, directMove → isAnimate and useNorthHeadingMode → forceApply. Example: a
    // thread named DefaultDispatcher-worker-1 calls it directly, while main and GLThread 7 go
    // through the coroutine.
    if (Thread.currentThread().name != "main") {
      val name = Thread.currentThread().name
      if (!name.contains("GLThread")) {
        activatedCamera(
          aCamera, animated, listener, onKnMoveCameraListener, duration, withUserLocation,
          isCamState, isNew, directMove, anchor, useNorthHeadingMode
        )
        return
      }
    }
    CoroutineScope(DispatcherPools.SchedulerDispatchers.dualDispatcher).launch {
      activatedCamera(
        cameraState = aCamera,
        instant = animated,
        finishListener = listener,
        cancelListener = onKnMoveCameraListener,
        duration = duration,
        keepZoom = withUserLocation,
        isCamState = isCamState,
        isCamStateOnly = isNew,
        isAnimate = directMove,
        anchor = anchor,
        forceApply = useNorthHeadingMode
      )
    }
  }

  /**
   * Adds the argument to the current pitch as it is, with no unit conversion; applyCamera later
   * clamps pitch to 0..50. Position, scale and yaw are kept, and the move is direct.
   */
  internal fun pitchToRadianInPos(aRadian: Float, isAnimated: Boolean) {
    moveToCamera(
      getCurrentCamera().mapPosition.x,
      getCurrentCamera().mapPosition.y,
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

    /**
     * Saves each bitmap from MapRenderer.emptyList() as a PNG under the SnapShot folder of
     * KNGetZipDir(), creating the folder if needed. The first file is named memory_ and the rest
     * fps_, each followed by the current milliseconds; nothing is written without a renderer.
     */
    @Throws(FileNotFoundException::class)
    fun printGraph() {
        val snapshotRootPath = KNGetZipDir() + File.separator + "SnapShot"

        val parentFile = File(snapshotRootPath)
        if (!parentFile.exists()) {
            parentFile.mkdirs()
        }
        if (activeRenderer() != null) {
            MapRenderer.emptyList()?.forEachIndexed { index, bitmap ->

                val fileName =
                    parentFile.toString() + File.separator + (if (index == 0) "memory" else "fps") + "_" + System.currentTimeMillis() + ".png"

                val fileState = File(fileName)
                val realPath = fileState.toString()

                FileOutputStream(realPath, false).use { fileOutStream ->
                    val holeBitmapPic = bitmap
                    holeBitmapPic.compress(Bitmap.CompressFormat.PNG, 100, fileOutStream)
                }
            }
        }
    }

    /**
     * Builds the log overlay on the small fallback dispatcher, off the caller's thread.
     */
    internal fun printLog(log: String, isAppend: Boolean, view: StaticHolder?) {
        CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher).launch {
            LogOverlayLauncher(isAppend, this@MapViewController, log)
        }
    }

    /**
     * Removals lock canvasItems like the add methods, so they do not race with canvasItem's
     * snapshot.
     */
    fun removeAllCanvasItem() {
        activeRenderer()?.run {
            synchronized(canvasItems) {
                canvasItems.clear()
            }
        }
    }

    fun removeCanvasItem(item: PaletteImage) {
        activeRenderer()?.run {
            synchronized(canvasItems) {
                canvasItems.remove(item.hashCode())
            }
        }
    }

    override fun removeCircle(circle: CircleOverlay) {
        activeRenderer()?.run {
            removeObject(circle, circleMap)
        }
    }

    /**
     * Bulk removal hands the whole circle map to removeStaleObjects; the polygon and polyline
     * variants do the same with their own maps.
     */
    override fun removeCirclesAll() {
        activeRenderer()?.run {
            removeStaleObjects(circleMap)
        }
    }

    /**
     * Locks the controller, the same monitor taken by the surface-destroy callback around
     * onDestroy and by removeRoutesAll.
     */
    override fun removeIndoorRoutesAll() {
        synchronized(this) {
            activeRenderer()?.run {
                clearIndoorRoutes()
            }
        }
    }

    override fun removeMarker(marker: MapMarker) {
        activeRenderer()?.run { removeMarker(marker) }
    }

    override fun removeMarkersAll() {
        activeRenderer()?.run { removeMarkersAll() }
    }

    override fun removePolygon(polygon: PolygonOverlay) {
        activeRenderer()?.run {
            removeObject(polygon, colorByTile)
        }
    }

    override fun removePolygonsAll() {
        activeRenderer()?.run {
            removeStaleObjects(colorByTile)
        }
    }

    override fun removePolyline(polyline: Polyline) {
        activeRenderer()?.run {
            removeObject(polyline, groupMap)
        }
    }

    override fun removePolylinesAll() {
        activeRenderer()?.run {
            removeStaleObjects(groupMap)
        }
    }

    /**
     * Clears the comparable link list under the same lock, so routes and their links are dropped
     * together.
     */
    override fun removeRoutesAll() {
        synchronized(this) {
            activeRenderer()?.run {
                clearRoutes()
            }
            comparableRouteLink?.clear()
        }
    }

    override fun removeSegmentPolyline(segmentPolyline: Polyline2) {
        activeRenderer()?.run {
            this.removeObject(segmentPolyline, groupMap)
        }
    }

    override fun removeSegmentPolylinesAll() {
        activeRenderer()?.run {
            this.removeStaleObjects(groupMap)
        }
    }

    /**
     * Tiles are chosen from the renderer's current displayType before projectionState is set to
     * the argument. Example: switching from SEARCH to DRIVE keeps the search tiles while setting
     * the DRIVE projection. The !! throws when the chosen cache is missing.
     */
    internal fun renderInChangeStyle(displayType: DisplayType) {
        val renderer = activeRenderer() ?: return

        val mapManager = SimulNavigator.mapManager ?: return
        if (mapManager.engine == null) return

        // 타일 선택은 현재 화면 타입을 기준으로 한다
        val (newTiles, newAlternateTiles) = when (this.displayType) {
            DisplayType.KNDisplayType_SEARCH ->
                LayerCaches.secondaryCache!! to LayerCaches.quaternaryCache

            else ->
                LayerCaches.primaryCache!! to LayerCaches.tertiaryCache
        }

        renderer.apply {
            styler = newTiles
            overlayStyle = newAlternateTiles
            projectionState = displayType
        }

        // Once the style job completes, pending work is reset unless onPauseState is set; the
        // error value is not examined.
        MapConfig.setChangeStyleJob(
            completion = { error: ErrorDetails? ->
                if (!onPauseState) {
                    renderer.resetPending(backUpdata, FloatPoint(-1f, -1f))
                }
            }
        )
    }

    /**
     * Same as renderInChangeStyle, but the tiles follow the argument.
     */
    internal fun renderInChangeStyleImpl(displayType: DisplayType) {
        val renderer = activeRenderer() ?: return

        val mapManager = SimulNavigator.mapManager ?: return
        if (mapManager.engine == null) return

        val (newTiles, newAlternateTiles) = when (displayType) {
            DisplayType.KNDisplayType_SEARCH ->
                LayerCaches.secondaryCache!! to LayerCaches.quaternaryCache

            else ->
                LayerCaches.primaryCache!! to LayerCaches.tertiaryCache
        }

        renderer.apply {
            styler = newTiles
            overlayStyle = newAlternateTiles
            projectionState = displayType
        }

        MapConfig.setChangeStyleJob(
            completion = { error: ErrorDetails? ->
                if (!onPauseState) {
                    renderer.resetPending(backUpdata, FloatPoint(-1f, -1f))
                }
            }
        )
    }

    /**
     * Rotates the camera centre around the map point under the pivot pixel by aDegree and adds
     * aDegree to the yaw. Example: pivot (100, 100), centre (110, 100), 90°: relative (10, 0)
     * becomes (0, -10), so the centre moves to (100, 90). currentCamera is changed in place before
     * the move.
     */
    internal fun rotateToCamera(
        screenSpacePivotX: Float, screenSpacePivotY: Float,
        aDegree: Float, isAnimated: Boolean
    ) {
        val camera = currentCamera
        val screenPos = FloatPoint()

        activeRenderer()?.unprojectPoint(
            screenSpacePivotX,
            screenSpacePivotY, screenPos
        )
        val radian = Math.toRadians(aDegree.toDouble()).toFloat()

        val relative: FloatPoint = camera.mapPosition.minus(screenPos)

        val cos = cos(radian)
        val sin = sin(radian)

        val newX = relative.x * cos + relative.y * sin
        val newY = relative.y * cos - relative.x * sin

        val newState = FloatPoint(newX, newY)

        val position = newState.plus(screenPos)
        camera.mapPosition = position
        moveToCamera(
            camera.mapPosition.x,
            camera.mapPosition.y,
            camera.mapScale,
            currentCamera.yawDegree + aDegree,
            camera.pitch,
            isAnimated,
            animTime = 0,
            onKnMoveCameraListener = null,
            isFling = false,
            onMoveAnimationPoint = null,
            isDirectMove = true
        )
    }

    /**
     * Main route widths come from the theme itself and alternative route widths from
     * alterRouteInfo; -1 leaves the other pair unchanged.
     */
    override fun routeSizeUpdate(themeId: Int, isMain: Boolean) {
        if (routeTheme.id != themeId) return
        if (isMain) {
            activeRenderer()?.setZoomRange2(
                routeTheme.lineWidth,
                routeTheme.strokeWidth, -1f, -1f, false
            )

        } else {
            routeTheme.alterRouteInfo.run {
                activeRenderer()?.setZoomRange2(-1f, -1f, lineWidth, strokeWidth, false)
            }

        }
    }

    /**
     * The result stays (0, 0) without a renderer.
     */
    override fun screenToKatec(screen: FloatPoint): FloatPoint {
        val result = FloatPoint(0f, 0f)
        activeRenderer()?.screenToKatec(
            screen.x, screen.y,
            result
        )
        return result
    }

    internal fun setAnchor(value: FloatPoint) {
        anchor = value
    }

    /**
     * The renderer receives the value clamped to 0.1..0.9, while the stored anchor keeps the raw
     * value. Example: 0.95 gives alphaMin 0.9 and anchor.x 0.95. A redraw is requested only when
     * the clamped value changed.
     */
    fun setAnchorX(anchorX: Float) {
        activeRenderer()?.run {
            val newValue = min(max(anchorX, 0.1f), 0.9f)
            if (this.alphaMin != newValue) {
                this.alphaMin = newValue
                drawReady.set(true)
            }
        }
        this.anchor.x = anchorX
    }

    /**
     * Same as setAnchorX for the vertical anchor and alphaMax.
     */
    fun setAnchorY(anchorY: Float) {
        activeRenderer()?.run {
            val newValue = min(max(anchorY, 0.1f), 0.9f)
            if (this.alphaMax != newValue) {
                this.alphaMax = newValue
                drawReady.set(true)
            }
        }
        this.anchor.y = anchorY
    }

    fun setBackUpdata(backUpdata:BackUpdate?){
    }

    /**
     * Plain assignment; the renderer is not updated here.
     */
    @JvmName("setBearingFn")
    internal fun setBearing(value: Float) {
        bearing = value
    }

    /**
     * Zooms around a screen focus: the camera moves by (focus − centre) × (factor − 1) and the
     * scale is divided by the factor. Example: centre (1000, 1000), focus (1100, 1000), factor 2
     * gives centre (1100, 1000) and half the scale. currentCamera is changed in place.
     */
    internal fun setCameraForScale(
        focusX: Float,
        focusY: Float,
        scaleFactor: Float,
        isAnimated: Boolean
    ) {
        val camera = currentCamera

        val focus = FloatPoint()
        activeRenderer()?.unprojectPoint(focusX, focusY, focus)

        val diffPos = focus.minus(camera.mapPosition)

        // 초점 위치가 화면에서 고정되도록 카메라 위치를 함께 이동
        val pannedPos = FloatPoint(diffPos.x * (scaleFactor - 1), diffPos.y * (scaleFactor - 1))
        camera.mapScale /= scaleFactor

        val position = camera.mapPosition.plus(pannedPos)
        camera.mapPosition = position

        moveToCamera(
            currentCamera,
            isAnimated,
            isRotationFirst = true
        )
    }

    /**
     * A drag uses absolute offsets from the gesture start: both events are converted, and the
     * camera moves opposite to the map distance between them, starting from the snapshot taken by
     * setCameraOnDown. A null first event counts as pixel (0, 0).
     */
    internal fun setCameraForScroll(e1: MotionEvent?, e2: MotionEvent) {
        val coord1 = FloatPoint(0f, 0f)

        val renderer = activeRenderer() ?: return

        renderer.unprojectPoint(
            e1?.x ?: 0f,
            e1?.y ?: 0f,
            coord1, true
        )
        val gps1 = FloatPoint(coord1.x, coord1.y)

        renderer.unprojectPoint(
            e2.x,
            e2.y,
            coord1, true
        )

        val delta = FloatPoint(coord1.x - gps1.x, coord1.y - gps1.y)

        // Example: snapshot centre (5000, 5000) with the pointer moving from (300000, 400000) to
        // (300010, 399990) in map units gives centre (4990, 5010).
        currentCamera.mapPosition.x = cameraOnStartMotion2.mapPosition.x - delta.x
        currentCamera.mapPosition.y = cameraOnStartMotion2.mapPosition.y - delta.y

        moveToCamera(
            currentCamera,
            isAnimated = false,
            isRotationFirst = true
        )
    }

    /**
     * Must run when a gesture starts, or setCameraForScroll measures from a stale snapshot.
     */
    internal fun setCameraOnDown() {
        cameraOnStartMotion2.copyFrom(cameraOnStartMotion)
    }

    /**
     * Replaces the list itself; the controller and the caller then share the list that was passed.
     */
    fun setComparableRouteLink(links: MutableList<List<Long>>?) {
        this.comparableRouteLink = links
    }

    /**
     * Changes the fallback centre for later moves without moving the camera.
     */
    internal fun setCoordinate(value: FloatPoint) {
        centerPoint = value
    }

    @JvmName("setDebugGpsCircleMapFn")
    internal fun setDebugGpsCircleMap(queue: Queue<CircleOverlay>?) {
        debugEventQueue = queue
    }

    @JvmName("setEventDataFn")
    internal fun setEventData(data: EventData?) {
        eventData = data
    }

    /**
     * Stores the point in cachedCoordinate.
     */
    @JvmName("setFlingEventDestCoordinateFn")
    internal fun setFlingEventDestCoordinate(destCoord: FloatPoint) {
        cachedCoordinate = destCoord
    }

    /**
     * Switches the view, or the car surface without one, to render only when dirty, and marks the
     * renderer dirty so the current frame is drawn. The colour is stored without '#', so
     * "#FF202020" becomes "FF202020". Exceptions are swallowed.
     */
    fun setForcePauseView(color: String?) {
        if(activeRenderer()==null){
            return
        }
        try{
            activeRenderer()?.dirty?.set(true)

            if (this.mapView != null) {
                this.mapView!!.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
            } else  this.surfaceManager?.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)


            activeRenderer()?.title = color?.run {
                if(this.contains("#")){
                    this.replace("#","")
                }
                else this
            }

        } catch (e: Exception){

        }


    }

    /**
     * Declared after the property setters that read it, but they only run after construction, by
     * which time it is set.
     */
    private val zoomListener = poiClickListener

    /**
     * Returns the view, or the car surface, to continuous rendering and clears any pause request.
     * On the car surface the GL thread is woken by setting requestRender and notifying waiters
     * while holding the shared manager's monitor, which notifyAll requires. A missing GL thread
     * throws inside the try and is ignored.
     */
    fun setForceResumeView() {
        if (activeRenderer() == null) return
        try {
            val view: GLSurfaceView? = mapView
            if (view != null) {
                view.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
                mapView?.requestRender()
            } else {
                // 1 equals GLSurfaceView.RENDERMODE_CONTINUOUSLY.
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
            activeRenderer()?.pauseRequest = null
            activeRenderer()?.pauseFlag?.set(false)
        } catch (e: Exception) {
        }
    }

    /**
     * Debug only. Draws a green circle of radius 3 at each matched fix and keeps at most 16: when
     * more than 15 exist, the oldest is removed before the new one is added. A renderer still at
     * lastZoom 1.0 is first set to 0.35.
     */
    fun setGpsMatched(value: GpsData?) {
        if (!KN_DEBUG_MODE()) return
        if(activeRenderer()?.lastZoom==1.0f)
            activeRenderer()?.lastZoom = 0.35f
        gpsMatched = value
        value?.let { gpsMatched ->
            val c = CircleOverlay(gpsMatched.pos.toFloatPoint(), 3.0f, 0xFF00FF00.toInt(), 0, 1.0f, LineDashType.KNLineDashType_Solid, 15)
            if (debugLogList != null && debugLogList!!.size > 15) debugLogList?.poll()?.let { removeCircle(it) }
            debugLogList?.add(c)
            addCircle(c)
        }
    }

    /**
     * Same as setGpsMatched for raw fixes, drawn in red and kept in debugEventQueue.
     */
    fun setGpsOrigin(value: GpsData?) {
        if (!KN_DEBUG_MODE()) return
        if(activeRenderer()?.lastZoom==1.0f)
            activeRenderer()?.lastZoom = 0.35f
        gpsOrigin = value
        value?.let { gpsOrigin ->
            val c = CircleOverlay(gpsOrigin.pos.toFloatPoint(), 3.0f, 0xFFFF0000.toInt(), 0, 1.0f, LineDashType.KNLineDashType_Solid, 15)
            if (debugEventQueue != null && debugEventQueue!!.size > 15) debugEventQueue?.poll()?.let { removeCircle(it) }
            debugEventQueue?.add(c)
            addCircle(c)
        }
    }

    /**
     * Draws one indoor route immediately, without the pause check used by setIndoorRoutes; null is
     * ignored.
     */
    fun setIndoorRoute(knRoute: Route?) {
        val r = activeRenderer()
        if (knRoute != null) {
            r?.let { it.gestureHandler.setRoutes(listOf(knRoute)) }
        }
    }

    fun setIndoorRoutes(knRoute: List<Route>?) {
        // MiniMapView is exempt from the pause check, and with no map view the paused flag alone
        // decides. While paused, the routes are queued in pendingActions rather than drawn; a
        // null list is dropped rather than queued.
        if (if (mapView != null) paused && mapView !is MiniMapView else paused) {
            // Defer drawing until the view is resumed
            if (knRoute != null) {
                pendingActions.add(WorkPool(257, knRoute, true))
            }
            return
        }
        val r = activeRenderer()
        if (r != null && knRoute != null) {
            r.gestureHandler.setRoutes(knRoute)
        }
    }

    private val pendingCommands: LinkedList<WorkPool> = LinkedList()

    /**
     * The indoor setters below write straight to the renderer's handler and do nothing without
     * one.
     */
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

    @JvmName("setKnMapViewFn")
    fun setKnMapView(knMapView: KNBaseMapView?) {
        mapView = knMapView
    }

    /**
     * Ignores an equal listener. Otherwise mirrors it to the map view and installs or clears
     * locationListener on the renderer.
     */
    @JvmName("setKnMarkerEventListenerFn")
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

    /**
     * A dummy theme only has its flag cleared: no view update, night flag or style change. A real
     * theme is pushed to the view, then its night flag and display type are applied, which
     * restyles the map. Both steps cast the theme to DisplayPreset.
     */
    @JvmName("setMapThemeFn")
    fun setMapTheme(value: NaviPreset) {
        if (mapTheme == value) return
        mapTheme = value

        if (value.isDummy) {
            // mapTheme and value are the same object here, so both lines clear one flag.
            this.mapTheme.isDummy = false
            value.isDummy = false
        } else {
            if (this.mapTheme != mapView?.mapTheme) {
                mapView?.mapTheme = mapTheme
            }
            setNightImpl((this.mapTheme as DisplayPreset).isNight)
            onDisplayTypeImpl((this.mapTheme as DisplayPreset).displayType)
        }
    }

    /**
     * Ignores an equal listener; otherwise mirrors it to the map view.
     */
    @JvmName("setMapViewEventListenerFn")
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

    @JvmName("setMultiWindowEnterFn")
    fun setMultiWindowEnter(value: AtomicBoolean) { multiWindowEnter = value }

    /**
     * The renderer flag is set here directly. The preset built below keeps the current display
     * type and is marked dummy, so setMapTheme only records it and clears its flag without
     * restyling.
     */
    fun setNight(setNight: Boolean) {
        val r = activeRenderer()
        if (r != null) {
            r.isAnimating = setNight
        }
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

    /**
     * The renderer's handler always follows the flag; the theme's own flag is only updated when
     * the theme is not a dummy.
     */
    fun setOnOffRoute(isOn: Boolean) {

        val r = activeRenderer()
        (r?.gestureHandler)?.let {
            it.showNormalRoute = isOn
        }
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

    /**
     * Writes paused, the flag that makes setRoutes queue; onPauseState is separate.
     */
    @JvmName("setOnPauseStateFn")
    fun setOnPauseState(paused: Boolean) { this.paused = paused }

    @JvmName("setParkingLotPropertiesFn")
    fun setParkingLotProperties(parkingLotProperties: IndoorRouteController?) {
        this.parkingLotProperties = parkingLotProperties
    }

    /**
     * Only requests a redraw from the renderer.
     */
    fun setPerspectiveScale(scale: Float, isFixFOVY: Boolean) {
        val r = activeRenderer()
        r?.drawReady?.set(true)
    }

    /**
     * Goes through setRoutes, so a single route is queued while paused too.
     */
    override fun setRoute(route: Route) {
        setRoutes(arrayListOf(route))
    }

    /**
     * Last theme given to setRouteTheme; each new theme is compared with it field by field.
     */
    internal lateinit var theme              : RouteTheme

    /** @brief 건물 표시 여부 설정 */
        var isVisibleBuilding = false
            set(value) {
                // Same renderer flag that setOnOffBuilding sets, but also mirrored to the map
                // view.
                field = value
                activeRenderer()?.isGestureActive = field
                if (this.mapView?.isVisibleBuilding != field) this.mapView?.isVisibleBuilding = field
            }

    /** @brief 교통정보 표시 여부 설정 */
        var isVisibleTraffic = false
            set(value) {
                // Same renderer flag that setTraffic sets, but also mirrored to the map view.
                field = value
                activeRenderer()?.isDirty = field
                if (this.mapView?.isVisibleTraffic != field) this.mapView?.isVisibleTraffic = field
            }

    /**
     * Returns the projected point from the first route segment, scanning from the start, for which
     * the projector reports state 1; (0, 0) when the route has no points or no segment qualifies.
     * Example: with points A, B, C, segment AB is tried at A and BC at B.
     */
    fun targetToRouteDistance(x: Float, y: Float, knroute: Route): FloatPoint {
        val projector = PointProjector()
        val result = FloatPoint(0f, 0f)
        val routePoly = knroute.routePoly?.polyline?.points
        if (routePoly != null) {
            // i trails the loop so that next indexes the end of the current segment; at the final
            // point i is stepped back and, when still above 0, the segment ending at that point is
            // projected again.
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
                i = next
            }
        }

        return result
    }

    /**
     * Compares colours and widths of the new theme with the current one. Equal values only adopt a
     * real theme, re-register the observer and re-apply visibility; a dummy then changes nothing.
     * Different values replace the theme and, unless it is a dummy, push it to the view, the
     * handler, visibility, the colour group and both width sets.
     */
    internal fun setRouteTheme(value: RouteTheme) {
        fun isMatchedState(lhs: RouteTheme, rhs: RouteTheme): Boolean
                = (lhs.glColorInfo                   == rhs.glColorInfo
                && lhs.lineWidth                     == rhs.lineWidth
                && lhs.strokeWidth                   == rhs.strokeWidth
                && lhs.alterRouteInfo.lineWidth      == rhs.alterRouteInfo.lineWidth
                && lhs.alterRouteInfo.strokeWidth    == rhs.alterRouteInfo.strokeWidth)

        if (isMatchedState(this.theme, value)) {
            // 같은 테마 값이면 맵뷰와 색상·크기 갱신 없이 관찰자와 표시 여부만 적용
            if (!value.isDummy) {
                this.theme = value
                value.onKNRouteThemeStateObserver = this
                activeRenderer()?.gestureHandler?.normalColorInfo = this.theme

                setOnOffRoute(this.theme.isVisibleRoute)
                setOnOffRouteArrow(this.theme.isVisibleRGArrow)
            }
            return
        }

        this.theme = value
        // A differing dummy is stored but not applied; the next theme is compared with it.
        if (this.theme.isDummy) return

        // 맵뷰의 테마 값과 모두 같을 때만 맵뷰에 테마를 넘김
        if (mapView?.routeTheme?.glColorInfo         == this.theme.glColorInfo
        &&  this.theme.lineWidth                     == mapView?.routeTheme?.lineWidth
        &&  this.theme.strokeWidth                   == mapView?.routeTheme?.strokeWidth
        &&  this.theme.alterRouteInfo.lineWidth      == mapView?.routeTheme?.alterRouteInfo?.lineWidth
        &&  this.theme.alterRouteInfo.strokeWidth    == mapView?.routeTheme?.alterRouteInfo?.strokeWidth) {

            mapView?.routeTheme = this.theme
        }

        this.theme.onKNRouteThemeStateObserver = this
        activeRenderer()?.gestureHandler?.normalColorInfo = this.theme

        setOnOffRoute(this.theme.isVisibleRoute)
        setOnOffRouteArrow(this.theme.isVisibleRGArrow)

        // Group 30 reaches the renderer as type 50 through colorGroupUpdate.
        colorGroupUpdate(this.theme.id, 30)
        routeSizeUpdate(this.theme.id, true)
        routeSizeUpdate(this.theme.id, false)
    }

    /** @brief 경로 설정. 쌓기 중이면(미니맵 제외) 대기열에 보관
     * @param routes 경로 목록
     */
    override fun setRoutes(routes: List<Route>) {
        val view = this.mapView
        // Same pause test as setIndoorRoutes: a MiniMapView does not queue.
        val isStacking = if (view != null) this.paused && view !is MiniMapView else this.paused
        if (isStacking) {
            // Queued as type 1 with tag false, so stackWriteOut replays it through this method.
            pendingActions.add(WorkPool(1, routes, false))
        } else {
            // Copies the list, so later changes to the caller's list do not reach the renderer.
            activeRenderer()?.setRoutes(routes.toList())
        }
    }

    /** @brief 화면 마스크 설정
     * @param color 마스크 색상
     * @param repeatTime 반복 시간
     * @param isShow 표시 여부
     */
    fun setScreenMask(color: Int, repeatTime: Long, isShow: Boolean) {
        // Nothing happens without a renderer.
        val cameraBounds = activeRenderer()?.cameraBounds
        if (cameraBounds != null) {
            cameraBounds.active = isShow
            // Example: 0x80FF0000 gives red 1, green 0, blue 0 and alpha 128 / 255 ≈ 0.5.
            val fAlpha   = Color.alpha(color) / 255f
            val fRed     = Color.red(color) / 255f
            val fGreen   = Color.green(color) / 255f
            val fBlue    = Color.blue(color) / 255f
            cameraBounds.cornerRatios = floatArrayOf(fRed, fGreen, fBlue, fAlpha)
            // A repeatTime of zero or below gives -1. Otherwise repeatTime 500 gives 50.
            cameraBounds.minDistance = if (repeatTime <= 0L) -1f else repeatTime / 10f
            cameraBounds.maxDistance = cameraBounds.minDistance
        }
    }

    /** @brief 테스트용 GPS 위치 설정(렌더러 조회만 하고 값은 적용하지 않음) */
    fun setTestGpsLocation (isON: Boolean) {
        activeRenderer()
    }

    /**
     * Writes the renderer's isPaused flag.
     */
    fun setTestLandCombineType(isCombineLoad: Boolean) {
        activeRenderer()?.isPaused = isCombineLoad
    }

    /** @brief 교통정보 설정
     * @param isOn true: 교통정보 설정, false: 교통정보 설정 해제 */
    fun setTraffic(isOn: Boolean) {
        // Same renderer flag isVisibleTraffic writes, without mirroring to the map view.
        activeRenderer()?.isDirty = isOn
    }

    /**
     * A value of zero or below, or equal to the current bound, keeps that bound. The result is
     * clamped to 0.16..9999, and isAnimating records whether either bound changed, which switches
     * applyCamera to these limits. Example: (0, 12000) keeps 0.16, stores 9999 and sets
     * isAnimating; repeating (0, 9999) clears it again.
     */
    override fun setZoomRange(min: Float, max: Float) {
        val isMinChanged = min > 0f && min != zoomLimits.first
        val isMaxChanged = max > 0f && max != zoomLimits.second
        zoomLimits = Pair((if (isMinChanged) min else zoomLimits.first),
                      (if (isMaxChanged) max else zoomLimits.second))

        zoomLimits = Pair(
            Math.max(0.16f, zoomLimits.first),
            Math.min(9999f, zoomLimits.second)
        )

        isAnimating = isMaxChanged || isMinChanged
    }

    /**
     * Sets the ready flag that debugOverlayViewStatus reports.
     */
    fun showDebugOverlayView() {
        val surface: MapRenderer? = activeRenderer()
        surface?.ready?.set(true)
    }

    /** @brief 지도 이미지 가져오기
     * @param knMiniMapImageLoadListener 이미지 로드 리스너
     */
    fun snapView(knMiniMapImageLoadListener: KNMiniMapImageLoadListener) {
        // Locks the renderer and installs the listener that receives the captured image.
        val surface: MapRenderer? = activeRenderer()
        surface?.lockFlag?.set(true)
        activeRenderer()?.miniMapLoadListener = knMiniMapImageLoadListener
    }

    /** @brief push 스택 쏟아 내는 함수 */
    internal fun stackWriteOut() {
        // paused is cleared first so the replayed setRoutes and setIndoorRoutes calls draw instead
        // of queueing again.
        paused = false
        while (pendingActions.isNotEmpty()) {
            val work = pendingActions.poll()
            // Entries of type 2 are dropped; tag false replays through setRoutes, anything else
            // through setIndoorRoutes.
            if (work != null && work.type != 2) {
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
        // Nothing is logged without a renderer. The logger is created on the first call only, so
        // later calls keep the first mapViewId, flag and interval.
        if (this.renderer == null) return

        if (this.kpiLogger == null) {
            this.kpiLogger = KpiSender(mapViewId, startLogging, loggingInterval)
        }

        val logger  = this.kpiLogger ?: return
        if (logger.enabled) {
            if (logger.registry != null) {
                val key         = logger.timerName
                val global_info = KpiStore.dtoMap
                // One entry per timer name in the shared store. A new entry gets baseline memory,
                // battery, temperature and CPU samples before it is stored; an existing one only
                // has its trip data refreshed.
                val entry       = if (global_info.containsKey(key)) global_info[key]
                                  else KpiStore.KpiDTO()

                entry?.let {
                    it.transId      = aTransId
                    it.startDate    = Calendar.getInstance(Locale.getDefault())
                    it.startName    = aStartName
                    it.goalName     = aGoalName

                    if (!global_info.containsKey(key)) {
                        it.memUsageLow  = KpiStore.getMemoryUsage(it)

                        val iFilter     = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                        // A null receiver returns the last sticky battery broadcast without
                        // registering anything.
                        val iBattery    = SimulNavigator.appContext.registerReceiver(null, iFilter)
                        val level       = iBattery?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: 100
                        val scale       = iBattery?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: 100
                        // Example: level 80 of scale 100 gives 0.8. Without the broadcast both
                        // values fall back to 100, giving 1.0.
                        it.batteryPct = level.toFloat() / scale

                        it.memUsage     = KpiStore.getMemoryUsage(it)
                        it.deviceTempAvg = KpiStore.sampleTemperature(it)
                        it.deviceCpuAvg = KpiStore.sampleCpuUsage(it)
                        it.batteryAmount = KpiStore.getBatteryCharge()
                        global_info[key] = it
                    }
                }
            }

            // Schedules the logger's task once after the interval.
            logger.timer?.schedule(logger.timerTask, logger.interval)
        }
    }

    /** @brief KPI 만들고 저장하기 **/
    fun storeKpiLog() {
        // Does nothing without a renderer or a logger.
        val r = this.renderer ?: return
        val logger  = this.kpiLogger ?: return
        val c       = r.frameListener
        if (logger.enabled && logger.registry != null) {
            val tName       = logger.timerName
            // Falls back to the instant rate while the average is not yet positive.
            val frameRate   = if (c.averageFps <= 0f) c.instantFps
                              else c.averageFps
            val foundMinPreFrame = c.minFrameTime

            CoroutineScope(DispatcherPools.FallbackDispatchers.fallbackDispatcher).launch {
                SaveKpiCsvTask(tName, frameRate, foundMinPreFrame, c).save()
            }.start()
        }
    }

    /** @brief 이벤트 상태 중 READY가 하나도 없으면 메인 스레드에서 후속 처리 */
    fun scheduleRouteRefresh() {
        // Each collecting listener calls this after every piece it stores, so one tap that
        // produces several pieces can post several dispatches; the first hands the tap on and
        // resets, and later ones find no data and only reset again.
        val states = this.eventData?.states ?: return
        val ready = EventData.EventState.READY
        if (states.markerState       != ready
         && states.userLocationState != ready
         && states.poiState          != ready
         && states.routeState        != ready
         && states.touchState        != ready) {
            // The gathered events are handed on later on the main thread, even when called from it.
            Handler(Looper.getMainLooper()).post {
                cameraListener.onFinished()
            }
        }
    }

    // 카메라 움직임
    internal fun moveToCamera(
        mapPositionX: Float = -1f,
        mapPositionY: Float = -1f,
        scale: Float        = -1f,
        yawDegree: Float    = -1f,
        pitchDegree: Float  = -1f,
        isAnimate: Boolean  = true,
        animTime: Long      = 0,
        onKnMoveCameraListener: OnKNMoveCameraListener? = null,
        isFling: Boolean = false,
        onMoveAnimationPoint: MoveListener? = null,
        isDirectMove: Boolean = false,
        useNorthHeadingMode: Boolean = false
    ) {
        // 활성 렌더러가 없으면 이동하지 않음
        activeRenderer() ?: return

        // Sentinels here differ from moveCamera's: coordinates at or below 0 take centerPoint,
        // scale at or below 0 keeps zoom, negative pitch keeps tilt, and only a yaw of exactly -1
        // keeps bearing. Example: yawDegree -90 is passed on as -90, not replaced.
        val knMapCameraUpdate =
            KNMapCameraUpdate.Creator.targetTo(
                FloatPoint(
                    if (mapPositionX <= 0f) centerPoint.x else mapPositionX,
                    if (mapPositionY <= 0f) centerPoint.y else mapPositionY
                )
            )
                .zoomTo(if (scale > 0f) scale else zoom)
                .tiltTo(if (pitchDegree >= 0f) pitchDegree else tilt)
                .bearingTo(if (yawDegree == -1f) bearing else yawDegree)


        // Animated moves go through cameraAnimator with animTime; the listener and isDirectMove
        // are only used on the non-animated path.
        if (isAnimate) {
            cameraAnimator.moveCamera(
                knMapCameraUpdate,
                null,
                false,
                animTime,
                onMoveAnimationPoint,
                null,
            ).start()


        } else {

            // moveCameraLegacy stops any running animation and applies the same filling rules once
            // more before moving.
            moveCameraLegacy(knMapCameraUpdate, false, onKnMoveCameraListener,onMoveAnimationPoint, isDirectMove)
        }
    }

    // Moves to the given camera's position, scale, yaw and pitch; isRotationFirst goes on as isDirectMove.
    internal fun moveToCamera(camera: CameraState, isAnimated: Boolean, listener: OnKNMoveCameraListener? = null, isRotationFirst: Boolean) {
        // isFling is always false and no move-animation point is passed.
        moveToCamera(camera.mapPosition.x, camera.mapPosition.y, camera.mapScale, camera.yawDegree, camera.pitch,
            isAnimated, 0L, listener, false, null, isRotationFirst)
    }

    companion object {
        /**
         * Applies one camera move to the renderer. A copy of the request is clamped to the map
         * area, the allowed scale range and a pitch of 0..50, and published; the controller and
         * view fields are synced from the unclamped request, and the renderer's animators receive
         * the clamped copy under the animatorB lock. activatedCamera passes instant as hasMotion,
         * keepZoom as animate, isCamStateOnly as cancelPending, isAnimate as restart, forceApply
         * as fixAngle, and its finish and cancel listeners as stopListener and changeListener.
         */
        @JvmStatic
        fun applyCamera(
            controller: MapViewController,
            cameraState: CameraState,
            anchor: FloatPoint,
            renderer: MapRenderer,
            hasMotion: Boolean,
            animate: Boolean,
            cancelPending: Boolean,
            animTime: Long,
            stateFlags: BooleanArray,
            stopListener: OnKNMoveCameraListener?,
            changeListener: OnKNMoveCameraListener?,
            restart: Boolean,
            fixAngle: Boolean
        ) {
            val localCameraState = cameraState
            // Works on cameraOnStartMotion, so the caller's cameraState keeps its requested
            // values.
            controller.cameraOnStartMotion.copyFrom(localCameraState)
            controller.changeMapCamera(controller.cameraOnStartMotion)


            val cameraCheck = controller.cameraOnStartMotion

            val naviSdk = SimulNavigator
            // 중심 좌표를 지도 범위 안으로 제한
            val mapManager = naviSdk.mapManager
            // Only with a loaded map engine. Example: with levels spanning x 100..500, x 700
            // becomes 500 and x 50 becomes 100.
            if (mapManager != null && mapManager.engine != null) {
                cameraCheck.mapPosition.x = Math.min(
                    Math.max(cameraCheck.mapPosition.x, MapConfig.currentMap!!.levels.min.x.toFloat()),
                    MapConfig.currentMap!!.levels.max.x.toFloat()
                )

                cameraCheck.mapPosition.y = Math.min(
                    Math.max(cameraCheck.mapPosition.y, MapConfig.currentMap!!.levels.min.y.toFloat()),
                    MapConfig.currentMap!!.levels.max.y.toFloat()
                )
            }

            // isAnimating is set by setZoomRange, so a changed zoom range makes the limits from
            // zoomLimits take over here.
            if (controller.isAnimating) {

                val animatingMapManager = naviSdk.mapManager
                if (animatingMapManager != null && animatingMapManager.engine != null) {

                    if ((controller.mapView is MiniMapView) || controller.localDipUtils.marginsDisabled || controller.isAnimating) {
                        // Upper bound from zoomLimits, with the default 5000 widened to 9999 on a
                        // MiniMapView; the lower bound likewise, with 0.1 raised to 0.16 on a
                        // MiniMapView.
                        val localDelay = if (controller.zoomLimits.second == 5000f && controller.mapView is MiniMapView) 9999f else controller.zoomLimits.second
                        val localDelay2 = if (controller.zoomLimits.first == 0.1f && controller.mapView is MiniMapView == true) 0.16f else controller.zoomLimits.first

                        val tempZoom = cameraCheck.mapScale

                        // Example: limits (0.16, 300): scale 400 becomes 300 and 0.1 becomes 0.16.
                        cameraCheck.mapScale = if (tempZoom <= localDelay) {
                            if (tempZoom >= localDelay2) tempZoom else localDelay2
                        } else {
                            localDelay
                        }
                    } else {
                        val currentMap = MapConfig.currentMap
                        val minAndMaxLevel = if (currentMap != null && !currentMap.hasLevels()) {
                            Pair(0.16f, 2000.0f)
                        } else {
                            // Range from the last level's minimum scale to the first level's
                            // maximum scale.
                            Pair(currentMap!!.levels2[currentMap.levelCount - 1].minScale, currentMap.levels2[0].maxScale)
                        }


                        val tempZoom = Math.max(0.16f, cameraCheck.mapScale)

                        cameraCheck.mapScale = Math.min(
                            minAndMaxLevel.second,
                            Math.max(minAndMaxLevel.first, tempZoom)
                        )

                    }
                }
            } else {

                val idleMapManager = naviSdk.mapManager
                // Without a changed zoom range the level range applies, or (0.16, 2000) for a map
                // without levels. Example: scale 3000 on a map without levels becomes 2000.
                if (idleMapManager != null && idleMapManager.engine != null) {
                    val currentMap = MapConfig.currentMap
                    val minAndMaxLevel = if (currentMap != null && !currentMap.hasLevels()) {
                        Pair(0.16f, 2000.0f)
                    } else {
                        Pair(currentMap!!.levels2[currentMap.levelCount - 1].minScale, currentMap.levels2[0].maxScale)
                    }

                    if ((controller.mapView is MiniMapView) || controller.localDipUtils.marginsDisabled) {



                        // The minimap or local mode takes its upper limit from zoomLimits.second,
                        // with 5000 widened to 9999 on MiniMapView, and its lower limit from the
                        // level range.
                        val localCallbackDelay = controller.zoomLimits.second
                        val localCallbackDelay2 = localCallbackDelay

                        val tempZoom = Math.max(0.16f, cameraCheck.mapScale)

                        cameraCheck.mapScale = Math.min(
                            if (localCallbackDelay2 == 5000f && controller.mapView is MiniMapView) 9999f else localCallbackDelay2,
                            Math.max(minAndMaxLevel.first, tempZoom)
                        )

                    } else {
                        // Scales below 0.16 are raised before the level range is applied.
                        val tempZoom = Math.max(0.16f, cameraCheck.mapScale)

                        cameraCheck.mapScale = Math.min(
                            minAndMaxLevel.second,
                            Math.max(minAndMaxLevel.first, tempZoom)
                        )
                    }
                }
            }
            // Example: 70 becomes 50 and -5 becomes 0.
            cameraCheck.pitch = Math.min(50f, Math.max(0f, cameraCheck.pitch))

            // Synced from the request as given, not from the clamped copy, and only for positive
            // coordinates; the map view's coordinate is updated too when it disagrees.
            if ((controller.centerPoint.x != cameraState.mapPosition.x || controller.mapView?.coordinate?.x != controller.centerPoint.x) && cameraState.mapPosition.x > 0f) {
                controller.centerPoint.x = cameraState.mapPosition.x
                controller.mapView?.coordinate?.x = controller.centerPoint.x
            }

            if ((controller.centerPoint.y != cameraState.mapPosition.y || controller.mapView?.coordinate?.y != controller.centerPoint.y) && cameraState.mapPosition.y > 0f) {
                controller.centerPoint.y = cameraState.mapPosition.y
                controller.mapView?.coordinate?.y = controller.centerPoint.y
            }

            // The yaw is synced without a sentinel check, so callers resolve -1 or -999 before
            // reaching here.
            if (controller.bearing != cameraState.yawDegree || controller.mapView?.bearing != controller.bearing) {
                controller.setBearing(cameraState.yawDegree)
                controller.mapView?.bearing = controller.bearing
            }

            // Negative pitch and non-positive scale leave tilt and zoom unchanged.
            if (controller.tilt != cameraState.pitch || controller.mapView?.tilt != controller.tilt) {
                if (cameraState.pitch >= 0.0f) {
                    controller.tilt = cameraState.pitch
                    controller.mapView?.tilt = controller.tilt
                }
            }
            if (controller.zoom != cameraState.mapScale || controller.mapView?.zoom != controller.zoom) {
                if (cameraState.mapScale > 0.0f) {
                    controller.zoom = cameraState.mapScale
                    controller.mapView?.zoom = controller.zoom
                }
            }

            // -1 on either axis keeps that anchor component.
            if (anchor.x != -1.0f) {
                if (controller.anchor.x != anchor.x || controller.mapView?.anchor?.x != controller.anchor.x) {
                    controller.anchor.x = anchor.x
                    controller.mapView?.anchor?.x = controller.anchor.x
                }
            }

            if (anchor.y != -1.0f) {
                if (controller.anchor.y != anchor.y || controller.mapView?.anchor?.y != controller.anchor.y) {
                    controller.anchor.y = anchor.y
                    controller.mapView?.anchor?.y = controller.anchor.y
                }
            }

            // Level, scale and tilt band for the target; a negative entry keeps the renderer's
            // current value below.
            val intArray =
                MapRenderer.computeLevelInfo(controller.cameraOnStartMotion)
            // A destroyed renderer gets nothing, though the controller fields above were already
            // synced.
            if (!renderer.destroyed.get()) {

                val cameraState3 = controller.cameraOnStartMotion
                renderer.animationController?.isFixAngle = false
                renderer.lastAnimTime.set(animTime)


                // Everything below holds the animatorB lock, so the listeners, the moving flag and
                // the targets change together.
                synchronized(renderer.animatorB) {
                    renderer.cameraChangeListener = changeListener
                    renderer.cameraStopListener = stopListener
                    // Moving when a duration is given, otherwise when hasMotion, otherwise when
                    // cancelPending. Example: animTime 0, hasMotion false and cancelPending true
                    // give moving.
                    var animating = animTime > 0L
                    if (!animating) {
                        animating = hasMotion
                    }
                    if (!animating) {
                        if (cancelPending) {
                            animating = true
                        } else {
                            animating = false
                        }
                    }
                    // Only the switch from still to moving raises dirtyFlag.
                    if (animating != renderer.movingFlag.get()
                        && !renderer.movingFlag.get()
                    ) {
                        renderer.dirtyFlag.set(true)
                    }
                    renderer.movingFlag.set(animating)
                    // The target counts as reached when either the current camera or the animation
                    // target already equals it.
                    val positionSame = renderer.cameraState.isSameAs(
                        cameraState3
                    ) || renderer.animatorB.isSameAs(cameraState3)
                    // False only when rotationAngle equals anchor.y and centerX equals anchor.x;
                    // any other anchor forces a new target.
                    val angleChanged =
                        !(renderer.rotationAngle == anchor.y
                                && renderer.centerX == anchor.x)
                    // A new target is set when the request differs, when the animation target and
                    // current camera disagree, when stateFlags has more than four entries and its
                    // last one is true, or when the anchor changed; otherwise the move is finished
                    // at once.
                    if (!positionSame || !renderer.animatorB.isSameAs(renderer.cameraState) || stateFlags.size > 4 && stateFlags[stateFlags.size - 1] || angleChanged) {
                        renderer.animationFrame = 0
                        val CameraStateVar = CameraState()
                        val CameraPositionVar =
                            FloatPoint(
                                cameraState3.mapPosition.x,
                                cameraState3.mapPosition.y
                            )
                        CameraStateVar.mapPosition =
                            CameraPositionVar
                        CameraStateVar.mapScale = cameraState3.mapScale
                        CameraStateVar.yawDegree = cameraState3.yawDegree
                        CameraStateVar.pitch = cameraState3.pitch
                        val cameraZoom =
                            renderer.cameraState.mapScale
                        // Level looked up from the renderer's current scale, not the target's.
                        val levelForZoom = MapConfig.levelForScale(cameraZoom)
                        renderer.edgePadding.x = cameraState3.moveGoalPosition.x
                        renderer.edgePadding.y = cameraState3.moveGoalPosition.y
                        val newScale =
                            renderer.cameraState.mapScale

                        // 현재 레벨의 확대/축소 한계와 비교
                        val macCheck = MapConfig.currentMap
                        var levelLimit = 0
                        if (macCheck != null && macCheck.hasLevels() && macCheck.hasBounds()) {
                            val levelCheck = macCheck.levels2?.get(levelForZoom)
                            if (levelCheck != null) {
                                // -1 when the current scale reaches the level's expanded minimum,
                                // 1 when it is at or below the reduced maximum, 0 otherwise; -1 is
                                // checked first.
                                levelLimit =
                                    if (levelCheck.expandedMinScale <= newScale) -1 else if (levelCheck.reducedMaxScale >= newScale) 1 else 0
                            }
                        }
                        renderer.levelStatus = levelLimit
                        // Negative entries from computeLevelInfo keep the renderer's current
                        // values.
                        val currentLevelVar = if (intArray[0] < 0) renderer.currentLevel else intArray[0].toFloat()
                        val currentScaleVar = if (intArray[1] < 0) renderer.currentScale else intArray[1].toFloat()
                        val currentTiltVar = if (intArray[2] < 0) renderer.currentTiltBand else intArray[2].toFloat()

                        renderer.animationFrame = 1
                        val pendingCancel = renderer.animationJob?.isCancelled
                        // Skipped only when cancelPending is set and the running animation job is
                        // already cancelled.
                        if (!cancelPending || pendingCancel == null || !pendingCancel) {
                            renderer.animateRequested = animate
                            if (restart) renderer.restartFlag.set(restart)
                            // animateFlag always follows restart, while restartFlag is only ever
                            // set to true here.
                            renderer.animateFlag.set(restart)
                            renderer.pendingSteps = 0
                            // Writes the anchor straight into alphaMin and alphaMax, without the
                            // 0.1..0.9 clamp that setAnchorX and setAnchorY apply.
                            if (anchor.x >= 0f) {
                                renderer.alphaMin = anchor.x
                            }
                            if (anchor.y >= 0f) {
                                renderer.alphaMax = anchor.y
                            }
                            if (renderer.animationController != null) {
                                renderer.animationController?.isFixAngle = fixAngle
                            }
                            var mResponsePath111: Polyline? = null
                            val hasKeyInMap: Boolean =
                                renderer.groundObjectMap.containsKey(renderer.indexCount) && renderer.groundObjectMap.containsKey(renderer.indexCount)
                            // With animation or a fixed angle the user marker's animation
                            // restarts: it takes the target position and, as its angle,
                            // animationSpeed when the angle is fixed or the yaw otherwise; its
                            // guide line gets a split scale of at least 1.
                            if (animate || fixAngle) {
                                renderer.startTime = cameraState3.timestamp
                                if (renderer.animationController != null) {
                                    renderer.animationController?.stopMarkerAnimation()
                                }
                                if (renderer.animationController != null) {
                                    if (fixAngle) {
                                        renderer.animationController?.angle = cameraState3.animationSpeed
                                    } else {
                                        renderer.animationController?.angle = cameraState3.yawDegree
                                    }
                                }
                                if (renderer.animationController != null) {
                                    mResponsePath111 = renderer.animationController?.guideLine
                                }
                                mResponsePath111?.splitScale = Math.max(1, renderer.splitFactor.toInt())
                                if (renderer.animationController != null) {
                                    renderer.animationController?.coordinate = FloatPoint(cameraState3.mapPosition.x, cameraState3.mapPosition.y)
                                }
                            } else if (hasKeyInMap) {
                                // Without animation, the stored guide line, if any, is re-applied
                                // at its last position; any exception from that is ignored.
                                val groundLine =
                                    renderer.groundObjectMap
                                        .get(renderer.indexCount) as? Polyline
                                try {
                                    if (groundLine != null && groundLine.position.isNotEmpty()) {
                                        val position = groundLine.position
                                            .lastOrNull()
                                        if (position != null) {
                                            if (renderer.animationController != null) {
                                                mResponsePath111 = renderer.animationController?.guideLine
                                            }
                                            mResponsePath111?.splitScale =
                                                Math.max(1, renderer.splitFactor.toInt())
                                            groundLine.lastPositionWithBackUpUpdate(position, true)
                                        }
                                    }
                                } catch (ignored: Exception) {
                                }
                            }
                            // The three camera states share the animation flag; the chosen level,
                            // scale and tilt band go into pickIds, and both animators receive the
                            // target.
                            renderer.cameraState.animating = renderer.animateRequested
                            renderer.animatorB.animating = renderer.animateRequested
                            renderer.animatorC.animating = renderer.animateRequested
                            renderer.resetLevelState()
                            val pickIds = renderer.pickIds
                            pickIds[0] = currentLevelVar.toInt()
                            pickIds[1] = currentScaleVar.toInt()
                            pickIds[2] = currentTiltVar.toInt()
                            renderer.animatorC.copyFrom(cameraState3)
                            renderer.animatorB.copyFrom(cameraState3)

                            renderer.isMoving.set(false)
                            // drawReady asks the renderer to draw towards the new target.
                            renderer.drawReady.set(true)
                        }

                    } else {
                        // Already at the target: the animation is flagged and, unless the renderer
                        // is ready or its camera busy, the move is finished synchronously on this
                        // thread.
                        renderer.animateFlag.set(true)
                        if (!renderer.isReady && !renderer.cameraBusy.get()) {
                            runBlocking {
                                CameraMoveFinisher(renderer).finish()
                            }
                        }
                    }

                }
            }
        }

        /**
         * Forwards every argument unchanged to applyCamera, in the same order.
         */
        @JvmStatic
        fun applyCameraMove(
            compId: MapViewController,
            aCamera: CameraState,
            anchor: FloatPoint,
            pivot: MapRenderer,
            limitToEnvelope: Boolean,
            checkOrthographicMode: Boolean,
            snap: Boolean,
            movementDurationMs: Long,
            isCamState: BooleanArray,
            motionEventOut: OnKNMoveCameraListener?,
            motionEventIn: OnKNMoveCameraListener?,
            animate: Boolean,
            tiltTranslation: Boolean,
        ) {
            applyCamera(
                compId,
                aCamera,
                anchor,
                pivot,
                limitToEnvelope,
                checkOrthographicMode,
                snap,
                movementDurationMs,
                isCamState,
                motionEventOut,
                motionEventIn,
                animate,
                tiltTranslation,
            )
        }

        /**
         * Runs dispatch on the caller's thread instead of posting it to the main thread as
         * scheduleRouteRefresh does.
         */
        @JvmStatic
        fun runListener(controller: MapViewController) {
            controller.cameraListener.onFinished()
        }
    }

    lateinit var savedPoint: FloatPoint

        /**
         * Adds the whole batch under one lock, so canvasItem sees all of it or none.
         */
        fun addCanvasItem(item: List<PaletteImage>) {
            activeRenderer()?.run { synchronized(canvasItems) { item.forEach { canvasItems.put(it.hashCode(), it) } } }
        }

        /**
         * Locks once per item through removeCanvasItem.
         */
        fun removeCanvasItem(item: List<PaletteImage>) {
            item.forEach { removeCanvasItem(it) }
        }

        /**
         * Pinch zoom from a ScaleGestureDetector. The focus is converted; when the map view allows
         * panning during zoom, the camera first shifts by the difference between the focus and the
         * focus minus the scroll. Then the same pan-and-divide as setCameraForScale(focusX,
         * focusY, …) applies, with currentCamera edited in place.
         */
        internal fun setCameraForScale(
            detector: ScaleGestureDetector,
            scroll: FloatPoint,
            isAnimated: Boolean,
        ) {
            val camera = getCurrentCamera()
            val renderer = activeRenderer()
            val offSet =
                FloatPoint().also { offSet ->
                    renderer?.run {
                        projectToScreen(
                            detector.focusX,
                            detector.focusY,
                            offSet,
                        )
                    }
                }
            if (mapView?.isPanningEnabledOnZoom == true) {
                val newOffset =
                    FloatPoint().also { newOffset ->
                        renderer?.run {
                            projectToScreen(
                                detector.focusX - scroll.x,
                                detector.focusY - scroll.y,
                                newOffset,
                            )
                        }
                    }
                val diff: FloatPoint = offSet.minus(newOffset)
                camera.mapPosition =
                    camera.mapPosition
                        .minus(diff)
            }
            val diff = offSet.minus(camera.mapPosition)
            val factor = detector.scaleFactor - 1
            FloatPoint(diff.x * factor, diff.y * factor).also {
                camera.mapScale /= detector.scaleFactor
                camera.mapPosition =
                    camera.mapPosition
                        .plus(it)
                moveToCamera(getCurrentCamera(), isAnimated, null, isRotationFirst = true)
            }
        }

        /**
         * Moves the camera opposite to the difference between the two projected points. Example:
         * start projecting to (200, 300) and end to (230, 280) gives (30, -20), so x drops by 30
         * and y rises by 20. Nothing happens without a renderer.
         */
        internal fun setCameraForScroll(
            startPoint: FloatPoint,
            endPoint: FloatPoint,
        ) {
            val offset = FloatPoint(0f, 0f)
            activeRenderer()?.apply {
                // project startPoint into offset
                projectToScreen(
                    startPoint.x,
                    startPoint.y,
                    offset,
                    true,
                )
                val offsetOld =
                    FloatPoint(offset.x, offset.y)
                // project endPoint into offset
                projectToScreen(
                    endPoint.x,
                    endPoint.y,
                    offset,
                    true,
                )
                FloatPoint(offset.x - offsetOld.x, offset.y - offsetOld.y).also {
                    getCurrentCamera().mapPosition.apply {
                        x -= it.x
                        y -= it.y
                    }
                    moveToCamera(getCurrentCamera(), false, isRotationFirst = true)
                }
            }
        }

        /**
         * Starts a fling: resets the renderer's fling state, stops and empties the animator,
         * clears cachedCoordinate and launches CameraFlingAnimator on the dual dispatcher, keeping
         * the job in flingJob. onFling passes 800 ms and SimulNavigator.FLING_FPS.
         */
        internal fun setCameraForScroll(
            animTime: Long,
            frameRate: Float,
            prev: FloatPoint,
            densityScreen: FloatPoint,
            gestureListener: FlingGestureListener?,
            useNorthHeadingMode: Boolean,
        ) {
            activeRenderer()?.apply {
                stopFling.set(false)
                flingStep.set(0)
                cameraAnimator.apply {
                    onFinish()
                    targetCameraUpdate = null
                    cameraUpdate = null
                    cancelled = true
                }
                cachedCoordinate = FloatPoint()
                flingJob =
                    CoroutineScope(DispatcherPools.SchedulerDispatchers.dualDispatcher).launch(
                        block = {
                            CameraFlingAnimator(
                                prev,
                                frameRate,
                                animTime,
                                this@apply,
                                gestureListener,
                                this@MapViewController,
                                useNorthHeadingMode,
                            ).animate()
                        },
                    )
            }
        }

        /**
         * Stores an adapter that moveCameraListener calls each time a move it was given finishes;
         * a later call replaces it, so only the latest callback is kept.
         */
        fun getMapDrawMbr(callBack: ((BoundingBox) -> Unit)?) {
            callbackDelay =
                MoveFinishListenerAdapter(
                    callback =
                    callBack,
                    controller =
                    this@MapViewController,
                )
        }

        /**
         * One line per frame of the current thread's stack, formatted as "class: method : line".
         */
        fun getStackTraceText(): String {
            val sb = StringBuilder()
            val elements = Thread.currentThread().stackTrace
            for (element in elements) {
                sb.append(element.className + ": " + element.methodName + " : " + element.lineNumber)
                sb.append("\n")
            }
            return sb.toString()
        }

	lateinit var id: String

	lateinit var userLocationMarker: MapMarker2

	/**
	 * callType 0 marks a callout-bubble click and 1 a click on the marker itself.
	 */
	data class EventDataMarker(val mapView: KNMapView?, val marker: MapMarker?, val callType: Int)

	data class EventDataUserLocation(val mapView: KNMapView?, val userLocation: MapMarker2?)

	/**
	 * Generated equality compares poiName by reference, as with any array in a data class.
	 */
	data class EventDataPOI(
		val poiId: Long,
		val poiName: Array<String?>?,
		val coordinate: FloatPoint
	)

	/**
	 * The touch type stored here decides single, double or long-press handling for every target,
	 * not only NORMAL_TOUCH.
	 */
	data class EventDataTouch(
		val mapView: KNMapView?,
		val screenPoint: IntPoint,
		val coordinate: FloatPoint,
		val touchType: TouchType
	)
}
