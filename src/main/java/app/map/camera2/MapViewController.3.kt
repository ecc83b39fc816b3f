package app.map.camera2

import android.graphics.Rect
import android.view.ViewConfiguration
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.MutableLiveData
import app.geom.FloatPoint
import app.line.CircleOverlay
import app.line.MapMarker
import app.line.MapMarker2
import app.line.Polyline
import app.line.Polyline2
import app.line.PolygonOverlay
import app.map.listener.MapOverlayController
import app.map.listener.ThemeColorListener
import app.map.render.MapRenderer
import app.map.render.SurfaceManager
import app.route9.Route
import camera.CameraState
import app.image.PaletteImage
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import kotlin.math.abs
import kotlin.math.max
import app.camera.CameraAnimator
import app.camera.TouchDispatcher
import sdk.SdkGlobals
import touch.TouchType

class MapViewController : MapOverlayController, CameraMoveCallback, ThemeColorListener{
    private var mapView: KNBaseMapView? = null
    private lateinit var cameraAnimator: CameraAnimator

    private var surfaceManager: SurfaceManager? = null

    private lateinit var userLocation: MapMarker2
    private lateinit var centerPoint: FloatPoint
    private lateinit var anchor: FloatPoint
    private var zoom = 0f
    private lateinit var cameraLiveData: MutableLiveData<CameraState>
    private var isAnimating2 = false

    private var callbackDelay: MoveFinishListenerAdapter? = null
    private lateinit var key: String

    internal var knObjectSelector: TouchDispatcher? = null

    /**
     * postValue may be called from any thread. Observers see only the latest state if several
     * posts arrive before the main thread runs.
     */
    internal fun changeMapCamera(camera: CameraState){
        cameraLiveData.postValue(camera)
    }

    /**
     * An animated, non-instant move is applied at once. Every other move is handed to the render
     * thread: through mapView.queueEvent when a view exists, otherwise through the surface
     * manager's task queue. Nothing is applied when no renderer is active, but the cached state
     * below is still updated.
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

        // A negative value means "leave unchanged". Only non-negative fields overwrite the cached
        // center, bearing, zoom and tilt.
        if (cameraState.position.x >= 0) centerPoint.x = cameraState.position.x
        if (cameraState.position.y >= 0) centerPoint.y = cameraState.position.y
        if (cameraState.yawDegree >= 0) setBearing(cameraState.yawDegree)
        if (zoom >= 0) setZoom(zoom)
        if (cameraState.pitch >= 0) setTilt(cameraState.pitch)
        // Anchors are fractions of the viewport. Values outside 0..1 are ignored, so the previous
        // anchor stays.
        if (0f <= anchor.x && anchor.x <= 1f) this.anchor.x = anchor.x
        if (0f <= anchor.y && anchor.y <= 1f) this.anchor.y = anchor.y
    }

    /**
     * The map view's renderer takes precedence. The surface manager's renderer is used only when
     * there is no view.
     */
    internal fun activeRenderer(): MapRenderer? {
        val view = mapView
        return if (view != null) view.renderer else surfaceManager?.renderer
    }

    /******************  Draw item override from MapOverlayController *****************/
    fun addCanvasItem(item: PaletteImage) {
        // Items are keyed by hashCode, so adding an equal item again replaces the stored one
        // instead of duplicating it. The lock on canvasItems keeps writers from interleaving on
        // that map.
        activeRenderer()?.let {
            synchronized(it.canvasItems) {
                it.canvasItems[item.hashCode()] = item
            }
        }
    }

    override fun addPolyline(polyLine: Polyline){
        activeRenderer()?.let { it.addGroundObject(polyLine, groupMap = it.groupMap) }
    }

    override fun addPolygon(polygon: PolygonOverlay) {
        // Polygons are grouped in colorByTile, circles in circleMap, and both polyline kinds share
        // groupMap.
        activeRenderer()?.let { it.addGroundObject(polygon, groupMap = it.colorByTile) }
    }

    override fun addCircle(circle: CircleOverlay) {
        activeRenderer()?.let { it.addGroundObject(circle, groupMap = it.circleMap) }
    }

    override fun addSegmentPolyline(segmentPolyline: Polyline2){
        activeRenderer()?.let { it.addGroundObject(segmentPolyline, groupMap = it.groupMap) }
    }

    override fun addMarker(marker: MapMarker) {
        activeRenderer()?.addMarker(marker)
    }
    override fun addMarkers(markers: List<MapMarker>) {
        activeRenderer()?.addMarkers(markers)
    }

    override fun animateCamera(cameraUpdate: KNMapCameraUpdate, duration: Long, withUserLocation: Boolean, useNorthHeadingMode: Boolean) {
        val camera = cameraUpdate.camera
        if (cameraUpdate.camera.target == null) {
            val region: KNMapCoordinateRegion? = cameraUpdate.camera.region
        }
        cameraAnimator.moveCamera(cameraUpdate, null, withUserLocation, duration, null, CameraMoveTask(cameraUpdate, camera, this, useNorthHeadingMode, duration, withUserLocation), useNorthHeadingMode).start()
    }

    internal fun animateCameraImpl(fittingUpdate: KNMapCameraUpdate, cameraUpdate: KNMapCameraUpdate, duration: Long, withUserLocation: Boolean, useNorthHeadingMode: Boolean) {
        val camera = fittingUpdate.camera
        cameraAnimator.moveCamera(fittingUpdate, cameraUpdate, withUserLocation, duration, null, null, useNorthHeadingMode).start()
    }

