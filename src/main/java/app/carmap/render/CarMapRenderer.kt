/*
 * Drives the car-screen navigation map. It owns a SurfaceRenderer built in initSurfaceRenderer and
 * forwards camera, route, marker and overlay calls to it. Calls that go through mapView do nothing
 * while it is null, but carContext and the overlay drawers are lateinit, so initSurfaceRenderer
 * must run before anything that touches them. The current DrivingMode gates the work: route lines
 * and pins are rebuilt only in Drive or FullRoute, overlays refresh only in Drive or Safety, and
 * route fitting happens only in FullRoute. Position comes from GPS listeners registered on
 * SimulNavigator or from a 500 ms periodic flow, and updateMapLocation then moves the camera, the
 * vehicle icon and pin visibility. Pin lists, POI markers keyed by id, the camera position, angle
 * and scale, and the last overlay data persist between calls so that the refresh methods can
 * redraw them.
 */
package app.carmap.render

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import androidx.car.app.CarContext
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.Lifecycle
import app.auto.drive.CarIconProvider
import app.car.highway.CarIconInfoOverlay
import app.car.highway.FinIndicator
import app.car.highway.HighwayInfoDrawer
import app.car.highway.RouteProgressBar
import app.car.highway.SearchMarkerRenderer
import app.car.highway.SignDrawer
import app.car.highway.SpeedOverlay
import app.car.highway.TrafficLightOverlay
import app.car3.SimulNavigator
import app.carmap.render.RoutePinFactory.RouteType
import app.jalvalin.dpToPx
import app.jalvalin.getDensity
import app.convert.toNPCoordKatec
import app.core.AppEnvironment
import app.core.SettingsStore
import dlc.CarIconReader
import app.drive.usecase.GetDriveInfoUseCase
import app.geo.NPCoordKatec
import app.geo.toFloatPoint
import app.geom.FloatPoint
import app.geom.IntPoint
import app.gps.GpsData
import app.gps.GpsDataListener
import app.guidance.GpsStatusUseCase
import app.guidance.SafetyGuideProvider
import app.guidance.model.MultiRouteInfo
import app.guidance.model.RoadEvent
import app.guide.model.DriveSafetyType
import app.guide.model.TurnType
import app.line.MapMarker
import app.location5.RecentGpsUseCase
import app.map.marker3.DriveCarIconData as DriveCarIcon
import app.map.marker3.HighwayInfoData
import app.map.marker3.MapItem
import app.map.marker3.MapPlaceInfo
import app.map.marker3.MapSelection
import app.map.marker3.MarkerItem
import app.map.marker3.PinData
import app.map.marker3.RouteProgressData
import app.map.marker3.TrafficLightData
import app.map3.toPoiMarkerItem
import app.navi.res.AaDrawableIds
import app.navi.res.StringRes
import app.navi.route.GuideSignFilter
import app.navi.route.NPRouteInfoProvider
import app.navi.route.NPRouteInfoProvider.RoutePriority
import app.navi.route.NaviSettings
import app.navigation.model.GuideSign
import app.navigation.model.MapState
import app.navigation.model.NavSpeed
import app.navigation.model.SafetySign
import app.navigation6.GpsTimerData
import app.navigation6.NPLocation
import app.poi.model.PoiSearch
import app.route2.NPTrip
import app.route2.NpRoute
import app.route2.RoadInfo
import app.route9.Route
import app.lab.DriveTheme
import app.cits.CitsGuide.CitsData
import app.traffic.TrafficSignalType
import com.brisavik.knsdk.map.knmapview.idl.KNMiniMapImageLoadListener
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlinx.coroutines.withContext

/**
 * Car map renderer for Android Auto.
 * Handles map rendering, camera control, marker management, and car UI overlays.
 */
class CarMapRenderer : RouteMapView, KoinComponent {
    /**
     * Camera style. getCameraMode compares value with the integer stored in settings.
     * getCameraAnchorOffset turns Top into a pitch of 0 and Bird into a pitch of 50.
     */
    enum class MapCameraMode(val value: Int) {
        Top(0),
        Bird(1),
    }

    /**
     * Resolved lazily through Koin on first access, like the other injected fields. It is read
     * only by getAppSettings, for the flavor check in createVehicleIconData.
     */
    private val appEnvironment: AppEnvironment by inject()

    private val settingsStore: SettingsStore by inject()

    /**
     * Supplies the per-car icon data, looked up by carId, that createVehicleIconData passes to
     * CarIconProvider.
     */
    private val carIconRepository: CarIconReader by inject()

    /**
     * Source of the current drive state. Callers read it through
     * getMapStateFlow().invoke().getOrNull() and skip their work, or fall back to a default, when
     * that yields null.
     */
    private val driveInfoUseCase: GetDriveInfoUseCase by inject()

    /**
     * Gives the last known position. It is used when a caller passes no position or when
     * mapPosition is still zero.
     */
    private val recentGpsUseCase: RecentGpsUseCase by inject()

    /**
     * Holds the current speed, which updateSpeedDrawer replays to the speed overlay.
     */
    private val gpsStatusUseCase: GpsStatusUseCase by inject()

    /**
     * Holds the current guide sign list, which updateSignDrawer reads on each refresh.
     */
    private val safetyGuideProvider: SafetyGuideProvider by inject()

    /**
     * Main-looper handler on which overSpeedRunnable reposts itself to make the over-speed mask
     * blink.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Assigned in initSurfaceRenderer. Every pin factory call and icon build needs it, so those
     * calls throw if they run earlier.
     */
    private lateinit var carContext: CarContext

    /**
     * Stored by setOnCarConfigurationChanged. It is invoked after the renderer has handled a
     * configuration change.
     */
    private var onCarConfigurationChangedListener: (() -> Unit)? = null

    /**
     * The renderer that does the actual drawing. It stays null until initSurfaceRenderer assigns
     * it last, so most map calls are written with ?.
     */
    var mapView: SurfaceRenderer? = null

    /**
     * Reloaded from settings in updateCameraMode. It sets the pitch offset and chooses the
     * scale-table row in moveCameraOnRoute.
     */
    private var cameraMode = MapCameraMode.Bird

    private var birdEyeScale = 50f

    /**
     * Yaw in degrees that updateCameraPosition sends. moveCameraOnRoute sets it from the map state
     * angle.
     */
    private var headingAngle = 0f

    /**
     * Stored by updateOilStationOnRouteMarkerData. updateOilStationOnRouteMarker turns it into POI
     * markers, and null means there is nothing to sync.
     */
    private var oilStationMarkerData: List<PoiSearch>? = null

    /**
     * The POI the user selected. updateOilStationOnRouteMarker marks the list entry with the same
     * confirmId as selected.
     */
    private var selectedMarker: MarkerItem.PoiBaseMarkerItem.PoiMarker? = null

    /**
     * The single picked-place marker. While it is non-null, addPOISelectedMarker adds nothing.
     */
    private var poiSelectedMarker: MapSelection.Picking? = null

    /**
     * Index in routeGuideMarkers where updateRoutePinVisibility starts its scan, so pins before
     * the first visible one are not rechecked. addRoutePins resets it to 0.
     */
    private var routeMarkerIndex: Int = 0

    /**
     * Route last accepted by updateMapRoute. setMode() rebuilds pins from it, and
     * filterRouteMarkersByDistance reads the start point of its primary route.
     */
    private var routeInfo: NPRouteInfoProvider? = null

    /**
     * Kept by addMultiRoute so that setMode() can redraw the multi-route.
     */
    private var multiRouteInfo: MultiRouteInfo? = null

    /**
     * The overlay drawers below are all created in initSurfaceRenderer and bound to the same
     * SurfaceRenderer. Using one before that throws.
     */
    private lateinit var destinationDrawerRef: SignDrawer

    private lateinit var finDrawer: FinIndicator

    /**
     * Speed overlay fed by updateSpeed and updateSpeedDrawer.
     */
    private lateinit var zoomScale: SpeedOverlay

    private lateinit var carIconInfoDrawer: CarIconInfoOverlay

    private lateinit var routeProgressBarDrawer: RouteProgressBar

    /**
     * GPS-on and GPS-off vehicle bitmaps, rebuilt by updateUserLocationData on each setMode(mode).
     * While it is null, icon updates are skipped.
     */
    private var userLocationData: DriveCarIcon? = null

    /**
     * Last car icon info type and text, kept so that updateCarIcon can redraw them after a
     * refresh. removeCarIconInfo clears both.
     */
    private var carIconInfoType: CarIconInfoOverlay.CarIconInfoType? = null

    private var carIconInfoText: String? = null

    /**
     * Last progress data, replayed by updateRouteProgressBarHelper.
     * removeGuideProgressBarDataCache clears it.
     */
    private var routeProgress: RouteProgressData? = null

    lateinit var trafficLightDrawer: TrafficLightOverlay

    /**
     * The only traffic signal pin. createTrafficPin removes the previous pin from the map before
     * storing the new one.
     */
    private var trafficPin: MapMarker? = null

    /**
     * Current mask state. overSpeedRunnable inverts it on each tick so that the mask alternates on
     * and off.
     */
    private var screenMaskVisible = false

    private lateinit var highwayInfoDrawer: HighwayInfoDrawer

    /**
     * Last highway list, replayed by updateHighwayInfoDrawer. Null or empty clears the drawer.
     */
    private var highwayInfoList: List<HighwayInfoData>? = null

    /**
     * Heading in whole degrees, taken from map state or GPS. It serves as yaw for camera moves
     * outside route following.
     */
    private var mapAngle = 0

    /**
     * Last camera center taken from map state. updateUserLocationData treats a zero x or y as
     * unset.
     */
    private val mapPosition = PointF()

    /**
     * Result of the last updateOverSpeed check, exposed through isOverSpeed.
     */
    private var overSpeed = false

    /**
     * Job running the periodic location flow. A new job starts only when this is null or no longer
     * active.
     */
    private var currentLocationJob: Job? = null

    /**
     * Stops startOverSpeed from posting overSpeedRunnable a second time while the blink already
     * runs.
     */
    private var overSpeedActive = false

    /**
     * Builds marker bitmaps from marker items and brand icon drawables from URIs.
     */
    private lateinit var bitmapGenerator: SearchMarkerRenderer

    /**
     * Last traffic light data, replayed by refreshDriveViewsWithTraffic.
     */
    private var trafficLightData: TrafficLightData? = null

    /**
     * While true, updateCameraPosition, moveToMap and setCarAnchor return early, and
     * updateMapLocation takes the non-following branch.
     */
    private var dialogShown = false

    // 최초 카메라 이동 이후부터 애니메이션 적용
    private var cameraInitialized = false

    /**
     * Hump, camera and school-zone pins that have a distance from the route start, sorted nearest
     * first. updateRoutePinVisibility walks them in this order.
     */
    private val routeGuideMarkers = ArrayList<MapMarker>()

    /**
     * Start, goal and via pins of the current route. updatePassedVias hides the vias already
     * passed.
     */
    private val routePins = ArrayList<MapMarker>()

    /**
     * U-turn pins. Visibility rules use the distance from the current location to each pin's
     * NPLocation data.
     */
    private val uTurnPins = ArrayList<MapMarker>()

