package app.map.camera2

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.t0_2
import app.camera.CameraAnimator
import app.camera.TouchDispatcher
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.gps.GpsData
import app.kpi.KpiSender
import app.line.CircleOverlay
import app.line.MapMarker2
import app.map.listener.MapGestureListener
import app.map.listener.MapOverlayController
import app.map.listener.MarkerEventListener
import app.map.listener.OverlayState
import app.map.listener.RouteOverlayState
import app.map.listener.ThemeColorListener
import app.map.render.SurfaceManager
import app.navi.preset.NaviPreset
import app.navi.preset.RouteTheme
import camera.CameraState
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import indoorroute.IndoorRouteController
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.Pair
import touch.TouchType

class MapViewController : MapOverlayController, CameraMoveCallback, ThemeColorListener {
    /**
     * Work posted through this handler runs on the main thread, whichever thread posts it.
     */
    val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var touchType: TouchType
    var isAnimating2 = false
    /**
     * Both sizes stay 0f until assigned, and float division by them gives infinity or NaN instead
     * of throwing.
     */
    var viewWidth = 0f
    var viewHeight = 0f
    lateinit var upToTouchType: TouchType
    lateinit var upToDoubleTapTouchType: TouchType

    var gpsOrigin: GpsData? = null
    var gpsMatched: GpsData? = null
    lateinit var key: String
    var mapViewEventListener: MapGestureListener? = null
    var knMarkerEventListener: MarkerEventListener? = null
    var poiProperties: OverlayState? = null
    var routeProperties: RouteOverlayState? = null
    var knObjectSelector: TouchDispatcher? = null
    var touchCount: Int = 0
    var paused = false
    lateinit var userLocation: MapMarker2
    lateinit var cachedCoordinate: FloatPoint
    lateinit var busyFlag: AtomicBoolean

    // 카메라
    var bearing = 0f
    var tilt = 0f
    var zoom = 0f
    var isAnimating = false
    var enabled = false
    lateinit var centerPoint: FloatPoint
    lateinit var anchor: FloatPoint
    lateinit var mapTheme: NaviPreset
    lateinit var routeTheme: RouteTheme
    var surfaceManager: SurfaceManager? = null

    var eventData: EventData? = null
    var touchEventPointCount: Int = 0

    var kpiLogger: KpiSender? = null
    var debugEventQueue: Queue<CircleOverlay>? = null
    var debugLogList: LinkedList<*>? = null
    var callbackDelay: MoveFinishListenerAdapter? = null

    lateinit var lastDrawMbr: BoundingBox
    lateinit var moveCameraListener: MarkerListener
    lateinit var locationListener: LocationListener2
    /**
     * A val with a fixed initializer, so this is always 0f.
     */
    val callbackDelay2: Float = 0f
    var useTiltGesture = false
    var useZoomGesture = false
    var useBearingGesture = false
    var usePanningGesture = false
    var usePanningGestureOnZoom = false
    lateinit var destroyed: AtomicBoolean
    lateinit var routeTouchCallback: RouteTouchCallback
    lateinit var poiClickListener: RouteListener
    lateinit var routeClickListener: ZoomListener
    lateinit var poiListener: PoiListener
    lateinit var routePropertiesListener: CameraListener
    var mapView: KNBaseMapView? = null
    lateinit var context: Context
    lateinit var cameraAnimator: CameraAnimator
    lateinit var cameraListener: GestureListener
    lateinit var currentStyle: String
    lateinit var cameraOnStartMotion: CameraState
    lateinit var cameraOnStartMotion2: CameraState
    lateinit var multiWindowEnter: AtomicBoolean
    lateinit var cameraLiveData: t0_2<CameraState>
    /**
     * Star projection lets elements be read only as Any?, and adding one needs a cast to a
     * concrete list type.
     */
    lateinit var pendingActions: LinkedList<*>
    var comparableRouteLink: List<List<Long>>? = null
    lateinit var zoomLimits: Pair<Float,Float>
    var isCollapsed: IndoorRouteController? = null

    /**
     * The constructor parameter code is not declared val, so it is not stored; only name and
     * ordinal can be read, and ordinals equal the codes 0 to 4 only while this order is kept.
     */
    enum class TouchTarget(code: Int) {
        MARKER(0), USER_LOCATION(1), POI(2), ROUTE_LINE(3), NORMAL_TOUCH(4)
    }

}
