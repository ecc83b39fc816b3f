package app.map.camera2

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.t0_2
import app.camera.CameraAnimator
import camera.CameraState
import app.car3.DisplayType
import app.car3.KN_DEBUG_MODE
import app.car3.NaviSdk
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.line.CircleOverlay
import app.line.MapMarker
import app.line.MapMarker2
import app.map.listener.MapOverlayController
import app.map.listener.OverlayState
import app.map.listener.RouteOverlayState
import app.map.listener.ThemeColorListener
import app.map.overlay.ConfigOverlay
import app.route9.Route
import app.navi.preset.NaviPreset
import app.navi.preset.RouteTheme
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Pair
import app.log2.MapEventListener
import app.log2.OnMapClickListener
import app.map.camera2.RouteTouchCallback
import app.log2.TapListener
import touch.TouchType

class MapViewController(knMapView: KNBaseMapView) : MapOverlayController, CameraMoveCallback, ThemeColorListener {

    var isAnimating2: Boolean = false

    /**
     * The key is fixed once at construction from the current time in the format yy.MM.dd HH:mm.
     * Controllers created within the same minute share the same key.
     */
    val key = "localLog_" + SimpleDateFormat("yy.MM.dd HH:mm", Locale.getDefault()).format(Date(System.currentTimeMillis()))

    private val userLocation: MapMarker2 = MapMarker2().apply {
        // The maximum priority keeps the user-location marker above every other marker. It starts
        // hidden, without a guide line.
        this.priority = Int.MAX_VALUE
        this.isVisible = false
        this.visibleGuideLine = false
    }

    var centerPoint: FloatPoint = FloatPoint(0f, 0f)

    private var cachedCoordinate: FloatPoint = FloatPoint(0f, 0f)

    private val busyFlag = AtomicBoolean(false)

    var anchor = FloatPoint(0.5f, 0.5f)
    var zoom: Float = 1f
    var enabled = true

    /**
     * A drive display uses the drive presets. Every other display type uses the search presets.
     * Day or night follows night.
     */
    var mapTheme = when (displayType) {
        DisplayType.KNDisplayType_DRIVE -> when (night) {
            true -> NaviPreset.driveNight()
            else -> NaviPreset.driveDay()
        }

        else -> when (night) {
            true -> NaviPreset.searchNight()
            else -> NaviPreset.searchDay()
        }
    }
        .apply { dummy = true }

    /**
     * isAnimating2 is declared and set to false above, so at construction this always picks the
     * drive route theme. Later changes come from onThemeChanged.
     */
    var routeTheme = when (isAnimating2) {
        true -> when (night) {
            true -> RouteTheme.trafficNight().apply { dummy = true }
            else -> RouteTheme.trafficDay().apply { dummy = true }
        }

        else -> when (night) {
            true -> RouteTheme.driveNight().apply { dummy = true }
            else -> RouteTheme.driveDay().apply { dummy = true }
        }
    }
        /**
         * Writable only inside the module, for example from the route overlay listener.
         */
        internal set

    var useTiltGesture: Boolean = true

    var useZoomGesture: Boolean = true

    var useBearingGesture: Boolean = true

    var usePanningGesture: Boolean = true

    var usePanningGestureOnZoom: Boolean = true

    /**
     * The overlay is skipped only when a configuration exists and turns the indoor map off. With
     * no configuration at all, null == false is false, so the overlay is still created.
     */
    private var configOverlay: ConfigOverlay? = when (NaviSdk.configuration?.isIndoorMapEnabled() == false) {
        true -> null

        else -> ConfigOverlay(this)
    }

    /**
     * Outside debug mode this stays null, and every use has to be null-safe.
     */
    var debugEventQueue: Queue<CircleOverlay>? = when (KN_DEBUG_MODE()) {
        true -> LinkedList()

        else -> null
    }

    val debugLogList: LinkedList<Any>? = when (KN_DEBUG_MODE()) {
        true -> LinkedList()

        else -> null
    }

    private var lastDrawMbr: BoundingBox = BoundingBox(IntPoint(), IntPoint())

    private val moveCameraListener = object : OnKNMoveCameraListener {
        override fun onMoveFinish() {
            // The drawn bounding box is stored before callbackDelay is told, so that listener
            // already sees the final area.
            lastDrawMbr = mapDrawMbr
            callbackDelay?.onMoveFinish()
        }
    }

