package app.map.listener

import app.line.MapMarker
import com.brisavik.knsdk.map.knmapview.KNMapView

/**
 * Every method lacks a body and must be overridden. The map view may be null, but the marker is
 * never null.
 */
interface MarkerEventListener {
    /**
     * 마커를 싱글 터치했을 때 호출된다.
     *
     * @param mapView MapView
     * @param marker 선택된 마커
     */
    open fun onSingleTapped(mapView: KNMapView?, marker: MapMarker)

    /**
     * 마커를 더블 터치했을 때 호출된다.
     *
     * @param mapView MapView
     * @param marker 선택된 마커
     */
    open fun onDoubleTapped(mapView: KNMapView?, marker: MapMarker)

    /**
     * 마커를 롱 터치했을 때 호출된다.
     *
     * @param mapView MapView
     * @param marker 선택된 마커
     */
    open fun onLongPressed(mapView: KNMapView?, marker: MapMarker)

    /**
     * 마커의 애니메이션이 끝났을 때 호출된다.
     *
     * @param mapView MapView
     * @param marker 마커 애니메이션이 끝난 마커
     */
    open fun onMarkerAnimateEnded(mapView: KNMapView?, marker: MapMarker)

    /**
     * 콜아웃 말풍선을 눌렀을 때 호출된다.
     *
     * @param mapView MapView
     * @param marker 말풍선이 속한 마커
     */
    open fun onCalloutBubbleSelected(mapView: KNMapView?, marker: MapMarker)

}
