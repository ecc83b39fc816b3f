package app.map.camera2

import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.Queue
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.car3.DisplayType
import app.car3.KNGetZipDir
import app.car3.SimulNavigator
import app.dispatch.DispatcherPools
import app.download2.StaticHolder
import app.error2.ErrorDetails
import app.image.PaletteImage
import app.line.CircleOverlay
import app.line.MapMarker
import app.line.MapMarker2
import app.line.Polyline
import app.line.Polyline2
import app.line.PolygonOverlay
import app.map.listener.MapOverlayController
import app.map.listener.ThemeColorListener
import app.map.overlay2.LayerCaches
import app.map.overlay2.MapConfig
import app.map.render.BackUpdate
import app.map.render.MapRenderer
import app.map.render.SurfaceManager
import app.navi.preset.RouteTheme
import app.route9.Route
import camera.CameraState
import app.geom.FloatPoint

/*
 * Excerpt of the MapViewController class. It covers the nested event data types
 * and the methods that print logs, remove overlays, change the map style,
 * rotate, scale and scroll the camera, and set anchors and flags.
 *
 * Members declared in other parts that this code uses:
 *   fun activeRenderer(): MapRenderer?
 *   val backUpdata: BackUpdate?
 *   val currentCamera: CameraState
 *   val displayType: DisplayType
 *   val onPauseState: Boolean
 *   class EventData
 *   fun moveToCamera(camera: CameraState, isAnimated: Boolean, ...)
 */
