/*
 * Renders the contents of a route overlay into an extra mini map view and reports the outcome
 * through a MessageHandler. The constructor builds the view. Once the map initializes without
 * error, drawSnapShot copies routes, markers, shapes, themes and camera settings into it and
 * attaches it to the activity's content layout with negative margins. scheduleRender then wakes
 * the renderer, registers it with the map engine and arms a timeout. SnapShotHandler runs the
 * timeout and a retry, and MiniMapImageListener turns the image load result into result code 152.
 * The isUpdating and isRetryPending flags coordinate updateSnapShot, camera fitting and retries
 * across these callbacks.
 */
package app.snapshot

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.ViewGroup
import app.car3.SimulNavigator
import app.error2.ErrorDetails
import app.geom.util.CameraFitter
import app.geom.util.CameraMover
import app.map4.MapDataManager
import app.map4.MapRepository
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import com.brisavik.knsdk.minimap.MiniMapView
import handler.MessageHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import mapview.overlay.RouteMapOverlay
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The MessageHandler receives the result codes: 153 on force cancel, 152 from the image listener,
 * and 1 when the timeout fires. mapImage is replaced by updateSnapShot and set to null by release.
 */
class MiniMapSnapShot(
    var mapImage: RouteMapOverlay?,
    private val snapShotHandler: MessageHandler
) {

    /**
     * Assigned only by initSnapShotView, which returns early when mapImage is null at
     * construction; every member that reads it needs that assignment to have happened.
     */
    private lateinit var snapShotView: MiniMapView

    /**
     * The activity's content view, or null when the overlay's context is not an Activity. It is
     * read inside runOnUiThread blocks.
     */
    @Volatile
    private var container: ViewGroup? = null

    /**
     * -1 means no routes have been set. drawSnapShot compares this with the overlay's
     * routeHashCode, so setRoutes runs only when the routes change.
     */
    private var routeHashCode = -1

    /**
     * True from the start of updateSnapShot until its posted block runs. While set, drawSnapShot
     * stops before drawing, scheduleRender arms no timeout, loadSuccess withholds the bitmap and
     * loadFailed keeps absorbing failures.
     */
    internal val isUpdating = AtomicBoolean(false)
    /**
     * Set when the retry message fires so that the camera-fit paths do not start a second render.
     * It is cleared at the start of drawSnapShot.
     */
    internal val isRetryPending = AtomicBoolean(false)

    /**
     * Swaps in a new overlay and resizes the view only when its size changed. The draw uses the
     * snapShotHandler parameter, not the constructor field. A null overlay throws at the !! below.
     */
    @Synchronized
    fun updateSnapShot(mapImage: RouteMapOverlay?, snapShotHandler: MessageHandler) {
        isUpdating.set(true)
        this.mapImage = mapImage
        val layoutParams = snapShotView.layoutParams as ViewGroup.MarginLayoutParams

        mapImage!!.minRectF?.let { minRectF ->
            snapShotView.minimumWidth = minRectF.width().toInt()
            snapShotView.minimumHeight = minRectF.height().toInt()
        }
        // Example: a 300x200 rectF on a view with other dimensions gives width 300, height 200 and
        // leftMargin -600. The negative margin places the view twice its width to the left of its
        // parent's edge.
        if (layoutParams.width != mapImage.rectF.width().toInt() || layoutParams.height != mapImage.rectF.height().toInt()) {
            layoutParams.leftMargin = -2 * mapImage.rectF.width().toInt()
            layoutParams.width = mapImage.rectF.width().toInt()
            layoutParams.height = mapImage.rectF.height().toInt()
            snapShotView.requestLayout()
            snapShotView.postInvalidate()
        }
        // The post runs after the queued layout request. isUpdating is cleared first because
        // drawSnapShot returns early while it is set.
        snapShotView.post {
            isUpdating.set(false)
            drawSnapShot(snapShotHandler)
        }
    }

    fun initSnapShotView() {
        val mapImage = mapImage ?: return
        // The container stays null for a non-Activity context, and in that case drawSnapShot never
        // adds the view to a layout.
        val context = mapImage.context ?: throw NullPointerException("Need either view or context.")
        val activity = (context as? Activity)
        container = activity?.window?.decorView?.findViewById<ViewGroup>(android.R.id.content)

        snapShotView = MiniMapView(context, null).apply {
            // view ids wrap around within 24 bits
            id = PushAlert.nextViewId.getAndUpdate { viewId ->
                if (viewId + 1 > 0xFFFFFF) 1 else viewId + 1
            }
        }
        // Drawing starts only from this callback, and only when it reports no error. On an error,
        // nothing is drawn and no result is sent from here.
        snapShotView.initMapView(mapImage.renderer) { err: ErrorDetails? ->
            if (err == null) {
                mapImage.minRectF?.let { minRectF ->
                    snapShotView.minimumWidth = minRectF.width().toInt()
                    snapShotView.minimumHeight = minRectF.height().toInt()
                }
                drawSnapShot(snapShotHandler)
            }
        }
    }

    /**
     * Each call drops a pending retry and rebuilds the view's contents from mapImage. It then, on
     * the UI thread, attaches the view, installs a fresh image listener and arms a 450 ms retry
     * before positioning the camera and starting a render.
     */
    fun drawSnapShot(snapShotHandler: MessageHandler) {
        isRetryPending.set(false)
        handler?.removeMessages(delayMessageWhat)
        snapShotView?.let { mapView ->
            mapImage?.let { mapImage ->
                if (mapImage.forceCancel) {
                    // A force-cancelled overlay reports 153 and returns from drawSnapShot
                    // entirely, with no drawing.
                    snapShotHandler.sendEmptyMessage(153)
                    return
                }
                if (isUpdating.get()) {
                    // This leaves the inner let, which ends the method while an update is in
                    // progress.
                    return@let
                }
                mapView.renderer?.busy?.set(false)
                // Routes are re-sent only when they exist and their hash differs. An empty route
                // list resets the hash to -1 and clears any routes the view still holds.
                if (mapImage.routeArray.isNotEmpty() && routeHashCode != mapImage.routeHashCode) {
                    routeHashCode = mapImage.routeHashCode
                    mapView.renderer?.gestureHandler?.normalReady?.set(false)
                    mapView.renderer?.gestureHandler?.isRenderingAlter?.set(true)
                    mapView.setRoutes(mapImage.routeArray)
                } else if(mapImage.routeArray.isEmpty()){
                    routeHashCode = -1
                    if (mapView.routes.isNotEmpty()) {
                        mapView.removeRoutesAll()
                    }
                }
                // Failures while clearing old objects are ignored, so the new content is still
                // drawn.
                try {
                    mapView.removeMarkersAll()
                    mapView.removeCirclesAll()
                    mapView.removePolygonsAll()
                    mapView.removePolylinesAll()
                    mapView.userLocation?.isVisible = false
                    mapView.userLocation?.isVisibleGuideLine = false
                } catch (e: Exception) {

                }
                if (mapImage.markers.isNotEmpty()) {
                    mapView.addMarkers(mapImage.markers)
                }

                mapView.anchor.x = mapImage.anchor.x
                mapView.anchor.y = mapImage.anchor.y

                mapView.isVisibleTraffic = mapImage.isVisibleTraffic
                mapView.isVisibleBuilding = mapImage.isVisibleBuilding
                mapView.poiProperties?.isVisible = mapImage.isVisiblePOI

                if (mapImage.polylines.isNotEmpty()) {
                    mapImage.polylines.forEach {
                        mapView.addPolyline(it)
                    }
                }
                if (mapImage.polygons.isNotEmpty()) {
                    mapImage.polygons.forEach {
                        mapView.addPolygon(it)
                    }
                }
                if (mapImage.circles.isNotEmpty()) {
                    mapImage.circles.forEach {
                        mapView.addCircle(it)
                    }
                }
                mapImage.mapTheme?.run {
                    mapView.setMapTheme(this)
                }
                mapImage.routeTheme?.run {
                    mapView.setRouteTheme(this)
                }
                // Stays null when there is no container or the container has no layout params.
                var layoutParams: ViewGroup.MarginLayoutParams? = null
                container?.let {
                    if ((it).layoutParams != null) {
                        layoutParams = ViewGroup.MarginLayoutParams(
                            mapImage.rectF.width().toInt(),
                            mapImage.rectF.height().toInt()
                        ).apply {
                            // Example: a rectF 300 wide gives topMargin -1200, four widths above
                            // the container's top.
                            topMargin = -4 * mapImage.rectF.width().toInt()
                        }
                    }
                }
                (mapImage.context as Activity).runOnUiThread {
                    if (!mapView.isAttachedToWindow) {
                        // A fresh attach makes the next scheduleRender wait 25 ms instead of 15.
                        isFirstRender = true
                        try {
                            container?.addView(mapView, 0, layoutParams)
                        } catch (e: Exception) {

                        }
                    }
                    mapView.setMiniMapImageLoadListener(
                        MiniMapImageListener(this, snapShotHandler, mapImage)
                    )

                    // If nothing cancels this message within 450 ms, SnapShotHandler sets
                    // isRetryPending and renders with no extra delay.
                    handler?.sendEmptyMessageDelayed(delayMessageWhat, 450)
                    // With neither a camera update nor a region, the camera is fitted to the
                    // overlay's bounds. The callback cancels the retry message and renders
                    // immediately unless the retry has already rendered.
                    if (mapImage.getKNMapCameraUpdate() == null && mapImage.getKNMapCameraRegion() == null) {
                        val cameraMover = CameraMover(mapView)
                        cameraMover.fitCameraToMbr(mapImage, isUpdating) { err ->
                            handler?.removeMessages(delayMessageWhat)
                            runBlocking {
                                yield()
                            }
                            if (!isRetryPending.get()) {
                                scheduleRender(0L)
                                isRetryPending.set(false)
                            }
                        }
                    } else {
                        when {
                            // only a camera region: build a camera update from it
                            mapImage.getKNMapCameraUpdate() == null && mapImage.getKNMapCameraRegion() != null -> {
                                // The new camera update takes the overlay's rectF as its bounds
                                // and the overlay's region as its region, and it is stored back on
                                // the overlay.
                                val cameraBuilder = KNMapCameraUpdate()
                                cameraBuilder.camera.bounds = mapImage.rectF
                                mapImage.knMapCameraUpdate = cameraBuilder
                                mapImage.knMapCameraUpdate?.camera?.region = mapImage.getKNMapCameraRegion()
                            }

                            // camera update present: any camera region is set or merged into it
                            mapImage.getKNMapCameraUpdate() != null -> {
                                val cameraBuilder = mapImage.getKNMapCameraUpdate()
                                cameraBuilder?.camera?.run {
                                    // Bounds are filled in only when missing and when rectF has a
                                    // positive width and height.
                                    if (bounds == null && mapImage.rectF.width() > 0 && mapImage.rectF.height() > 0) bounds =
                                        mapImage.rectF
                                    if(region == null){
                                        region = mapImage.getKNMapCameraRegion()
                                    }else mapImage.getKNMapCameraRegion()?.takeIf { it !== region }?.let { region?.mergeWithRegion(it) }
                                }
                            }
                        }
                        mapView.userLocation?.isVisible = false
                        mapView.userLocation?.isVisibleGuideLine = false
                        // Throws if the view has no control manager. The fitter gets a clone of
                        // the camera update along with the original.
                        val cameraFitter = CameraFitter(mapView.knMapControlManager!!)
                        cameraFitter.fitCameraToMbrs(
                            mapImage.getKNMapCameraUpdate()!!.clone(),
                            mapImage.getKNMapCameraUpdate()!!,
                            mapImage.getIsAutoScale()
                        )
                        if (!isRetryPending.get()) {
                            // This path waits 300 ms longer than the CameraMover path, and its
                            // timeout is 300 ms later as well.
                            scheduleRender(300L)
                            isRetryPending.set(false)
                        }
                    }
                }

            }
        }
    }

    /**
     * Marks the renderer busy, drops both the timeout (0) and retry messages, and detaches the
     * image listener before sending the result, so later load callbacks no longer reach the old
     * listener.
     */
    fun cancelWithResult(snapShotHandler: MessageHandler, result: Int) {
        snapShotView.renderer?.busy?.set(true)
        handler?.removeMessages(0)
        handler?.removeMessages(delayMessageWhat)
        snapShotView.setMiniMapImageLoadListener(null)
        snapShotHandler.sendEmptyMessage(result)
    }

    /**
     * Nulls the handler so that later handler calls do nothing. The view is removed on the UI
     * thread only when the overlay's context is an Activity.
     */
    fun release() {
        handler?.run {
            removeMessages(0)
            removeMessages(delayMessageWhat)
        }
        handler = null
        snapShotView.setMiniMapImageLoadListener(null)
        (mapImage?.context as? Activity)?.runOnUiThread {
            snapShotView.setMiniMapImageLoadListener(null)
            mapImage = null
            if (snapShotView.isAttachedToWindow) {
                try {
                    container?.removeView(snapShotView)
                } catch (e: Exception) {

                }
            }
        }
    }

    /**
     * What-code of the retry message; 0 is the timeout message.
     */
    private val delayMessageWhat = 1
    /**
     * Base timeout. scheduleRender adds its delayTime, so a 300 ms render times out after 2800 ms.
     */
    private val delayMillis = 2500L
    private var isFirstRender = true
    /**
     * Null until the init block and again after release, which turns each handler?. call into a
     * no-op.
     */
    private var handler: SnapShotHandler? = null

    /**
     * These property initializers run before this block, in declaration order. initSnapShotView
     * runs before the handler is assigned, so a draw started during it skips the handler messages.
     */
    init {
        initSnapShotView()
        routeHashCode = -1
        handler = SnapShotHandler(
            this,
            Looper.getMainLooper()
        )
    }

    /**
     * Blocks the calling thread for the delay: the first render after an attach with delayTime 300
     * waits 325 ms, and later renders with 0 wait 15 ms. It then pauses the renderer, registers it
     * as the engine's listener, switches to continuous rendering and arms the timeout.
     */
    private fun scheduleRender(delayTime: Long) {
        snapShotView.renderer?.busy?.set(false)
        snapShotView.requestRender()
        runBlocking {
            delay((if (isFirstRender) 25 else 15) + delayTime)
        }
        snapShotView.renderer?.busy?.set(false)
        snapShotView.renderer?.pauseFlag?.set(true)
        val manager = SimulNavigator

        when (manager.mapManager?.engine) {
            is MapDataManager -> {
                (manager.mapManager?.engine as? MapDataManager)?.listener = snapShotView.renderer
            }
            is MapRepository -> {
                // The MapRepository key is the renderer's carPointId, or the view id when there is
                // none; the timeout and load callbacks remove the entry under the same key.
                snapShotView.renderer?.let { MapRepository.listeners?.put(snapShotView.renderer?.carPointId?:snapShotView.id, it) }
            }
            else -> {

            }
        }

        snapShotView.renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY
        snapShotView.requestRender()

        // No timeout is armed during an update. The message carries the constructor's
        // MessageHandler as its obj.
        if (!isUpdating.get()) {
            Handler(Looper.getMainLooper()).post {
                handler?.let {
                    it.sendMessageDelayed(
                        it.obtainMessage(0, this.snapShotHandler),
                        delayMillis + delayTime
                    )
                }
            }
        }
        isFirstRender = false
    }

    /**
     * Runs on the main looper and holds a strong reference to the snapshot.
     */
    @SuppressLint("HandlerLeak")
    class SnapShotHandler(private val snapShot: MiniMapSnapShot, looper: Looper) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            // Timeout: sends 1 to the carried MessageHandler, signals loadFailed to the overlay
            // renderer's listener and unregisters the renderer from the overlay's engine.
            if (msg.what == 0) {
                msg.obj?.let {
                    (it as MessageHandler).sendEmptyMessage(1)
                }
                snapShot.mapImage?.renderer?.miniMapLoadListener?.loadFailed()
                val manager = snapShot.mapImage?.knMapManager
                when (manager?.engine) {
                    is MapDataManager -> {
                        (manager?.engine as? MapDataManager)?.listener = null
                    }
                    is MapRepository -> {
                        MapRepository.listeners?.remove(snapShot.snapShotView.renderer?.carPointId?:snapShot.snapShotView.id)
                    }
                    else -> {

                    }
                }
            } else if (msg.what == snapShot.delayMessageWhat) {
                // Retry: flags the retry first so the camera-fit paths skip their own render, then
                // renders at once.
                snapShot.isRetryPending.set(true)
                snapShot.scheduleRender(0L)
            }
        }
    }

    /**
     * drawSnapShot installs a new listener on each call, so retryCount starts fresh for each draw.
     */
    class MiniMapImageListener(
        private val snapShot: MiniMapSnapShot,
        private val messageHandler: MessageHandler,
        private val mapImage: RouteMapOverlay
    ) :
        KNMiniMapImageLoadListener {
        /**
         * One failure is absorbed. Example: the first failure pauses the renderer and drops the
         * count to 0, and the next failure outside an update cancels with 152.
         */
        private var retryCount = 1

        override fun loadFailed() {
            Handler(Looper.getMainLooper()).post {
                // During an update, every failure is absorbed and the count keeps falling,
                // possibly below zero.
                if (snapShot.isUpdating.get() || retryCount > 0) {
                    mapImage.renderer?.pauseFlag?.set(true)
                    mapImage.renderer?.destroyFlag?.set(true)
                    retryCount--
                    return@post
                }
                snapShot.cancelWithResult(messageHandler, 152)
                val manager = mapImage.knMapManager

                when (manager.engine) {
                    is MapDataManager -> {
                        (manager.engine as? MapDataManager)?.listener = null
                    }
                    is MapRepository -> {
                        MapRepository.listeners?.remove(snapShot.snapShotView.renderer?.carPointId?:snapShot.snapShotView.id)
                    }
                    else -> {}
                }
            }
        }

        /**
         * Always cancels with 152 and unregisters the renderer. The bitmap is forwarded, and the
         * render mode restored to on-demand, only when no update is running.
         */
        override fun loadSuccess(bitmap: Bitmap) {
            Handler(Looper.getMainLooper()).post {
                snapShot.cancelWithResult(messageHandler, 152)
                val manager = mapImage.knMapManager

                when (manager.engine) {
                    is MapDataManager -> {
                        (manager.engine as? MapDataManager)?.listener = null
                    }
                    is MapRepository -> {
                        MapRepository.listeners?.remove(snapShot.snapShotView.renderer?.carPointId?:snapShot.snapShotView.id)
                    }
                }
                if (!snapShot.isUpdating.get()) {
                    mapImage.imageLoadListener?.loadSuccess(bitmap)
                    snapShot.snapShotView.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
                }
            }
        }
    }


}
