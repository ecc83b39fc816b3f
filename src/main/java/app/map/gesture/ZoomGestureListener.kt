/*
 * Receives Android pinch-scale callbacks and forwards them to a map view. Each callback first
 * checks that the scale gesture and zoom gesture are enabled. It then moves the camera by the
 * focus movement since the previous event and notifies the control manager's event listener of
 * zooming, and optionally panning, start, change and end. firstScale and lastFocus carry state
 * between callbacks: onScaleBegin arms firstScale so the first later event moves the focus by
 * zero. mapView and cameraController are assigned from outside, and every step that needs a null
 * one is skipped.
 */
package app.map.gesture

import android.view.ScaleGestureDetector
import app.geom.FloatPoint
import app.geom.IntPoint
import app.map.render.MapRenderer
import com.brisavik.knsdk.map.knmapview.KNMapView
import touch.TouchType

class ZoomGestureListener : ScaleGestureDetector.OnScaleGestureListener {
    @JvmField var cameraController: MapRenderer? = null
    @JvmField var mapView: KNMapView? = null
    @JvmField var scaling = false
    /**
     * Set by onScaleBegin so the next onScale or onScaleEnd reports zero focus movement instead of
     * a jump from a stale lastFocus.
     */
    @JvmField var firstScale = true
    /**
     * Focus of the previous scale event in detector pixels, updated in place on each onScale and
     * onScaleEnd.
     */
    @JvmField val lastFocus = FloatPoint()

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        // The return inside the inline let leaves onScaleBegin itself, so a disabled gesture skips
        // every notification below while still returning true to the detector.
        mapView?.let { view ->
            if (!view.touchEnable[view.SCALE_GESTURE_ENABLE] || !view.useZoomGesture) return true
            firstScale = true
            view.setCameraForScale(detector, isAnimated = false)
            view.knMapControlManager?.let { it.nowTouchType = TouchType.TOUCH_SCALE_START }
        }

        val focus = FloatPoint(detector.focusX, detector.focusY)
        // Stays at (0, 0) unless margins are enabled and a renderer is set, in which case
        // projectToScreen writes the projected focus into it.
        val endScreen = FloatPoint(0f, 0f)

        mapView?.let {
            val knDipUtils = it.knDipUtils
            if (knDipUtils != null && !knDipUtils.isMarginsDisabled()) {
                cameraController?.let { t ->
                    MapRenderer.projectToScreen(t, focus.x, focus.y, endScreen, false, 56)
                }
            }
        }

        mapView?.let {
            val userLocation = it.knMapControlManager?.userLocation
            // Starting a zoom clears the fix-angle flag on the user location, if one exists.
            userLocation?.isFixAngle = false

            // The focus is truncated to whole pixels, e.g. 120.7 becomes 120.
            val info = IntPoint(focus.x.toInt(), focus.y.toInt())

            it.knMapControlManager?.let { t ->
                t.mapViewEventListener?.onZoomingStarted(it, info, it.currentCamera.zoomLevel)
            }

            // Panning events are sent only when the view allows zooming to pan the map.
            if (it.isPanningEnabledOnZoom) {
                it.knMapControlManager?.let { t ->
                    t.mapViewEventListener?.onPanningStarted(it, info, endScreen)
                }
            }
        }

