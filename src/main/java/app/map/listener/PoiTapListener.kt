package app.map.listener

import app.geom.FloatPoint
import com.brisavik.knsdk.map.knmapview.KNMapView

/**
 * Each callback may get a null mapView and a null poiName array, and the array's entries may be
 * null too. Only poiId and coordinate are non-null.
 */
interface PoiTapListener {
    /**
     * 마커 싱글탭시 회신하는 콜백.
     *
     * @param mapView     [KNMapView]
     * @param poiId       poi id
     * @param poiName     poi name
     * @param coordinate  poi 좌표
     */
    fun onSingleTapped(mapView: KNMapView?, poiId: Long, poiName: Array<String?>?, coordinate: FloatPoint)

    /**
     * 마커 더블탭시 회신하는 콜백.
     *
     * @param mapView     [KNMapView]
     * @param poiId       poi id
     * @param poiName     poi name
     * @param coordinate  poi 좌표
     */
    fun onDoubleTapped(mapView: KNMapView?, poiId: Long, poiName: Array<String?>?, coordinate: FloatPoint)

    /**
     * 마커 롱프레스시 회신하는 콜백.
     *
     * @param mapView     [KNMapView]
     * @param poiId       poi id
     * @param poiName     poi name
     * @param coordinate  poi 좌표
     */
    fun onLongPressed(mapView: KNMapView?, poiId: Long, poiName: Array<String?>?, coordinate: FloatPoint)
}