class MapViewController : MapOverlayController, CameraMoveCallback,
    ThemeColorListener {

    enum class TouchTarget(value: Int) {
        MARKER(0), USER_LOCATION(1), POI(2), ROUTE_LINE(3), NORMAL_TOUCH(4)
    }
    data class EventDataRoute(val route: Route, val index: Int)

    private var eventData: EventData? = null
    private var surfaceManager: SurfaceManager? = null
    private var mapView: KNBaseMapView? = null
    lateinit var centerPoint: FloatPoint
    private lateinit var cameraOnStartMotion: CameraState
     lateinit var cameraOnStartMotion2: CameraState
    private var bearing:Float = 0f
    private lateinit var key:String

    private var comparableRouteLink: MutableList<List<Long>>? = null
    private var debugEventQueue: Queue<CircleOverlay>? = null

    private lateinit var routeTheme:RouteTheme
    private lateinit var userLocation: MapMarker2
    private lateinit var anchor:FloatPoint
    private lateinit var cachedCoordinate:FloatPoint

    @Throws(FileNotFoundException::class)
    fun printGraph() {
        // Snapshots go under a SnapShot folder in the zip directory. mkdirs also creates any
        // missing parents.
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

                // With false the file is truncated, and use closes the stream even if compress
                // throws.
                FileOutputStream(realPath, false).use { fileOutStream ->
                    val holeBitmapPic = bitmap
                    holeBitmapPic.compress(Bitmap.CompressFormat.PNG, 100, fileOutStream)
                }
            }
        }
    }

    internal fun printLog(log: String, isAppend: Boolean, view: StaticHolder?) {
        // Runs on a background dispatcher, and the caller does not wait for the log to be written.
        CoroutineScope(DispatcherPools.FallbackDispatchers.smallDispatcher).launch {
            LogOverlayLauncher(isAppend, this@MapViewController, log)
        }
    }

    fun removeAllCanvasItem() {
        activeRenderer()?.run {
            // Locks on the renderer's own canvasItems, so the clear cannot interleave with other
            // code holding that lock.
            synchronized(canvasItems) {
                canvasItems.clear()
            }
        }
    }

    fun removeCanvasItem(item: PaletteImage) {
        activeRenderer()?.run {
            synchronized(canvasItems) {
                // Canvas items are keyed by item.hashCode(), not by the item itself.
                canvasItems.remove(item.hashCode())
            }
        }
    }

    override fun removeCircle(circle: CircleOverlay) {
        activeRenderer()?.run {
            removeObject(circle, circleMap)
        }
    }

    override fun removeCirclesAll() {
        activeRenderer()?.run {
            removeStaleObjects(circleMap)
        }
    }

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

    override fun removeRoutesAll() {
        // Clearing the renderer routes and comparableRouteLink under the controller lock makes
        // them one step for other holders of this lock.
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

    internal fun renderInChangeStyle(displayType: DisplayType) {
        val renderer = activeRenderer() ?: return

        val mapManager = SimulNavigator.getMapManager() ?: return
        if (mapManager.engine == null) return

        // 타일 선택은 현재 화면 타입을 기준으로 한다
        val (newTiles, newAlternateTiles) = when (this.displayType) {
            // The `!!` throws NullPointerException when the primary or secondary cache is null.
            // The alternate cache may be null.
            DisplayType.KNDisplayType_SEARCH ->
                LayerCaches.secondaryCache!! to LayerCaches.quaternaryCache

            else ->
                LayerCaches.primaryCache!! to LayerCaches.tertiaryCache
        }

        renderer.apply {
            currentTiles = newTiles
            alternateTileProvider = newAlternateTiles
            projectionState = displayType
        }

        MapConfig.setChangeStyleJob(
            completion = { error: ErrorDetails? ->
                if (!onPauseState) {
                    // The reset is skipped while paused. It runs whether the completion's error is
                    // null or not.
                    renderer.resetPending(backUpdata, FloatPoint(-1f, -1f))
                }
            }
        )
    }

    internal fun renderInChangeStyleImpl(displayType: DisplayType) {
        val renderer = activeRenderer() ?: return

        val mapManager = SimulNavigator.getMapManager() ?: return
        if (mapManager.engine == null) return

        val (newTiles, newAlternateTiles) = when (displayType) {
            DisplayType.KNDisplayType_SEARCH ->
                LayerCaches.secondaryCache!! to LayerCaches.quaternaryCache

            else ->
                LayerCaches.primaryCache!! to LayerCaches.tertiaryCache
        }

        renderer.apply {
            currentTiles = newTiles
            alternateTileProvider = newAlternateTiles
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

        val relative: FloatPoint = camera.position.minus(screenPos)

        val cos = cos(radian)
        val sin = sin(radian)

        // Rotates the camera's offset from the pivot by the angle. At 90 degrees cos is 0 and sin
        // is 1, so an offset of (10, 0) becomes (0, -10).
        val newX = relative.x * cos + relative.y * sin
        val newY = relative.y * cos - relative.x * sin

        val newState = FloatPoint(newX, newY)

        // Adding the pivot back keeps the pivot's map point in the same place on screen while the
        // camera swings around it.
        val position = newState.plus(screenPos)
        camera.position = position
        moveToCamera(
            camera.position.x,
            camera.position.y,
            camera.mapScale,
            currentCamera.yawDegree + aDegree,
            camera.pitch,
            isAnimated,
            animationDuration = 0,
            callback = null,
            adjustMapAlpha = false,
            boundary = null,
            isRotationFirst = true
        )
    }


    override fun routeSizeUpdate(themeId: Int, isMain: Boolean) {
        // Updates for any other theme id are ignored. -1 fills the two widths this call does not
        // set: the alternate pair for the main route, and the main pair otherwise.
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

    override fun screenToKatec(screen: FloatPoint): FloatPoint {
        // Returns (0, 0) when no renderer is active.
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

    fun setAnchorX(anchorX: Float) {
        activeRenderer()?.run {
            // Only the value handed to the renderer is clamped to [0.1, 0.9], so 1.5 becomes 0.9
            // while anchor.x keeps 1.5. drawReady is set only when the clamped value changes.
            val newValue = min(max(anchorX, 0.1f), 0.9f)
            if (this.alphaMin != newValue) {
                this.alphaMin = newValue
                drawReady.set(true)
            }
        }
        // anchor is lateinit, so setAnchor must run first or this throws
        // UninitializedPropertyAccessException.
        this.anchor.x = anchorX
    }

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

    internal fun setBearing(value: Float) {
        bearing = value
    }

    internal fun setCameraForScale(
        focusX: Float,
        focusY: Float,
        scaleFactor: Float,
        isAnimated: Boolean
    ) {
        val camera = currentCamera

        val focus = FloatPoint()
        activeRenderer()?.unprojectPoint(focusX, focusY, focus)

        val diffPos = focus.minus(camera.position)

        // 초점 위치가 화면에서 고정되도록 카메라 위치를 함께 이동
        val pannedPos = FloatPoint(diffPos.x * (scaleFactor - 1), diffPos.y * (scaleFactor - 1))
        // scaleFactor must be nonzero, because dividing by zero makes mapScale infinite.
        camera.mapScale /= scaleFactor

        val position = camera.position.plus(pannedPos)
        camera.position = position

        moveToCamera(
            currentCamera,
            isAnimated,
            isRotationFirst = true
        )
    }

    internal fun setCameraForScroll(e1: MotionEvent?, e2: MotionEvent) {
        val coord1 = FloatPoint(0f, 0f)

        val renderer = activeRenderer() ?: return

        // A null e1 makes the screen origin (0, 0) the drag start.
        renderer.unprojectPoint(
            e1?.x ?: 0f,
            e1?.y ?: 0f,
            coord1, keep=true
        )
        // Copies the first result, because the next call writes into the same coord1.
        val gps1 = FloatPoint(coord1.x, coord1.y)

        renderer.unprojectPoint(
            e2.x,
            e2.y,
            coord1, keep=true
        )

        val delta = FloatPoint(coord1.x - gps1.x, coord1.y - gps1.y)

        // Offsets are taken from the camera saved at gesture start, not the current one. Each
        // event applies the whole drag from e1 to e2, so repeated events do not add up. The delta
        // is subtracted so the map follows the finger.
        currentCamera.position.x = cameraOnStartMotion.position.x - delta.x
        currentCamera.position.y = cameraOnStartMotion.position.y - delta.y

        moveToCamera(
            currentCamera,
            isAnimated = false,
            isRotationFirst = true
        )
    }

    internal fun setCameraOnDown() {
        // Both cameras are lateinit and must already be set before a touch-down.
        cameraOnStartMotion2.copyFrom(cameraOnStartMotion)
    }

    fun setComparableRouteLink(links: MutableList<List<Long>>?) {
        this.comparableRouteLink = links
    }

    internal fun setCoordinate(value: FloatPoint) {
        centerPoint = value
    }

    internal fun setDebugGpsCircleMap(queue: Queue<CircleOverlay>?) {
        debugEventQueue = queue
    }

    internal fun setEventData(data: EventData?) {
        eventData = data
    }

    internal fun setFlingEventDestCoordinate(destCoord: FloatPoint) {
        cachedCoordinate = destCoord
    }



    fun setForcePauseView(color: String?) {
        if(activeRenderer()==null){
            return
        }
        try{
            // Marks the renderer dirty, then switches to on-demand rendering. mapView is used when
            // present, and otherwise surfaceManager.
            activeRenderer()?.dirty?.set(true)

            if (this.mapView != null) {
                this.mapView!!.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)
            } else  this.surfaceManager?.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY)


            // Removes every "#", so "#FF0000" becomes "FF0000". A null color sets a null title.
            activeRenderer()?.title = color?.run {
                if(this.contains("#")){
                    this.replace("#","")
                }
                else this
            }

        } catch (e: Exception){

        }


    }

}
