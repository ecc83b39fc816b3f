package app.map.listener

import app.route9.Route
import com.brisavik.knsdk.map.knmapview.KNMapView

/**
 * index is the tapped section of route. mapView may be null, but route never is.
 */
interface RouteTapListener {
    /**
     * 경로 싱글탭시 회신하는 콜백.
     *
     * @param mapView [KNMapView]
     * @param route   경로
     * @param index   구간 인덱스
     */
    fun onSingleTapped(mapView: KNMapView?, route: Route, index: Int)

    /**
     * 경로 더블탭시 회신하는 콜백.
     *
     * @param mapView [KNMapView]
     * @param route   경로
     * @param index   구간 인덱스
     */
    fun onDoubleTapped(mapView: KNMapView?, route: Route, index: Int)

    /**
     * 경로 롱 프레스시 회신하는 콜백.
     *
     * @param mapView [KNMapView]
     * @param route   경로
     * @param index   구간 인덱스
     */
    fun onLongPressed(mapView: KNMapView?, route: Route, index: Int)
}