    /**
     * Road event pins. Their info data is a RoadEvent, and visibility uses that event's location.
     */
    private val yugoPins = ArrayList<MapMarker>()

    /**
     * Starts as Normal, so route pins and overlays stay off until setMode or setMapMode changes
     * it.
     */
    private var mapMode = DrivingMode.Normal

    // 마지막 Gps조회 시간
    private var lastLocationTime: Long = 0

    /**
     * POI markers keyed by item id. Each marker's info holds the same id string, which lets
     * getMarkerItem map a tapped marker back to its item.
     */
    private val poiMarkers: ConcurrentHashMap<String, MapSelection.Search> = ConcurrentHashMap()

    /**
     * Registered by setVehicleLocationUpdate. Each fix recenters the camera with the vehicle and
     * resets the scale to 1.
     */
    private val vehicleLocationListener = object : GpsDataListener {
        override fun didReceiveGpsData(aGpsData: GpsData) {
            onGpsMoveToMap(aGpsData)
        }
    }

    /**
     * Registered by setCurrentLocationUpdate. Each fix only animates the vehicle icon and leaves
     * the camera where it is.
     */
    private val currentLocationListener = object : GpsDataListener {
        override fun didReceiveGpsData(aGpsData: GpsData) {
            onGpsDataReceived(aGpsData)
        }
    }

    /**
     * Flips the mask on each run and reposts itself every 500 ms until stopOverSpeed removes it.
     * One full on-off cycle takes one second.
     */
    private val overSpeedRunnable = object : Runnable {
        override fun run() {
            setScreenMask(0x3FFF0000, -1L, !screenMaskVisible)
            mainHandler.postDelayed(this, 500)
        }
    }

    /**
     * Camera scale. The setter clamps values to 0..5000, so 6000 becomes 5000 and -1 becomes 0.
     */
    private var zoomDistance = 3.0f
        set(value) {
            field = if (value < 0f) {
                0f
            } else if (value > 5000f) {
                5000f
            } else {
                value
            }
        }

    /**
     * is Overspeed
     */
    override val isOverSpeed: Boolean
        get() = overSpeed

    fun isShowDialog(): Boolean = dialogShown

    fun setIsShowDialog(isShow: Boolean) {
        dialogShown = isShow
    }

    fun getMapStateFlow(): GetDriveInfoUseCase = driveInfoUseCase

    private fun getRecentLocationFlow(): RecentGpsUseCase = recentGpsUseCase

    private fun getSpeedDataFlow(): GpsStatusUseCase = gpsStatusUseCase

    private fun getSignDataFlow(): SafetyGuideProvider = safetyGuideProvider

    /**
     * False while there is no view.
     */
    override val isPanningMode: Boolean
        get() = mapView?.isPanningMode == true

    /**
     * Represents the mbr of the non-blocked area of the screen.
     */
    val stableArea: Rect
        get() = mapView?.stableArea ?: Rect()

    /**
     * Returns the anchor point for centering the route after panning mode is applied.
     */
    override val panModeCenterAnchor: FloatPoint
        get() = FloatPoint(0.45f, 0.45f)

    override val visibleArea: Rect
        get() = mapView?.visibleArea ?: Rect()

    /**
     * Falls back to the screen center when there is no view.
     */
    override val stableAreaCenterAnchor: FloatPoint
        get() = mapView?.stableAreaCenterAnchor ?: FloatPoint(0.5f, 0.5f)

    override fun getKoin() = super.getKoin()

    override fun applyPanningMode() {
        mapView?.applyPanningMode()
    }

    override fun cancelPanningMode() {
        mapView?.cancelPanningMode()
    }

    fun clear() {
        mapView?.clear()
    }

    /**
     * Builds pins for at most the first two road info entries and returns them without adding them
     * to the map. setRoadPin does the adding. With no view, it returns an empty list.
     */
    override fun createRoadPin(
        npRoute: NpRoute,
        npRoadInfoList: List<RoadInfo>,
        map: MapState?,
        isDrivingRoute: Boolean,
    ): List<MapMarker> {
        return mapView?.let { view ->
            npRoadInfoList.take(2)
                .map { roadInfo ->
                    RoutePinFactory.createRoadPin(
                        carContext = carContext,
                        mapView = view,
                        route = npRoute.route!!,
                        roadInfo = roadInfo,
                    ) {
                        view.screenToKatec(it)
                    }.apply {
                        // Without a map state, the factory's visibility is kept. Otherwise a pin
                        // shows only when the distance from the matching location is 0 or more.
                        // Driving routes use location, other routes use secondaryLocation, and a
                        // missing location gives -1, which hides the pin.
                        if (map != null) {
                            val distToLocation = if (isDrivingRoute) {
                                map.location?.distToLocation(roadInfo.center)
                            } else {
                                map.secondaryLocation?.distToLocation(roadInfo.center)
                            } ?: -1
                            mapMarker.isVisible = (distToLocation >= 0)
                        }
                    }
                }
                .map { it.mapMarker }
        } ?: emptyList()
    }

    override fun createTrafficPin(
        citsData: CitsData?,
        trafficSignalType: TrafficSignalType,
    ) {
        // Only Drive mode places a signal pin. A missing signal position becomes (0, 0).
        if (mapMode == DrivingMode.Drive) {
            RoutePinFactory.createTrafficPin(
                carContext,
                Point(
                    citsData?.location?.pos?.x?.toInt() ?: 0,
                    citsData?.location?.pos?.y?.toInt() ?: 0,
                ),
                trafficSignalType,
            )?.let { mapMarker ->
                trafficPin?.let { marker ->
                    mapView?.remove(marker)
                }
                trafficPin = mapMarker

                // A signal with no location is shown. A located signal is shown only when the
                // current location's distance to it is above 0, and it stays hidden when the drive
                // state has no location. No signal shows while panning.
                mapMarker.isVisible = (
                    (
                        citsData?.location?.let { location ->
                            getMapStateFlow().invoke().getOrNull()?.map?.location?.distToLocation(location)
                                ?.let { it > 0 } ?: false
                        } ?: true
                    ) && !isPanningMode
                )
                mapView?.add(mapMarker)
            }
        }
    }

    fun findMarkerFromId(markerId: String): MapItem? = poiMarkers[markerId]?.markerItem

    /**
     * Only markers whose info is a String id resolve to an item, as updateMarkerBitmap sets it.
     * Route pins carry RoutePinParam info and give null.
     */
    fun getMarkerItem(marker: MapMarker): MapItem? {
        return marker.info.let {
            if (it is String) {
                return poiMarkers[it]?.markerItem
            } else {
                null
            }
        }
    }

    /**
     * Must run before any other call. It sets carContext and every lateinit drawer, and assigns
     * mapView last, once the drawers exist.
     */
    fun initSurfaceRenderer(context: CarContext, lifecycle: Lifecycle) {
        carContext = context
        SurfaceRenderer(carContext, lifecycle).let { surfaceRenderer ->
            surfaceRenderer.setMapControllerSurfaceListener(MapGestureListener(surfaceRenderer, this))
            bitmapGenerator = SearchMarkerRenderer(carContext)
            zoomScale = SpeedOverlay(context, surfaceRenderer)
            destinationDrawerRef = SignDrawer(context, surfaceRenderer)
            finDrawer = FinIndicator(context, surfaceRenderer)
            carIconInfoDrawer = CarIconInfoOverlay(context, surfaceRenderer)
            trafficLightDrawer = TrafficLightOverlay(context, surfaceRenderer)

            // The progress icon follows the drive theme setting at the time this runs.
            routeProgressBarDrawer = RouteProgressBar(context, surfaceRenderer, getDriveThemeIconRes())
            highwayInfoDrawer = HighwayInfoDrawer(context, surfaceRenderer)

            this.mapView = surfaceRenderer
        }
    }

    override fun isInitSurface(): Boolean =
        mapView?.isInitSurface ?: false

    /**
     * Returns false with no view. The non-local return inside map also makes it false as soon as
     * any route lacks geometry, before any collision test.
     */
    override fun isRouteCollidedWithVisibleArea(routeList: List<NpRoute>): Boolean {
        return mapView?.let { view ->
            val visibleArea = view.visibleArea
            val visibleRect = RectF(
                visibleArea.left.toFloat(),
                visibleArea.top.toFloat(),
                visibleArea.right.toFloat(),
                visibleArea.bottom.toFloat(),
            )
            // 경로 정보가 없는 항목이 있으면 충돌 판단을 하지 않는다
            val routes = routeList.map { it.route ?: return false }
            view.isRouteCollidedWithRect(visibleRect, routes)
        } ?: false
    }

    // NpRouteInfo -> NPRouteInfoProvider
    private fun getRouteAlternatives(routeInfo: NPRouteInfoProvider?): List<NpRoute> {
        routeInfo ?: return emptyList()
        // Primary first, then secondary, leaving out whichever is null.
        return listOfNotNull(routeInfo.primaryRoute, routeInfo.secondaryRoute)
    }

    /**
     * A null route clears every line. A route with no alternatives leaves the lines already drawn
     * untouched.
     */
    private fun addRouteLines(routeInfo: NPRouteInfoProvider?) {
        val routeInfo = routeInfo

        if (routeInfo == null) {
            mapView?.removeAllRoute()
        } else {
            val allRoutes = getRouteAlternatives(routeInfo)
            if (allRoutes.isNotEmpty()) {
                mapView?.let {
                    val primaryRouteList = allRoutes.mapNotNull {
                        it.route
                    }
                    it.setRoute(primaryRouteList)
                }
            }
        }
    }

    private fun updateDestinationLine(mapState: MapState) {
        (getMapStateFlow().invoke().getOrNull()?.trip?.goal?.location).let { location ->
            if (location?.name.isNullOrEmpty()) {
                mapView?.removeDestinationLine()
                return
            }

            val destinationCoord = location?.let {
                FloatPoint(it.pos.x, it.pos.y)
            } ?: FloatPoint(mapState.x, mapState.y)

            val isDriving = mapMode == DrivingMode.Drive
            val isTouching = mapMode == DrivingMode.Touch
            val isSystemEnabled = getSettings().destinationLineDisplay
            // The line is drawn only in Drive or Touch mode and only with the display setting on.
            // Any other case removes it.
            if ((isDriving || isTouching) && isSystemEnabled) {
                mapView?.setDestinationLine(destinationCoord)
            } else {
                mapView?.removeDestinationLine()
            }
        }
    }

