package app.kakaomap

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.config.server.GeoPoint
import app.map.bitmap.MapBitmapProvider
import app.map6.MapLayer
import app.map6.TrackingMode
import app.map7.MapCameraControlManager
import app.map7.MapEventHandler
import app.map7.MapInfoWindowManager
import app.map7.MarkerLabelManager
import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.MapView
import com.kakao.vectormap.camera.CameraPosition
import map.camera.CameraCommand
import map.camera.GestureType2
import map.geo.toLatLng
import map.layer2.MapPlaceItem
import map.model.MapEventListener
import map.polyline.Polyline
import mapitem.MapItem
import mapstyle.InfoWindowStyleProvider
import mapstyle.MarkerLabelProvider
import mapstyle.RunModeProvider
import mapstyle.SegmentStyleProvider
import mapstyle.ShapeStyleProvider
import route.RoutePoints

/**
 * One Kakao map in its container: builds the map view and hands each call to the session that
 * owns it (labels, info windows, camera, events). Routes, shapes, layers and the location marker
 * are kept as the state the map shows.
 */
class KakaoMapCore(
    private val activity: AppCompatActivity,
    private val mapViewContainer: ViewGroup,
    private val mapBitmapGenerator: MapBitmapProvider,
    private val labelConfig: MarkerLabelProvider,
    private val infoWindowStyleProvider: InfoWindowStyleProvider,
    private val polylineStyleProvider: SegmentStyleProvider,
    private val shapeStyleProvider: ShapeStyleProvider,
    private val settingProvider: RunModeProvider,
    private val initPos: GeoPoint,
    private val gpsPos: GeoPoint,
    private val mapEventListener: MapEventListener,
) {
    private var mapView: MapView? = null
    private var kakaoMap: KakaoMap? = null

    private val labelManager = MarkerLabelManager(activity, mapBitmapGenerator, labelConfig)
    private val infoWindowManager = MapInfoWindowManager(mapBitmapGenerator, infoWindowStyleProvider)
    private val cameraControlManager = MapCameraControlManager()
    private val eventHandler = MapEventHandler(
        lifecycleScope = activity.lifecycleScope,
        mapEventCallback = mapEventListener,
        mapLabelManager = labelManager,
        mapInfoWindowManager = infoWindowManager,
        mapCameraControlManager = cameraControlManager,
        onPaddingChange = { cameraControlManager.cameraPadding = it },
    )
    private val sessions = listOf(labelManager, infoWindowManager, cameraControlManager, eventHandler)

    var polylines: List<Polyline> = emptyList()
        private set
    var shapes: List<RoutePoints> = emptyList()
        private set
    private val visibleMapLayers = HashMap<MapLayer, Boolean>()
    var currentLocation: GeoPoint = gpsPos
        private set
    var isBgLoadingVisible = false
        private set

    /**
     * Adds the map view to the container and starts the camera at initPos. Ready is reported as an
     * engine does, once the view is up and after this call has returned: posted to the map view,
     * and only while it is still this core's view.
     */
    fun initMapView() {
        val view = MapView(activity)
        mapViewContainer.addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        mapView = view
        val map = KakaoMap()
        map.cameraPosition = CameraPosition(initPos.toLatLng(), DEFAULT_ZOOM_LEVEL)
        kakaoMap = map
        sessions.forEach { it.init(map) }
        view.post { if (mapView === view) mapEventListener.onMapReady(false) }
    }

    fun moveCamera(event: CameraCommand.Move) = cameraControlManager.moveCamera(event)

    fun moveCameraToFit(event: CameraCommand.MoveToFit) = cameraControlManager.moveCameraToFit(event)

    fun moveCurrentLocationMarker(event: CameraCommand.MoveCurrentLocationMarker) {
        currentLocation = event.pos
    }

    fun setMapPadding(event: CameraCommand.SetMapPadding) = cameraControlManager.setMapPadding(event)

    fun setGestureEnable(mapGestureType: GestureType2, enable: Boolean) {
        if (kakaoMap != null) eventHandler.updateGestureEnable(mapGestureType, enable)
    }

    fun setBgLoadingVisible(visible: Boolean) {
        isBgLoadingVisible = visible
    }

    fun setMapTypeSkyView(visible: Boolean) {
        visibleMapLayers[MapLayer.SKYVIEW_HYBRID] = visible
    }

    /** The wave is drawn around the location marker; the stand-in map draws neither. */
    fun showCurrentLocationMarkerWave() {
    }

    suspend fun updateMarkers(newItems: List<MapPlaceItem>) = labelManager.updateMarkers(newItems)

    suspend fun updateBackgroundMarkers(newItems: List<MapPlaceItem>) {
        labelManager.updateBackgroundMarkers(newItems)
    }

    fun updateInfoWindows(infoWindowItems: List<MapItem>) = infoWindowManager.updateInfoWindows(infoWindowItems)

    fun updateMarkerLayerVisible(layerId: String, visible: Boolean) = labelManager.updateVisible(layerId, visible)

    fun updateVisibleMarkerLayers(visibleMarkerLayers: Map<String, Boolean>) =
        labelManager.updateVisibleMarkerLayers(visibleMarkerLayers)

    fun updatePolylines(polylineItems: List<Polyline>) {
        polylines = polylineItems
    }

    fun updateShapes(shapeItems: List<RoutePoints>) {
        shapes = shapeItems.filter { shapeStyleProvider.getShapeStyleItems(it) != null }
    }

    fun updateVisibleMapLayers(visibleMapLayers: Map<MapLayer, Boolean>) {
        this.visibleMapLayers.putAll(visibleMapLayers)
    }

    /** Tracking starts at the current location. */
    fun updateTrackingMode(trackingMode: TrackingMode) {
        if (kakaoMap == null) return
        if (trackingMode != TrackingMode.OFF) {
            cameraControlManager.moveCamera(CameraCommand.Move(pos = currentLocation))
        }
        eventHandler.updateTrackingMode(trackingMode)
    }

    /** Clears every session, removes the map view and reports the map gone. */
    fun release() {
        sessions.forEach { it.clear() }
        mapView?.let { mapViewContainer.removeView(it) }
        mapView = null
        kakaoMap = null
        mapEventListener.onMapDestroy()
    }

    companion object {
        private const val DEFAULT_ZOOM_LEVEL = 16
    }
}
