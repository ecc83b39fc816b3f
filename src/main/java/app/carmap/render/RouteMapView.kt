/*
 * Defines the map surface operations used for route display and guidance: camera moves and
 * anchors, route and pin drawing, traffic, speed and sign overlays, panning mode and location
 * updates. A MapEventListener for taps and selections is supplied through setMapEventListener, and
 * a MapSurfaceListener through setSurfaceListener. Several operations come as paired calls, such
 * as startOverSpeed and stopOverSpeed, or startCurrentLocationUpdate and
 * stopCurrentLocationUpdate. Some calls take a CoroutineScope owned by the caller. createRoadPin
 * and setNumberPins return a List of MapMarker.
 */
package app.carmap.render

import android.graphics.Rect
import app.car.highway.CarIconInfoOverlay
import app.cits.CitsGuide
import app.cits.TrafficSignalType
import app.guidance.model.MultiRouteInfo
import app.guidance.model.RoadEvent
import app.geom.FloatPoint
import app.line.MapMarker
import app.map.marker3.PinData
import app.map.marker3.TrafficLightData
import app.navi.route.NPRouteInfoProvider
import app.navigation.model.GuideSign
import app.navigation.model.MapState
import app.navigation.model.NavSpeed
import app.navigation.model.SafetySign
import app.navigation6.GpsTimerData
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.RoadInfo
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import kotlinx.coroutines.CoroutineScope

interface RouteMapView {

    fun removeAllCustomObject()

    fun removeAllCanvas()

    fun setOnCarConfigurationChanged(onConfigurationChanged : (() -> Unit)?)

    fun onCarConfigurationChanged()

    val stableAreaCenterAnchor : FloatPoint

    val panModeCenterAnchor : FloatPoint

    val visibleArea: Rect

    fun setScaleOffset(expandScale: Float)

    fun setStableAreaCenterAnchor()

    /**
     * color has a default but repeatTime after it does not, so callers relying on the default
     * color must pass repeatTime and isShow by name.
     */
    fun setScreenMask(color : Int = 0x3FFF0000, repeatTime: Long, isShow: Boolean)

    val isPanningMode : Boolean

    fun setPanningMode(panningMode: Boolean)

    fun isInitSurface(): Boolean

    /**
     * makers is nullable, so implementations can receive null as well as an empty list;
     * isInPanMode defaults to false.
     */
    fun scaleToMbr(makers: List<MapMarker>?, isInPanMode: Boolean = false)

    /**
     * anchor has no default while the parameters before it do, so a call that omits position,
     * pitchDegree or yawDegree must name anchor explicitly.
     */
    fun setMoveToCamera(position: FloatPoint? = null, pitchDegree: Float = 0f, yawDegree: Float = 0f,
                        anchor: FloatPoint?, withVehicle: Boolean = false, isAnimate: Boolean = false)

    /**
     * map defaults to null and isDrivingRoute to true; the returned markers have the same type
     * that setRoadPin accepts.
     */
    fun createRoadPin(npRoute: NpRoute, npRoadInfoList: List<RoadInfo>,
                      map: MapState? = null, isDrivingRoute:Boolean = true): List<MapMarker>

    fun setTraffic(isShow: Boolean)

    fun setRouteTrafficMode(isShow: Boolean)

    /**
     * signList may be null; this method and startOverSpeed both take their CoroutineScope from the
     * caller.
     */
    fun updateOverSpeed(signList: List<GuideSign>?, scope : CoroutineScope)

    fun updateSafetySign(signList: List<GuideSign>?)

    fun stopOverSpeed()

    fun startOverSpeed(scope : CoroutineScope)

    /**
     * Follows the same shape as setMoveToCamera: position and anchor are required, but yawDegree
     * defaults to -1f here rather than 0f.
     */
    fun moveToMap(position: FloatPoint, yawDegree: Float = -1f, withVehicle: Boolean = false,
                  anchor: FloatPoint?, isAnimate: Boolean = false,
                  resetScale: Boolean = false)

    fun moveToCurrentLocation(withVehicle: Boolean = false, isAnimate: Boolean = false,
                              resetScale: Boolean = false)

    fun updateMapLocation(map: MapState, gpsTimerData : GpsTimerData)

    fun setRouteGuideWithCurrentLocation()

    fun updateMapRoute(routeInfo: NPRouteInfoProvider?, multiRoute: MultiRouteInfo?)

    fun updateTrafficLight(trafficData: TrafficLightData)

    fun updateDriveSign(sign: GuideSign?)

    fun removeAllRoute()

    fun updateSpeed(speed: NavSpeed)

    fun snapShot(listener: KNMiniMapImageLoadListener)

    fun updateCarIconInfo(carIconInfoType: CarIconInfoOverlay.CarIconInfoType, info: String)

    fun removeDestinationLine()

    fun isRouteCollidedWithVisibleArea(routeList: List<NpRoute>): Boolean

    fun setMapEventListener(listener: MapEventListener)

    fun removeSign()

    fun removeSpeed()

    fun removeTrafficLight()

    fun updateFullRoutePins(npRoadInfoList: List<RoadInfo>, map: MapState?, isDrivingRoute: Boolean)

    fun updateSafetyPin(sign: List<SafetySign>?)

    /**
     * Only routeList and isAnimate are required; result is an optional no-argument callback that
     * defaults to null.
     */
    fun setFullRouteInfo(routeList: List<NpRoute>, markerList: List<MapMarker>  = emptyList(),
                         isAnimate: Boolean, isOnlyScaleToMbr : Boolean = false, isInPanMode : Boolean = false,
                         result: (() -> Unit)?=null)

    fun applyPanningMode()

    fun setUTurnPins(routeInfo: NPRouteInfoProvider, map: MapState? = null, primaryRoute: Boolean)

    fun setYugoPins(yugos: List<RoadEvent>, map: MapState? = null)

    val isOverSpeed : Boolean

    fun setShowActionStrip(show: Boolean)

    fun setTripPins(npTrip: NPTrip?)

    fun removeFin()

    fun showTrafficPin(isVisible: Boolean)

    fun setRoadPin(markers: List<MapMarker>)

    //트래픽 마커 생성
    fun createTrafficPin(citsData: CitsGuide.CitsData?, trafficSignalType: TrafficSignalType)

    //일반 핀 생성
    fun setNumberPins(pinList: List<PinData>, visible: Boolean): List<MapMarker>

    fun cancelPanningMode()

    fun removeVehicleLocationUpdate()

    fun setVehicleLocationUpdate()

    fun setCarAnchor()

    fun setSurfaceListener(listener: MapSurfaceListener?)

    fun setOnOffRouteArrow(isOn: Boolean)

    fun setOnOffRoute(isOn: Boolean)

    fun removeSetCustomObject()
    fun removeDriveCustomObject()
    fun removeHighwayInfoDrawer()
    fun removeGuideProgressBar()

    fun setCurrentLocationUpdate()

    fun removeCurrentLocationUpdate()

    /**
     * block takes a MapState and defaults to an empty lambda, so callers may start updates without
     * supplying a handler.
     */
    fun startCurrentLocationUpdate(scope: CoroutineScope, block: (MapState) -> Unit = {})
    fun stopCurrentLocationUpdate()

    fun removeCarIconInfo()
}