    private val locationListener = object : LocationListener2 {
        override fun finishMoveMarker(knMapMarker: MapMarker) {
            if (knMapMarker.markerObject != null) {
                // Marker callbacks go through only when the view is a KNMapView or is null; any
                // other KNBaseMapView is ignored. A null view reaches the listener as null through
                // the safe cast.
                if (this@MapViewController.knMapView is KNMapView || this@MapViewController.knMapView == null) {
                    knMarkerEventListener?.onMarkerAnimateEnded(this@MapViewController.knMapView as? KNMapView, knMapMarker)
                }
            }
        }

        override fun onClick(marker: MapMarker, isLongPressed: Boolean) {
            if (this@MapViewController.knMapView is KNMapView || this@MapViewController.knMapView == null) {
                // Passes 1 for an ordinary click and 0 for a long press.
                priorityClickListener.onMapViewTouched(this@MapViewController.knMapView as? KNMapView, marker, if (isLongPressed.not()) 1 else 0)
            }
        }

        override fun onMissClick() {
            // A miss still marks the marker source as reported, then checks whether every source
            // has come in.
            eventData?.states?.let { states ->
                states.markerState = EventData.EventState.RECEIVING
                checkTouchFinished()
            }
        }
    }

    private val routeTouchCallback = object : RouteTouchCallback {
        override fun onTouchTarget(userLocation: MapMarker2) {
            priorityClickListener.onSelect(this@MapViewController.knMapView as? KNMapView, userLocation)
        }

        override fun onMissClick() {
            eventData?.states?.userLocationState = EventData.EventState.RECEIVING
            checkTouchFinished()
        }
    }

    private val poiClickListener = object : OnMapClickListener {
        override fun onSelect(poiId: Long, poiName: Array<String>?, coordinate: FloatPoint) {
            priorityClickListener.onSelect(poiId, poiName, coordinate)
        }

        override fun onMissClick() {
            eventData?.states?.poiState = EventData.EventState.RECEIVING
            checkTouchFinished()
        }
    }

    private val routeClickListener = object : TapListener {
        override fun onTap(route: Route, index: Int) {
            priorityClickListener.onRouteEvent(route, index)
        }

        override fun onMissClick() {
            eventData?.states?.routeState = EventData.EventState.RECEIVING
            checkTouchFinished()
        }
    }

    private val poiListener = object : OverlayState.OverlayStateListener {
        override fun onVisibilityChanged(isVisible: Boolean) {
            // Indoor map visibility follows the overlay state, but only while a renderer is
            // active.
            activeRenderer()?.isVisibleIndoorMap = isVisible
        }
    }

    private val routePropertiesListener = object : RouteOverlayState.RouteOverlayListener {
        override fun onVisibilityChanged(isVisible: Boolean) {
            routeProperties?.theme?.visibleRoute = isVisible
        }

        override fun onRGArrowVisibilityChanged(isVisible: Boolean) {
            routeProperties?.theme?.visibleRGArrow = isVisible
        }

        override fun onFullRouteVisibilityChanged(isVisible: Boolean) {
            // Turning the full route on or off also turns the route renderer's bounding box use on
            // or off.
            activeRenderer()?.let { it.routeRenderer.enableMBR = isVisible }
        }

        override fun onThemeChanged(theme: RouteTheme) {
            routeTheme = theme
        }
    }

    private val moveFlag = AtomicBoolean(false)

    private var touchType: TouchType = TouchType.TOUCH_IDLE
    private var prevTouchType: TouchType = TouchType.TOUCH_IDLE
    private var lastTouchType: TouchType = TouchType.TOUCH_IDLE

    /**
     * -1 means the view size is not known yet.
     */
    private var viewWidth = -1f
    private var viewHeight = -1f

    private var cameraAnimator = CameraAnimator(this)

