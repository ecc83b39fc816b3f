package app.blackbox

import app.drive.model.DriveUIModel
import app.drive.usecase.StopDriveUseCase
import app.geo.NPCoordKatec
import app.geom.DoublePoint
import app.geom.FloatPoint
import app.guidance.HighwayPoiFlow
import app.map.CarIcon2
import app.map.MapCameraState
import app.map.MapRouteState
import app.map.camera.CameraCommand
import app.map.marker.toMapPlaceInfo
import app.map.marker2.PlaceMarker
import app.route.segment.ParkingLot
import app.route2.NpRoute
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The drive screen's map layer: holds the markers, the map state and the camera commands as flows
 * for the map view to draw. The map renderer is a stand-in that draws nothing.
 */
class MapViewModel(
    private val driveState: StateFlow<DriveUIModel.Type2>,
    private val highwayPoiFlow: HighwayPoiFlow,
    private val stopDriveUseCase: StopDriveUseCase,
) : GuideBaseViewModel() {

    private val _routeMarkers = MutableStateFlow<Map<String, PlaceMarker.NaviMarker>>(emptyMap())
    val routeMarkers: StateFlow<Map<String, PlaceMarker.NaviMarker>> = _routeMarkers.asStateFlow()
    private val _searchMarkers = MutableStateFlow<Map<String, PlaceMarker.PoiMarkerBase>>(emptyMap())
    val searchMarkers: StateFlow<Map<String, PlaceMarker.PoiMarkerBase>> = _searchMarkers.asStateFlow()
    private val _cctvMarkers = MutableStateFlow<Map<String, PlaceMarker.CctvMarker>>(emptyMap())
    val cctvMarkers: StateFlow<Map<String, PlaceMarker.CctvMarker>> = _cctvMarkers.asStateFlow()
    private val _citsMarkers = MutableStateFlow<Map<String, PlaceMarker.CitsMarker>>(emptyMap())
    val citsMarkers: StateFlow<Map<String, PlaceMarker.CitsMarker>> = _citsMarkers.asStateFlow()
    private val _directionMarkers = MutableStateFlow<Map<String, PlaceMarker.NightModeMarker>>(emptyMap())
    val directionMarkers: StateFlow<Map<String, PlaceMarker.NightModeMarker>> = _directionMarkers.asStateFlow()
    private val _roadMarkers = MutableStateFlow<Map<String, PlaceMarker.RoadMarker>>(emptyMap())
    val roadMarkers: StateFlow<Map<String, PlaceMarker.RoadMarker>> = _roadMarkers.asStateFlow()
    private val _safetyMarkers = MutableStateFlow<Map<String, PlaceMarker.AlertMarker>>(emptyMap())
    val safetyMarkers: StateFlow<Map<String, PlaceMarker.AlertMarker>> = _safetyMarkers.asStateFlow()
    private val _indoorMarkers = MutableStateFlow<Map<String, PlaceMarker.IndoorMarker>>(emptyMap())
    val indoorMarkers: StateFlow<Map<String, PlaceMarker.IndoorMarker>> = _indoorMarkers.asStateFlow()
    private val _pickingMarker = MutableStateFlow<PlaceMarker.PoiPickingMarker?>(null)
    val pickingMarker: StateFlow<PlaceMarker.PoiPickingMarker?> = _pickingMarker.asStateFlow()

    private val _mapUiState = MutableStateFlow<MapRouteState>(MapRouteState.Empty)
    val mapUiState: StateFlow<MapRouteState> = _mapUiState.asStateFlow()
    private val _mapCameraState = MutableStateFlow(MapCameraState.empty)
    val mapCameraState: StateFlow<MapCameraState> = _mapCameraState.asStateFlow()
    private val _carIcon = MutableStateFlow<CarIcon2>(CarIcon2.Empty)
    val carIcon: StateFlow<CarIcon2> = _carIcon.asStateFlow()
    private val _mapEvent = MutableSharedFlow<CameraCommand>(extraBufferCapacity = 16)
    val mapEvent: SharedFlow<CameraCommand> = _mapEvent.asSharedFlow()

    private val routes = MutableStateFlow<List<*>>(emptyList<Any>())
    private val location = MutableStateFlow<Any?>(null)
    private val indoorFloor = MutableStateFlow<Any?>(null)
    private val indoorParking = MutableStateFlow<Any?>(null)
    private val indoorParkingLotId = MutableStateFlow<Int?>(null)
    private val guideLineVisible = MutableStateFlow(false)
    private val guideLinePoint = MutableStateFlow<DoublePoint?>(null)
    private val parkingLots = MutableStateFlow<List<ParkingLot>>(emptyList())
    private val trafficVisible = MutableStateFlow(false)
    private var isPortrait = true

    @JvmName("getMapUiStateFn")
    fun getMapUiState(): StateFlow<MapRouteState> = mapUiState

    /** The car marker's style, as DriveViewModel picks it; null clears the marker. */
    var carIconRes: CarIcon2.Data.Style?
        get() = (_carIcon.value as? CarIcon2.Data)?.carIconRes
        set(value) {
            _carIcon.value = value?.let { CarIcon2.Data(it) } ?: CarIcon2.Empty
        }

    override fun setOrientation(isPortrait: Boolean) {
        this.isPortrait = isPortrait
    }

    override fun setType(type: DriveUIModel.Type2) = Unit

    fun setRoute(routes: List<NpRoute>) {
        this.routes.value = routes
    }

    fun setLocation(location: Any?) {
        this.location.value = location
    }

    fun updateRouteMarkers(type: Any?, route: Any?, markerList: List<*>, location: Any?) {
        _routeMarkers.value = markerList.filterIsInstance<PlaceMarker.NaviMarker>().associateBy { it.getId() }
        this.location.value = location
    }

    fun handleNPMap(position: Any, shouldMove: Boolean, isDefault: Boolean) {
        if (shouldMove) _mapEvent.tryEmit(CameraCommand.MoveUserLocation(isAnimate = !isDefault))
    }

    fun setCitsMarker(markers: Any?) {
        _citsMarkers.value = (markers as? List<*>).orEmpty()
            .filterIsInstance<PlaceMarker.CitsMarker>().associateBy { it.getId() }
    }

    fun setIndoorFloor(floor: Any?) {
        indoorFloor.value = floor
    }

    fun setIndoorParking(parking: Any?) {
        indoorParking.value = parking
    }

    fun setIndoorParkingLotId(parkingLotId: Int) {
        indoorParkingLotId.value = parkingLotId
    }

    fun setIndoorMarkers(markers: List<*>) {
        _indoorMarkers.value = markers.filterIsInstance<PlaceMarker.IndoorMarker>().associateBy { it.getId() }
    }

    fun removeIndoorMarkers() {
        _indoorMarkers.value = emptyMap()
    }

    fun setPickingMarker(marker: PlaceMarker.PoiPickingMarker) {
        _pickingMarker.value = marker
    }

    fun removePickingMarker() {
        _pickingMarker.value = null
    }

    fun showGuideLine(show: Boolean) {
        guideLineVisible.value = show
    }

    fun clearGuideLine() {
        guideLineVisible.value = false
    }

    /** Points the guide line at point (KATEC) and shows or hides it; a null point clears it. */
    fun setGuideLine(point: DoublePoint?, visible: Boolean) {
        guideLinePoint.value = point
        guideLineVisible.value = visible
    }

    /** The search result markers, in place of the previous ones. */
    fun setPoiMarkers(markerList: List<PlaceMarker.PoiMarkerBase.PoiDetailMarker>) {
        _searchMarkers.value = markerList.associateBy { it.getId() }
    }

    fun moveCamera(
        pos: NPCoordKatec? = null,
        scale: Float? = null,
        angle: Float? = null,
        pitch: Float? = null,
        withUserLocation: Boolean = false,
        anchor: FloatPoint? = null,
        isAnimate: Boolean = false,
        duration: Long = 500,
    ) {
        _mapEvent.tryEmit(CameraCommand.MoveCamera(pos, scale, angle, pitch, withUserLocation, anchor, isAnimate, duration))
    }

    /** Fits the camera to the box around the points; an empty list moves nothing. */
    fun moveCameraToFit(points: List<NPCoordKatec>, animate: Boolean) {
        val minX = points.minOfOrNull { it.x } ?: return
        val maxX = points.maxOf { it.x }
        val minY = points.minOf { it.y }
        val maxY = points.maxOf { it.y }
        _mapEvent.tryEmit(CameraCommand.MoveCameraToFit(FloatPoint(minX, minY), FloatPoint(maxX, maxY), null, isAnimate = animate))
    }

    /** Marks a section at pos in the direction layer, in place of the previous section marker; route guide markers stay. */
    fun addSectionMarker(pos: NPCoordKatec, isNight: Boolean) {
        val marker = PlaceMarker.NightModeMarker.SectionMarker(pos.toMapPlaceInfo(), isNightMode = isNight)
        _directionMarkers.update { markers ->
            markers.filterValues { it !is PlaceMarker.NightModeMarker.SectionMarker } + (marker.getId() to marker)
        }
    }

    /** Removes the section marker; the route guide markers stay. */
    fun clearSectionMarkers() {
        _directionMarkers.update { markers -> markers.filterValues { it !is PlaceMarker.NightModeMarker.SectionMarker } }
    }

    fun clickCCTVMarker(cctvMarker: Any?) {
        val marker = cctvMarker as? PlaceMarker.CctvMarker ?: return
        _cctvMarkers.value = _cctvMarkers.value.mapValues { (id, it) -> it.copy(selected = id == marker.getId()) }
    }

    fun goSafetyMode() {
        _searchMarkers.value = emptyMap()
        _pickingMarker.value = null
    }

    fun handleMapAction(action: Any?) = Unit

    fun updateMapCameraState(state: MapCameraState) {
        _mapCameraState.value = state
    }

    fun updateParkingLotInfos(parkingLotInfos: List<ParkingLot>) {
        parkingLots.value = parkingLotInfos
    }

    /** Shows or hides the traffic layer: the map setting, once the map state holds one, takes the flag. */
    fun setTraffic(value: Boolean) {
        trafficVisible.value = value
        _mapUiState.update { state ->
            val success = state() ?: return@update state
            val setting = success.mapSetting() ?: return@update state
            success.copy(mapSetting = setting.copy(traffic = value))
        }
    }

    // The map's zoom is a scale (0.16 closest to 5000 farthest), read from the last camera state:
    // zooming in halves it, zooming out doubles it.
    fun zoomIn() = zoomBy(0.5f)

    fun zoomOut() = zoomBy(2f)

    private fun zoomBy(factor: Float) {
        val zoom = _mapCameraState.value.zoom.takeIf { it > 0f } ?: 1f
        _mapEvent.tryEmit(CameraCommand.MoveCamera(zoom = (zoom * factor).coerceIn(0.16f, 5000f), isAnimate = true))
    }
}