    fun setupGestureListener() {
        surfaceManager?.apply{
            // The callback is installed only once, but initMapView runs on every call.
            if (callback == null){
                knObjectSelector = TouchDispatcher(mapView as? KNMapView, this@MapViewController)

                callback = object : SurfaceCallback {
                    val moveThreshold = 100F

                    val MINIMUM_FLING_FACTOR = 0.15f
                    val CONSTANT_MULTI = 10
                    val INIT_POINT = -1f

                    // Velocities are normalised against 15% of the platform's maximum fling
                    // velocity. For example, with a maximum of 8000 this is 1200, so a fling of
                    // 2400 px/s becomes 2400 / 1200 * 10 = 20.
                    val maximumFlingSpeed = ViewConfiguration.get(SdkGlobals.appContext).scaledMaximumFlingVelocity * MINIMUM_FLING_FACTOR

                    // INIT_POINT (-1) marks "no previous center". On the first event the current
                    // center is used as the previous one, so the jump check cannot fire.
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
                        // Teardown is synchronized on the controller so it cannot run in the
                        // middle of another block locked on it.
                        synchronized(this@MapViewController){ onDestroy() }
                    }

                    override fun onFling(velocityX: Float, velocityY: Float) {
                        super.onFling(velocityX, velocityY)
                        activeRenderer()?.let { renderer ->
                            val (cenX, cenY) = renderer.run { cameraState.position.x to cameraState.position.y }
                            with(adjustJump){
                                var (nowX, nowY) = x to y
                                if (x == INIT_POINT) nowX = cenX
                                if (y == INIT_POINT) nowY = cenY

                                // Writes the current center's screen position into adjustJump,
                                // which becomes the reference for the next event.
                                renderer.unprojectToScreen(cenX, cenY, this)
                                // A sudden jump of the center is ignored once; the next event goes through
                                if (abs(x - nowX) > moveThreshold || abs(y - nowY) > moveThreshold){
                                    if (!isJumping) { isJumping = true; return }
                                }
                                isJumping = false

                                val linearVelocityX = abs(velocityX / maximumFlingSpeed * CONSTANT_MULTI)
                                val linearVelocityY = abs(velocityY / maximumFlingSpeed * CONSTANT_MULTI)
                                // Scroll friction damps the larger axis velocity. With the
                                // platform default friction of 0.015, a velocity of 20 gives a
                                // delta of 19.7.
                                val delta = (1f - ViewConfiguration.getScrollFriction()) * max(linearVelocityX, linearVelocityY)

                                // The fling target is offset from the center in unprojected space.
                                // Both ends are then projected to get the screen distance, which
                                // is scaled by delta.
                                val target = FloatPoint(x + velocityX / maximumFlingSpeed * CONSTANT_MULTI, y + velocityY / maximumFlingSpeed * CONSTANT_MULTI)
                                val (sx, sy) = FloatPoint(0f, 0f).also { renderer.projectToScreen(x, y, it, true) }.run { x to y }
                                val (endX, endY) = FloatPoint(0f, 0f).also { renderer.projectToScreen(target.x, target.y, it, true) }.run { x to y }
                                val (ndx, ndy) = endX - sx to endY - sy

                                val scaleVelX = ndx * delta to ndy * delta
                                // Fling only while the start point stays inside the map bounds
                                if (0f < x - linearVelocityX && x - linearVelocityX < 800000f && 0f < y - linearVelocityY && y - linearVelocityY < 800000f){
                                    // The fling animates for 800 ms at SdkGlobals.FLING_FPS frames
                                    // per second.
                                    setCameraForScroll(
                                        800L,
                                        SdkGlobals.FLING_FPS,
                                        FloatPoint(scaleVelX.first, scaleVelX.second),
                                        FloatPoint(linearVelocityX * delta, delta * linearVelocityY),
                                        null,
                                        false
                                    )
                                }
                            }
                        }
                    }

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

                                // The new center is the current center minus the scroll distance.
                                // Moves that would leave 0..800000 on either axis are ignored.
                                if (0f < x - distanceX && x - distanceX < 800000f
                                    && 0f < y - distanceY && y - distanceY < 800000f) {
                                    setCameraForScroll(this, FloatPoint(x - distanceX, y - distanceY))
                                }
                            }
                        }
                    }

                    override fun onScale(factor: Float, cenX: Float, cenY: Float) {
                        super.onScale(factor, cenX, cenY)
                        setCameraForScale(factor, cenX, cenY)
                    }

                    override fun onClick(cenX: Float, cenY: Float) {
                        knObjectSelector?.onTouch(cenX, cenY, TouchType.TOUCH_SINGLE_TAP)
                    }
                }
            }
            initMapView()
        }
    }

    /**
     * equals and hashCode both use route and index, so equal events collapse in hash-based
     * collections.
     */
    internal class EventDataRoute(val route: Route, val index: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) { return true }
            if (other !is EventDataRoute) { return false }
            if (route != other.route) { return false }
            if (index != other.index) { return false }
            return true
        }

        override fun hashCode(): Int {
            var result = route.hashCode()
            result = 31 * result + index.hashCode()
            return result
        }

        override fun toString(): String { return "EventDataRoute(route=$route, index=$index)" }
    }

    enum class TouchTarget(value: Int){ MARKER(0), USER_LOCATION(1), POI(2), ROUTE_LINE(3), NORMAL_TOUCH(4) }

    // Touch targets ordered by priority
    private val priority: List<TouchTarget>
        get() = ArrayList<TouchTarget>(TouchTarget.values().size).apply {
            add(0, TouchTarget.MARKER)
            add(1, TouchTarget.USER_LOCATION)
            add(2, TouchTarget.POI)
            add(3, TouchTarget.ROUTE_LINE)
            add(4, TouchTarget.NORMAL_TOUCH)
        }
}