    /**
     * 경로 관련 핀(출발/도착/경유지, 안전 정보, 유턴, 유고)을 지도에 추가한다.
     */
    private fun addRoutePins(
        routeInfo: NPRouteInfoProvider?,
        multiRoute: MultiRouteInfo?,
    ) {
        // Markers are gathered into local lists, all added to the map, then copied into the class
        // fields. The local uTurnPins and yugoPins shadow the fields of the same name, which is
        // why the stores below use this.
        val startEndMarkers: MutableList<MapMarker> = ArrayList()
        val viaPins: ArrayList<MapMarker> = ArrayList()
        val multiRouteMarkers: MutableList<MapMarker> = ArrayList()
        val uTurnPins: MutableList<MapMarker> = ArrayList()
        val yugoPins: MutableList<MapMarker> = ArrayList()

        if (routeInfo != null) {
            // goal
            routeInfo.goal.let { waypoint ->
                startEndMarkers.add(
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_END,
                        coordinate = Point(
                            waypoint.location.pos.x.toInt(),
                            waypoint.location.pos.y.toInt(),
                        ),
                        data = waypoint.location.location,
                    ),
                )
            }
            // start
            routeInfo.start.let { waypoint ->
                startEndMarkers.add(
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_START,
                        coordinate = Point(
                            waypoint.location.pos.x.toInt(),
                            waypoint.location.pos.y.toInt(),
                        ),
                        data = waypoint.location.location,
                    ),
                )
            }
            // vias

            routeInfo.viaList.let { viaList ->
                startEndMarkers.addAll(
                    viaList.mapIndexed { index, waypoint ->
                        RoutePinFactory.createRoutePin(
                            context = carContext,
                            routeType = when (index) {
                                // With more than one via, the first three get VIA1 to VIA3 and any
                                // later ones plain VIA. A single via gets plain VIA, so four vias
                                // give VIA1, VIA2, VIA3, VIA.
                                0 -> if (viaList.size > 1) RouteType.ROUTE_VIA1 else RouteType.ROUTE_VIA
                                1 -> RouteType.ROUTE_VIA2
                                2 -> RouteType.ROUTE_VIA3
                                else -> RouteType.ROUTE_VIA
                            },
                            coordinate = Point(
                                waypoint.location.pos.x.toInt(),
                                waypoint.location.pos.y.toInt(),
                            ),
                            data = waypoint.location.location,
                        )
                    },
                )
            }

