package com.brisavik.knsdk.map.knmapview

import android.content.Context
import android.opengl.GLSurfaceView
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import app.download2.DisplayHelper
import app.error2.ErrorDetails
import app.geom.FloatPoint
import app.line.MapMarker2
import app.map.camera2.MapViewController
import app.map.listener.MapGestureListener
import app.map.listener.MarkerEventListener
import app.map.listener.OverlayState
import app.map.listener.RouteOverlayState
import app.map.render.MapRenderer
import app.map.render.SurfaceManager
import app.navi.preset.NaviPreset
import app.navi.preset.RouteTheme
import camera.CameraState
import com.brisavik.knsdk.map.knmapview.idl.OnKNMoveCameraListener

/**
 * The map view: a GL surface that hosts a [MapRenderer] and the [MapViewController] that moves its
 * camera and holds its overlays.
 *
 * The map engine that draws into the surface is outside this project: this view is a stand-in for
 * it. It draws nothing and starts no GL thread; queued events run on the main thread. Its state
 * (camera, gestures, listeners, overlay properties, theme) keeps real values and is handed on to
 * the control manager.
 */
open class KNBaseMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    GLSurfaceView(context, attrs) {

    val knDipUtils: DisplayHelper = DisplayHelper(context, false)

    var knMapControlManager: MapViewController? = null

    /** Internal, so its getter does not clash with [getRenderer]. */
    internal var renderer: MapRenderer? = null

    fun getRenderer(): MapRenderer? = renderer

    val userLocation: MapMarker2?
        get() = knMapControlManager?.userLocation

    val currentCamera: CameraState
        get() = knMapControlManager?.getCurrentCamera() ?: CameraState()

    // Indexes into touchEnable.
    val MOVE_GESTURE_ENABLE = 0
    val SCALE_GESTURE_ENABLE = 1
    val ROTATE_GESTURE_ENABLE = 2
    val PITCH_GESTURE_ENABLE = 3

    /** Whether each touch gesture kind is taken at all, indexed by the *_GESTURE_ENABLE values. */
    val touchEnable = BooleanArray(4) { true }

    var isPanningEnabledOnZoom = true

    var useTiltGesture = true
        set(value) {
            field = value
            knMapControlManager?.useTiltGesture = value
        }

    var useZoomGesture = true
        set(value) {
            field = value
            knMapControlManager?.useZoomGesture = value
        }

    var useBearingGesture = true
        set(value) {
            field = value
            knMapControlManager?.useBearingGesture = value
        }

    var usePanningGesture = true
        set(value) {
            field = value
            knMapControlManager?.usePanningGesture = value
        }

    @JvmName("applyUseTiltGesture")
    fun setUseTiltGesture(use: Boolean) { useTiltGesture = use }

    @JvmName("applyUseZoomGesture")
    fun setUseZoomGesture(use: Boolean) { useZoomGesture = use }

    @JvmName("applyUseBearingGesture")
    fun setUseBearingGesture(use: Boolean) { useBearingGesture = use }

    @JvmName("applyUsePanningGesture")
    fun setUsePanningGesture(use: Boolean) { usePanningGesture = use }

    // The view's and the control manager's values are kept equal; each side hands a change on only
    // when the other holds a different value.
    var poiProperties: OverlayState? = null
        set(value) {
            field = value
            if (knMapControlManager?.poiProperties != value) knMapControlManager?.poiProperties = value
        }

    var routeProperties: RouteOverlayState? = null
        set(value) {
            field = value
            if (knMapControlManager?.routeProperties != value) knMapControlManager?.routeProperties = value
        }

    var knMarkerEventListener: MarkerEventListener? = null
        set(value) {
            field = value
            knMapControlManager?.setKnMarkerEventListener(value)
        }

    @JvmName("applyKnMarkerEventListener")
    fun setKnMarkerEventListener(listener: MarkerEventListener?) { knMarkerEventListener = listener }

    var mapViewEventListener: MapGestureListener? = null
        set(value) {
            field = value
            knMapControlManager?.setMapViewEventListener(value)
        }

    @JvmName("applyMapViewEventListener")
    fun setMapViewEventListener(listener: MapGestureListener?) { mapViewEventListener = listener }

    var mapTheme: NaviPreset? = null
        set(value) {
            field = value
            if (value != null && knMapControlManager?.mapTheme != value) knMapControlManager?.setMapTheme(value)
        }

    @JvmName("applyMapTheme")
    fun setMapTheme(theme: NaviPreset) { mapTheme = theme }

    var routeTheme: RouteTheme? = null

    var isVisibleBuilding = false
        set(value) {
            field = value
            if (knMapControlManager?.isVisibleBuilding != value) knMapControlManager?.isVisibleBuilding = value
        }

    var isVisibleTraffic = false
        set(value) {
            field = value
            if (knMapControlManager?.isVisibleTraffic != value) knMapControlManager?.isVisibleTraffic = value
        }

    @JvmName("applyVisibleTraffic")
    fun setVisibleTraffic(visible: Boolean) { isVisibleTraffic = visible }

    // Camera as last applied, written by the control manager.
    val coordinate = FloatPoint(0f, 0f)
    var bearing = 0f
    var tilt = 0f
    var zoom = 1f
    val anchor = FloatPoint(0.5f, 0.5f)

    private var mode = RENDERMODE_CONTINUOUSLY
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Binds the renderer and makes the control manager for this view. The callback gets null once
     * the map is bound.
     */
    open fun initMapView(aRenderer: MapRenderer, callback: ((ErrorDetails?) -> Unit)?) {
        renderer = aRenderer
        val manager = knMapControlManager
            ?: MapViewController(context, SurfaceManager(null), width.toFloat(), height.toFloat(), false)
        knMapControlManager = manager
        manager.knMapView = this
        manager.setKnMapView(this)
        manager.initMapView()
        callback?.invoke(null)
    }

    fun moveToCamera(
        mapPositionX: Float = -1f,
        mapPositionY: Float = -1f,
        scale: Float = -1f,
        yawDegree: Float = -1f,
        pitchDegree: Float = -1f,
        isAnimate: Boolean = true,
        animTime: Long = 0,
        listener: OnKNMoveCameraListener? = null,
    ) {
        knMapControlManager?.moveToCamera(
            mapPositionX, mapPositionY, scale, yawDegree, pitchDegree, isAnimate, animTime,
            onKnMoveCameraListener = listener, useNorthHeadingMode = false
        )
    }

    /** Drops the renderer; nothing was drawn, so nothing else is released. */
    fun renderDestroy() {
        renderer = null
    }

    override fun queueEvent(r: Runnable) {
        mainHandler.post(r)
    }

    override fun requestRender() {}

    override fun setRenderMode(renderMode: Int) {
        mode = renderMode
    }

    override fun getRenderMode(): Int = mode

    override fun onPause() {}

    override fun onResume() {}
}
