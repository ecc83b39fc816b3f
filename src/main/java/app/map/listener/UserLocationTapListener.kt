package app.map.listener

import app.line.MapMarker2
import com.brisavik.knsdk.map.knmapview.KNMapView

/**
 * All four callbacks may receive a null mapView and a null marker. userLocationAnimationEnded
 * reports that the marker's animation ended, not a tap.
 */
interface UserLocationTapListener {
    /**
     * 마커 싱글탭시 회신하는 콜백.
     *
     * @param mapView      [KNMapView]
     * @param userLocation [MapMarker2]
     */
    fun onSingleTapped(mapView: KNMapView?, userLocation: MapMarker2?)

    /**
     * 마커 더블탭시 회신하는 콜백.
     *
     * @param mapView      [KNMapView]
     * @param userLocation [MapMarker2]
     */
    fun onDoubleTapped(mapView: KNMapView?, userLocation: MapMarker2?)

    /**
     * 마커 롱프레스시 회신하는 콜백.
     *
     * @param mapView      [KNMapView]
     * @param userLocation [MapMarker2]
     */
    fun onLongPressed(mapView: KNMapView?, userLocation: MapMarker2?)

    /**
     * 유저 마커의 애니메이션이 종료될 때 회신되는 콜백.
     *
     * @param mapView      [KNMapView]
     * @param userLocation [MapMarker2]
     */
    fun userLocationAnimationEnded(mapView: KNMapView?, userLocation: MapMarker2?)
}