    private val cameraListener = object : MapEventListener {

        override fun onMapViewTouched(mapView: KNMapView?, mapMarker: MapMarker?, touchType: Int) {
            eventData?.marker = EventDataMarker(mapView, mapMarker, touchType)
            eventData?.states?.markerState = EventData.EventState.RECEIVING
            checkTouchFinished()
        }

        override fun onSelect(mapView: KNMapView?, userLocation: MapMarker2?) {
            eventData?.userLocation = EventDataUserLocation(mapView, userLocation)
            eventData?.states?.userLocationState = EventData.EventState.RECEIVING
            checkTouchFinished()
        }

        override fun onSelect(poiId: Long, poiName: Array<String>?, coordinate: FloatPoint) {
            eventData?.poi = EventDataPOI(poiId, poiName, coordinate)
            eventData?.states?.poiState = EventData.EventState.RECEIVING
            checkTouchFinished()
        }

        override fun onRouteEvent(route: Route, index: Int) {
            eventData?.route = EventDataRoute(route, index)
            eventData?.states?.routeState = EventData.EventState.RECEIVING
            checkTouchFinished()
        }

        override fun onMapViewTouched(mapView: KNMapView?, screenPoint: IntPoint, coordinate: FloatPoint, touchType: TouchType) {
            eventData?.touch = EventDataTouch(mapView, screenPoint, coordinate, touchType)
            eventData?.states?.touchState = EventData.EventState.RECEIVING
            checkTouchFinished()
        }

        /**
         * 우선순위 순서대로 처리 가능한 첫 번째 대상에게만 쌓인 터치 이벤트를 전달하고 데이터를 초기화한다.
         * 멀티 터치인 경우에는 전달하지 않는다.
         */
        fun onFinished() {
            // Two or more touch points count as multi-touch: the collected data is discarded and
            // no listener is called.
            if (touchCount >= 2) {
                eventData?.reset()
                return
            }

            // Targets are tried in the order of priority. A target with no data, or whose overlay
            // or marker is hidden, hands over to the next one with continue. The first target that
            // gets past those checks consumes the event, and the break after the when ends the
            // loop.
            for (each in priority) {

                // Without a raw touch record, the gesture is treated as a single tap for every
                // target.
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

                        // Route data is ignored while the route overlay is hidden or not set, and
                        // the next target is tried.
                        if (routeProperties?.isVisible != true) continue

                        val view = this@MapViewController.knMapView as? KNMapView
                        activeRenderer()

                        val eventListener = routeProperties?.eventListener

                        // Once the overlay is visible, the event is consumed even if the matching
                        // use* flag is off. It does not fall through to a lower-priority target.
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
                        // A missing or hidden user-location marker does not take the event.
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
                                // A marker report with touchType 0 selects the callout bubble,
                                // whatever useSingleTapped says. onClick passes 0 for a long press
                                // and 1 otherwise.
                                if (data.touchType == 0) {
                                    knMarkerEventListener?.onCalloutBubbleSelected(view, marker)
                                } else if (marker.useSingleTapped) {
                                    knMarkerEventListener?.onSingleTapped(view, marker)
                                }
                            }
                        }

                        eventData?.reset()
                    }
                }

                // Only reached after a target has handled the event. Any continue skips it, so the
                // next target is tried.
                break
            }

            // Clears the data even when no target matched, so a later gesture never sees leftovers
            // from this one.
            eventData?.reset()
        }
    }

    private var logText: String = ""

    private val mainHandler = Handler(Looper.getMainLooper())

    private val state = CameraState(0)

    private val intermediateState = CameraState(0)

    private val cameraLiveData: t0_2<CameraState> = t0_2()

    private val liveMoveFinishCallbackFactory: LinkedList<Any> = LinkedList()

    var linkIdGroups: List<List<Long>>? = ArrayList()

    val callbackDelay2: Float = 5000f

    /**
     * The allowed scale runs from 0.16 up to 5000.
     */
    var scaleRange: Pair<Float, Float> = Pair(0.16f, 5000f)

    private val updateFlag = AtomicBoolean(false)

    internal var eventData: EventData? = EventData()

    val context: Context = knMapView.context

    var mapView: KNBaseMapView? = knMapView

    init {
        // The style subscription is keyed by this instance's hashCode.
        NaviSdk.knStylePublisher?.subscribe(this, hashCode())
    }

    data class EventDataRoute(val route: Route, val index: Int)

    enum class TouchTarget(order: Int) {
        MARKER(0),
        USER_LOCATION(1),
        POI(2),
        ROUTE_LINE(3),
        NORMAL_TOUCH(4);
    }
}
