package app.camera

import android.os.Handler
import android.os.Looper

import com.brisavik.knsdk.map.knmapview.KNMapView

import app.map.camera2.MapViewController
import app.map.camera2.MapViewController.EventData.EventState
import app.map.camera2.MapViewController.EventData.EventStates
import app.map.render.MapRenderer
import app.map.render.SurfaceManager

import app.log2.MapEventListener

import app.geom.FloatPoint
import app.geom.IntPoint

import touch.TouchType

/**
 * Routes touch events to the map renderer.
 *
 * Per-event behaviour, in order, on the GL thread:
 *   1. Marker hit-test (the priority listener is told about a miss)
 *   2. User-location touch
 *   3. Building / POI touch (stores the touch point)
 *   4. Route tap
 *
 * Also posts [notifyPriorityListener] to the main thread.
 *
 * Holds:
 *   - [mapView]     : GL surface view, if any
 *   - [controller]  : owning MapViewController, holds surfaceManager + activeRenderer
 *   - [renderer]    : resolved MapRenderer (snapshot at construction)
 */
class TouchDispatcher(
    val mapView: KNMapView?,
    val controller: MapViewController?,
) {
    /**
     * Resolved once; a later change to the controller's active renderer is not seen by this
     * dispatcher.
     */
    val renderer: MapRenderer? = controller?.activeRenderer()

    /**
     * Touch dispatcher.
     *
     * Converts screen → map coordinates, updates the event state flags, posts the priority
     * listener notification to the main thread and queues the hit tests on the GL thread.
     */
    fun onTouch(x: Float, y: Float, touchType: TouchType) {
        // This is the same shared object the flags are written to below, and the queued hit tests
        // read it when they run, so a later touch can change the flags they see.
        val eventStates = controller?.eventData?.states
        val priorityListener = controller?.priorityClickListener

        val touchScreenPoint = FloatPoint(x, y)
        val touchMapPoint    = FloatPoint()

        // Project the pixel where the touch landed to world-pixel coordinates.
        renderer?.screenToKatec(touchScreenPoint.x, touchScreenPoint.y, touchMapPoint)

        // --- Probe each feature group and update state flags ---

        val currentStates    = controller?.eventData?.states
        val markerHandler    = controller?.knMarkerEventListener
        val locationHandler  = controller?.userLocation?.eventListener
        val mapEventListener = controller?.mapViewEventListener

        val markerState   = if (markerHandler != null) EventState.READY else EventState.NONE

        // Both the location listener and the renderer's camera callback are required.
        val locationState    = if (locationHandler != null && renderer?.cameraCallback != null) EventState.READY else EventState.NONE

        // Without a map view but with a surface manager, no map event listener is needed;
        // otherwise one must exist. Either way the renderer's touch callback decides.
        val buildingState = when {
            mapView == null && controller?.surfaceManager != null ->
                if (renderer?.touchCallback != null) EventState.READY else EventState.NONE
            mapEventListener != null ->
                if (renderer?.touchCallback != null) EventState.READY else EventState.NONE
            else -> EventState.NONE
        }

        val routeState = when {
            mapView == null && controller?.surfaceManager != null ->
                if (renderer?.overlayCallback != null) EventState.READY else EventState.NONE
            mapEventListener != null ->
                if (renderer?.overlayCallback != null) EventState.READY else EventState.NONE
            else -> EventState.NONE
        }

        val touchState    = if (mapEventListener != null) EventState.READY else EventState.NONE

        // Commit flags to the shared state read by the GL thread.
        currentStates?.markerState       = markerState
        currentStates?.userLocationState = locationState
        currentStates?.poiState          = buildingState
        currentStates?.routeState        = routeState
        currentStates?.touchState        = touchState

        // Notify the priority listener on the main thread.
        Handler(Looper.getMainLooper()).post {
            notifyPriorityListener(
                priorityListener    = priorityListener,
                touchScreenPoint    = touchScreenPoint,
                touchMapPoint       = touchMapPoint,
                touchType           = touchType,
            )
        }

        if (mapView == null) {
            // With neither a map view nor a surface manager, only the main-thread notification
            // above happens.
            val mgr = controller?.surfaceManager ?: return
            val gl = Runnable {
                applyTouchState(eventStates, touchScreenPoint, priorityListener)
            }
            // Added under the shared lock, with notifyAll to wake the render thread waiting on it;
            // with no render queue the hit tests are dropped.
            mgr.renderQueue?.let { q -> synchronized(SurfaceManager.Companion.lock) { q.eventQueue.add(gl); (SurfaceManager.Companion.lock as Object).notifyAll() } }
            return
        } else {
            // Queue the hit tests so they run on the GL thread.
            mapView.queueEvent {
                dispatchTouchState(eventStates, touchScreenPoint, priorityListener)
            }
        }
    }

    /**
     * Fires the consumer-provided [priorityListener] on the calling thread.
     * Constructs an [IntPoint] from the truncated screen coordinates so the caller
     * can match it against its own screen-space hit targets without additional math.
     */
    private fun notifyPriorityListener(
        priorityListener: MapEventListener?,
        touchScreenPoint: FloatPoint,
        touchMapPoint: FloatPoint,
        touchType: TouchType,
    ) {
        // toInt truncates toward zero, e.g. 12.9 becomes 12.
        priorityListener?.onPolygonClick(
            mapView,
            IntPoint(touchScreenPoint.x.toInt(), touchScreenPoint.y.toInt()),
            touchMapPoint,
            touchType
        )
    }

    /**
     * Runs the hit tests for the states in [eventStates] on the GL thread of [mapView].
     */
    private fun dispatchTouchState(
        eventStates: EventStates?,
        touchScreenPoint: FloatPoint,
        priorityListener: MapEventListener?,
    ) {
        // 1. Marker: report a miss to the priority listener
        if (eventStates?.markerState == EventState.READY) {
            // Only an explicit false counts as a miss; a null renderer reports nothing.
            val hit = renderer?.handleMarkerTouch(touchScreenPoint)
            if (hit == false) {
                priorityListener?.onMapViewTouched(null, null, 0)
            }
        }

        // 2. User location
        if (eventStates?.userLocationState == EventState.READY) {
            renderer?.handleTouch(touchScreenPoint)
        }

        // 3. Building / POI
        if (eventStates?.poiState == EventState.READY) {
            renderer?.let {
                // The touch point is kept only when there are building items to test against.
                if (it.buildingItems?.isNotEmpty() == true) {
                    it.touchPoint = touchScreenPoint
                    it.touchCallback?.let { _ -> it.lifecycleListener?.onDetach() }
                }
            }
        }

        // 4. Route (final)
        if (eventStates?.routeState == EventState.READY) {
            renderer?.handleTap(touchScreenPoint)
        }
    }

    /**
     * Runs the hit tests for the states in [s] on the surface manager's render thread.
     */
    private fun applyTouchState(
        s: EventStates?,
        touchScreenPoint: FloatPoint,
        priorityListener: MapEventListener?,
    ) {
        // 1. Marker: report a miss to the priority listener
        if (s?.markerState == EventState.READY) {
            // Mirrors dispatchTouchState step for step; the two must stay in step.
            val hit = renderer?.handleMarkerTouch(touchScreenPoint)
            if (hit == false) {
                priorityListener?.onMapViewTouched(null, null, 0)
            }
        }

        // 2. User location
        if (s?.userLocationState == EventState.READY) {
            renderer?.handleTouch(touchScreenPoint)
        }

        // 3. Building / POI
        if (s?.poiState == EventState.READY) {
            renderer?.let {
                if (it.buildingItems?.isNotEmpty() == true) {
                    it.touchPoint = touchScreenPoint
                    it.touchCallback?.let { _ -> it.lifecycleListener?.onDetach() }
                }
            }
        }

        // 4. Route
        if (s?.routeState == EventState.READY) {
            renderer?.handleTap(touchScreenPoint)
        }
    }
}
