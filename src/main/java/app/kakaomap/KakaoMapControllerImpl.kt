/*
 * Adapts KakaoMapController onto a KakaoMapCore. init builds the core from all its arguments, then
 * calls initMapView on it. Every other method forwards its arguments unchanged to the core method
 * of the same name and adds no checks or state of its own. The core is held in a lateinit
 * property, so any call made before init throws UninitializedPropertyAccessException.
 */
package app.kakaomap

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.config.server.GeoPoint
import app.map.bitmap.MapBitmapProvider
import app.map6.MapLayer
import app.map6.TrackingMode
import map.camera.CameraCommand
import map.camera.GestureType2
import mapitem.MapItem
import map.layer2.MapPlaceItem
import map.model.MapEventListener
import map.polyline.Polyline
import mapstyle.InfoWindowStyleProvider
import mapstyle.MarkerLabelProvider
import mapstyle.RunModeProvider
import mapstyle.SegmentStyleProvider
import mapstyle.ShapeStyleProvider
import route.RoutePoints

class KakaoMapControllerImpl : KakaoMapController {
    /**
     * The only state here, and it is assigned only in init. Every forwarding method reads it
     * without a guard.
     */
    private lateinit var kakaoMapDelegate: KakaoMapCore

    override fun init(
        activity: AppCompatActivity,
        mapViewContainer: ViewGroup,
        bitmapGenerator: MapBitmapProvider,
        kakaoMapLabelConfig: MarkerLabelProvider,
        kakaoMapInfoWindowConfig: InfoWindowStyleProvider,
        kakaoMapPolylineConfig: SegmentStyleProvider,
        kakaoMapSettingConfig: RunModeProvider,
        kakaoMapShapeConfig: ShapeStyleProvider,
        initPos: GeoPoint,
        gpsPos: GeoPoint,
        mapEventCallback: MapEventListener
    ) {
        // The arguments are renamed to the core's parameter names; for example,
        // kakaoMapSettingConfig becomes settingProvider and mapEventCallback becomes
        // mapEventListener. Named arguments make the listing order irrelevant.
        kakaoMapDelegate = KakaoMapCore(
            activity = activity,
            mapViewContainer = mapViewContainer,
            mapBitmapGenerator = bitmapGenerator,
            labelConfig = kakaoMapLabelConfig,
            infoWindowStyleProvider = kakaoMapInfoWindowConfig,
            polylineStyleProvider = kakaoMapPolylineConfig,
            shapeStyleProvider = kakaoMapShapeConfig,
            settingProvider = kakaoMapSettingConfig,
            initPos = initPos,
            gpsPos = gpsPos,
            mapEventListener = mapEventCallback,
        )

        // The property is assigned before initMapView runs, so the view setup works on a core that
        // is already stored here.
        kakaoMapDelegate.initMapView()
    }

    override fun moveCamera(event: CameraCommand.Move) {
        kakaoMapDelegate.moveCamera(event)
    }

    override fun moveCameraToFit(event: CameraCommand.MoveToFit) {
        kakaoMapDelegate.moveCameraToFit(event)
    }

    override fun moveCurrentLocationMarker(event: CameraCommand.MoveCurrentLocationMarker) {
        kakaoMapDelegate.moveCurrentLocationMarker(event)
    }

    /**
     * The property is not cleared after release, so later calls still reach the same core object.
     */
    override fun release() {
        kakaoMapDelegate.release()
    }

    override fun setBgLoadingVisible(visible: Boolean) {
        kakaoMapDelegate.setBgLoadingVisible(visible)
    }

    override fun setGestureEnable(mapGestureType: GestureType2, enable: Boolean) {
        kakaoMapDelegate.setGestureEnable(mapGestureType, enable)
    }

    override fun setMapPadding(event: CameraCommand.SetMapPadding) {
        kakaoMapDelegate.setMapPadding(event)
    }

    /**
     * The parameter is named visible here but isOn in the interface. Kotlin allows the rename, but
     * named-argument calls must use whichever name matches the declared type of the receiver.
     */
    override fun setMapTypeSkyView(visible: Boolean) {
        kakaoMapDelegate.setMapTypeSkyView(visible)
    }

    override fun showCurrentLocationMarkerWave() {
        kakaoMapDelegate.showCurrentLocationMarkerWave()
    }

    /**
     * Suspends for exactly as long as the core's updateBackgroundMarkers does, on the caller's
     * coroutine context.
     */
    override suspend fun updateBackgroundMarkers(newItems: List<MapPlaceItem>) {
        kakaoMapDelegate.updateBackgroundMarkers(newItems)
    }

    override fun updateInfoWindows(infoWindowItems: List<MapItem>) {
        kakaoMapDelegate.updateInfoWindows(infoWindowItems)
    }

    override fun updateMarkerLayerVisible(layerId: String, visible: Boolean) {
        kakaoMapDelegate.updateMarkerLayerVisible(layerId, visible)
    }

    /**
     * Like the background variant, this suspends on the caller's context for the duration of the
     * core call.
     */
    override suspend fun updateMarkers(newItems: List<MapPlaceItem>) {
        kakaoMapDelegate.updateMarkers(newItems)
    }

    override fun updatePolylines(polylineItems: List<Polyline>) {
        kakaoMapDelegate.updatePolylines(polylineItems)
    }

    override fun updateShapes(shapeItems: List<RoutePoints>) {
        kakaoMapDelegate.updateShapes(shapeItems)
    }

    override fun updateTrackingMode(trackingMode: TrackingMode) {
        kakaoMapDelegate.updateTrackingMode(trackingMode)
    }

    override fun updateVisibleMapLayers(visibleMapLayers: Map<MapLayer, Boolean>) {
        kakaoMapDelegate.updateVisibleMapLayers(visibleMapLayers)
    }

    override fun updateVisibleMarkerLayers(visibleMarkerLayers: Map<String, Boolean>) {
        kakaoMapDelegate.updateVisibleMarkerLayers(visibleMarkerLayers)
    }
}
