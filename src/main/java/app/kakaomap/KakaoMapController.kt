/*
 * Declares the operations a screen uses to drive a map. It is set up once through init, which
 * receives the view container, bitmap and style providers, start and GPS positions and an event
 * listener. After that it takes camera commands, replaced item lists, layer visibility switches
 * and gesture or display settings, and release ends its use.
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

interface KakaoMapController {
    /**
     * initPos and gpsPos are separate GeoPoint values. In the shown implementation this call must
     * come before every other method.
     */
    fun init(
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
    )

    fun updateTrackingMode(
        trackingMode: TrackingMode
    )

    fun showCurrentLocationMarkerWave()

    fun moveCameraToFit(event: CameraCommand.MoveToFit)
    fun moveCamera(event: CameraCommand.Move)
    fun moveCurrentLocationMarker(event: CameraCommand.MoveCurrentLocationMarker)

    /**
     * Only the two marker updates suspend, so callers need a coroutine for them; every other
     * update is a plain call.
     */
    suspend fun updateMarkers(newItems: List<MapPlaceItem>)
    suspend fun updateBackgroundMarkers(newItems: List<MapPlaceItem>)
    fun updateInfoWindows(infoWindowItems: List<MapItem>)
    fun updatePolylines(polylineItems: List<Polyline>)
    fun updateShapes(shapeItems: List<RoutePoints>)

    /**
     * Map layers are keyed by MapLayer, while the marker layers below are keyed by String ids.
     */
    fun updateVisibleMapLayers(visibleMapLayers: Map<MapLayer, Boolean>)

    // [마커] 마커 레이어 업데이트
    fun updateVisibleMarkerLayers(visibleMarkerLayers: Map<String, Boolean>)

    // 마커 레이어 표시 유무 업데이트
    fun updateMarkerLayerVisible(layerId: String, visible: Boolean)

    fun setMapTypeSkyView(isOn: Boolean)
    fun setMapPadding(event: CameraCommand.SetMapPadding)
    fun setGestureEnable(mapGestureType: GestureType2, enable: Boolean)
    fun setBgLoadingVisible(visible: Boolean)
    fun release()
}
