/*
 * Provides a map view whose user location marker and guide line are turned off after the base
 * initialisation. It turns them off in three places: the control manager, the view's own
 * userLocation and the renderer's animation controller. When the view leaves the window, it sends
 * message 151 to the map manager's resources and unhooks itself from whichever kind of map engine
 * is active. Route, marker, polyline, polygon, circle and theme calls are forwarded to the control
 * manager. Setting the image load listener also sets the renderer's busy flag from whether a
 * listener is present.
 */
package com.brisavik.knsdk.minimap

import android.content.Context
import android.util.AttributeSet
import com.brisavik.knsdk.map.knmapview.KNBaseMapView
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import app.error2.ErrorDetails
import app.map4.MapDataManager
import app.map4.MapRepository
import app.map.render.MapRenderer
import app.car3.SimulNavigator
import app.line.CircleOverlay
import app.line.MapMarker
import app.line.PolygonOverlay
import app.line.Polyline
import app.navi.preset.RouteTheme
import app.route9.Route

/**
 * 간이 미니맵 View.
 */
class MiniMapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : KNBaseMapView(context, attrs) {
    /**
     * The hiding runs after super.initMapView, so it overrides whatever visibility the base
     * initialisation leaves. Each step is skipped on a null link in its chain.
     */
    override fun initMapView(aRenderer: MapRenderer, callback: ((ErrorDetails?) -> Unit)?) {
        super.initMapView(aRenderer, callback)
        // 사용자 위치 마커와 가이드 라인을 모두 숨김
        knMapControlManager?.userLocation?.isVisible = false
        knMapControlManager?.userLocation?.isVisibleGuideLine = false
        // The flags are cleared through the view's own property as well as through the manager.
        userLocation?.isVisible = false
        userLocation?.isVisibleGuideLine = false
        // The renderer's animation controller carries its own copies of the same two flags.
        knMapControlManager?.activeRenderer()?.animationController?.isVisible = false
        knMapControlManager?.activeRenderer()?.animationController?.isVisibleGuideLine = false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // This is a no-op when mapManager or its resources is null, and it is sent before the
        // listener is unhooked.
        SimulNavigator.mapManager?.resources?.sendEmptyMessage(151)
        // The engine's type picks the unhook path. A MapDataManager holds one listener, which is
        // cleared to null. A MapRepository is handled by the next branch. Any other engine, or
        // none, is left alone.
        if (SimulNavigator.mapManager?.engine is MapDataManager) {
            (SimulNavigator.mapManager?.engine as? MapDataManager)?.listener = null
        } else if ((SimulNavigator.mapManager?.engine as? MapRepository) != null) {
            // The entry is keyed by the renderer's carPointId, falling back to this view's id when
            // there is no renderer or no carPointId.
            MapRepository.listeners?.remove(this.renderer?.carPointId ?: this.id)
        }
    }

    internal fun setAsyncDrawRoute(aIsAsyncDrawRoute: Boolean) {
        // The flag is written into the renderer's gestureHandler.startTime. Nothing happens before
        // a renderer exists.
        getRenderer()?.gestureHandler?.startTime = aIsAsyncDrawRoute
    }

    // The overlay calls of the mini map, each handed on to the control manager. Before the map is
    // bound (no control manager yet) they do nothing.
    val routes: List<Route>
        get() = knMapControlManager?.routes ?: emptyList()

    fun setRoutes(routes: List<Route>) {
        knMapControlManager?.setRoutes(routes)
    }

    fun removeRoutesAll() {
        knMapControlManager?.removeRoutesAll()
    }

    fun addMarkers(markers: List<MapMarker>) {
        knMapControlManager?.addMarkers(markers)
    }

    fun removeMarkersAll() {
        knMapControlManager?.removeMarkersAll()
    }

    fun addPolyline(polyline: Polyline) {
        knMapControlManager?.addPolyline(polyline)
    }

    fun removePolylinesAll() {
        knMapControlManager?.removePolylinesAll()
    }

    fun addPolygon(polygon: PolygonOverlay) {
        knMapControlManager?.addPolygon(polygon)
    }

    fun removePolygonsAll() {
        knMapControlManager?.removePolygonsAll()
    }

    fun addCircle(circle: CircleOverlay) {
        knMapControlManager?.addCircle(circle)
    }

    fun removeCirclesAll() {
        knMapControlManager?.removeCirclesAll()
    }

    /** Named apart on the JVM from the setter of [routeTheme]. */
    @JvmName("applyRouteTheme")
    fun setRouteTheme(theme: RouteTheme) {
        knMapControlManager?.setRouteTheme(theme)
    }

    fun setMiniMapImageLoadListener(aMiniMapImageLoadListener: KNMiniMapImageLoadListener?) {
        // busy is set to true when the listener is null and to false otherwise, before the
        // listener is stored. So clearing the listener marks the renderer busy.
        getRenderer()?.busy?.set(aMiniMapImageLoadListener == null)
        getRenderer()?.miniMapLoadListener = aMiniMapImageLoadListener
    }
}
