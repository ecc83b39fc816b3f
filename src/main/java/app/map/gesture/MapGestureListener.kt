/*
 * Turns Android gesture-detector callbacks and move-listener updates into map camera motion,
 * touch-type changes on the view's control manager, and panning started, changing and ended
 * events. attach must run first: until the view and renderer are set, most handlers exit early,
 * and until then maxFlingVelocity stays -1. After a one-finger down, the first scroll records the
 * touch point and its map position and reports panning started; later scrolls move the camera and
 * report changes. A fling sets flinging and flingPending, starts an animated camera scroll, and
 * posts a started event to the main thread. onMove posts change events and onMoveFinish posts
 * onFlingFinished, which reports the end and clears both flags.
 */
package app.map.gesture

import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ViewConfiguration
import app.camera.TouchDispatcher
import com.brisavik.knsdk.map.knmapview.KNMapView
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener
import app.car3.SimulNavigator
import app.geom.FloatPoint
import app.geom.IntPoint
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max
import app.mapmatch.listener.MoveListener
import app.map.render.MapRenderer
import touch.TouchType.TOUCH_DOUBLE_TAP
import touch.TouchType.TOUCH_DOWN_ONE_POINT
import touch.TouchType.TOUCH_FLING_END
import touch.TouchType.TOUCH_FLING_MOVE
import touch.TouchType.TOUCH_IDLE
import touch.TouchType.TOUCH_LONG_PRESS
import touch.TouchType.TOUCH_SCROLL_MOVE
import touch.TouchType.TOUCH_SINGLE_TAP

