package app.map.listener

import app.geom.FloatPoint
import app.geom.IntPoint
import com.brisavik.knsdk.map.knmaprenderer.objects.KNMapCameraUpdate
import com.brisavik.knsdk.map.knmapview.KNMapView

/**
 * Every method here lacks a body, so an implementation must override all of them, even the
 * gestures it ignores. The map view is nullable in every callback, so check it before use. Screen
 * positions arrive as IntPoint and map positions as FloatPoint. Pan, rotation, zoom and tilt each
 * report a Started, Changing and Ended triple. Rotation, zoom and tilt pass their current value as
 * a Float, while the pan callbacks pass a map coordinate instead. The camera animation callbacks
 * pass a nullable KNMapCameraUpdate, so handle null in both the ended and canceled cases.
 */
interface MapGestureListener {
    /**
     * 단일 터치를 감지할 때 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param coordinate 지도의 좌표값
     */
    open fun onSingleTapped(mapView: KNMapView?, screenPoint: IntPoint, coordinate: FloatPoint)

    /**
     * 두번 터치를 감지할 때 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param coordinate 지도의 좌표값
     */
    open fun onDoubleTapped(mapView: KNMapView?, screenPoint: IntPoint, coordinate: FloatPoint)

    /**
     * 롱 터치를 감지할 때 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param coordinate 지도의 좌표값
     */
    open fun onLongPressed(mapView: KNMapView?, screenPoint: IntPoint, coordinate: FloatPoint)

    /**
     * 지도 Pan(이동) 시작 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param coordinate 지도의 좌표값
     */
    open fun onPanningStarted(mapView: KNMapView?, screenPoint: IntPoint, coordinate: FloatPoint)

    /**
     * 지도 Pan(이동) 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param coordinate 지도의 좌표값
     */
    open fun onPanningChanging(mapView: KNMapView?, screenPoint: IntPoint, coordinate: FloatPoint)

    /**
     * 지도 Pan(이동) 종료 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param coordinate 지도의 좌표값
     */
    open fun onPanningEnded(mapView: KNMapView?, screenPoint: IntPoint, coordinate: FloatPoint)

    /**
     * 지도 회전 시작 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param bearing Bearing (회전각)
     */
    open fun onBearingStarted(mapView: KNMapView?, screenPoint: IntPoint, bearing: Float)

    /**
     * 지도 회전 중 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param bearing Bearing (회전각)
     */
    open fun onBearingChanging(mapView: KNMapView?, screenPoint: IntPoint, bearing: Float)

    /**
     * 지도 회전 종료 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param bearing Bearing (회전각)
     */
    open fun onBearingEnded(mapView: KNMapView?, screenPoint: IntPoint, bearing: Float)

    /**
     * 지도 줌 시작 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param zoom 줌 값
     */
    open fun onZoomingStarted(mapView: KNMapView?, screenPoint: IntPoint, zoom: Float)

    /**
     * 지도 줌 중 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param zoom 줌 값
     */
    open fun onZoomingChanging(mapView: KNMapView?, screenPoint: IntPoint, zoom: Float)

    /**
     * 지도 줌 종료 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param zoom 줌 값
     */
    open fun onZoomingEnded(mapView: KNMapView?, screenPoint: IntPoint, zoom: Float)

    /**
     * 지도 틸트 시작 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param tilt 틸트 값
     */
    open fun onTiltStarted(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float)

    /**
     * 지도 틸트 중 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param tilt 틸트 값
     */
    open fun onTiltChanging(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float)

    /**
     * 지도 틸트 종료 시 호출된다.
     *
     * @param mapView MapView
     * @param screenPoint 화면의 좌표값
     * @param tilt 틸트 값
     */
    open fun onTiltEnded(mapView: KNMapView?, screenPoint: IntPoint, tilt: Float)

    /**
     * 지도 카메라 애니메이션 종료 시 호출된다. 애니메이션 종료된 카메라 파라미터가 KNMapCameraUpdate파라미터에 전달된다.
     *
     * @param mapView MapView
     * @param cameraUpdate 종료된 카메라 파라미터
     */
    open fun onCameraAnimationEnded(
        mapView: KNMapView?, cameraUpdate: KNMapCameraUpdate?
    )

    /**
     * 지도 카메라 애니메이션 취소 시 호출된다. 애니메이션 취소된 카메라 파라미터가 KNMapCameraUpdate파라미터에 전달된다.
     *
     * @param mapView MapView
     * @param cameraUpdate 취소된 카메라 파라미터
     */
    open fun onCameraAnimationCanceled(
        mapView: KNMapView?, cameraUpdate: KNMapCameraUpdate?
    )
}
