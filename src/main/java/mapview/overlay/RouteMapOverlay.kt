/*
 * Collects routes, markers, circles, polygons and polylines for one map snapshot, together with
 * camera state, padding and a drawing rectangle. Markers, routes and camera updates also feed a
 * single coordinate region: the region is created from the first such input and merged with each
 * later one. Conversions between screen and map coordinates, and overlap checks, go to the
 * renderer. generateMapWithCompletion stores a listener and calls snapShot. snapShot synchronizes
 * on the engine holder, clears pending work on the holder's shared resources, and posts this
 * overlay as message 0 with a 100 ms delay.
 */
package mapview.overlay

import android.content.Context
import android.graphics.RectF
import android.view.View
import app.config4.MapEngineHolder
import app.download2.DisplayHelper
import app.line.CircleOverlay
import app.line.MapMarker
import app.line.PolygonOverlay
import app.line.Polyline
import app.location4.Location2 as GuideLocation
import app.map.listener.MapOverlayManager
import app.map.render.MapRenderer
import app.navi.preset.NaviPreset
import app.navi.preset.RouteTheme
import app.route9.Route
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import app.geom.BoundingBox
import app.geom.FloatPoint

@Suppress("KotlinConstantConditions", "ObjectPropertyName", "LocalVariableName", "ObjectPropertyName", "ObjectPropertyName", "ObjectPropertyName", "ObjectPropertyName")
class RouteMapOverlay(
    internal val knMapManager: MapEngineHolder,
    targetView: View? = null,
    ctx: Context? = null,
    private val rect: RectF,
    minSize: RectF? = null,
    knRenderer: MapRenderer
):MapOverlayManager {
    companion object
    /**
     * Keeps the constructor rectangle as given. rectF swaps in a fallback when this rectangle is
     * empty, while moveCamera uses this raw value.
     */
    private val _rectF = rect
    internal val minRectF = minSize
    internal val renderer: MapRenderer = knRenderer
    internal val context: Context? = ctx ?: targetView?.context
    /**
     * Assigned only by generateMapWithCompletion.
     */
    internal var imageLoadListener: KNMiniMapImageLoadListener? = null
        private set

    /**
     * Written only through setPreviousCallCancel.
     */
    internal var forceCancel: Boolean = false
        private set
    private var autoScaleEnabled = false
    internal var knMapCoordinateRegion: KNMapCoordinateRegion? = null
    internal var knMapCameraUpdate: KNMapCameraUpdate? = null
        set(value) {
            // Each camera field is copied only when present. A null update or a null camera keeps
            // the previous values; for example, setting an update with no camera leaves zoom at
            // its last value.
            field = value
            coordinate = value?.camera?.position ?: coordinate
            anchor = value?.camera?.anchor ?: anchor
            bearing = value?.camera?.bearing ?: bearing
            tilt  = value?.camera?.tilt ?: tilt
            zoom = value?.camera?.zoom ?: zoom
        }
    var bearing:Float = 0f
        internal set
    var tilt:Float = 0f
        internal set
    var zoom:Float = 1f
        internal set
    var coordinate:FloatPoint = FloatPoint(0f,0f)
        internal set
    var anchor:FloatPoint = FloatPoint(0.5f,0.5f)
        internal set
    /**
     * Order is left, top, right, bottom, as filled by setPadding.
     */
    internal val padding = intArrayOf(0,0,0,0)
    private val routeTrafficShow = true
    /**
     * Stays -1 until routes are first assigned; it then holds the hash of the list passed to the
     * setter.
     */
    internal var routeHashCode = -1
        private set
    internal val prevMoveDataInfo: PrevMoveDataInfo?
        get() {
            return null
        }
    internal val hasCustomMbr: Boolean
        get() {
            return false
        }
    var isVisibleTraffic = false
    var isVisibleBuilding = true
    var isVisiblePOI = true
    var mapTheme:NaviPreset? = null
    var routeTheme:RouteTheme? = null

    internal fun getIsAutoScale(): Boolean = autoScaleEnabled

    fun setAutoScale(isAutoScale: Boolean) {
        autoScaleEnabled = isAutoScale
    }

    internal fun getIsRouteTrafficShow(): Boolean = routeTrafficShow

    internal fun getKNMapCameraRegion(): KNMapCoordinateRegion? = knMapCoordinateRegion

    internal fun getKNMapCameraUpdate(): KNMapCameraUpdate? = knMapCameraUpdate

    internal var routeArray: MutableList<Route> = ArrayList()
        private set

    /**
     * Goes through the routes setter, so the region and mbrList are updated too.
     */
    override fun setRoutes(routes: List<Route>) {
        this.routes = routes
    }

    @Suppress("UNCHECKED_CAST")
    @set:JvmName("setRouteList")
    override var routes:List<Route>
        get() = routeArray
        set(value) {
            // The hash comes from the caller's list. routeArray is a new ArrayList, so later edits
            // to the caller's list do not reach it.
            routeHashCode = value.hashCode()
            routeArray = ArrayList(value)
            // An existing region is merged with the new routes, otherwise one is built from them.
            // Routes from earlier calls stay in the region until removeRoutesAll.
            knMapCoordinateRegion?.let { region ->
                region.mergeWithRoutes(value)
            } ?: run {
                knMapCoordinateRegion = KNMapCoordinateRegion.initWithRoute(value)
            }
            // Every route point gets a zero-size box keyed "route_<route hash>_<point>". A
            // repeated point in one route overwrites its own key, and entries from earlier
            // assignments are not cleared here.
            value.forEach { route ->
                route.routePoly?.polyline?.points?.forEach { point ->
                    mbrList["route_${route.hashCode()}_${point}"] = BoundingBox(point,point)
                }
            }
        }
    internal val mbrList = HashMap<String, BoundingBox>()

    @Suppress("KotlinConstantConditions", "NAME_SHADOWING")
    internal val rectF: RectF
        get() {
            // An empty or negative-size rectangle falls back to minRectF, then to a square of the
            // shorter screen side, then to 150x150. Example: a 0x0 rect with no minSize on a
            // 1080x2340 screen gives (0, 0, 1080, 1080).
            val rect =
                if(_rectF.width() <= 0 || _rectF.height() <= 0)
                    minRectF ?: (context?.let { context ->
                        DisplayHelper(context,false).let { helper ->
                            Math.min(helper.screenWidth,helper.screenHeight).let { min ->
                                RectF(0f,0f,min, min)
                            }
                        }
                    } ?: RectF(0f, 0f, 150f, 150f))
                else
                    _rectF
            return rect
        }

    override fun addCircle(circle: CircleOverlay) {
        circleList.add(circle)
    }

    override fun addMarker(marker: MapMarker) {
        markerList.add(marker)
        // The first marker creates the region; later markers enlarge it.
        val region = knMapCoordinateRegion
        if (region == null) {
            knMapCoordinateRegion = KNMapCoordinateRegion.initWithMarkers(listOf(marker))
        } else {
            region.mergeWithMarkers(listOf(marker))
        }
    }

    override fun addMarkers(markers: List<MapMarker>) {
        markerList.addAll(markers)
        val region = knMapCoordinateRegion
        if (region == null) {
            knMapCoordinateRegion = KNMapCoordinateRegion.initWithMarkers(markers)
        } else {
            region.mergeWithMarkers(markers)
        }
    }

    override fun addPolygon(polygon: PolygonOverlay) {
        polygonList.add(polygon)
    }

    override fun addPolyline(polyline: Polyline) {
        polylineList.add(polyline)
    }

    override fun cullPassedRoute(guideLocation: GuideLocation) {
        // Only forwards the location to the renderer; the overlay lists are not touched.
        renderer.updateLocation(guideLocation,false)
    }

    fun generateMapWithCompletion(aCompletion: KNMiniMapImageLoadListener) {
        // The listener is stored before snapShot posts this overlay to the shared handler.
        imageLoadListener = aCompletion
        snapShot()
    }

    private val circleList = ArrayList<CircleOverlay>()
    private val markerList = ArrayList<MapMarker>()
    private val polygonList = ArrayList<PolygonOverlay>()
    private val polylineList = ArrayList<Polyline>()

    /**
     * These getters return the backing lists themselves, so callers see later additions and
     * removals.
     */
    override val circles: List<CircleOverlay>
        get() = circleList
    override val markers: List<MapMarker>
        get() = markerList
    override val polygons: List<PolygonOverlay>
        get() = polygonList
    override val polylines: List<Polyline>
        get() = polylineList

    override fun getScreenRect(region: KNMapCoordinateRegion): RectF {
        val screenRect = RectF()
        // Projects the four corners of the region's bound to the screen. Left and right edges come
        // from the outer x values, and top and bottom from the left corners' minimum y and the
        // right corners' maximum y. Example: corners (10,20), (90,18), (95,85), (12,80) give (10,
        // 20, 95, 85).
        val bound = region.getScreenBound(renderer)
        // One scratch point is reused for every projection, so its values are copied out right
        // after each call.
        val point = FloatPoint(0f, 0f)
        renderer.katecToScreen(bound.left, bound.top, point)
        val leftTop = FloatPoint(point.x, point.y)
        renderer.katecToScreen(bound.right, bound.top, point)
        val rightTop = FloatPoint(point.x, point.y)
        renderer.katecToScreen(bound.right, bound.bottom, point)
        val rightBottom = FloatPoint(point.x, point.y)
        renderer.katecToScreen(bound.left, bound.bottom, point)
        val leftBottom = FloatPoint(point.x, point.y)
        screenRect.set(
            Math.min(leftTop.x, leftBottom.x),
            Math.min(leftTop.y, leftBottom.y),
            Math.max(rightTop.x, rightBottom.x),
            Math.max(rightTop.y, rightBottom.y)
        )
        return screenRect
    }

    override fun isOverlappedWithScreenPoint(screenPoint: FloatPoint, region: KNMapCoordinateRegion): Boolean {
        return renderer.isOverlappedWithScreenPoint(screenPoint,region)
    }

    override fun isOverlappedWithScreenRect(screenRect: RectF, region: KNMapCoordinateRegion): Boolean {
        return renderer.isRegionOnScreen(screenRect,region)
    }

    override fun katecToScreen(katec: FloatPoint): FloatPoint {
        val point = FloatPoint(0f, 0f)
        renderer.katecToScreen(katec.x, katec.y, point)
        return point
    }

    override fun moveCamera(cameraUpdate: KNMapCameraUpdate) {
        this.knMapCameraUpdate = cameraUpdate
        // A camera with no bounds gets the raw constructor rectangle, not the fallback from rectF.
        if(this.knMapCameraUpdate?.camera?.bounds == null) {
            this.knMapCameraUpdate?.camera?.bounds = _rectF
        }

        // If the camera has no region and none exists yet, knMapCoordinateRegion stays null.
        if (knMapCoordinateRegion != null) {
            cameraUpdate.camera.region?.let { it1 -> knMapCoordinateRegion?.mergeWithRegion(it1) }
        } else {
            knMapCoordinateRegion = cameraUpdate.camera.region
        }
    }

    override fun removeCircle(circle: CircleOverlay) {
        circleList.remove(circle)
    }

    override fun removeCirclesAll() {
        circleList.clear()
    }

    override fun removeMarker(marker: MapMarker) {
        markerList.remove(marker)
        // The marker is also taken out of the region, so the next snapshot no longer fits it.
        knMapCoordinateRegion?.removeMarker(marker)
    }

    override fun removeMarkersAll() {
        markerList.clear()
        knMapCoordinateRegion?.removeMarkerAll()
    }

    override fun removePolygon(polygon: PolygonOverlay) {
        polygonList.remove(polygon)
    }

    override fun removePolygonsAll() {
        polygonList.clear()
    }

    override fun removePolyline(polyline: Polyline) {
        polylineList.remove(polyline)
    }

    override fun removePolylinesAll() {
        polylineList.clear()
    }

    override fun removeRoutesAll() {
        // Matching keys are collected first and removed afterwards, because removing from the
        // HashMap while iterating its keys would throw ConcurrentModificationException. Any key
        // containing "route_" matches. routeHashCode keeps its last value.
        val list = ArrayList<String>()
        mbrList.keys.forEach { key ->
            if (key.contains("route_")) {
                list.add(key)
            }
        }

        list.forEach { key ->
            mbrList.remove(key)
        }
        routeArray.clear()
        knMapCoordinateRegion?.removeRoutes()
    }

    override fun screenToKatec(screen: FloatPoint): FloatPoint {
        val point = FloatPoint(0f, 0f)
        renderer.screenToKatec(screen.x, screen.y, point)
        return point
    }

    override fun setRoute(route: Route) {
        // Replaces all routes with this one through the routes setter.
        routes = arrayListOf(route)
    }

    /**
     * Setter for padding
     */
    @Suppress( "unused", "MemberVisibilityCanBePrivate")
    fun setPadding(left:Int = 0, top:Int = 0, right:Int = 0, bottom:Int = 0) {
        padding[0] = left
        padding[1] = top
        padding[2] = right
        padding[3] = bottom
    }

    @Deprecated("do not used internal call.")
    internal fun setPreviousCallCancel(isCancel: Boolean) {
        forceCancel = isCancel
    }

    /**
     * Queues this overlay for snapshot rendering, cancelling pending work and
     * dropping a task that was created for another context.
     */
    internal fun snapShot() {
        // Holding the holder's lock keeps task, busy and the message queue consistent when several
        // overlays request snapshots.
        synchronized(knMapManager) {
            knMapManager.resources.apply {
                // With no task and nothing busy, the request is simply posted.
                if (task == null && !busy.get()) {
                    sendMessageDelayed(obtainMessage(0, this@RouteMapOverlay),100)
                } else {
                    // Pending messages 0, 1, msgWhatParse, 151 and 152 are dropped, so only this
                    // newest request remains queued.
                    task?.isUpdating?.set(true)
                    removeMessages(0)
                    removeMessages(1)
                    removeMessages(msgWhatParse)
                    removeMessages(151)
                    removeMessages(152)
                    // A task made for a different context, or any task when this overlay has no
                    // context, is released and busy is reset.
                    if (context == null || (context != task?.mapImage?.context)) {
                        task?.release()
                        task = null
                        busy.set(false)
                    }
                    // A task that is still busy is cancelled with this overlay and code 1 before
                    // the new request is posted.
                    if (busy.get()) {
                        task?.let { task ->
                            task.isUpdating?.set(true)
                            task.cancelWithResult(this, 1)
                        }
                    }
                    sendMessageDelayed(obtainMessage(0, this@RouteMapOverlay), 100)
                }
            }
        }
    }

    fun stopWork() {
        // Message 151 is posted without delay. A later snapShot call removes any 151 still
        // pending, so a stop that has not been handled yet can be discarded.
        knMapManager.resources.sendEmptyMessage(151)
    }

    /**
     * Empty type, returned only as null by prevMoveDataInfo.
     */
    class PrevMoveDataInfo
}