class MapGestureListener :
    GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener,
    OnKNMoveCameraListener,
    MoveListener {
    var mapView: KNMapView? = null

    var projector: MapRenderer? = null

    /**
     * Stays -1 until attach reads the platform's scaled maximum; startFling divides each velocity
     * by it, and abs makes the sign irrelevant.
     */
    var maxFlingVelocity = -1

    /**
     * True from the start of a fling until onFlingFinished, or until onDown clears it; while true,
     * onFling starts nothing new and onScroll's idle branch cannot begin a pan.
     */
    val flinging = AtomicBoolean(false)

    /**
     * Lets the next onDown clear flinging, so a touch during a fling does not leave new gestures
     * blocked.
     */
    val flingPending = AtomicBoolean(false)

    /**
     * Counts scroll events in the current pan; it is reset when a pan starts or when a second
     * fling arrives during a fling.
     */
    var scrollCount = 0
    /**
     * Map coordinate of the touch-down point, filled by screenToKatec and sent with
     * onPanningEnded.
     */
    val mapPosition = FloatPoint(0f, 0f)
    val touchPoint = FloatPoint(0f, 0f)
    /**
     * Reused buffer for onMove's projection; each result is copied before it is posted.
     */
    val mapCoordinate = FloatPoint(0f, 0f)

    override fun onDoubleTap(e: MotionEvent): Boolean {
        mapView?.knMapControlManager?.userLocation?.isFixAngle = false
        mapView?.knMapControlManager?.knObjectSelector?.onTouch(e.x, e.y, TOUCH_DOUBLE_TAP)
        return true
    }

    override fun onDoubleTapEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Clears the fling flags only when a fling is pending, so this new touch can start a scroll or
     * fling.
     */
    override fun onDown(event: MotionEvent): Boolean {
        mapView?.setCameraOnDown()
        if (flingPending.get()) {
            flingPending.set(false)
            flinging.set(false)
        }
        mapView?.userLocation?.isFixAngle = false
        return true
    }

    override fun onFling(
        eventDown: MotionEvent?,
        eventUp: MotionEvent,
        velocityX: Float,
        velocityY: Float
    ): Boolean {
        // Returns false only right after a fling is launched; every other path, including disabled
        // panning, returns true.
        val view = mapView ?: return false
        if (view.touchEnable[view.MOVE_GESTURE_ENABLE] && view.usePanningGesture) {
            if (flinging.get()) {
                scrollCount = 0
                return true
            }
            view.knMapControlManager?.nowTouchType = TOUCH_FLING_MOVE
            flinging.set(true)
            flingPending.set(true)
            startFling(eventDown, eventUp, velocityX, velocityY)
            return false
        }
        return true
    }

    override fun onLongPress(e1: MotionEvent) {
        mapView?.knMapControlManager?.userLocation?.isFixAngle = false
        // Long presses with two or more pointers are ignored; a missing manager counts as zero
        // pointers.
        if ((mapView?.knMapControlManager?.touchEventPointCount ?: 0) >= 2) return
        mapView?.knMapControlManager?.knObjectSelector?.onTouch(e1.x, e1.y, TOUCH_LONG_PRESS)
    }

    override fun onMove(point: FloatPoint, type: Int) {
        val view = mapView ?: return
        // The touch type is set before the projector check, so it changes even when no projection
        // happens.
        view.knMapControlManager?.nowTouchType = TOUCH_FLING_MOVE
        val proj = projector ?: return
        view.knMapControlManager?.userLocation?.isFixAngle = false
        MapRenderer.unprojectToScreen(proj, point.x, point.y, mapCoordinate)
        // Copied because the posted block runs later, and the next onMove may overwrite the shared
        // buffer first.
        val coordinate = FloatPoint(mapCoordinate.x, mapCoordinate.y)
        Handler(Looper.getMainLooper()).post { notifyPanningChanging(view, this, coordinate) }
    }

    override fun onMoveFinish() {
        Handler(Looper.getMainLooper()).post { onFlingFinished(this) }
    }

    override fun onScroll(
        eventDown: MotionEvent?,
        eventUp: MotionEvent,
        distanceX: Float,
        distanceY: Float
    ): Boolean {
        val view = mapView ?: return true
        if (view.touchEnable[view.MOVE_GESTURE_ENABLE] && view.usePanningGesture) {
            val mgr = view.knMapControlManager

            // A pan starts when the touch type is DOWN_ONE_POINT, or when it is IDLE, no fling is
            // active and the previous type was DOWN_ONE_POINT.
            val earlyReturn = when {
                mgr?.nowTouchType == TOUCH_DOWN_ONE_POINT -> true
                mgr?.nowTouchType == TOUCH_IDLE && !flinging.get() &&
                    mgr?.upToTouchType == TOUCH_DOWN_ONE_POINT -> true
                else -> false
            }

            // A single-finger touch starts a new pan
            if (earlyReturn) {
                scrollCount = 0
                // A missing down event is treated as the screen origin.
                val down = FloatPoint(eventDown?.x ?: 0f, eventDown?.y ?: 0f)
                touchPoint.x = down.x
                touchPoint.y = down.y
                projector?.screenToKatec(down.x, down.y, mapPosition)
                val mapCoordinate = FloatPoint(mapPosition.x, mapPosition.y)

                // Ends any running camera animation before panning is reported as started.
                mgr?.knAnimateCamera?.onFinish()
                mgr?.mapViewEventListener?.onPanningStarted(view, IntPoint(down.x.toInt(), down.y.toInt()), mapCoordinate)

                // FLING_MOVE sends the next scroll events to the branch below.
                view.knMapControlManager?.nowTouchType = TOUCH_FLING_MOVE
                mapView?.knMapControlManager?.userLocation?.isFixAngle = false

                return true
            }

            // TOUCH_SCROLL_MOVE main logic
            val nowType = mgr?.nowTouchType
            if (nowType == TOUCH_FLING_MOVE || nowType == TOUCH_SCROLL_MOVE) {
                view.setCameraForScroll(eventDown, eventUp)
                mapView?.knMapControlManager?.userLocation?.isFixAngle = false

                // From the second scroll on, a step below 10 px on both axes marks SCROLL_MOVE:
                // distance (4, -7) switches it, but (12, 0) does not.
                scrollCount++
                if (scrollCount >= 2 && abs(distanceX) < 10 && abs(distanceY) < 10) {
                    view.knMapControlManager?.nowTouchType = TOUCH_SCROLL_MOVE
                }

                val down = FloatPoint(eventDown?.x ?: 0f, eventDown?.y ?: 0f)
                val mapCoordinate = FloatPoint(0f, 0f)
                // The coordinate is filled only when marginsDisabled is exactly false; if it is
                // true or knDipUtils is null, (0, 0) is reported.
                if (view.knDipUtils?.marginsDisabled == false) {
                    projector?.screenToKatec(down.x, down.y, mapCoordinate)
                }
                view.knMapControlManager?.mapViewEventListener?.onPanningChanging(
                    view,
                    IntPoint(down.x.toInt(), down.y.toInt()),
                    mapCoordinate
                )
                return true
            }
        }
        // Any other touch type consumes the event and does nothing.
        return true
    }



    override fun onShowPress(event: MotionEvent) {}
    override fun onSingleTapConfirmed(e1: MotionEvent): Boolean {
        mapView?.knMapControlManager?.userLocation?.isFixAngle = false
        mapView?.knMapControlManager?.knObjectSelector?.onTouch(e1.x, e1.y, TOUCH_SINGLE_TAP)
        return true
    }

    override fun onSingleTapUp(event: MotionEvent): Boolean {
        return false
    }


    fun attach(projector: MapRenderer?, view: KNMapView?) {
        this.projector = projector
        mapView = view
        view?.apply {
            maxFlingVelocity = ViewConfiguration.get(context).scaledMaximumFlingVelocity
            // Routes the tap and long-press callbacks above through a TouchDispatcher bound to
            // this view.
            knMapControlManager?.knObjectSelector = TouchDispatcher(this, knMapControlManager)
        }
    }

    fun startFling(
        down: MotionEvent?, up: MotionEvent, velocityX: Float, velocityY: Float
    ) {
        val view = mapView ?: return
        val proj = projector ?: return

        // Fling distance grows with the velocity relative to the maximum fling velocity
        val ratio = max(abs(velocityX / maxFlingVelocity), abs(velocityY / maxFlingVelocity)) * 10f
        val ratioDeccel = ratio * (1f - ViewConfiguration.getScrollFriction())

        val st = FloatPoint(0f, 0f)
        // st is reused for both projections, so each result is copied out at once.
        proj.projectToScreen(down?.x ?: 0f, down?.y ?: 0f, st, true, 24)
        val sp = FloatPoint(st.x, st.y)
        proj.projectToScreen(up.x, up.y, st, true, 24)
        val et = FloatPoint(st.x, st.y)

        // mapSpeed scales the projected displacement and screenSpeed scales the raw pixels: a down
        // at (100, 200), an up at (160, 170) and ratioDeccel 4 give a screenSpeed of (240, -120).
        val mapSpeed = FloatPoint((et.x - sp.x) * ratioDeccel, (et.y - sp.y) * ratioDeccel)
        val screenSpeed = FloatPoint(
            (up.x - (down?.x ?: 0f)) * ratioDeccel, (up.y - (down?.y ?: 0f)) * ratioDeccel
        )
        view.setCameraForScroll(800L, SimulNavigator.FLING_FPS, mapSpeed, screenSpeed)

        touchPoint.x = down?.x ?: 0f
        touchPoint.y = down?.y ?: 0f
        projector?.screenToKatec(touchPoint.x, touchPoint.y, mapPosition)
        val start = FloatPoint(touchPoint.x, touchPoint.y)
        val mapCoordinate = FloatPoint(mapPosition.x, mapPosition.y)
        // The touch point and coordinate are copied so that later gestures cannot change what the
        // posted event reports.
        Handler(Looper.getMainLooper()).post { notifyPanningStarted(view, start, mapCoordinate) }
    }

    companion object {
        private fun notifyPanningStarted(
            mapView: KNMapView, touchPoint: FloatPoint, mapCoordinate: FloatPoint
        ) {
            // No started event is sent when the type is FLING_MOVE and the previous type was IDLE.
            if (mapView.knMapControlManager?.nowTouchType == TOUCH_FLING_MOVE && mapView.knMapControlManager?.upToTouchType == TOUCH_IDLE) return
            mapView.knMapControlManager?.mapViewEventListener?.onPanningStarted(
                mapView, IntPoint(touchPoint.x.toInt(), touchPoint.y.toInt()), mapCoordinate
            )
        }

        private fun onFlingFinished(gesture: MapGestureListener) {
            val view = gesture.mapView
            // Sends panning ended once: when the type is already IDLE or FLING_END it is skipped,
            // and afterwards the type returns to IDLE.
            if (view != null && view.knMapControlManager?.nowTouchType != TOUCH_IDLE && view.knMapControlManager?.nowTouchType != TOUCH_FLING_END) {
                view.knMapControlManager?.nowTouchType = TOUCH_FLING_END
                view.knMapControlManager?.mapViewEventListener?.onPanningEnded(
                    view, IntPoint(
                        gesture.touchPoint.x.toInt(), gesture.touchPoint.y.toInt()
                    ), gesture.mapPosition
                )
                view.knMapControlManager?.nowTouchType = TOUCH_IDLE
            }

            // The flags are cleared whether or not an event was sent, so the next fling can start.
            gesture.flinging.set(false)
            gesture.flingPending.set(false)
        }

        private fun notifyPanningChanging(
            mapView: KNMapView, gesture: MapGestureListener, mapCoordinate: FloatPoint
        ) {
            // Reports the stored touch-down point together with the latest map coordinate, not the
            // current finger position.
            mapView.knMapControlManager?.mapViewEventListener?.onPanningChanging(
                mapView,
                IntPoint(gesture.touchPoint.x.toInt(), gesture.touchPoint.y.toInt()),
                mapCoordinate
            )
        }
    }
}
