package app.map.camera2

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.t0_2
import app.car3.DisplayType
import app.car3.KN_DEBUG_MODE
import app.car3.SimulNavigator
import app.download2.LogViewFlags
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.image.PaletteImage
import app.line.CircleOverlay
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

    var isAnimating2: Boolean = false

    enum class TouchTarget(order: Int) {
        MARKER(0),
        USER_LOCATION(1),
        POI(2),
        ROUTE_LINE(3),
        NORMAL_TOUCH(4)
    }

    /**
     * The key has minute precision and uses the default locale, so two controllers created within
     * the same minute get the same key.
     */
    val key = "localLog_" + SimpleDateFormat(
        "yy.MM.dd HH:mm",
        Locale.getDefault()
    ).format(Date(System.currentTimeMillis()))

    internal val disposed: AtomicBoolean = AtomicBoolean(false)

    internal var eventData: EventData? = EventData()

    val maxZoom = 5000f

    /**
     * The upper limit matches maxZoom.
     */
    var zoomLimits: Pair<Float, Float> = Pair(0.16f, 5000f)

    internal var lastTouchType = TouchType.TOUCH_IDLE

    var previousTouchType = TouchType.TOUCH_IDLE

    var pendingTouchType = TouchType.TOUCH_IDLE

    internal val pendingActions = LinkedList<Any?>()

    val userLocation = MapMarker2().apply {
        // 2147483647 - 1536 = 2147482111, and adding 1536 gives 2147483647, so the priority ends
        // up as Int.MAX_VALUE without overflowing.
        priority =
            Int.MAX_VALUE - 1536 + 1536
        isVisible =
            false
        visibleGuideLine =
            false
    }

    var centerPoint = FloatPoint(0.0f, 0.0f)
    var cachedCoordinate = FloatPoint(0.0f, 0.0f)
    val busyFlag = AtomicBoolean(false)
    var anchor = FloatPoint(0.5f, 0.5f)
    var zoom = 1.0f
    var enabled = true
    var mapTheme: NaviPreset = if (displayType == DisplayType.KNDisplayType_DRIVE) {
        (if (night) NaviPreset.driveNight() else NaviPreset.driveDay()).also {
            it.dummy = true
        }
    } else {
        (if (night) NaviPreset.searchNight() else NaviPreset.searchDay()).also {
            it.dummy = true
        }
    }
    /**
     * isAnimating2 is declared above and still holds false when this initializer runs, so
     * construction always picks a drive theme, never a traffic theme.
     */
    var routeTheme: RouteTheme =
        (if (!isAnimating2)
            if (night) RouteTheme.driveNight() else RouteTheme.driveDay()
        else
            if (night) RouteTheme.trafficNight() else RouteTheme.trafficDay()).also {
            it.dummy = true
        }

    val context: Context

    var surfaceManager: SurfaceManager? = null

    var useTiltGesture: Boolean = true
    var useZoomGesture: Boolean = true
    var useBearingGesture: Boolean = true
    var usePanningGesture: Boolean = true
    var usePanningGestureOnZoom: Boolean = true

    /**
     * The `!= false` test is true for a null configuration, so the indoor controller is created
     * unless indoor maps are explicitly disabled.
     */
    var configOverlay = if (SimulNavigator.configuration?.isIndoorMapEnabled != false)
        IndoorRouteController(this) else null

    /**
     * Debug collections exist only in debug mode and are null otherwise, so callers must handle
     * null.
     */
    var debugEventQueue: Queue<CircleOverlay>? = if (KN_DEBUG_MODE()) LinkedList<CircleOverlay>() else null
    val debugLogList = if (KN_DEBUG_MODE()) LinkedList<String>() else null

    var lastDrawMbr: BoundingBox = BoundingBox(IntPoint(), IntPoint())

    val moveCameraListener = object : OnKNMoveCameraListener {
        override fun onMoveFinish() {
            // The drawn bounds are recorded before the delayed listener runs, so that listener
            // already sees the final area.
            lastDrawMbr = mapDrawMbr
            val delayedListener: OnKNMoveCameraListener? = callbackDelay
            delayedListener?.onMoveFinish()
        }
    }

    val locationListener = object : MarkerEventListener {
        override fun finishMoveMarker(knMapMarker: MapMarker) {
            // The event is forwarded only for markers that have a marker object, and only while
            // the view is a KNMapView or null. A null view is passed on as null.
            if (knMapMarker.markerObject != null && (knMapView is KNMapView || knMapView == null)) {
                knMarkerEventListener?.onMarkerAnimateEnded(
                    knMapView as? KNMapView,
                    knMapMarker
                )
            }
        }

        override fun onClick(marker: MapMarker, isCallout: Boolean) {
            if (knMapView is KNMapView || knMapView == null) {
                priorityClickListener.onMapViewTouched(
                    knMapView as? KNMapView,
                    marker,
                    if (isCallout) 0 else 1
                )
            }
        }

        override fun onMissClick() {
            // Here the refresh is scheduled only when states exist. The other miss handlers
            // schedule it unconditionally.
            eventData?.states?.let {
                it.markerSet = EventData.EventState.RECEIVING
                scheduleRouteRefresh()
            }
        }
    }

    val routeTouchCallback = object : SelectListener {
        override fun onSelect(userLocation: MapMarker2) {
            priorityClickListener.onInfoWindowClick(knMapView as? KNMapView, userLocation)
        }

        override fun onMissClick() {
            // Marking a miss as received lets dispatch move on to a lower-priority target instead
            // of waiting for this one.
            eventData?.states
                ?.apply { this.userLocationSet = EventData.EventState.RECEIVING }
            scheduleRouteRefresh()
        }
    }


    val poiClickListener = object : OnMapClickListener {
        override fun onSelect(poiId: Long, poiName: Array<String>?, coordinate: FloatPoint) {
            priorityClickListener.onObjectSelected(poiId, poiName, coordinate)
        }

        override fun onMissClick() {
            eventData?.states
                ?.apply { this.poiSet = EventData.EventState.RECEIVING }
            scheduleRouteRefresh()
        }
    }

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

    val poiListener = object : OverlayState.OverlayStateListener {
        override fun onVisibilityChanged(visible: Boolean) {
            this@MapViewController.let {
                val renderer = it.activeRenderer()
                if (renderer != null)
                    renderer.dirty2 = visible
            }
        }
    }

    val routePropertiesListener = object :
        RouteOverlayState.RouteOverlayListener {
        override fun onVisibilityChanged(visible: Boolean) {
            routeProperties?.theme?.visibleRoute =
                visible
        }

        override fun onRGArrowVisibilityChanged(visible: Boolean) {
            routeProperties?.theme?.visibleRGArrow =
                visible
        }

        override fun onFullRouteVisibilityChanged(visible: Boolean) {
            // Showing the full route toggles gesture padding on the active renderer.
            activeRenderer()?.gestureHandler?.padding = visible
        }

        override fun onThemeChanged(theme: RouteTheme) {
            setRouteTheme(theme)
        }
    }

    var multiWindowEnter = AtomicBoolean(false)
    /**
     * -1 marks a size not yet known. The init block replaces it with the constructor values.
     */
    var viewWidth = -1f
    var viewHeight = -1f

    var cameraAnimator: CameraAnimator = CameraAnimator(this)

    /**
     * Each callback stores its part of the tap, marks that part as received and schedules a
     * refresh. Several parts can build up before dispatchEvents runs.
     */
    internal val priorityClickListener = object : MapEventListener {
        override fun onMapViewTouched(view: KNMapView?, marker: MapMarker?, calledType: Int) {
            eventData?.marker = EventDataMarker(view, marker, calledType)
            eventData?.states?.markerSet = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onInfoWindowClick(view: KNMapView?, userLocation: MapMarker2?) {
            eventData?.userLocation = EventDataUserLocation(view, userLocation)
            eventData?.states?.userLocationSet = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onObjectSelected(poiId: Long, poiName: Array<String>?, coordinate: FloatPoint) {
            eventData?.poi = EventDataPOI(poiId, poiName, coordinate)
            eventData?.states?.poiSet = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onRouteEvent(route: Route, index: Int) {
            eventData?.route = EventDataRoute(route, index)
            eventData?.states?.routeState = EventData.EventState.RECEIVING
            scheduleRouteRefresh()
        }

        override fun onMapTouched(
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
            // Two or more fingers mean a gesture rather than a tap, so the collected data is
            // dropped without notifying any listener.
            if (touchCount >= 2) {
                eventData?.reset()
                return
            }
            // Targets are tried in the order held by priority. A target with no data, or whose
            // object is hidden, is skipped with continue. The first target that runs its branch
            // ends the loop through the break below, so one tap reaches at most one listener.
            for (target in priority) {
                // When no touch record was collected, the event is handled as a single tap.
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
                                if (markerData.calledType == 0) {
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
                                    eventListener.onDoubleTapped(view, poiData.poiId, poiData.poiName, poiData.point)
                                }
                            TouchType.TOUCH_LONG_PRESS ->
                                if (poiProperties?.useLongPressed == true && eventListener != null) {
                                    eventListener.onLongPressed(view, poiData.poiId, poiData.poiName, poiData.point)
                                }
                            else ->
                                if (poiProperties?.useSingleTapped == true && eventListener != null) {
                                    eventListener.onSingleTapped(view, poiData.poiId, poiData.poiName, poiData.point)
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
                                mapViewEventListener?.onDoubleTapped(touchData.mapView, touchData.screenPt, touchData.gmPt)
                            TouchType.TOUCH_LONG_PRESS ->
                                mapViewEventListener?.onLongPressed(touchData.mapView, touchData.screenPt, touchData.gmPt)
                            else ->
                                mapViewEventListener?.onSingleTapped(touchData.mapView, touchData.screenPt, touchData.gmPt)
                        }
                        eventData?.reset()
                    }
                }
                // Reached only after a target has handled the event. Skipped targets never get
                // here because they use continue.
                break
            }
            // Clears the data even when no target matched, so stale parts cannot join the next
            // tap.
            eventData?.reset()
        }
    }

    var debugText: String = ""

    val mainHandler = Handler(Looper.getMainLooper())

    val cameraOnStartMotion = CameraState(0)

    val cameraOnStartMotion2 = CameraState(0)

    internal val cameraLiveData: t0_2<CameraState> = t0_2()

    var comparableRouteLink: MutableList<List<Long>>? = ArrayList()
        internal set

    init {
        this.context = context
        this.surfaceManager = surfaceManager

        // Gesture setup and the log overlay apply only to the car app.
        if (isCarApp) {
            setupGestureListener()

            if (LogViewFlags.isLogViewEnabled()) {
                surfaceManager.currentRenderer()?.let {
                    // The 250x250 palette image starts hidden.
                    val image = PaletteImage(250, 250, true)
                    image.visible = false
                    it.addPaletteImage(image)
                }

                surfaceManager.currentRenderer()?.setPaint(
                    Paint().apply {
                        typeface = Typeface.SERIF
                        // The text size scales with screen density. For example, a density of 2.0
                        // gives 30 px.
                        textSize = 15 * localDipUtils.density()
                        color = Color.WHITE
                        isAntiAlias = true
                    }
                )
            }
        }

        this.viewWidth = width
        this.viewHeight = height
        // context and surfaceManager are assigned first, and the surface manager is initialized
        // after them.
        surfaceManager.initialize(context, isCarApp)

        // The controller is registered under its own hashCode.
        SimulNavigator.knStylePublisher?.putControlManager(this, hashCode())

    }

    data class EventDataRoute(val route: Route, val index: Int) {

        /**
         * Two events are equal only when both route and index match, which keeps equals consistent
         * with hashCode.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is EventDataRoute) return false

            if (route != other.route) return false
            if (index != other.index) return false

            return true
        }

        /**
         * Same formula as the generated data-class hash. For example, a route hash of 7 and index
         * 2 give 31 * 7 + 2 = 219.
         */
        override fun hashCode(): Int {
            var result = route.hashCode()
            result = 31 * result + index.hashCode()
            return result
        }
    }
}