            uTurnPins.addAll(
                routeInfo.getUTurnsList().map {
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_UTURN,
                        coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                        data = it,
                    )
                },
            )

            // Hump, camera and school-zone pins start hidden. updateRoutePinVisibility shows them
            // once they are within 1000 of the vehicle.
            viaPins.addAll(
                routeInfo.getHumpList().map {
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_HUMP,
                        coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                        data = it,
                    ).apply {
                        isVisible = (false)
                    }
                },
            )

            viaPins.addAll(
                routeInfo.getInfoCamList().map {
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_INFO_CAM,
                        coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                        data = it,
                    ).apply {
                        isVisible = (false)
                    }
                },
            )

            viaPins.addAll(
                routeInfo.getMoveCamList().map {
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_MOVE_CAM,
                        coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                        data = it,
                    ).apply {
                        isVisible = (false)
                    }
                },
            )

            viaPins.addAll(
                routeInfo.getSpeedCamList().map {
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_SPEED_CAM,
                        coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                        data = it,
                    ).apply {
                        isVisible = (false)
                    }
                },
            )

            viaPins.addAll(
                routeInfo.getCamList().map {
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_CAM,
                        coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                        data = it,
                    ).apply {
                        isVisible = (false)
                    }
                },
            )

            // Only events passing isVisibleYugo become pins. mapNotNull drops any code without a
            // listed icon type.
            val yugoEventList = routeInfo.getYugoEventList().filter { it.isVisibleYugo() }

            yugoPins.addAll(
                yugoEventList.mapNotNull {
                    when (it.code) {
                        RoadEvent.RoadEventCode.ACCIDENT -> RouteType.ROUTE_YUGO_ACCIDENT
                        RoadEvent.RoadEventCode.WORK -> RouteType.ROUTE_YUGO_CONSTRUCTION
                        RoadEvent.RoadEventCode.FESTIVAL -> RouteType.ROUTE_YUGO_FESTIVAL
                        RoadEvent.RoadEventCode.CONTROL -> RouteType.ROUTE_YUGO_CONTROL
                        RoadEvent.RoadEventCode.WEATHER -> RouteType.ROUTE_YUGO_WEATHER
                        else -> null
                    }?.let { iconType ->
                        RoutePinFactory.createRoutePin(
                            context = carContext,
                            routeType = iconType,
                            coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                            data = it,
                        )
                    }
                },
            )

            viaPins.addAll(
                routeInfo.getSchoolZoneList().map {
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = RouteType.ROUTE_SCHOOL_ZONE,
                        coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                        data = it,
                    ).apply {
                        isVisible = (false)
                    }
                },
            )
        }

        // The multi-route pin goes on the map but into no tracked list, so removeDriveCustomObject
        // leaves it and only removeAllCustomObject clears it.
        multiRoute?.let { it ->
            multiRouteMarkers.add(
                RoutePinFactory.createRoutePin(
                    context = carContext,
                    routeType = RouteType.ROUTE_MULTI_ROUTE,
                    coordinate = Point(
                        it.from.pos.x.toInt(),
                        it.from.pos.y.toInt(),
                    ),
                    data = it.from,
                ),
            )
        }

        mapView?.addAll(startEndMarkers)
        mapView?.addAll(viaPins)
        mapView?.addAll(multiRouteMarkers)
        mapView?.addAll(yugoPins)
        mapView?.addAll(uTurnPins)

        // routePins gets only the start, goal and via pins, which updatePassedVias expects.
        this.routePins.apply {
            clear()
            addAll(startEndMarkers)
        }

        this.routeGuideMarkers.apply {
            clear()
            // Only safety pins with a known distance from the route start are tracked, nearest
            // first. The others stay on the map, hidden.
            addAll(filterRouteMarkersByDistance(viaPins))
        }

        this.uTurnPins.apply {
            clear()
            addAll(uTurnPins)
        }

        this.yugoPins.apply {
            clear()
            addAll(yugoPins)
        }

        // The visibility scan restarts at the first pin of the new list.
        routeMarkerIndex = 0
    }

    /**
     * Pairs each pin with the distance from the primary route's Start direction point to the pin's
     * NPLocation, or -1 when either is missing. Negatives are dropped and the rest sorted
     * ascending, so distances 300, -1, 120 give the pins ordered 120, 300. It reads
     * this.routeInfo, so updateMapRoute must set that before addRoutePins runs.
     */
    private fun filterRouteMarkersByDistance(viaPins: ArrayList<MapMarker>): List<MapMarker> {
        return viaPins.map {
            it to (
                (
                    (it.info as? RoutePinFactory.RoutePinParam)?.data as? NPLocation
                    )?.let { it1 ->
                    var headLocation: NPLocation? =
                        this.routeInfo?.primaryRoute?.mainDirectionList()
                            ?.find {
                                it.rgCode == TurnType.Start
                            }
                            ?.location
                    (headLocation?.distToLocation(it1) ?: -1)
                } ?: -1
                )
        }
            .filter { it.second >= 0 }
            .sortedBy { it.second }
            .map {
                it.first
            }
    }

    // NnPathRouteResult? -> MultiRouteInfo?
    private fun addMultiRoute(multiRoute: MultiRouteInfo?) {
        // A null argument does nothing and keeps the previous multiRouteInfo. Otherwise the info
        // is stored and its shape added to the map.
        multiRoute?.let {
            multiRouteInfo = it
            mapView?.add(RoutePinFactory.createMultiRoute(carContext, it))
        }
    }

    /**
     * Swaps only the icon bitmap. Position and angle stay as they are.
     */
    private fun updateUserLocationIcon(isGpsOn: Boolean) {
        userLocationData?.let {
            mapView?.setUserLocation(
                icon = if (isGpsOn) it.gpsOnImgBitmap else it.gpsOffImgBitmap,
            )
        }
    }

    private fun updateUserLocation(
        mapState: MapState,
        isGpsOn: Boolean,
    ) {
        // Animation time is the gap since the last updateMapLocation, or 500 ms before the first
        // one, so the icon moves across the whole gap. Fixes 800 ms apart give an 800 ms
        // animation.
        val gpsTimer = if (lastLocationTime == 0L) 500L else (
            System.currentTimeMillis() -
                lastLocationTime
            )

        userLocationData?.let {
            mapView?.setUserLocation(
                icon = if (isGpsOn) it.gpsOnImgBitmap else it.gpsOffImgBitmap,
                animatePosition = FloatPoint(mapState.x, mapState.y),
                animateAngle = mapState.angle.toFloat(),
                animateDuration = gpsTimer,
            )
        }
    }

    private fun updateCarIcon() {
        // Redraws the cached info only when the type is set and the text is non-empty.
        if (carIconInfoType != null && carIconInfoText != null && !carIconInfoText.isNullOrEmpty()) {
            updateCarIconInfo(
                carIconInfoType!!,
                carIconInfoText!!,
            )
        }
    }

    private fun updateFinDrawer() {
        // Shows the Fin only when the action strip is hidden and the map state asks for it. A
        // missing drive state or map hides it.
        getMapStateFlow().invoke().getOrNull()?.map?.let { mapState: MapState ->
            if (mapView != null && !mapView!!.isShowActionStrip && mapState.isShowFinIcon) {
                finDrawer.showFin(true)
            } else {
                finDrawer.hideFin()
            }
        } ?: finDrawer.hideFin()
    }

    private fun updateHighwayInfoDrawer() {
        // Hidden while the map action strip shows or while panning. Hidden lists are not pushed to
        // the drawer, and a null or empty list removes the drawer content.
        val isVisible = !(mapView != null && mapView!!.isShowMapActionStrip) && !isPanningMode
        highwayInfoList.let { highwayInfoList ->
            if (highwayInfoList != null && highwayInfoList.isNotEmpty()) {
                highwayInfoDrawer.setVisible(isVisible)
                if (isVisible) {
                    highwayInfoDrawer.updateHighwayInfo(highwayInfoList)
                }
            } else {
                highwayInfoDrawer.removeHighwayInfo()
            }
        }
    }

    private fun updateCameraPosition() {
        // Re-applies the stored position, scale and heading with no animation, using the
        // camera-mode pitch rather than the route tilt. The animation time still follows the
        // current Fin state.
        if (dialogShown) return

        val isShowGuideSign = getMapStateFlow().invoke().getOrNull()?.map?.let { mapState: MapState ->
            mapView != null && !mapView!!.isShowActionStrip && mapState.isShowFinIcon
        }

        mapView?.moveToCamera(
            position = FloatPoint(mapPosition.x, mapPosition.y),
            scale = zoomDistance,
            yawDegree = headingAngle,
            pitchDegree = getCameraAnchorOffset(),
            withVehicle = true,
            anchor = mapView?.carAnchor,
            isAnimate = false,
            animTime = getCameraDuration(isShowGuideSign ?: false),
        )
    }

    /**
     * 길안내시 화면을 이동한다.
     *
     * @param mapState MapState
     */
    private fun moveCameraOnRoute(mapState: MapState) {
        mapPosition.set(mapState.x, mapState.y)
        mapAngle = mapState.angle

        // Tilt applies when remainDistanceCurrentRG is between 0 and 100, except at a tollgate.
        val isRgTilt = if (mapState.remainDistanceCurrentRG > -1 && mapState.remainDistanceCurrentRG <= 100 && !mapState.isTollgate) true else false
        // A non-zero anchor offset means Bird mode. Bird mode without route tilt reads row 3 of
        // the scale tables, every other case row 1. So Bird at 300 from the turn uses row 3, and
        // Top always row 1.
        val carIconPos = if (cameraMode != MapCameraMode.Top && isRgTilt == false && getCameraAnchorOffset() != 0f) {
            3
        } else {
            1
        }
        // scaleIndex picks the column in the highway or non-highway table. The zoomDistance setter
        // then clamps the result to 0..5000.
        zoomDistance = if (mapState.isHighWay) {
            NaviSettings.AUTO_MAP_HIGHWAY_SCALE_TABLE[carIconPos][mapState.scaleIndex]
        } else {
            NaviSettings.AUTO_MAP_NOT_HIGHWAY_SCALE_TABLE[carIconPos][mapState.scaleIndex]
        }
        headingAngle = mapState.angle.toFloat()

        mapState.location?.let {
            it.knLocation?.let { it1 ->
                mapView?.setRouteGuideLocation(it1, true)
            }
        }

        // Pitch is the route tilt setting near a turn and the camera-mode offset otherwise. The
        // animation time depends on the map state's useFin flag.
        mapView?.moveToCamera(
            position = FloatPoint(mapPosition.x, mapPosition.y),
            scale = zoomDistance,
            yawDegree = headingAngle,
            pitchDegree = if (isRgTilt) NaviSettings.rgTilt.toFloat() else getCameraAnchorOffset(),
            withVehicle = true,
            anchor = mapView?.carAnchor,
            isAnimate = cameraInitialized,
            animTime = getCameraDuration(mapState.useFin),
        )
        if (!cameraInitialized) cameraInitialized = true
    }

    // 패닝 중이거나 다이얼로그 표시 중일 때의 위치 갱신
    private fun moveCameraWithoutRoute(mapState: MapState) {
        // The position and angle are stored for later use by updateCameraPosition and
        // updateUserLocationData.
        mapPosition.set(mapState.x, mapState.y)
        mapAngle = mapState.angle

        mapState.location?.let {
            it.knLocation?.let { knLocation ->
                mapView?.setRouteGuideLocation(knLocation, true)
            }
        }

        // Only withVehicle and isAnimate are passed, so the stored position, scale and angle are
        // not sent to the camera here.
        mapView?.moveToCamera(
            withVehicle = false,
            isAnimate = false,
        )
    }

    private fun getCameraDuration(useFin: Boolean): Long {
        // 1050 ms when the Fin is used, 550 ms otherwise.
        return (if (useFin) 1000L else 500L) + 50L
    }

    private fun updateSignDrawer() {
        val signList = getSignDataFlow().get()
        val mapState = getMapStateFlow().invoke().getOrNull()
        // Nothing is redrawn without a drive state or with an empty sign list. After freight-car
        // filtering, Drive mode shows only the first sign. Other modes pass the whole list to
        // updateSafetySign, which draws only in Safety mode.
        if (mapState != null && signList.isNotEmpty()) {
            val filteredSignList = GuideSignFilter.getFilteredSignListByFreightCarCode(signList)
            if (mapState.mode == DriveSafetyType.Drive) {
                updateDriveSign(filteredSignList?.firstOrNull())
            } else {
                updateSafetySign(filteredSignList)
            }
        }
    }

    private fun updateSpeedDrawer() {
        getSpeedDataFlow().get()?.let { speed -> zoomScale.updateSpeed(speed) }
    }

    private fun updateTrafficLightDrawer() {
        trafficLightData?.let {
            updateTrafficLight(it)
        }
    }

    /**
     * 모드가 다시 바꼈을 경우
     * 뷰의 타입별로 다시 그려준다.
     */
    fun refreshDriveViews_Public() {
        // Replays the cached camera, speed, sign, Fin, highway, car icon and progress data after a
        // mode switch. It does nothing outside Drive and Safety, and it does not replay the
        // traffic light.
        when (mapMode) {
            DrivingMode.Drive, DrivingMode.Safety -> {
                updateCameraPosition()
                updateSpeedDrawer()
                updateSignDrawer()
                updateFinDrawer()
                updateHighwayInfoDrawer()
                updateCarIcon()
                updateRouteProgressBarHelper()
            }

            else -> {}
        }
    }

    /**
     * 교통 신호 정보 업데이트 업데이트를 위한 추가 함수
     */
    fun refreshDriveViewsWithTraffic() {
        // Same as refreshDriveViews_Public, plus a replay of the cached traffic light data, which
        // updateTrafficLight draws only in Drive mode.
        when (mapMode) {
            DrivingMode.Drive, DrivingMode.Safety -> {
                updateCameraPosition()
                updateSpeedDrawer()
                updateSignDrawer()
                updateFinDrawer()
                updateHighwayInfoDrawer()
                updateCarIcon()
                updateRouteProgressBarHelper()
                updateTrafficLightDrawer() // 교통 신호 업데이트 추가
            }

            else -> {}
        }
    }

    private fun updateRouteProgressBarHelper() {
        // Visibility follows the map action strip, and data is pushed only while the strip is
        // hidden.
        routeProgress?.let {
            routeProgressBarDrawer.setVisible(!(mapView?.isShowMapActionStrip ?: false))

            if (!(mapView?.isShowMapActionStrip ?: false)) {
                routeProgressBarDrawer.updateProgressRoute(it)
                routeProgressBarDrawer.updateProgressBar(it)
            }
        }
    }

    override fun removeAllCanvas() {
        // Clears every overlay. The car icon info and highway list caches are dropped with them,
        // so later refreshes will not redraw those. routeProgress and trafficLightData stay
        // cached.
        removeSign()
        removeSpeed()
        removeFin()
        removeTrafficLight()
        removeHighwayInfoDrawer()
        removeGuideProgressBar()
        removeCarIconInfo()
        mapView?.removeAllCanvasItem()
    }

    override fun removeAllCustomObject() {
        // Removes every marker from the map, including POI markers, and empties the tracked route
        // pin lists. poiMarkers itself is cleared separately by
        // removeOilStationOnRouteMarkerMapDataCache.
        mapView?.removeMarkersAll()
        routeGuideMarkers.clear()
        routePins.clear()
        uTurnPins.clear()
        yugoPins.clear()
    }

    override fun removeAllRoute() {
        mapView?.removeAllRoute()
    }

    override fun removeCarIconInfo() {
        carIconInfoType = null
        carIconInfoText = null
        carIconInfoDrawer.removeCarIconInfo()
    }

    override fun removeCurrentLocationUpdate() {
        SimulNavigator.removeLocationUpdate(currentLocationListener)
    }

    override fun removeDestinationLine() {
        mapView?.removeDestinationLine()
    }

    override fun removeDriveCustomObject() {
        // Removes only the tracked route pins from the map, then empties their lists. POI, trip
        // and number pins stay.
        routeGuideMarkers.forEach {
            mapView?.remove(it)
        }

        routePins.forEach {
            mapView?.remove(it)
        }

        uTurnPins.forEach {
            mapView?.remove(it)
        }

        yugoPins.forEach {
            mapView?.remove(it)
        }

        routeGuideMarkers.clear()
        routePins.clear()
        uTurnPins.clear()
        yugoPins.clear()
    }

    override fun removeFin() {
        finDrawer.removeFin()
    }

    override fun removeGuideProgressBar() {
        routeProgressBarDrawer.removeRouteProgressBar()
    }

    fun removeGuideProgressBarDataCache() {
        routeProgress = null
    }

    override fun removeHighwayInfoDrawer() {
        highwayInfoList = null
        highwayInfoDrawer.removeHighwayInfo()
    }

    fun removeOilStationOnRouteMarkerListDataCache() {
        oilStationMarkerData = null
    }

    fun removeOilStationOnRouteMarkerMapDataCache() {
        poiMarkers.clear()
    }

    /**
     * 선택한 POI 위치에 마커를 추가한다. 이미 선택 마커가 있으면 추가하지 않는다.
     */
    suspend fun addPOISelectedMarker(
        poiId: String?,
        name: String?,
        coordinate: FloatPoint,
    ) {
        // Only one picked marker exists at a time. To move it, call removePOISelectedMarker first.
        if (poiSelectedMarker != null) return

        val marker = MapMarker()
        val markerItem = MarkerItem.DefaultMarkerItem(
            MapPlaceInfo(name ?: "", NPCoordKatec(coordinate.x, coordinate.y), poiId),
            true,
        )
        // Suspends while the bitmap is built. Without a bitmap the marker keeps its default
        // properties, but it is still stored and added.
        updateMarkerBitmap(marker, markerItem)

        poiSelectedMarker = MapSelection.Picking(markerItem, marker)
        mapView?.add(marker)
    }

    fun removePOISelectedMarker() {
        poiSelectedMarker?.knMapMarker?.let {
            mapView?.remove(it)
        }

        poiSelectedMarker = null
    }

    override fun removeSetCustomObject() {
        mapView?.removeMarkersAll()
    }

    override fun removeSign() {
        destinationDrawerRef.removeSign()
    }

    override fun removeSpeed() {
        zoomScale.removeSpeed()
    }

    override fun removeTrafficLight() {
        trafficLightDrawer.removeTrafficLight()
    }

    override fun removeVehicleLocationUpdate() {
        SimulNavigator.removeLocationUpdate(vehicleLocationListener)
    }

    override fun scaleToMbr(
        makers: List<MapMarker>?,
        isInPanMode: Boolean,
    ) {
        // Does nothing without markers or without a view.
        if (makers == null || mapView == null) {
            return
        }

        val visibleAreaWidth = mapView!!.width.toFloat()
        val visibleAreaHeight = mapView!!.visibleArea.height().toFloat()
        val marginDp = 30f
        // The frame is the stable-area width and the visible height, each less a margin on both
        // sides, with the top pushed down by half a margin. With a 60 px margin, a 1000 px stable
        // width gives 880.
        val marginScreenPx = dpToPx(marginDp, mapView!!.density)
        var centerPoint = mapView!!.stableAreaCenterAnchor
        var effectiveWidth = mapView!!.stableArea.width() - marginScreenPx * 2
        var effectiveHeight = visibleAreaHeight - marginScreenPx * 2
        // In pan mode, 70 dp per side comes off the full view width and the visible height, and
        // the pan anchor replaces the stable-area center.
        if (isInPanMode) {
            val addAreaPercent = 70f
            centerPoint = panModeCenterAnchor
            val addArea = dpToPx(addAreaPercent, mapView!!.density)
            effectiveWidth = visibleAreaWidth - addArea * 2
            effectiveHeight = visibleAreaHeight - addArea * 2
        }
        val paddingRect = RectF(
            0f,
            marginScreenPx / 2,
            effectiveWidth,
            effectiveHeight,
        )

        mapView?.scaleToMbr(
            markers = makers,
            rectFrame = paddingRect,
            anchor = centerPoint,
        )
    }

    override fun setCarAnchor() {
        // Skipped while a dialog is shown.
        if (dialogShown) return
        mapView?.setCarAnchor()
    }

    override fun setCurrentLocationUpdate() {
        SimulNavigator.requestLocationUpdate(currentLocationListener)
    }

    fun setDriveCarAnchor() {
        // Safety mode re-anchors whenever it is not panning. Drive mode re-anchors only when the
        // stable area has a left inset.
        if (mapMode == DrivingMode.Safety && !isPanningMode) {
            // 안전모드 사용자현재 기준 anchor 조정
            setCarAnchor()
        } else if (mapMode == DrivingMode.Drive && !isPanningMode && stableArea.left != 0) {
            // 드라이브 모드의 leftPadding 이 있다면 사용자 현재 기준 anchor 조정
            setCarAnchor()
        }
    }

    override fun setFullRouteInfo(
        routeList: List<NpRoute>,
        markerList: List<MapMarker>,
        isAnimate: Boolean,
        isOnlyScaleToMbr: Boolean,
        isInPanMode: Boolean,
        result: (() -> Unit)?,
    ) {
        // An empty list does nothing.
        if (routeList.isEmpty()) return

        try {
            val allRoutes = routeList.mapNotNull { it.route }

            // With isOnlyScaleToMbr set, the drawn routes stay as they are and only the camera is
            // fitted.
            if (!isOnlyScaleToMbr) {
                mapView?.setRoute(allRoutes)
            }

            fitRouteToScreen(
                routes = allRoutes,
                markers = markerList,
                isAnimate = isAnimate,
                isInPanMode = isInPanMode,
            ) {
                result?.invoke()
            }
        } catch (e: Exception) {
            // Exceptions are printed and swallowed, in which case result is not invoked.
            e.printStackTrace()
        }
    }

    private fun fitRouteToScreen(
        routes: List<Route>,
        markers: List<MapMarker>,
        isAnimate: Boolean,
        isInPanMode: Boolean,
        onComplete: () -> Unit,
    ) {
        // Without a view, or outside FullRoute mode, this returns before onComplete, so the
        // caller's result callback never runs.
        val view = mapView ?: return
        if (mapMode != DrivingMode.FullRoute) return

        val marginDp = 30f
        val marginPx = dpToPx(marginDp, view.density)

        val screenWidth = view.width.toFloat()
        val screenHeight = view.visibleArea.height().toFloat()
        val safeWidth: Float
        val safeHeight: Float
        var centerAnchor = view.stableAreaCenterAnchor

        if (isInPanMode) {
            val panModeMargin = dpToPx(70f, view.density)
            centerAnchor = panModeCenterAnchor
            safeWidth = screenWidth - (panModeMargin * 2)
            safeHeight = screenHeight - (panModeMargin * 2)
        } else {
            // Outside pan mode the width loses a 30 dp margin on each side, but the height loses
            // only one margin.
            safeWidth = view.stableArea.width() - (marginPx * 2)
            safeHeight = screenHeight - marginPx
        }

        val top = marginPx
        val left = 0f
        val right = safeWidth
        val bottom = safeHeight

        // The fit uses the main direction points of every route converted to NPCoordKatec. The
        // markers argument is not part of the fit.
        view.scaleToMbrForFullRoute(
            positions = routes.flatMap { route -> route.mainDirectionList().map { it.location.pos.toNPCoordKatec() } },
            rectFrame = RectF(left, top, right, bottom),
            anchor = centerAnchor,
        )
        onComplete()
    }

    override fun setMapEventListener(listener: MapEventListener) {
        mapView?.setMapEventListener(listener)
    }

    fun setMapMode(d: DrivingMode) {
        // Only stores the mode. Unlike setMode(mode), it does not re-theme, rebuild the vehicle
        // icon or move the camera.
        mapMode = d
    }

    fun getMapMode(): DrivingMode {
        return mapMode
    }

    fun setMode() {
        // The drive state's mode maps to Drive or Safety. Anything else, including no state, maps
        // to Normal.
        val mapStateFlow = getMapStateFlow().invoke().getOrNull()?.mode
        setMode(
            when (mapStateFlow) {
                DriveSafetyType.Drive -> DrivingMode.Drive
                DriveSafetyType.Safety -> DrivingMode.Safety
                else -> DrivingMode.Normal
            },
        )
        // Rebuilds from the cached route, which takes effect only when the new mode is Drive.
        updateMapRoute(routeInfo, multiRouteInfo)
    }

    override fun moveToCurrentLocation(
        withVehicle: Boolean,
        isAnimate: Boolean,
        resetScale: Boolean,
    ) {
        // With no recent location, the camera goes to (0, 0).
        val location = getRecentLocationFlow().invoke().getOrNull()?.pos
        moveToMap(
            FloatPoint(location?.x ?: 0f, location?.y ?: 0f),
            mapAngle.toFloat(),
            withVehicle,
            mapView?.carAnchor,
            isAnimate,
            resetScale,
        )
    }

    override fun moveToMap(
        position: FloatPoint,
        yawDegree: Float,
        withVehicle: Boolean,
        anchor: FloatPoint?,
        isAnimate: Boolean,
        resetScale: Boolean,
    ) {
        // Skipped while a dialog is shown.
        if (dialogShown) return

        // resetScale sets zoomDistance to 1 and sends it. Otherwise -1 is passed in place of a
        // scale.
        if (resetScale) {
            zoomDistance = 1f
        }
        mapView?.moveToCamera(
            position = position,
            scale = if (resetScale) zoomDistance else -1f,
            yawDegree = yawDegree,
            pitchDegree = getCameraAnchorOffset(),
            withVehicle = withVehicle,
            anchor = anchor,
            isAnimate = isAnimate,
            animTime = 500L,
        )
    }

    override fun setMoveToCamera(
        position: FloatPoint?,
        pitchDegree: Float,
        yawDegree: Float,
        anchor: FloatPoint?,
        withVehicle: Boolean,
        isAnimate: Boolean,
    ) {
        // A null position falls back to the recent location, then to (0, 0). The scale is always 1
        // and the yaw is always the stored mapAngle.
        val locationProvider =
            position ?: getRecentLocationFlow().invoke().getOrNull()?.pos
                .let { FloatPoint(it?.x ?: 0f, it?.y ?: 0f) }
        mapView?.let {
            it.moveToCamera(
                position = locationProvider,
                scale = 1f,
                yawDegree = mapAngle.toFloat(),
                pitchDegree = pitchDegree,
                withVehicle = withVehicle,
                anchor = anchor,
                isAnimate = isAnimate,
                animTime = 700L,
            )
        }
    }

    override fun setNumberPins(
        pinList: List<PinData>,
        visible: Boolean,
    ): List<MapMarker> {
        val markers = RoutePinFactory.createNumberPinList(
            context = carContext,
            pinList = pinList,
            visible = visible,
        )
        // Returns the markers only if any were created and added. Otherwise it returns a new empty
        // list.
        if (markers.isNotEmpty()) {
            mapView?.addAll(marKerList = markers)
            return markers
        }
        return emptyList()
    }

    override fun setOnCarConfigurationChanged(onConfigurationChanged: (() -> Unit)?) {
        this.onCarConfigurationChangedListener = onConfigurationChanged
    }

    override fun setOnOffRoute(isOn: Boolean) {
        mapView?.setOnOffRoute(isOn)
    }

    override fun setOnOffRouteArrow(isOn: Boolean) {
        mapView?.setOnOffRouteArrow(isOn)
    }

    override fun setPanningMode(panningMode: Boolean) {
        mapView?.isPanningMode = panningMode
    }

    override fun setRoadPin(markers: List<MapMarker>) {
        mapView?.addAll(markers)
    }

    override fun setRouteGuideWithCurrentLocation() {
        // Does nothing unless the drive state has a location with a knLocation.
        getMapStateFlow().invoke().getOrNull()?.let {
            val location = it.map?.location
            if (location != null) {
                location.knLocation?.let {
                    mapView?.setRouteGuideLocation(it)
                }
            }
        }
    }

    override fun setRouteTrafficMode(isShow: Boolean) {
        // Route traffic shows when the auto-detect setting is on or the caller asks for it.
        mapView?.setRouteTrafficMode(
            getSettings().autoDetectRouteTrafficDisplay || isShow,
        )
    }

    override fun setScaleOffset(expandScale: Float) {
        // A positive offset divides the current camera scale by that offset. A negative offset
        // multiplies it by the absolute value. Scale 4 with offset 2 gives 2, and with offset -2
        // gives 8.
        val scale = if (expandScale > 0f) expandScale else 1f / kotlin.math.abs(expandScale)
        // With no view, the scale starts at 0 and ends at the 0.5 floor. An offset of 0 gives an
        // infinite divisor, which also ends at 0.5.
        val currentScale = mapView?.mapCameraScale ?: 0f
        zoomDistance = currentScale
        zoomDistance /= scale
        zoomDistance = zoomDistance.coerceIn(0.5f, 5000f)
        mapView?.moveToCamera(
            scale = zoomDistance,
            withVehicle = false,
            isAnimate = true,
            animTime = 200L,
        )
    }

    override fun setScreenMask(
        color: Int,
        repeatTime: Long,
        isShow: Boolean,
    ) {
        // Records the state so that overSpeedRunnable can invert it on the next tick.
        screenMaskVisible = isShow
        mapView?.setScreenMask(color, repeatTime, isShow)
    }

    fun getSelectedMarker(): MarkerItem.PoiBaseMarkerItem.PoiMarker? {
        return selectedMarker
    }

    fun setSelectedMarker(selectedPoiMarker: MarkerItem.PoiBaseMarkerItem.PoiMarker?) {
        selectedMarker = selectedPoiMarker
    }

    override fun setShowActionStrip(show: Boolean) {
        mapView?.isShowActionStrip = show
    }

    override fun setStableAreaCenterAnchor() {
        mapView?.setStableAreaCenterAnchor()
    }

    override fun setSurfaceListener(listener: MapSurfaceListener?) {
        mapView?.setScreenSurfaceListener(listener)
    }

    override fun setTraffic(isShow: Boolean) {
        // Needs both the drag-traffic setting and the request.
        mapView?.setTraffic(
            getSettings().showTrafficWhenDrag && isShow,
        )
    }

    override fun setTripPins(npTrip: NPTrip?) {
        npTrip?.let {
            val start = RoutePinFactory.createRoutePin(
                context = carContext,
                routeType = RouteType.ROUTE_START,
                coordinate = Point(
                    it.start.location.pos.x.toInt(),
                    it.start.location.pos.y.toInt(),
                ),
                data = it.start.location.location,
            )
            val end = RoutePinFactory.createRoutePin(
                context = carContext,
                routeType = RouteType.ROUTE_END,
                coordinate = Point(
                    it.goal.location.pos.x.toInt(),
                    it.goal.location.pos.y.toInt(),
                ),
                data = it.goal.location.location,
            )
            // Only remaining vias get pins, but the numbering checks the count of all vias. With
            // two vias of which one remains, that one gets VIA1.
            val vias = it.remainVias().mapIndexed { index, waypoint ->
                RoutePinFactory.createRoutePin(
                    context = carContext,
                    routeType = when (index) {
                        0 -> if (it.vias.size > 1) RouteType.ROUTE_VIA1 else RouteType.ROUTE_VIA
                        1 -> RouteType.ROUTE_VIA2
                        2 -> RouteType.ROUTE_VIA3
                        else -> RouteType.ROUTE_VIA
                    },
                    coordinate = Point(
                        waypoint.location.pos.x.toInt(),
                        waypoint.location.pos.y.toInt(),
                    ),
                    data = waypoint.location.location,
                )
            }
            // These pins are added to the map but not tracked in routePins.
            mapView?.add(start)
            mapView?.add(end)
            mapView?.addAll(vias)
        }
    }

    override fun setUTurnPins(
        routeInfo: NPRouteInfoProvider,
        map: MapState?,
        primaryRoute: Boolean,
    ) {
        val startEndMarkers: MutableList<MapMarker> = ArrayList()
        val uTurnPins: MutableList<MapMarker> = ArrayList()

        // Takes U-turns from the primary or secondary route. Without a map state the factory's
        // visibility is kept. With one, a pin shows only when the current location's distance to
        // it is above 0, and a missing location hides it.
        uTurnPins.addAll(
            routeInfo.getUTurnsList(if (primaryRoute) RoutePriority.Primary else RoutePriority.Secondary).map {
                RoutePinFactory.createRoutePin(
                    context = carContext,
                    routeType = RouteType.ROUTE_UTURN,
                    coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                    data = it,
                ).apply {
                    if (map != null) {
                        isVisible = (
                            map.location?.let { l ->
                                l.distToLocation(it) > 0
                            } ?: false
                        )
                    }
                }
            },
        )

        startEndMarkers.addAll(uTurnPins)

        mapView?.addAll(startEndMarkers)

        // The new pins replace the tracked uTurnPins list.
        this.uTurnPins.clear()
        this.uTurnPins.addAll(uTurnPins)
    }

    override fun setVehicleLocationUpdate() {
        SimulNavigator.requestLocationUpdate(vehicleLocationListener)
    }

    override fun setYugoPins(
        yugos: List<RoadEvent>,
        map: MapState?,
    ) {
        val startEndMarkers: MutableList<MapMarker> = ArrayList()
        val yugoPins: MutableList<MapMarker> = ArrayList()

        // Codes without an icon type are dropped. With a map state, a pin shows only when the
        // distance to the event location is above 0.
        yugoPins.addAll(
            yugos.map {
                when (it.code) {
                    RoadEvent.RoadEventCode.ACCIDENT -> RouteType.ROUTE_YUGO_ACCIDENT
                    RoadEvent.RoadEventCode.WORK -> RouteType.ROUTE_YUGO_CONSTRUCTION
                    RoadEvent.RoadEventCode.FESTIVAL -> RouteType.ROUTE_YUGO_FESTIVAL
                    RoadEvent.RoadEventCode.CONTROL -> RouteType.ROUTE_YUGO_CONTROL
                    RoadEvent.RoadEventCode.WEATHER -> RouteType.ROUTE_YUGO_WEATHER
                    else -> null
                }?.let { iconType ->
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = iconType,
                        coordinate = Point(it.pos.x.toInt(), it.pos.y.toInt()),
                        data = it,
                    ).apply {
                        if (map != null) {
                            isVisible = (
                                map.location?.let { l ->
                                    l.distToLocation(it.location) > 0
                                } ?: false
                            )
                        }
                    }
                }
            }.filterNotNull(),
        )

        startEndMarkers.addAll(yugoPins)

        mapView?.addAll(startEndMarkers)

        // The new pins replace the tracked yugoPins list.
        this.yugoPins.clear()
        this.yugoPins.addAll(yugoPins)
    }

    override fun showTrafficPin(isVisible: Boolean) {
        trafficPin?.isVisible = (isVisible)
    }

    override fun snapShot(listener: KNMiniMapImageLoadListener) {
        mapView?.snapView(listener)
    }

    /**
     * Emits at once, then after every period ms, until the collecting coroutine is cancelled.
     */
    private fun createPeriodicFlow(period: Long): Flow<Unit> = flow {
        while (true) {
            emit(Unit)
            delay(period)
        }
    }

    override fun startCurrentLocationUpdate(
        scope: CoroutineScope,
        block: (map: MapState) -> Unit,
    ) {
        // Starts one IO coroutine that feeds 500 ms ticks to MapLocationCollector along with this
        // renderer and block. Calls made while it runs are ignored.
        if (currentLocationJob == null || currentLocationJob?.isActive == false) {
            currentLocationJob = scope.launch(Dispatchers.IO) {
                createPeriodicFlow(500)
                    .collect(
                        MapLocationCollector(
                            this@CarMapRenderer,
                            block,
                        ),
                    )
            }
        }
    }

    override fun startOverSpeed(scope: CoroutineScope) {
        // Posts the blink once. Later calls do nothing until stopOverSpeed resets the flag.
        if (!overSpeedActive) {
            overSpeedActive = true
            mainHandler.post(overSpeedRunnable)
        }
    }

    override fun stopCurrentLocationUpdate() {
        // Cancels the running job. The field keeps the cancelled job, which
        // startCurrentLocationUpdate treats as restartable because it is no longer active.
        if (currentLocationJob != null && currentLocationJob?.isActive == true) {
            currentLocationJob?.cancel()
        }
    }

    override fun stopOverSpeed() {
        // Always hides the mask, even when no blink was running, then stops the repost loop.
        setScreenMask(0x3FFF0000, -1L, false)
        if (overSpeedActive) {
            overSpeedActive = false
            mainHandler.removeCallbacks(overSpeedRunnable)
        }
    }

    override fun updateCarIconInfo(
        carIconInfoType: CarIconInfoOverlay.CarIconInfoType,
        info: String,
    ) {
        // Caches the type and text so that updateCarIcon can redraw them later. The drawer also
        // gets the current mode.
        this.carIconInfoType = carIconInfoType
        this.carIconInfoText = info

        carIconInfoDrawer.updateCarIconInfo(carIconInfoType, info, mapMode)
    }

    /**
     * 차량의 각도만 변경해준다.
     *
     * @param map MapState
     */
    fun updateCarIconWithAngle(map: MapState) {
        // Changes only the vehicle angle. Position and icon are left unchanged.
        mapView?.setUserLocation(
            angle = map.angle.toFloat(),
        )
    }

    override fun updateDriveSign(sign: GuideSign?) {
        // Only Drive mode draws the drive sign.
        if (mapMode == DrivingMode.Drive) {
            destinationDrawerRef.updateDriveSign(sign)
        }
    }

    override fun updateFullRoutePins(
        npRoadInfoList: List<RoadInfo>,
        map: MapState?,
        isDrivingRoute: Boolean,
    ) {
        try {
            // Map markers are matched to the first two road infos by exact coordinate equality. A
            // match shows when the distance from the matching location is 0 or more. Driving
            // routes use location, other routes use secondaryLocation.
            npRoadInfoList.take(2).let { d ->
                mapView?.markers?.filter {
                    d.any { s -> s.center.pos.x == it.coordinate.x && s.center.pos.y == it.coordinate.y }
                }?.forEach {
                    d.find { s -> s.center.pos.x == it.coordinate.x && s.center.pos.y == it.coordinate.y }?.let { r ->
                        val distToLocation = if (isDrivingRoute) {
                            map?.location?.distToLocation(r.center)
                        } else {
                            map?.secondaryLocation?.distToLocation(r.center)
                        }
                        it.isVisible = (distToLocation != null && distToLocation >= 0)
                    }
                }

                // U-turn and road event pins show when the current location's distance to them is
                // 0 or more. They are hidden when there is no map state or no location.
                this.uTurnPins.forEach {
                    (it.info as RoutePinFactory.RoutePinParam).let { m ->
                        (m.data as NPLocation).let { data ->
                            it.isVisible = (
                                map != null && map.location?.distToLocation(data).let { it1 ->
                                    it1 != null && it1 >= 0
                                }
                            )
                        }
                    }
                }

                this.yugoPins.forEach {
                    (it.info as RoutePinFactory.RoutePinParam).let { m ->
                        (m.data as RoadEvent).let { data ->
                            it.isVisible = (
                                map != null && map.location?.distToLocation(data.location).let { it1 ->
                                    it1 != null && it1 >= 0
                                }
                            )
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Caches the list first so that updateHighwayInfoDrawer can replay it, even when nothing is
     * drawn now. Nothing is drawn when the list is empty or the action strip or panning hides it.
     */
    suspend fun updateHighwayInfo(highwayInfoList: List<HighwayInfoData>?) {
        this.highwayInfoList = highwayInfoList
        val isVisibleHighwayInfo = !(mapView != null && mapView!!.isShowMapActionStrip) && !isPanningMode

        if (highwayInfoList.isNullOrEmpty() || !isVisibleHighwayInfo) {
            highwayInfoDrawer.removeHighwayInfo()
            return
        }

        // Loads each brand icon, suspending while it does, and passes copies that carry the
        // bitmap. Items without a URI, or whose load returns null, get a null bitmap.
        highwayInfoDrawer.updateHighwayInfo(
            highwayInfoList.map { oilStationInfo ->
                val bitmapImage = if (oilStationInfo.oilStationBrandIconUri != null) {
                    bitmapGenerator.getImageDrawable(oilStationInfo.oilStationBrandIconUri)
                        ?.toBitmap()
                } else {
                    null
                }

                oilStationInfo.copy(
                    oilStationBrandBitmap = bitmapImage,
                )
            },
        )
    }

    override fun updateMapLocation(
        map: MapState,
        gpsTimerData: GpsTimerData,
    ) {
        // Pin visibility and passed vias update first. The camera and icon come next, then the
        // destination line. The timestamp comes last so that updateUserLocation measures the gap
        // to the previous call.
        updateRoutePinVisibility(map)
        updatePassedVias()

        val view = mapView
        // Follow mode needs no panning and no dialog. There, only the icon image changes while the
        // camera moves with the vehicle. Otherwise the icon animates to the new spot without the
        // camera, and the Fin is hidden. A true invalidWith5 selects the GPS-off icon.
        if (view != null && !view.isPanningMode && !dialogShown) {
            updateUserLocationIcon(!gpsTimerData.invalidWith5)
            moveCameraOnRoute(map)
            if (map.isShowFinIcon && mapView?.isShowActionStrip == false) {
                finDrawer.showFin()
            } else {
                finDrawer.hideFin()
            }
        } else {
            updateUserLocation(map, !gpsTimerData.invalidWith5)
            moveCameraWithoutRoute(map)
            finDrawer.hideFin()
        }

        updateDestinationLine(map)
        lastLocationTime = System.currentTimeMillis()
    }

    private fun onGpsMoveToMap(gpsData: GpsData) {
        // Every fix resets the scale to 1 and animates the camera at the car anchor.
        mapAngle = gpsData.angle.toInt()

        moveToMap(
            gpsData.pos.toFloatPoint(),
            gpsData.angle.toFloat(),
            true,
            mapView?.carAnchor,
            true,
            true,
        )
    }

    private fun onGpsDataReceived(gpsData: GpsData) {
        mapAngle = gpsData.angle.toInt()
        mapView?.setUserLocation(
            animatePosition = gpsData.pos.toFloatPoint(),
            animateAngle = gpsData.angle.toFloat(),
            animateDuration = 500L,
        )
    }

    // 통과한 경유지의 핀은 숨긴다
    private fun updatePassedVias() {
        try {
            val trip = getMapStateFlow().invoke().getOrNull()?.trip
            if (trip != null) {
                // Only via pins are checked. One whose coordinate equals a passed via is hidden,
                // the others are shown, and a null passed list shows them all. A non-route info
                // fails the cast, and the catch then ends the whole pass.
                routePins.forEach { marker ->
                    val param = marker.info as RoutePinFactory.RoutePinParam
                    if (param.type != RouteType.ROUTE_VIA &&
                        param.type != RouteType.ROUTE_VIA1 &&
                        param.type != RouteType.ROUTE_VIA2 &&
                        param.type != RouteType.ROUTE_VIA3
                    ) {
                        return@forEach
                    }
                    val passedVias = trip.passedVias()
                    marker.isVisible = (
                        passedVias?.none { via ->
                            via.location.pos.x == marker.coordinate.x && via.location.pos.y == marker.coordinate.y
                        } ?: true
                    )
                }
            }
        } catch (e: Exception) {
        }
    }

    private fun updateRoutePinVisibility(mapState: MapState) {
        try {
            mapState.location?.let { location ->
                run {
                    // Scans from routeMarkerIndex and stops at the first pin farther than 1000. A
                    // pin is visible only for distances 1 to 1000. Distances -5, 400, 900, 1200
                    // from index 0 hide the first pin, show two, stop at the fourth and move the
                    // index to 1.
                    val size = routeGuideMarkers.size
                    var index = routeMarkerIndex
                    var visibleStartIndex = -1
                    var humpCount = 0
                    while (index < size) {
                        val marker = routeGuideMarkers[index]
                        val param = marker.info as RoutePinFactory.RoutePinParam
                        // Pins without NPLocation data count as distance 0, so they stay hidden
                        // but do not stop the scan.
                        val distance = if (param.data != null && param.data is NPLocation) {
                            location.distToLocation((param.data as NPLocation))
                        } else {
                            0
                        }
                        val visible = distance in 1..1000
                        if (distance > 1000) {
                            break
                        }
                        // ++humpCount runs only for visible humps because && short-circuits, so
                        // hidden humps do not use up the three slots.
                        if (param.type == RouteType.ROUTE_HUMP) {
                            // 과속방지턱은 가까운 3개까지만 표시
                            marker.isVisible = (visible && ++humpCount <= 3)
                        } else {
                            marker.isVisible = (visible)
                        }
                        if (visibleStartIndex == -1 && visible) {
                            visibleStartIndex = index
                        }
                        index++
                    }
                    // The index advances only if a pin was visible and the list size did not
                    // change during the scan.
                    if (visibleStartIndex != -1 && size == routeGuideMarkers.size) {
                        routeMarkerIndex = visibleStartIndex
                    }
                }

                // U-turn and road event pins show at any distance of 0 or more, with no upper
                // bound.
                uTurnPins.forEach {
                    val param = it.info as RoutePinFactory.RoutePinParam
                    val data = param.data as NPLocation
                    it.isVisible = (mapState.location?.distToLocation(data)?.let { distance -> distance >= 0 } ?: false)
                }

                yugoPins.forEach {
                    val param = it.info as RoutePinFactory.RoutePinParam
                    val data = param.data as RoadEvent
                    it.isVisible = (mapState.location?.distToLocation(data.location)?.let { distance -> distance >= 0 } ?: false)
                }
            }
        } catch (e: Exception) {
        }
    }

    override fun updateMapRoute(
        routeInfo: NPRouteInfoProvider?,
        multiRoute: MultiRouteInfo?,
    ) {
        // Outside Drive and FullRoute nothing happens, and even routeInfo is not stored.
        if (mapMode == DrivingMode.Drive || mapMode == DrivingMode.FullRoute) {
            // Stored before addRoutePins because filterRouteMarkersByDistance reads this field.
            this.routeInfo = routeInfo

            // Clears the lines, the POI cache and every marker before rebuilding, so POI markers
            // must be re-added afterwards.
            removeAllRoute()
            removeOilStationOnRouteMarkerMapDataCache()
            removeAllCustomObject()
            removeDriveCustomObject()

            addRoutePins(
                routeInfo = routeInfo,
                multiRoute = multiRoute,
            )
            addRouteLines(
                routeInfo = routeInfo,
            )

            addMultiRoute(multiRoute)

            if (mapMode != DrivingMode.FullRoute) {
                // Only Drive mode re-adds the oil station markers. Dispatchers.Main.immediate
                // starts the work at once when already on the main thread.
                CoroutineScope(Dispatchers.Main.immediate).launch {
                    updateOilStationOnRouteMarker()
                }
            }
        }
    }

    override fun updateOverSpeed(
        signList: List<GuideSign>?,
        scope: CoroutineScope,
    ) {
        val overSpeed = if (signList != null) {
            // Over speed is true when any sign reports a violation. The section flag is read
            // first, and the camera flag only when the section or its flag is null.
            signList.any { it.section?.violation ?: it.camera?.violation ?: false }
        } else {
            false
        }

        this.overSpeed = overSpeed

        if (overSpeed) {
            startOverSpeed(scope)
        } else {
            stopOverSpeed()
        }
    }

    /**
     * 드라이브뷰 프로그레스바를 처리한다.
     * @param routeProgress RouteProgressData
     * @param isRouteUpdate Boolean 경로 또는 경유지 업데이트
     */
    fun updateRouteProgressBar(
        routeProgress: RouteProgressData,
        isRouteUpdate: Boolean,
    ) {
        // Cached even while hidden, so updateRouteProgressBarHelper can redraw it later.
        // isRouteUpdate chooses between redrawing the route and updating only the bar.
        this.routeProgress = routeProgress

        if (mapView == null || !mapView!!.isShowMapActionStrip) {
            if (isRouteUpdate) {
                routeProgressBarDrawer.updateProgressRoute(routeProgress)
            } else {
                routeProgressBarDrawer.updateProgressBar(routeProgress)
            }
        }
    }

    private suspend fun addMarkerItem(markerItem: MarkerItem.PoiBaseMarkerItem) {
        // The bitmap is built before the duplicate check. The marker and cache entry are added
        // only for a new id, and a duplicate leaves the existing marker in place.
        MapMarker().let { marker ->
            MapSelection.Search(
                markerItem = markerItem,
                knMapMarker = marker,
            ).let { markerSelection ->
                updateMarkerBitmap(markerSelection.knMapMarker, markerSelection.markerItem)

                if (!poiMarkers.containsKey(markerItem.id)) {
                    mapView?.add(marker)
                    poiMarkers.put(markerItem.id, markerSelection)
                }
            }
        }
    }

    private suspend fun updateMarkerBitmap(
        marker: MapMarker,
        markerItem: MapItem,
        isImmutable: Boolean = false,
    ) {
        // Without a bitmap, the marker is left unchanged.
        val bitmap = bitmapGenerator.getMarkerBitmap(markerItem) ?: return
        val coordinate = markerItem.mapPlaceInfo.katec.toFloatPoint()
        val priority = getMarkerPriority(markerItem)
        // The anchor is fixed at 0,0, so the pixel offset is always 0,0.
        val (anchorX, anchorY) = 0f to 0f
        val offsetX = (anchorX * bitmap.width).toInt()
        val offsetY = (anchorY * bitmap.height).toInt()

        marker.isImmutable = isImmutable
        marker.icon = bitmap
        marker.coordinate = coordinate
        marker.priority = priority
        // The id stored in info is the key that getMarkerItem and poiMarkers use.
        marker.info = markerItem.id
        marker.isVisible = (markerItem.visible)
        marker.pixelOffset = IntPoint(offsetX, offsetY)
    }

    // 선택된 마커 > T주차장 > 일반 POI > 기타 순으로 우선순위를 높게 준다
    private fun getMarkerPriority(markerItem: MapItem): Int {
        // Selected POIs get 30000. T-parking adds 20000 to the search priority and other POIs add
        // 10000, so an unselected normal POI with priority 50 gets 10050. Non-POI items get 1000.
        return if (markerItem is MarkerItem.PoiBaseMarkerItem.PoiMarker) {
            if (markerItem.selected) {
                30000
            } else if (markerItem.isTParking) {
                markerItem.poiSearch.priority + 20000
            } else {
                markerItem.poiSearch.priority + 10000
            }
        } else {
            1000
        }
    }

    private fun removeMarkerById(
        targetMap: ConcurrentHashMap<String, out MapSelection>,
        markerId: String,
    ) {
        // Removes the marker from both the map and the cache, and only when the id is present.
        targetMap[markerId]?.let { selection ->
            mapView?.remove(selection.knMapMarker)
            targetMap.remove(markerId)
        }
    }

    private suspend fun refreshMarker(
        key: String,
        newItem: MarkerItem.PoiBaseMarkerItem,
    ) {
        // Redraws the existing MapMarker in place with the new item's bitmap, position and
        // visibility. The cached selection entry is not replaced here.
        poiMarkers[key]?.let { selection ->
            selection.copy(
                markerItem = newItem,
            ).let { updated ->
                updateMarkerBitmap(selection.knMapMarker, updated.markerItem)
            }
        }
    }

    private fun isSameMarkerItem(
        oldItem: MapItem,
        newItem: MapItem,
    ): Boolean {
        // Only POI markers with equal poiType can match. Every other pair counts as changed and is
        // redrawn. EV_STATION items must also have equal distance.
        return if (oldItem is MarkerItem.PoiBaseMarkerItem.PoiMarker && newItem is MarkerItem.PoiBaseMarkerItem.PoiMarker &&
            oldItem.poiType == newItem.poiType
        ) {
            val baseCondition = oldItem.poiSearch.poiPlace.confirmId == newItem.poiSearch.poiPlace.confirmId &&
                oldItem.selected == newItem.selected &&
                oldItem.visible == newItem.visible &&
                oldItem.visibleBadge == newItem.visibleBadge

            if (newItem.poiType == "EV_STATION") {
                baseCondition && oldItem.poiSearch.distance == newItem.poiSearch.distance
            } else {
                baseCondition
            }
        } else {
            false
        }
    }

    private fun getAppSettings() = appEnvironment

    private fun getSettings(): SettingsStore = settingsStore

    private fun getCameraMode(): MapCameraMode {
        // Any stored value other than Bird's maps to Top.
        return if (getSettings().mapCameraMode == MapCameraMode.Bird.value) {
            MapCameraMode.Bird
        } else {
            MapCameraMode.Top
        }
    }

    private fun getCameraAnchorOffset(): Float {
        // Used as pitch. A non-zero result is also how moveCameraOnRoute detects Bird mode.
        return if (cameraMode == MapCameraMode.Top) 0f else 50f
    }

    private fun createVehicleIconData(): DriveCarIcon {
        var isAirport = false
        var destinationName: String? = null

        val mapStateFlow = getMapStateFlow().invoke().getOrNull()
        mapStateFlow?.trip?.goal?.let { waypoint ->
            destinationName = waypoint.location.name
        }
        // Drive-style modes get the themed vehicle icon. isAirport is set when the goal name
        // contains the airport string, and isBike when carType value is 6; both need the
        // isUPlusFlavor check to be false. FullRoute and Search get the plain current-position
        // icon.
        when (mapMode) {
            DrivingMode.Normal, DrivingMode.Touch, DrivingMode.Drive, DrivingMode.Safety -> {
                val carId = getSettings().carId ?: ""
                isAirport = destinationName?.contains(carContext.getString(StringRes.car_destination_name_icon_airport)) == true && !getAppSettings().isUPlusFlavor()
                return CarIconProvider.getVehicleIconData(
                    carContext = carContext,
                    density = mapView?.density ?: getDensity(carContext),
                    isBike = getSettings().carType.value == 6 && !getAppSettings().isUPlusFlavor(),
                    isAirport = isAirport,
                    carId = carId,
                    driveTheme = getSettings().driveTheme,
                    dlcCarIconData = carIconRepository.getCarIconData(carId),
                )
            }

            DrivingMode.FullRoute, DrivingMode.Search -> {
                return CarIconProvider.getCurrentIconData(
                    carContext = carContext,
                    density = mapView?.density ?: getDensity(carContext),
                )
            }
        }
    }

    private fun updateUserLocationData() {
        userLocationData = createVehicleIconData()

        // If either coordinate of mapPosition is 0, the recent location is used instead, and (0,
        // 0) when there is none.
        val position = mapPosition.let {
            if (it.x == 0F || it.y == 0F) {
                getRecentLocationFlow().invoke().getOrNull()?.pos.let { location ->
                    FloatPoint(location?.x ?: 0f, location?.y ?: 0f)
                }
            } else {
                FloatPoint(it.x, it.y)
            }
        }

        if (userLocationData != null) {
            mapView?.setUserLocationFlat(userLocationData!!.isFlat)
            mapView?.setUserLocation(
                position = position,
                icon = userLocationData!!.gpsOnImgBitmap,
                angle = mapAngle.toFloat(),
            )
        }
    }

    suspend fun updateOilStationOnRouteMarker() {
        // Diffs the stored POI list against poiMarkers by id. Ids only in the cache are removed,
        // ids in both are re-stored and redrawn when isSameMarkerItem finds a change, and new ids
        // are added. With cache {a, b} and list {b, c}, a is removed, b compared and c added. Null
        // data does nothing.
        oilStationMarkerData?.let { data ->
            val markerList = data.map {
                it.toPoiMarkerItem(
                    selected = it.poiPlace.confirmId == selectedMarker?.poiSearch?.poiPlace?.confirmId && selectedMarker != null,
                )
            }
            val currentDataMap = markerList.associateBy { it.id }
            val currentKeys = currentDataMap.keys
            val cachedKeys = poiMarkers.keys
            // The minus operations build new sets, so the removals and additions below do not
            // change these key lists.
            val onlyInCurrent = currentKeys - cachedKeys
            val onlyInCache = cachedKeys - currentKeys
            val changedItems = currentKeys.filter { cachedKeys.contains(it) }.filter { key ->
                poiMarkers[key]?.let { cachedMarker ->
                    val currentMarkerItem = currentDataMap[key].let {
                        if (it == null) {
                            return@filter false
                        } else {
                            it
                        }
                    }
                    // The new item is stored before the comparison, which still reads the old item
                    // through cachedMarker.
                    poiMarkers[key] = cachedMarker.copy(
                        markerItem = currentMarkerItem,
                    )
                    !isSameMarkerItem(cachedMarker.markerItem, currentMarkerItem)
                } ?: return@filter false
            }

            onlyInCache.forEach { key -> removeMarkerById(poiMarkers, key) }
            changedItems.forEach { key -> currentDataMap[key]?.let { newItem -> refreshMarker(key, newItem) } }
            onlyInCurrent.forEach { key -> currentDataMap[key]?.let { newItem -> addMarkerItem(newItem) } ?: return }
        }
    }

    private fun getDriveThemeIconRes(): Int {
        val selectedTheme = getSettings().driveTheme
        // Themes not listed fall back to the default car progress icon.
        return when (selectedTheme) {
            DriveTheme.Friends_LovelyApeach -> AaDrawableIds.aa_ic_progress_apeach
            DriveTheme.Friends_ChoonSik -> AaDrawableIds.aa_ic_progress_choonsik
            DriveTheme.Friends_Jordi -> AaDrawableIds.aa_ic_progress_jordy
            else -> AaDrawableIds.aa_ic_progress_mycar
        }
    }

    /**
     * 경로 상 주유소 및 충전소 마커 데이터를 저장한다.
     */
    fun updateOilStationOnRouteMarkerData(
        poiList: List<PoiSearch>,
    ) {
        // Only stores the list. Markers appear on the next updateOilStationOnRouteMarker call.
        oilStationMarkerData = poiList
    }

    override fun updateSafetyPin(sign: List<SafetySign>?) {
        // Only Safety mode is handled. Pins are diffed by tag: existing safety-type route pins
        // whose tag is absent from the new set are removed, and new pins whose tag is not yet
        // present are added. A null sign list removes them all.
        if (mapMode == DrivingMode.Safety) {
            /**
             * 도로 환경 관련한 구간정보를 map 예시핀으로 보여주고 삭제하는 함수
             */
            val mapView = mapView
            val markers: List<MapMarker>? = mapView?.markers
            val existingMarkers = ArrayList<MapMarker>()

            if (mapView != null && markers != null) {
                // 안전 관련 경로 핀만 골라주기
                for (marker in markers) {
                    if (marker.info is RoutePinFactory.RoutePinParam) {
                        val param = marker.info as RoutePinFactory.RoutePinParam

                        if (param.type == RouteType.ROUTE_HUMP ||
                            param.type == RouteType.ROUTE_SCHOOL_ZONE ||
                            param.type == RouteType.ROUTE_MOVE_CAM ||
                            param.type == RouteType.ROUTE_CAM ||
                            param.type == RouteType.ROUTE_INFO_CAM
                        ) {
                            existingMarkers.add(marker)
                        }
                    }
                }
            }

            // 들어온 정보에 따라서, 매칭되는 타입의 핀으로 변환해줌
            val mappedTypes: List<MapMarker>? = sign?.mapNotNull { pin ->
                when (pin.code) {
                    // Each listed code maps to one pin type. Codes not listed produce no pin.
                    11, 25 -> RouteType.ROUTE_SCHOOL_ZONE

                    6 -> RouteType.ROUTE_HUMP

                    692, 693 -> RouteType.ROUTE_CAM

                    82, 84, 85, 86, 88, 89, 90, 92, 93, 94, 95, 98, 99, 100, 101, 102, 103 ->
                        RouteType.ROUTE_CAM

                    81 -> RouteType.ROUTE_MOVE_CAM

                    83 -> RouteType.ROUTE_INFO_CAM

                    else -> null
                }?.let { type ->
                    RoutePinFactory.createRoutePin(
                        context = carContext,
                        routeType = type,
                        coordinate = pin.point,
                    )
                }
            }
            val existingTags = existingMarkers.map { it.tag }
            val newTypeTags = mappedTypes?.map { it.tag }

            val markersToRemove = existingMarkers.filter { marker ->
                newTypeTags == null || !newTypeTags.contains(marker.tag)
            }
            markersToRemove.forEach { marker ->
                mapView?.remove(marker)
            }

            val markersToAdd = mappedTypes?.filter { pin ->
                !existingTags.contains(pin.tag)
            }
            if (!markersToAdd.isNullOrEmpty()) {
                mapView?.addAll(markersToAdd)
            }
        }
    }

    override fun updateSafetySign(signList: List<GuideSign>?) {
        // Only Safety mode draws the safety signs.
        if (mapMode == DrivingMode.Safety) {
            destinationDrawerRef.updateSafetySign(signList)
        }
    }

    /**
     * 속도 정보 업데이트
     */
    override fun updateSpeed(speed: NavSpeed) {
        // Drive and Safety modes push the speed. Other modes ignore it.
        when (mapMode) {
            DrivingMode.Drive, DrivingMode.Safety -> {
                zoomScale.updateSpeed(speed)
            }

            else -> {}
        }
    }

    override fun updateTrafficLight(trafficData: TrafficLightData) {
        // Cached in every mode so that refreshDriveViewsWithTraffic can replay it. It is drawn
        // only in Drive mode, on a Default-dispatcher coroutine.
        trafficLightData = trafficData
        if (mapMode == DrivingMode.Drive) {
            CoroutineScope(Dispatchers.Default).launch {
                trafficLightDrawer.updateTrafficLight(trafficData)
            }
        }
    }

    fun setMode(mode: DrivingMode) {
        // The mode must be set first because the theme, vehicle icon and camera mode all read it.
        // Route traffic shows when the setting is on or in any mode but Drive, and route arrows
        // show only in Drive.
        mapMode = mode
        applyMapTheme()
        updateUserLocationData()
        updateCameraMode()

        val isShowRoutTraffic =
            if (getSettings().autoDetectRouteTrafficDisplay || mapMode != DrivingMode.Drive) {
                true
            } else {
                false
            }
        mapView?.setRouteTrafficMode(isShowRoutTraffic)

        setOnOffRouteArrow(mapMode == DrivingMode.Drive)
    }

    private fun applyMapTheme() {
        mapView?.setMapTheme()
    }

    private fun updateCameraMode() {
        // Drive-style modes reload the camera mode and animate to the car anchor at its pitch.
        // Search goes flat at the stable-area center without the vehicle. FullRoute leaves the
        // camera alone.
        when (mapMode) {
            DrivingMode.Normal, DrivingMode.Touch, DrivingMode.Drive, DrivingMode.Safety -> {
                cameraMode = getCameraMode()
                setMoveToCamera(
                    pitchDegree = getCameraAnchorOffset(),
                    yawDegree = mapAngle.toFloat(),
                    anchor = mapView?.carAnchor,
                    withVehicle = true,
                    isAnimate = true,
                )
            }

            DrivingMode.Search -> {
                cameraMode = getCameraMode()
                setMoveToCamera(
                    pitchDegree = 0f,
                    yawDegree = mapAngle.toFloat(),
                    anchor = mapView?.stableAreaCenterAnchor,
                    withVehicle = false,
                    isAnimate = false,
                )
            }

            else -> {
            }
        }
    }

    override fun onCarConfigurationChanged() {
        // The renderer adapts first, then the stored listener runs.
        mapView?.onCarConfigurationChanged()
        onCarConfigurationChangedListener?.invoke()
    }

    /**
     * Shows the traffic light while it is visible, otherwise removes it from the map.
     */
    suspend fun onTrafficLightChanged(trafficLight: TrafficLightData) {
        // Runs on the main thread. Unlike updateTrafficLight, it ignores the mode and does not
        // cache the data.
        withContext(Dispatchers.Main.immediate) {
            if (trafficLight.isVisible) {
                trafficLightDrawer.updateTrafficLight(trafficLight)
            } else {
                trafficLightDrawer.removeTrafficLight()
            }
        }
    }
}