        return true
    }

    override fun onScale(detector: ScaleGestureDetector): Boolean {
        mapView?.let { view ->
            if (!view.touchEnable[view.SCALE_GESTURE_ENABLE] || !view.useZoomGesture) return true
            scaling = true
        }

        val curX = detector.focusX.toFloat()
        val curY = detector.focusY.toFloat()
        // Stays (0, 0) on the first event after a begin; otherwise it holds the focus movement,
        // e.g. a focus going from x 200 to 210 gives x = 10.
        val valueAtt = FloatPoint()

        // The first event after a scale begins has no previous focus to move from
        if (firstScale) {
            firstScale = false
        } else {
            valueAtt.x = curX - lastFocus.x
            valueAtt.y = curY - lastFocus.y
        }

        lastFocus.x = curX
        lastFocus.y = curY

        mapView?.setCameraForScale(detector, valueAtt, false)

        val focus = FloatPoint(detector.focusX, detector.focusY)
        val endScreen = FloatPoint(0f, 0f)

        mapView?.let {
            val knDipUtils = it.knDipUtils
            if (knDipUtils != null && !knDipUtils.isMarginsDisabled()) {
                cameraController?.let { t ->
                    MapRenderer.projectToScreen(t, focus.x, focus.y, endScreen, false, 56)
                }
            }
        }

        cameraController?.takeIf { mapView?.knDipUtils?.isMarginsDisabled() == false }?.let { t ->
            MapRenderer.projectToScreen(t, focus.x, focus.y, endScreen, false, 56)
        }

        mapView?.let {
            val info = IntPoint(focus.x.toInt(), focus.y.toInt())

            it.knMapControlManager?.let { t ->
                t.mapViewEventListener?.onZoomingChanging(it, info, it.currentCamera.zoomLevel)
            }

            if (it.isPanningEnabledOnZoom) {
                // Marks a scroll in progress only when the touch type is idle, so onScaleEnd can
                // still send the panning end even without TOUCH_SCALE_MOVE.
                if (it.knMapControlManager?.upToDoubleTapTouchType == TouchType.TOUCH_IDLE) {
                    it.knMapControlManager?.upToDoubleTapTouchType = TouchType.TOUCH_SCROLL_MOVE
                }

                it.knMapControlManager?.let { t ->
                    t.mapViewEventListener?.onPanningChanging(it, info, endScreen)
                }
            }
        }

        return true
    }

    override fun onScaleEnd(detector: ScaleGestureDetector) {
        mapView?.let { view ->
            if (!view.touchEnable[view.SCALE_GESTURE_ENABLE] || !view.useZoomGesture) return
            scaling = false

            val curX = detector.focusX.toFloat()
            val curY = detector.focusY.toFloat()

            val valueAtt = FloatPoint()
            // Uses the same delta rule as onScale, so the last focus movement before the fingers
            // lift is still applied to the camera.
            if (firstScale) {
                firstScale = false
            } else {
                valueAtt.x = curX - lastFocus.x
                valueAtt.y = curY - lastFocus.y
            }

            lastFocus.x = curX
            lastFocus.y = curY

            view.setCameraForScale(detector, valueAtt, false)
        }

        val focus = FloatPoint(detector.focusX, detector.focusY)
        val endScreen = FloatPoint(0f, 0f)

        mapView?.let {
            val knDipUtils = it.knDipUtils
            if (knDipUtils != null && !knDipUtils.isMarginsDisabled()) {
                cameraController?.let { t ->
                    MapRenderer.projectToScreen(t, focus.x, focus.y, endScreen, false, 56)
                }
            }
        }

        mapView?.let { view ->
            val info = IntPoint(focus.x.toInt(), focus.y.toInt())

            // Zooming end is reported only if the current touch type is TOUCH_SCALE_MOVE, and the
            // type then becomes TOUCH_SCALE_END.
            if (view.knMapControlManager?.nowTouchType == TouchType.TOUCH_SCALE_MOVE) {
                view.knMapControlManager?.let { t ->
                    t.mapViewEventListener?.onZoomingEnded(view, info, view.currentCamera.zoomLevel)
                }
                view.knMapControlManager?.nowTouchType = TouchType.TOUCH_SCALE_END

                view.knMapControlManager?.userLocation?.isFixAngle = false

                if (view.isPanningEnabledOnZoom) {
                    view.knMapControlManager?.let { t ->
                        t.mapViewEventListener?.onPanningEnded(view, info, endScreen)
                    }
                    view.knMapControlManager?.userLocation?.isFixAngle = false
                    // Returns the double-tap touch state to idle so the next gesture starts from
                    // idle.
                    view.knMapControlManager?.upToDoubleTapTouchType = TouchType.TOUCH_IDLE
                }
            } else if (view.knMapControlManager?.upToDoubleTapTouchType == TouchType.TOUCH_SCROLL_MOVE) {
                if (view.isPanningEnabledOnZoom) {
                    view.knMapControlManager?.userLocation?.isFixAngle = false
                    view.knMapControlManager?.upToDoubleTapTouchType = TouchType.TOUCH_IDLE

                    view.knMapControlManager?.let { t ->
                        t.mapViewEventListener?.onPanningEnded(view, info, endScreen)
                    }
                }
            }
        }
    }
}
