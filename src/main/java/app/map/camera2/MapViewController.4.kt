package app.map.camera2

import android.content.Context
import android.graphics.RectF
import android.view.View
import androidx.car.app.SurfaceCallback
import androidx.lifecycle.t0_2
import app.camera.CameraAnimator
import app.camera.FlagSetTask
import app.camera.TouchDispatcher
import app.dispatch.DispatcherPools
import app.download2.DisplayHelper
import app.download2.LogViewFlags
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import app.gps.GpsData
import app.image.PaletteImage
import indoorroute.IndoorRouteController
import app.line.CircleOverlay
import app.line.MapMarker2
import app.line.MapMarker
import app.line.PolygonOverlay
import app.line.Polyline
import app.line.Polyline2
import app.location4.Location2
import camera.CameraState
import app.map.click.PriorityClickListener
import app.map.listener.MapGestureListener
import app.map.listener.MapOverlayController
import app.map.listener.MarkerEventListener
import app.map.listener.OverlayState
import app.map.listener.RouteOverlayState
import app.map.listener.ThemeColorListener
import app.map.render.BackupData
import app.map.render.MapRenderer
import app.map.render.SurfaceManager
import app.navi.preset.NaviPreset
import app.navi.preset.RouteTheme
import app.route9.Route
import app.car3.DisplayType
import touch.TouchType
import ui.glcolor.GlColorConverter
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MapViewController(internal val context: Context) : MapOverlayController, CameraMoveCallback, ThemeColorListener {

    var knMapView: KNBaseMapView? = null
    lateinit var mapTheme: NaviPreset
    internal lateinit var routeTheme: RouteTheme
    internal var surfaceManager: SurfaceManager? = null

    internal var debugGpsCircleMap: Queue<CircleOverlay>? = null
    internal val debugMatchedGpsCircleMap: Queue<CircleOverlay>? = LinkedList()

    internal fun disableLogView() {
        // Does nothing unless LogViewFlags.a is set; enableLogView follows the same rule.
        if (!LogViewFlags.a)
            return
        renderer?.overlayLayer?.setVisible(false)
    }

    internal fun enableLogView() {
        if (!LogViewFlags.a)
            return
        renderer?.overlayLayer?.setVisible(true)
    }

    val mapCameraYaw: Float
        get() = renderer?.cameraState?.yawDegree ?: 0f

    val mapCameraPitch: Float
        get() = renderer?.cameraState?.pitch ?: 0f

    val mapCameraPitchMultiply: Float
        get() = renderer?.cameraState?.tiltFactor ?: 0f

    /**
     * With no renderer the scale reads 0.5 while yaw, pitch and tilt factor read 0.
     */
    val mapCameraScale: Float
        get() = renderer?.cameraState?.mapScale ?: 0.5f

    /**
     * Falls back to currentCamera, which is lateinit, so reading this before a camera is assigned
     * throws when no renderer is present.
     */
    val mapCameraPosition: FloatPoint
        get() = renderer?.cameraState?.position ?: currentCamera.position

    internal val localDipUtils: DisplayHelper
        get() = knMapView?.knDipUtils ?: surfaceManager?.knDipUtils ?: DisplayHelper(context, false)

    val cameraCenter: FloatPoint
        get() = FloatPoint(currentCamera.position.x, currentCamera.position.y)

    val debugOverlayViewStatus: Boolean
        get() = renderer?.ready?.get() ?: false

    fun hideDebugOverlayView() {
        // Clearing the renderer's ready flag makes debugOverlayViewStatus read false.
        renderer?.ready?.set(false)
    }

    val backUpdata: BackupData?
        get() = null

    // Both corners are clamped to the map coordinate range 0..800000
    val mapDrawMbr: BoundingBox
        get() = renderer?.let { v ->
            val min = IntPoint(v.bitmapPool.min.x, v.bitmapPool.min.y).apply {
                // For example, a pool minimum of (-120, 900000) becomes (0, 800000); without a
                // renderer the box collapses to (0,0)-(0,0).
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
            BoundingBox(min, max)
        } ?: BoundingBox(IntPoint(0, 0), IntPoint(0, 0))

    /**
     * Unprojects the middle of the surface, e.g. a 1080x1920 surface samples screen point (540,
     * 960); without a renderer the result is (0,0).
     */
    val mapToCenter: FloatPoint
        get() = renderer?.let { v ->
            val width = v.surfaceWidth / 2f
            val height = v.surfaceHeight2 / 2f
            val point = FloatPoint(0f, 0f)
            v.unprojectPoint(width, height, point)
            point
        } ?: FloatPoint(0f, 0f)

    val displayType: DisplayType
        get() = renderer?.projectionState ?: DisplayType.KNDisplayType_DRIVE

    val night: Boolean
        get() = renderer?.nightMode ?: false

    val traffic: Boolean
        get() = renderer?.showTraffic ?: false

    // Overlay

    override val circles: List<CircleOverlay>
        get() = renderer?.let { it.collectObjects(it.circleMap) } ?: emptyList()

    override val markers: List<MapMarker>
        get() = renderer?.markers ?: emptyList()

    override val polygons: List<PolygonOverlay>
        get() = renderer?.let { it.collectObjects(it.colorByTile) } ?: emptyList()

    override val polylines: List<Polyline>
        get() = renderer?.let { it.collectObjects(it.groupMap) } ?: emptyList()

    override val routes: List<Route>
        get() = renderer?.routes ?: emptyList()

    override val segmentPolylines: List<Polyline2>
        get() = renderer?.let { it.collectObjects(it.groupMap) } ?: emptyList()

    internal val viewRect: RectF
        get() {
            val data = RectF()
            knMapView?.let {
                // A view that has not been measured yet reports 0, so the screen size from
                // knDipUtils stands in until layout gives a real width; the height below follows
                // the same rule.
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
     * Returns an empty RectF when there is no renderer or when the region gives no screen bound.
     */
    override fun getScreenRect(region: KNMapCoordinateRegion): RectF {
        val data = RectF()
        renderer?.let {
            region.getScreenBound2(viewRect, zoom, this)?.let { rect -> data.set(rect.a()) }
        }
        return data
    }

    val canvasItem: List<PaletteImage>
        get() = renderer?.let {
            // The emptiness check is made without the lock; the copy is taken while holding
            // canvasItems so callers get a list that later changes to the map do not affect.
            if (it.canvasItems.isEmpty())
                emptyList()
            else
                synchronized(it.canvasItems) { it.canvasItems.values.toList() }
        } ?: emptyList()

    val surfaceCallBack: SurfaceCallback?
        get() = surfaceManager?.surfaceCallBack

    var useTiltGesture: Boolean = false
    var useZoomGesture: Boolean = false
    var useBearingGesture: Boolean = false
    var usePanningGesture: Boolean = false
    var usePanningGestureOnZoom: Boolean = false

    enum class TouchTarget(type: Int) {
        MARKER(0),
        USER_LOCATION(1),
        POI(2),
        ROUTE_LINE(3),
        NORMAL_TOUCH(4)
    }

    internal var isMultiWindowEnter: AtomicBoolean = AtomicBoolean()
    internal lateinit var knAnimateCamera: CameraAnimator
    internal lateinit var priorityClickListener: PriorityClickListener

    internal lateinit var currentCamera: CameraState

    internal lateinit var cameraOnStartMotion: CameraState
    lateinit var mapCamera: t0_2<CameraState>

    fun getCurrentCamera(): CameraState = currentCamera

    fun getCameraOnStartMotion(): CameraState = cameraOnStartMotion

    internal var viewWidth: Float = 0f
    internal var viewHeight: Float = 0f

    internal var eventData: EventData? = null
    internal var flingEventDestCoordinate: FloatPoint = FloatPoint(0f, 0f)
    var anchor: FloatPoint = FloatPoint(0f, 0f)
    var zoom = 0f
    var bearing = 0f
    var tilt = 0f
    internal val panningEndQue: AtomicBoolean = AtomicBoolean()

    /**
     * Resolved on every access: the map view's renderer wins, and the surface manager's is used
     * only when there is no map view renderer.
     */
    internal fun activeRenderer(): MapRenderer? {
        return knMapView?.renderer ?: surfaceManager?.renderer
    }

    internal val renderer: MapRenderer?
        get() = activeRenderer()

    var onPauseState: Boolean = false
    internal var nowTouchType: TouchType = TouchType.NONE
    internal var upToTouchType: TouchType = TouchType.NONE
    internal var upToDoubleTapTouchType: TouchType = TouchType.NONE
    internal var touchCount = 0
    internal var touchEventPointCount = 0

    var mapViewEventListener: MapGestureListener? = null
    var knMarkerEventListener: MarkerEventListener? = null
    var poiProperties: OverlayState? = null
    var routeProperties: RouteOverlayState? = null
    lateinit var userLocation: MapMarker2

    var parkingLotProperties: IndoorRouteController? = null

    private lateinit var routeTouchCallback: RouteTouchCallback
    internal var knObjectSelector: TouchDispatcher? = null
    var coordinate: FloatPoint = FloatPoint(0f, 0f)

    internal lateinit var mbrCheckCallBack: OnKNMoveCameraListener

    var comparableRouteLink: List<List<Long>>? = null

    var gpsOrigin: GpsData? = null
    var gpsMatched: GpsData? = null

    override fun cullPassedRoute(guideLocation: Location2, isAnimate: Boolean) {
        renderer?.updateLocation(guideLocation, isAnimate)
    }

    override fun colorUpdate(themeId: Int, type: Int, color: Int) {
        // Updates for any theme other than the current routeTheme are ignored, so routeTheme must
        // be set before this listener fires.
        if (routeTheme.id != themeId)
            return
        GlColorConverter.typeToGlToCode(type, color, routeTheme)

        renderer?.let {
            val handler = it.gestureHandler!!
            // The flag task runs on the bounded pool, not on the caller's thread.
            CoroutineScope(DispatcherPools.boundedDispatcher).launch {
                FlagSetTask(handler, false, type)
            }
        }
    }

    override fun colorGroupUpdate(themeId: Int, type: Int) {
        if (routeTheme.id != themeId)
            return
        renderer?.let {
            val handler = it.gestureHandler!!
            CoroutineScope(DispatcherPools.boundedDispatcher).launch {
                // Group updates go through the same task with the type shifted by 20, so group
                // type 3 is sent as 23.
                FlagSetTask(handler, false, type + 20)
            }
        }
    }

    internal fun indoorRouteColorUpdate(type: Int) {
        renderer?.let {
            val handler = it.gestureHandler!!
            CoroutineScope(DispatcherPools.boundedDispatcher).launch {
                // Indoor route colours pass true for the flag and the type unshifted, unlike the
                // route theme updates.
                FlagSetTask(handler, true, type)
            }
        }
    }

    internal fun indoorRouteSizeUpdate(mainLine: Float, mainOutLine: Float, alterLine: Float, alterOutLine: Float) {
        renderer?.setZoomRange2(mainLine, mainOutLine, alterLine, alterOutLine, true)
    }


    /**
     * userLocation and routeTouchCallback are lateinit and must be assigned before this runs.
     * Without a renderer only the marker and the parking lot receiver are bound.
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

            // The user marker goes into both the live map and the snapshot under the same id, and
            // keepMarkerId holds that id.
            it.markerMap[userLocation.id] = userLocation
            it.markerSnapshot[userLocation.id] = userLocation

            userLocation.destLine?.let { destLine ->
                it.indexCount = destLine.innerId
                it.groundObjectMap[it.indexCount] = destLine
                it.groundObjectSnapshot[it.indexCount] = destLine
            }

            it.failCheckReceiver = parkingLotProperties?.failCheckReceiver
            it.routeTouchCallback = routeTouchCallback
        }
    }

    class EventData(var knKind: KNKind)
}
