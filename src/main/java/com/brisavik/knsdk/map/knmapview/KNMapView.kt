package com.brisavik.knsdk.map.knmapview

import android.content.Context
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import app.geom.BoundingBox
import app.geom.FloatPoint
import app.geom.IntPoint
import indoorroute.IndoorRouteController
import app.line.MapMarker
import app.location4.Location2
import app.route9.Route
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCoordinateRegion
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener

/**
 * The full map view: markers, routes, camera moves and gestures, each handed on to the control
 * manager. Before the map is bound (no control manager yet) the calls do nothing.
 */
open class KNMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    KNBaseMapView(context, attrs) {

    val routes: List<Route>
        get() = knMapControlManager?.routes ?: emptyList()

    val parkingLotProperties: IndoorRouteController?
        get() = knMapControlManager?.parkingLotProperties

    fun addMarker(marker: MapMarker) {
        knMapControlManager?.addMarker(marker)
    }

    fun removeMarker(marker: MapMarker) {
        knMapControlManager?.removeMarker(marker)
    }

    fun removeMarkersAll() {
        knMapControlManager?.removeMarkersAll()
    }

    fun setRoutes(routes: List<Route>) {
        knMapControlManager?.setRoutes(routes)
    }

    fun removeRoutesAll() {
        knMapControlManager?.removeRoutesAll()
    }

    fun cullPassedRoute(guideLocation: Location2, isAnimate: Boolean) {
        knMapControlManager?.cullPassedRoute(guideLocation, isAnimate)
    }

    /** (0, 0) before the map is bound. */
    fun katecToScreen(katec: FloatPoint): FloatPoint = knMapControlManager?.katecToScreen(katec) ?: FloatPoint(0f, 0f)

    fun isOverlappedWithScreenRect(screenRect: RectF, region: KNMapCoordinateRegion): Boolean =
        knMapControlManager?.isOverlappedWithScreenRect(screenRect, region) ?: false

    fun isOverlappedWithScreenPoint(screenPoint: FloatPoint, region: KNMapCoordinateRegion): Boolean =
        knMapControlManager?.isOverlappedWithScreenPoint(screenPoint, region) ?: false

    /** The area drawn at the last finished camera move. */
    fun getMapDrawMbr(): BoundingBox = knMapControlManager?.lastDrawMbr ?: BoundingBox(IntPoint(), IntPoint())

    /** The callback gets the drawn area when the next camera move finishes. */
    fun getMapDrawMbr(callBack: ((BoundingBox) -> Unit)?) {
        knMapControlManager?.getMapDrawMbr(callBack)
    }

    fun snapView(listener: KNMiniMapImageLoadListener) {
        val manager = knMapControlManager
        if (manager == null) listener.loadFailed() else manager.snapView(listener)
    }

    /**
     * isDetailLevelChangeOn and isController name who asked for the move; the camera moves the
     * same either way.
     */
    fun moveCamera(
        cameraUpdate: KNMapCameraUpdate,
        withUserLocation: Boolean = false,
        isFixedDirectionByNPMap: Boolean = false,
        isDetailLevelChangeOn: Boolean = false,
        isController: Boolean = false,
    ) {
        knMapControlManager?.moveCamera(cameraUpdate, withUserLocation, isFixedDirectionByNPMap)
    }

    fun animateCamera(
        cameraUpdate: KNMapCameraUpdate,
        duration: Long,
        withUserLocation: Boolean = false,
        isFixedDirectionByNPMap: Boolean = false,
        isDetailLevelChangeOn: Boolean = false,
        isController: Boolean = false,
    ) {
        knMapControlManager?.animateCamera(cameraUpdate, duration, withUserLocation, isFixedDirectionByNPMap)
    }

    fun animateCamera(
        cameraUpdate: KNMapCameraUpdate,
        durationMills: Long,
        isDetailLevelChangeOn: Boolean,
        isController: Boolean,
    ) {
        animateCamera(cameraUpdate, duration = durationMills, isDetailLevelChangeOn = isDetailLevelChangeOn, isController = isController)
    }

    // Gestures: each moves the control manager's camera.
    fun pitchToRadianInPos(aRadian: Float, isAnimated: Boolean) {
        knMapControlManager?.pitchToRadianInPos(aRadian, isAnimated)
    }

    fun rotateToCamera(screenSpacePivotX: Float, screenSpacePivotY: Float, aDegree: Float, isAnimated: Boolean) {
        knMapControlManager?.rotateToCamera(screenSpacePivotX, screenSpacePivotY, aDegree, isAnimated)
    }

    fun setCameraForScale(detector: ScaleGestureDetector, scroll: FloatPoint = FloatPoint(0f, 0f), isAnimated: Boolean) {
        knMapControlManager?.setCameraForScale(detector, scroll, isAnimated)
    }

    fun setCameraForScroll(e1: MotionEvent?, e2: MotionEvent) {
        knMapControlManager?.setCameraForScroll(e1, e2)
    }

    fun setCameraForScroll(animTime: Long, frameRate: Float, mapSpeed: FloatPoint, screenSpeed: FloatPoint) {
        knMapControlManager?.setCameraForScroll(animTime, frameRate, mapSpeed, screenSpeed, null, false)
    }

    fun setCameraOnDown() {
        knMapControlManager?.setCameraOnDown()
    }
}
