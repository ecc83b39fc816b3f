/*
 * Holds the state of a map screen and turns caller requests into map commands. There are two
 * StateFlows: the UI state, which holds pin markers, place markers, info windows, polylines,
 * shapes, layer settings and tracking mode, and the camera state, which is pushed in from outside
 * through updateMapCameraState. Camera changes leave as CameraCommand values on a shared flow that
 * viewModelScope emits to. Layer toggles read local preferences to sync the UI state and write
 * them back when needToUpload is true. initialize must run first, because it opens the gate that
 * the current-location marker updates check.
 */
package app.map.place

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common3.NaviSdkApi
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.config.server.getDistFromPoint
import app.config.server.getKatecAdditionalPointsByGradient
import app.config.server.getOppositePoint
import app.data.api.DestinationRepository
import app.data.api.LocalPreferences
import app.data.api.LocationRepository
import app.destination.Destination2
import app.geo.NPCoordKatec
import app.geo.NPCoordWgs84
import app.guidance.CctvPlayerUrlFetcher
import app.home.map.HomeMapTracker
import app.livedata.LiveDataHelper
import app.location5.AddressResolver
import app.map.layer.LayerPlace
import app.map.layer.MapLayerItem
import app.map.layer.PlaceLayerItem
import app.map.layer.SearchLayer
import app.map.layer.SelectablePlace
import app.map.layer.VerticalPlace
import app.map.marker5.LayerType
import app.map.state.MapUiState
import app.map2.MapAdvertisementPinUseCase
import app.map6.MapLayer
import app.map6.TrackingMode
import app.map6.isTracking
import app.poi.model.CctvUrl
import app.route.filter.ResourceProvider
import map.model.Angle
import app.util2.CoordinateConverter
import app.place.PlaceInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass
import kotlin.sequences.Sequence
import kotlin.time.Duration
import map.camera.CameraCommand
import map.camera.MapEvent
import map.camera.isMovingType
import map.layer2.MapPlaceItem
import map.model.CameraPadding
import map.model.MapCameraState
import map.model.MapPlaceInfo
import org.koin.core.component.KoinComponent
import route.RoutePoints
import mapitem.MapItem
import map.polyline.Polyline

class MapViewModel(
    private val contextManager: ResourceProvider,
    private val destinationRepository: DestinationRepository,
    private val prefRepository: LocalPreferences,
    private val poiRepository: NaviSdkApi,
    private val cctvUrlUseCase: CctvPlayerUrlFetcher,
    private val getMapAdUseCase: MapAdvertisementPinUseCase,
    private val locationRepository: LocationRepository,
    private val reverseGeocodeUseCase: AddressResolver,
) : ViewModel(),
    KoinComponent,
    LiveDataHelper {

    /**
     * Changed only through update with copy, so each change publishes a new snapshot and never
     * mutates the old one.
     */
    private val mutableMapUiState = MutableStateFlow(MapUiState())
    val mapUiState = mutableMapUiState.asStateFlow()

    /**
     * Written from outside through updateMapCameraState and updateMapCameraPadding; the methods
     * here read it for position, zoom, rotation and the visible rectangle.
     */
    private val mutableMapCameraState = MutableStateFlow(MapCameraState())
    val mapCameraState = mutableMapCameraState.asStateFlow()

    /**
     * Default MutableSharedFlow has no replay or buffer: emit suspends until every collector has
     * taken the command, and a command emitted while nobody collects is lost.
     */
    val mapCameraEvent = MutableSharedFlow<CameraCommand>()
    /**
     * Consumed by the collector that observeMapCallbacks starts; events are fed in through
     * triggerMapCallbackEvent.
     */
    val mapCallbackEvent = MutableSharedFlow<MapEvent>()

    /**
     * Private emitting side; forceRemoveMapComponent emits here before it clears the pin markers.
     */
    private val mutableForceRemoveComponentEvent = MutableSharedFlow<Unit>()

    /**
     * 강제로 컴포넌트를 지워야할 때 호출
     */
    val mapForceRemoveComponentEvent: Flow<Unit> = mutableForceRemoveComponentEvent
    /**
     * Recomputed whenever either the UI state or the camera state emits, by passing the latest
     * pair of values to TrackingStateSuspend.
     */
    val compassVisible: Flow<Boolean> = mapUiState.combine(
        mapCameraState,
        { state, location -> TrackingStateSuspend(state, location)() },
    )

    /**
     * Seeded in initialize from the cached location and replaced by a fresh fetch in
     * updateCurrentLocationMarkerPos; rotation-only marker updates reuse it.
     */
    private var currentLocation = LocationRepository.DEFAULT_LOCATION
    /**
     * The rotation last given to updateCurrentLocationMarkerRotation, with null stored as zero;
     * position updates use it when tracking is off.
     */
    private var lastRotation = Angle(0.0)

    /**
     * Set once a CCTV load passes its checks and never reset in this class, so the CCTV list is
     * fetched at most once per instance.
     */
    private var cctvRequested: Boolean = false
    /**
     * Both current-location marker methods return early until initialize sets this.
     */
    private var locationInitialized: Boolean = false
    private var screenResumed: Boolean = false

    //광고 마커 관련
    internal val analyticsLogger = HomeMapTracker()
    /**
     * Decides which pin marker kinds addPinMarker and addPinMarkers accept; setAdMarkerScreenType
     * changes it.
     */
    internal var screenType = ScreenType.HOME

    enum class ScreenType(
        val screenName: String,
    ) {
        HOME("home"),
        SEARCH("search"),
        ROUTE("route"),
    }

    /**
     * Goes through updatePlaceMarkerItems, so the resulting list is deduplicated by id and the
     * first occurrence is kept.
     */
    private fun replacePlaceMarkers(markerItems: List<LayerPlace>) = updatePlaceMarkerItems(function = MarkerListAppender(markerItems))

    /**
     * Returns the visible rectangle as top-left and bottom-right points. A top-left latitude of
     * zero or less yields null, which filterPlaceMarkersInRect turns into an empty result.
     */
    private fun getMapRectBounds(): Pair<NPCoordWgs84, NPCoordWgs84>? {
        val mapRectPoint = mapCameraState.value.mapRectPoint
        val leftTopLatLng = mapRectPoint.first
        if (leftTopLatLng.latitude <= 0.0) {
            return null
        }
        // NPCoordWgs84 takes longitude first; its lng and lat are read back below.
        val leftTop = NPCoordWgs84(leftTopLatLng.longitude, leftTopLatLng.latitude)
        val rightBottom = NPCoordWgs84(
            mapRectPoint.second.longitude,
            mapRectPoint.second.latitude,
        )
        return leftTop to rightBottom
    }

    /**
     * Keeps the markers inside the visible rectangle after it is grown by a zoom-dependent margin
     * on every side. The comparisons are strict, so a marker exactly on a buffered edge is
     * dropped.
     */
    private fun filterPlaceMarkersInRect(markerItems: List<LayerPlace>): List<LayerPlace> {
        val mapBounds = getMapRectBounds() ?: return emptyList()
        val (leftTop, rightBottom) = mapBounds
        val zoomLevel = mapCameraState.value.zoomLevel

        // 줌 레벨에 따라 버퍼 거리를 동적으로 계산
        val bufferDistance = zoomLevel * (zoomLevel + zoomLevel) * 0.00001

        // Moves top-left west and north and bottom-right east and south; this widens the box as
        // long as top-left has the larger latitude and the smaller longitude.
        val bufferedLeftTop = NPCoordWgs84(
            leftTop.lng - bufferDistance,
            leftTop.lat + bufferDistance,
        )

        val bufferedRightBottom = NPCoordWgs84(
            rightBottom.lng + bufferDistance,
            rightBottom.lat - bufferDistance,
        )

        val minLng = bufferedLeftTop.lng
        val maxLng = bufferedRightBottom.lng
        val minLat = bufferedRightBottom.lat
        val maxLat = bufferedLeftTop.lat

        // A marker with bounds (126.9, 127.1) × (37.4, 37.6) at 127.0, 37.5 passes, while one at
        // exactly 127.1 fails.
        return markerItems.filter { marker ->
            val markerPos = marker.mapPlaceInfo.wgs84
            markerPos.longitude > minLng && markerPos.longitude < maxLng && markerPos.latitude > minLat && markerPos.latitude < maxLat
        }
    }

    /**
     * Keeps position and zoom and zeroes rotation and tilt; the command is emitted in a launched
     * coroutine.
     */
    fun clearRotationAndTilt(isAnimate: Boolean = false) {
        emitMapCameraEvent(
            CameraCommand.Move(
                pos = mapCameraState.value.pos,
                rotation = Angle(0.0),
                tilt = Angle(0.0),
                zoomLevel = mapCameraState.value.zoomLevel,
                isAnimate = isAnimate,
            ),
        )
    }

    /**
     * Unlike clearRotationAndTilt, this keeps the current tilt and keeps rotation when
     * initRotation is false, then sets tracking OFF in the UI state.
     */
    fun clearTrackingMode(initRotation: Boolean = true) {
        val mapCameraStateVal = mapCameraState.value
        emitMapCameraEvent(
            CameraCommand.Move(
                pos = mapCameraStateVal.pos,
                rotation = if (initRotation) Angle(0.0) else mapCameraStateVal.rotation,
                tilt = mapCameraStateVal.tilt,
                zoomLevel = mapCameraStateVal.zoomLevel,
            ),
        )
        mutableMapUiState.update { it.copy(trackingMode = TrackingMode.OFF) }
    }

    fun clearZoomLevel() {
        // Only zoom 16 is given; every other field uses the defaults of CameraCommand.Move.
        emitMapCameraEvent(CameraCommand.Move(zoomLevel = 16))
    }

    /**
     * Only gesture types that isMovingType accepts turn tracking off; other gestures leave the
     * mode unchanged.
     */
    internal fun onMapGesture(gestureTypeEvent: MapEvent.MapMoveStartEvent) {
        if (gestureTypeEvent.gestureType.isMovingType()) {
            updateTrackingMode(TrackingMode.OFF)
        }
    }

    /**
     * Settings are synced first and the callback collector is started next. The location is seeded
     * before the gate opens, so the marker methods never run with an unseeded location. Each call
     * starts one more collector.
     */
    fun initialize() {
        // 지도 설정값(1.마이플레이스설정, 2.교통약도, 3.위성지도, 4.CCTV)에 관한 로컬 정보와 화면의 값 동기화 및 Tiara 로깅
        syncMapSettings()

        observeMapCallbacks()

        // Falls back to DEFAULT_LOCATION when nothing is cached.
        currentLocation = locationRepository.cachedCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION
        locationInitialized = true
    }

    private fun observeMapCallbacks() {
        // The collector lives in viewModelScope and stops when the ViewModel is cleared.
        viewModelScope.launch {
            mapCallbackEvent.collect(MapEventCollector(this@MapViewModel))
        }
    }

    private fun syncMapSettings() {
        // These four values are read only for the logging call; the two apply methods read the
        // preferences again themselves.
        val isMyPlaceVisible = prefRepository.mapMyPlaceMarkerEnabled.get()
        val isTrafficVisible = prefRepository.mapTrafficLineEnabled.get()
        val isSkyViewVisible = prefRepository.mapSkyViewEnabled.get()
        val isCCTVVisible = prefRepository.cctvEnabled.get()

        applyMapInfoSettings()
        applyTrafficLineSetting()

        analyticsLogger.sendMapInfoSettingTiara(
            isMyPlaceVisible,
            isTrafficVisible,
            isSkyViewVisible,
            isCCTVVisible,
        )
    }

    /**
     * Only the TRAFFIC_INFO entry is rewritten; the map is copied to a mutable one so the previous
     * state's map stays untouched.
     */
    private fun applyTrafficLineSetting() {
        val isTrafficVisible = prefRepository.mapTrafficLineEnabled.get()
        mutableMapUiState.update { state ->
            val newLayers = state.mapInfoSetting.visibleMapLayers.toMutableMap()
            newLayers[MapLayer.TRAFFIC_INFO] = isTrafficVisible
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    visibleMapLayers = newLayers,
                ),
            )
        }
    }

    private fun applyMapInfoSettings() {
        val isVisibleMyPlaceMarker = prefRepository.mapMyPlaceMarkerEnabled.get()
        val isSkyViewVisible = prefRepository.mapSkyViewEnabled.get()
        val isCCTVVisible = prefRepository.cctvEnabled.get()

        // Replaces the whole marker-layer map: only PLACE follows the preference, SEARCH, ROUTE
        // and CLICK are forced visible, and any other keys already present are dropped.
        val markerLayers = linkedMapOf(
            LayerType.PLACE.key to isVisibleMyPlaceMarker,
            LayerType.SEARCH.key to true,
            LayerType.ROUTE.key to true,
            LayerType.CLICK.key to true,
        )
        mutableMapUiState.update { state ->
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    isSkyViewVisible = isSkyViewVisible,
                    isCCTVVisible = isCCTVVisible,
                    visibleMarkerLayers = markerLayers,
                ),
            )
        }
    }

    /**
     * Launching lets non-suspending callers emit; the returned Job lets a caller wait for
     * delivery.
     */
    private fun emitMapCameraEvent(event: CameraCommand): Job = viewModelScope.launch {
        mapCameraEvent.emit(event)
    }

    // 현재 화면에서 보여질 마커만 추가되도록 조건 연산
    private fun isMarkerVisibleOnScreen(marker: MapPlaceItem) = when (marker) {
        is PlaceLayerItem -> screenType == ScreenType.ROUTE
        is SearchLayer -> screenType == ScreenType.SEARCH
        is LayerPlace -> screenType == ScreenType.HOME || screenType == ScreenType.SEARCH
        else -> true
    }

    /**
     * A null result from the ad use case leaves the place markers untouched. Every ad place
     * becomes a CommercialPlace that shares the response's single imageUrl, landingUrl and
     * zoomLevel.
     */
    private fun loadPlaceMarkers(): Job = viewModelScope.launch {
        val placeInfo = getMapAdUseCase.invoke() ?: return@launch

        val markerItems = placeInfo.placeInfoList.map {
            LayerPlace.CommercialPlace(
                mapPlaceInfo = MapPlaceInfo(
                    name = it.name,
                    x = it.x,
                    y = it.y,
                ),
                imageUrl = placeInfo.imageUrl,
                landingUrl = placeInfo.landingUrl,
                zoomLevel = placeInfo.zoomLevel,
            )
        }
        // The merge with existing markers is deduplicated by id in updatePlaceMarkerItems.
        updatePlaceMarkerItems(PlaceMarkerAppender(markerItems))
    }

    /**
     * Runs on the IO dispatcher and returns without work when the CCTV preference is off or a load
     * has already started.
     */
    private fun loadCctvMarkers(): Job = viewModelScope.launch(Dispatchers.IO) {
        val isCctvEnabled = prefRepository.cctvEnabled.get()

        // cctv를 켜져있을때, 중복으로 캐시 로드 안하게 막음
        if (!isCctvEnabled || cctvRequested) {
            return@launch
        }
        // Set before the fetch, so a second call arriving while the first is still loading also
        // returns early.
        cctvRequested = true
        // A null list becomes empty. mapNotNull drops entries that Wgs84PlaceMapper maps to null,
        // and the rest are ordered nearest-first from the camera center.
        val cctvList = poiRepository.poiCCTVList().orEmpty()
        val placeList = cctvList.asSequence()
            .mapNotNull(Wgs84PlaceMapper)
            .sortByPosition()
            .toList()
        replacePlaceMarkers(placeList)
    }

    /**
     * Acts only when the current tag-destination list is non-null and non-empty;
     * updateMyPlaceMarkerItems then launches its own coroutine.
     */
    private fun loadMyPlaceMarkers(): Job = viewModelScope.launch(Dispatchers.IO) {
        destinationRepository.currentTagDestinationDataList.value?.takeIf { it.isNotEmpty() }
            ?.also { updateMyPlaceMarkerItems(destinations = it) }
    }

    /**
     * Removal uses equals and the toggled copy is appended, so the marker moves to the end of the
     * list. If no equal element exists, the copy is still added, and the distinctBy in
     * updatePinMarkers keeps whichever element with that id comes first.
     */
    private fun SelectablePlace.replaceWithReversedMarker(list: MutableList<SelectablePlace>) {
        val reversedSelected = copyMarkerOfReverseSelected(this)
        list.remove(this)
        list.add(reversedSelected)
    }

    private fun applyCctvLayerSetting() {
        // The preference is read inside the update lambda, so a retried update reads it again.
        mutableMapUiState.update { state ->
            val isCCTVVisible = prefRepository.cctvEnabled.get()
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    isCCTVVisible = isCCTVVisible,
                ),
            )
        }
    }

    private fun applyMyPlaceLayerSetting() {
        mutableMapUiState.update { state ->
            val isVisibleMyPlaceMarker = prefRepository.mapMyPlaceMarkerEnabled.get()
            val newLayers = state.mapInfoSetting.visibleMarkerLayers.toMutableMap()
            // Only the PLACE entry changes; the other marker-layer keys are kept.
            newLayers[LayerType.PLACE.key] = isVisibleMyPlaceMarker
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    visibleMarkerLayers = newLayers,
                ),
            )
        }
    }

    private fun applySkyViewLayerSetting() {
        mutableMapUiState.update { state ->
            val isVisibleSkyView = prefRepository.mapSkyViewEnabled.get()
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    isSkyViewVisible = isVisibleSkyView,
                ),
            )
        }
    }

    /**
     * Distance is measured to the camera center at the moment of sorting. sortedWith consumes the
     * whole sequence on the first terminal operation.
     */
    private fun Sequence<LayerPlace>.sortByPosition(): Sequence<LayerPlace> {
        // 현재 카메라 위치를 기준으로 정렬
        val pos = mapCameraState.value.pos
        return this.sortedWith(compareBy { it.mapPlaceInfo.wgs84.distance(pos) })
    }

    /**
     * The first matching branch of isMarkerVisibleOnScreen wins: PlaceLayerItem is accepted only
     * on ROUTE, SearchLayer only on SEARCH, LayerPlace on HOME or SEARCH, and any other type
     * always.
     */
    fun addPinMarker(item: SelectablePlace) {
        if (isMarkerVisibleOnScreen(item).not()) {
            return // 현재 화면 타입에 없는 마커일경우 리턴
        }
        addPinMarkers(listOf(item))
    }

    fun addPinMarkers(markerItems: List<SelectablePlace>) {
        // Only the first item is checked against the screen type, so the whole list is accepted or
        // rejected by that one item.
        if (markerItems.isEmpty() || isMarkerVisibleOnScreen(markerItems[0]).not()) {
            return // 현재 화면 타입에 없는 마커일경우 리턴
        }

        // The result is deduplicated by id, first occurrence kept.
        updatePinMarkers(function = ItemListAppender(markerItems))
    }

    fun clearMap() {
        // Clears the UI state first, then resets rotation and tilt.
        clearMapUiState()
        clearMapCamaraState()
    }

    fun clearMapCamaraState() {
        // Keeps position and zeroes rotation and tilt without animation; zoom is left to the Move
        // default.
        emitMapCameraEvent(
            CameraCommand.Move(
                pos = mapCameraState.value.pos,
                rotation = Angle(0.0),
                tilt = Angle(0.0),
                isAnimate = false,
            ),
        )
    }

    fun clearMapUiState() {
        // Shapes and place markers are kept.
        mutableMapUiState.update { it.copy(pinMarkers = emptyList(), infoWindows = emptyList(), polylines = emptyList()) }
    }

    /**
     * Does nothing when no marker is selected. Otherwise it drops every MapLayerItem.CctvItem pin
     * and toggles the selection flag of the marker captured before the update.
     */
    fun clearSelectedMarker() {
        getSelectedMarker()?.let { selectedMarker ->
            updatePinMarkers { markerItems ->
                markerItems.filterNot { it is MapLayerItem.CctvItem }.toMutableList().apply {
                    selectedMarker.replaceWithReversedMarker(this)
                }
            }
        }
    }

    /**
     * A click on the marker that is already selected is ignored. Otherwise the old selection is
     * cleared, which also removes CCTV pins, and a selected CctvItem is added, still subject to
     * the screen-type check in addPinMarker.
     */
    fun clickCCTVMarker(markerId: String, mapPlaceInfo: MapPlaceInfo) {
        val currentSelectedMarker = getSelectedMarker()
        if (currentSelectedMarker?.id == markerId) {
            return // 현재 선택된 마커와 중복된 클릭일 경우 리턴
        }
        clearSelectedMarker()
        addPinMarker(
            MapLayerItem.CctvItem(
                mapPlaceInfo = mapPlaceInfo,
                isSelected = true,
            ),
        )
    }

    /**
     * When isTracking reports true, the mode becomes ON_DEFAULT, which also moves the camera to
     * the current location at zoom 16. Otherwise it becomes OFF. In either case rotation and tilt
     * are then reset with animation.
     */
    fun clickCompass() = viewModelScope.launch {
        updateTrackingMode(
            if (mapUiState.value.trackingMode.isTracking()) {
                TrackingMode.ON_DEFAULT
            } else {
                TrackingMode.OFF
            },
        )
        clearRotationAndTilt(true)
    }

    /**
     * A repeated click on the selected marker is ignored.
     */
    fun clickPinMarker(markerId: String) {
        val currentSelectedMarker = getSelectedMarker()
        if (currentSelectedMarker?.id == markerId) {
            return // 현재 선택된 마커와 중복된 클릭일 경우 리턴
        }
        updatePinMarkers { markerItems ->
            markerItems.toMutableList().apply {
                // getSelectedMarker reads the published state, not this lambda's list, and its
                // copy is swapped in by equality.
                getSelectedMarker()?.replaceWithReversedMarker(this)
                // If no pin has markerId, the original list is returned, so the deselection above
                // is discarded as well.
                val newSelectedMarker = find { it.id == markerId } ?: return@updatePinMarkers markerItems
                newSelectedMarker.replaceWithReversedMarker(this)
            }
        }
    }

    /**
     * Flips isSelected through copy for the listed types. Any other type comes back unchanged, so
     * its selection never changes, and replaceWithReversedMarker only moves it to the end of the
     * list.
     */
    fun copyMarkerOfReverseSelected(markerItem: SelectablePlace): SelectablePlace {
        val isReverseSelected = !markerItem.isSelected

        return when (markerItem) {
            is MapLayerItem.DefaultItem -> markerItem.copy(isSelected = isReverseSelected)
            is MapLayerItem.GuideItem -> markerItem.copy(isSelected = isReverseSelected)
            is MapLayerItem.CctvItem -> markerItem.copy(isSelected = isReverseSelected)
            is SearchLayer.PoiItem -> markerItem.copy(isSelected = isReverseSelected)
            is SearchLayer.GuideItem -> markerItem.copy(isSelected = isReverseSelected)
            is SearchLayer.PackageItem -> markerItem.copy(isSelected = isReverseSelected)
            is PlaceLayerItem.DefaultItem -> markerItem.copy(isSelected = isReverseSelected)
            is PlaceLayerItem.FuelItem -> markerItem.copy(isSelected = isReverseSelected)
            is PlaceLayerItem.PoiItem -> markerItem.copy(isSelected = isReverseSelected)
            is PlaceLayerItem.CctvItem -> markerItem.copy(isSelected = isReverseSelected)
            is PlaceLayerItem.RoadEventItem -> markerItem.copy(isSelected = isReverseSelected)
            is VerticalPlace.VerticalPlaceItem -> markerItem.copy(isSelected = isReverseSelected)
            else -> markerItem
        }
    }

    /**
     * The emit suspends until collectors take it; the pin markers are cleared only after that.
     */
    fun forceRemoveMapComponent() = viewModelScope.launch {
        mutableForceRemoveComponentEvent.emit(Unit)
        removeAllPinMarker()
    }

    /**
     * The fetch runs on the IO dispatcher; a null result is passed through.
     */
    suspend fun getCCTVUrl(id: String): CctvUrl? = withContext(Dispatchers.IO) {
        cctvUrlUseCase.invoke(id)
    }

    /**
     * Uses a fresh location fetch and falls back to DEFAULT_LOCATION. A failed reverse geocode
     * yields the fixed text 주소 정보 없음 (no address information) as the name.
     */
    suspend fun getCurrentLocationInfo(): PlaceInfo {
        val location = locationRepository.fetchCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION

        val converted = CoordinateConverter.toKatec(location)
        // The coordinates are narrowed to Float here and truncated toward zero by toInt in
        // PlaceInfo, so fractional parts are lost.
        val katecPoint = NPCoordKatec(converted.x.toFloat(), converted.y.toFloat())

        val addressStr = reverseGeocodeUseCase.getString(katecPoint).getOrDefault("주소 정보 없음")

        val placeInfo = PlaceInfo(
            name = addressStr,
            x = katecPoint.x.toInt(),
            y = katecPoint.y.toInt(),
        )
        return placeInfo
    }

    /**
     * Reads the camera state on every access; nothing is cached.
     */
    val currentMapCenterLocation: GeoPoint
        get() = mapCameraState.value.pos

    fun getMarkersIf(predicate: (SelectablePlace) -> Boolean): List<SelectablePlace> {
        // Returns a snapshot list; later state changes do not affect it.
        return mutableMapUiState.value.pinMarkers.filter(predicate)
    }

    fun getSelectedMarker(): SelectablePlace? {
        // Returns the first selected pin in list order.
        return mapUiState.value.pinMarkers.find { it.isSelected }
    }

    fun getSelectedMarker(predicate: (SelectablePlace) -> Boolean): SelectablePlace? {
        // Applies the predicate first, then returns the first selected pin among the matches.
        return mutableMapUiState.value.pinMarkers.filter(predicate).find { it.isSelected }
    }

    fun getZoomLevel(): Int {
        return mapCameraState.value.zoomLevel
    }

    fun hasMarker(id: String): Boolean {
        return mutableMapUiState.value.pinMarkers.any { it.id == id }
    }

    fun initMapLayerSetting() {
        // Applies three preference-backed settings, then loads ad markers and shows them.
        applyMyPlaceLayerSetting()
        applyCctvLayerSetting()
        applySkyViewLayerSetting()

        loadPlaceMarkers()
        updateAdMarkerVisible(true)
        // With My Place on, CCTV markers are loaded at the end of updateMyPlaceMarkerItems
        // instead.
        if (!prefRepository.mapMyPlaceMarkerEnabled.get()) {
            loadCctvMarkers()
        }
    }

    fun isMarkerLayerVisible(key: String): Boolean {
        // A missing key counts as hidden.
        return mapUiState.value.mapInfoSetting.visibleMarkerLayers[key] == true
    }

    fun loadCCTVVisible() {
        val settingVal = mutableMapUiState.value.mapInfoSetting.isCCTVVisible
        val prefVal = prefRepository.cctvEnabled.get()
        // Writes only on a mismatch, with needToUpload false because the value came from the
        // preference; this also reaches loadCctvMarkers.
        if (settingVal != prefVal) {
            updateCCTVVisible(prefVal, false)
        }
    }

    fun loadMyPlaceMarkerVisible() {
        val markerKey = LayerType.PLACE.key
        val settingVal = mutableMapUiState.value.mapInfoSetting.visibleMarkerLayers[markerKey]
        // Does nothing when the PLACE key is absent from the map; otherwise it syncs from the
        // preference without writing it back.
        settingVal?.let {
            val prefVal = prefRepository.mapMyPlaceMarkerEnabled.get()
            if (settingVal != prefVal) {
                updateMarkerLayerVisible(markerKey, prefVal)
            }
        }
    }

    fun moveCamera(
        pos: GeoPoint? = null,
        rotation: Angle? = null,
        tilt: Angle? = null,
        zoomLevel: Int? = null,
        isAnimate: Boolean = false,
        duration: Duration = CameraCommand.ANIMATE_DEFAULT_DURATION,
    ) {
        // Null arguments are passed through unchanged; the consumer of Move decides what a null
        // field means.
        emitMapCameraEvent(
            CameraCommand.Move(
                pos,
                rotation,
                tilt,
                zoomLevel,
                isAnimate,
                duration,
            ),
        )
    }

    fun moveCameraToCurrentLocation(zoomLevel: Int? = null, isAnimate: Boolean = false) {
        // Uses the cached location, not a fresh fetch.
        moveCamera(
            pos = locationRepository.cachedCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION,
            zoomLevel = zoomLevel,
            isAnimate = isAnimate,
        )
    }

    fun moveCameraToCurrentMapPosition(isAnimate: Boolean = false) {
        moveCamera(pos = mapCameraState.value.pos, isAnimate = isAnimate)
    }

    fun moveCameraToFit(
        points: List<GeoPoint>,
        minZoom: Int = 16,
        isAnimate: Boolean,
        padding: Int = 0,
        duration: Duration = CameraCommand.ANIMATE_DEFAULT_DURATION,
    ) {
        emitMapCameraEvent(CameraCommand.MoveToFit(points, minZoom, isAnimate, padding, duration))
    }

    fun moveCameraToFitByCenterAndPoints(centerPoint: KatecPoint, points: List<KatecPoint>, minZoom: Int = 16) {
        // An empty list returns before anything is emitted.
        if (points.isEmpty()) return // 빈 리스트일 경우 연산 하지 않음

        var filterPoint = points.first()
        var oppositeFilterPoint = filterPoint.getOppositePoint(centerPoint)
        var maxDistance = centerPoint.getDistFromPoint(filterPoint)

        val oppositePoints: MutableList<KatecPoint> = mutableListOf()

        // The first point is visited again. Because the comparison is strict, ties keep the
        // earlier point: distances 3, 7, 7 select the second point.
        points.forEach {
            val oppositePoint = it.getOppositePoint(centerPoint)
            oppositePoints.add(oppositePoint)

            val dist = centerPoint.getDistFromPoint(it)
            if (dist > maxDistance) {
                maxDistance = dist
                filterPoint = it
                oppositeFilterPoint = oppositePoint
            }
        }

        // Extra points are built between the farthest point and the point that getOppositePoint
        // returns for it, with ratio 0.3.
        val additionalPoints = getKatecAdditionalPointsByGradient(filterPoint, oppositeFilterPoint, 0.3)

        // The fit list holds the n originals, n opposite points and the extra points; with 3
        // points and k extras that makes 6 + k.
        val moveToPoints = points.toMutableList()
        moveToPoints.addAll(oppositePoints)
        moveToPoints.addAll(additionalPoints)
        // Converted to WGS84 and animated, with padding 0 and the default duration.
        moveCameraToFit(
            moveToPoints.map { CoordinateConverter.toWgs84(it) },
            minZoom,
            true,
        )
    }

    fun moveCameraToFitByTwoPoints(p1: KatecPoint, p2: KatecPoint, ratio: Double = 1.0, animation: Boolean = true, minZoom: Int = 16) {
        // Only the points returned by getKatecAdditionalPointsByGradient are fitted; p1 and p2 are
        // not added separately.
        moveCameraToFit(
            getKatecAdditionalPointsByGradient(p1, p2, ratio).map { CoordinateConverter.toWgs84(it) },
            minZoom,
            animation,
        )
    }

    fun moveCameraToFitByTwoPointsAndCenterFirstPoint(centerPoint: KatecPoint, point: KatecPoint, animation: Boolean = true, minZoom: Int = 16) {
        // Fits to point and its opposite relative to centerPoint, with ratio 0.3.
        moveCameraToFitByTwoPoints(point, point.getOppositePoint(centerPoint), 0.3, animation, minZoom)
    }

    fun moveCameraToSelectedMarker(isAnimate: Boolean) {
        // Does nothing when no pin is selected.
        getSelectedMarker()?.let { selectedMarker ->
            moveCamera(pos = selectedMarker.mapPlaceInfo.wgs84, isAnimate = isAnimate)
        }
    }

    fun pauseScreen() {
        screenResumed = false
    }

    fun removeAllInfoWindow() = mutableMapUiState.update { it.copy(infoWindows = emptyList()) }

    fun removeAllPinMarker() = mutableMapUiState.update { it.copy(pinMarkers = emptyList()) }

    fun removeAllPolyline() = mutableMapUiState.update { it.copy(polylines = emptyList()) }

    /**
     * Removes every pin with the same id, not only an equal one.
     */
    fun removePinMarker(item: SelectablePlace) = mutableMapUiState.update { state ->
        state.copy(pinMarkers = state.pinMarkers.filterNot { it.id == item.id })
    }

    fun removePinMarkers(targets: List<SelectablePlace>, callback: () -> Unit) {
        // Each removal is its own state update; callback runs synchronously after the last one.
        targets.forEach(::removePinMarker)
        callback()
    }

    /**
     * The filter's result is deduplicated by id in updatePinMarkers.
     */
    fun <T : SelectablePlace> removePinMarkersIf(target: KClass<T>) = updatePinMarkers(function = TypeFilterLambda(target))

    fun removePinMarkersIf(predicate: (SelectablePlace) -> Boolean) = updatePinMarkers(function = PredicateFilterLambda(predicate))

    fun removePinMarkers(items: List<SelectablePlace>) {
        // Matches by equals, unlike removePinMarker, which matches by id.
        mutableMapUiState.update { state ->
            val filteredList = state.pinMarkers.filterNot { it in items }
            state.copy(pinMarkers = filteredList)
        }
    }

    fun resumeScreen() {
        screenResumed = true
    }

    fun sendAdMarkerLog(pageName: String) = viewModelScope.launch {
        // No log is sent while ad markers are hidden.
        if (!mutableMapUiState.value.mapInfoSetting.isADMarkerVisible) {
            return@launch
        }

        val currentZoomLevel = mapCameraState.value.zoomLevel
        // Keeps a CommercialPlace only when its zoomLevel is at least the camera zoom: with a
        // marker level of 15, zoom 14 keeps it and zoom 16 drops it.
        val markerList = mutableMapUiState.value.placeMarkers.filter {
            it is LayerPlace.CommercialPlace && it.zoomLevel >= currentZoomLevel
        }

        val commercialPlaceListCurrentMapRect = filterPlaceMarkersInRect(markerList)

        // The rectangle filter returns empty when the bounds are unknown, so no log is sent then.
        if (commercialPlaceListCurrentMapRect.isNotEmpty()) {
            with(analyticsLogger) {
                // 현재 지도 영역에 광고 마커가 있을 때만 노출 로그 전송
                sendAdMapMarkerShow(pageName)
            }
        }
    }

    fun triggerMapCallbackEvent(event: MapEvent): Job = viewModelScope.launch { MapEventEmitter(event, this@MapViewModel)() }

    fun setAdMarkerScreenType(screenType: ScreenType) {
        // The logger history is cleared before the new screen type takes effect.
        analyticsLogger.clearAdMarkerLogHistory()
        this.screenType = screenType
    }

    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only sends the padding to the map; the camera state's padding changes through
        // updateMapCameraPadding.
        emitMapCameraEvent(CameraCommand.SetMapPadding(CameraPadding(left, top, right, bottom)))
    }

    // 광고 마커 영역
    fun updateAdMarkerVisible(visible: Boolean, needToUpload: Boolean = true) {
        // Only the UI flag changes; no preference is written here.
        mutableMapUiState.update { state ->
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    isADMarkerVisible = visible,
                ),
            )
        }
    }

    // cctv 영역
    fun updateCCTVVisible(isVisible: Boolean, needToUpload: Boolean = true) {
        // Updates the UI state, optionally writes the preference, then calls loadCctvMarkers,
        // which does nothing when CCTV is off or already requested. Turning CCTV off does not
        // touch placeMarkers here.
        mutableMapUiState.update { state ->
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    isCCTVVisible = isVisible,
                ),
            )
        }
        if (needToUpload) {
            prefRepository.cctvEnabled.set(isVisible)
        }
        loadCctvMarkers()
    }

    suspend fun updateCurrentLocationMarkerPos() {
        // Returns until initialize has run.
        if (locationInitialized.not()) {
            return
        }

        // 현재 위치 마커의 회전각은 현재 카메라의 트래킹 모드를 고려
        val rotation = if (mapUiState.value.trackingMode.isTracking()) {
            mutableMapCameraState.value.rotation
        } else {
            lastRotation
        }
        // Replaces the shared currentLocation that rotation-only updates reuse.
        currentLocation = locationRepository.fetchCurrentLocation() ?: LocationRepository.DEFAULT_LOCATION

        // Emitted directly, so the caller suspends until collectors take the command.
        mapCameraEvent.emit(
            CameraCommand.MoveCurrentLocationMarker(
                pos = currentLocation,
                rotation = rotation,
                isAnimate = true,
            ),
        )
    }

    fun updateCurrentLocationMarkerRotation(rotation: Angle? = null) = viewModelScope.launch {
        if (locationInitialized.not()) {
            return@launch
        }
        // A null rotation is stored as zero but sent as null in the command.
        lastRotation = rotation ?: Angle(0.0)
        mapCameraEvent.emit(
            CameraCommand.MoveCurrentLocationMarker(
                pos = currentLocation,
                rotation = rotation,
                isAnimate = true,
            ),
        )
    }

    /**
     * Deduplicated with getId, first occurrence kept.
     */
    fun updateInfoWindows(function: (List<MapItem>) -> List<MapItem>) = mutableMapUiState.update { state ->
        state.copy(infoWindows = function(state.infoWindows).distinctBy { it.getId() })
    }

    fun updateMapCameraPadding(cameraPadding: CameraPadding) = mutableMapCameraState.update { it.copy(padding = cameraPadding) }

    /**
     * Replaces the camera state wholesale.
     */
    fun updateMapCameraState(cameraState: MapCameraState) = mutableMapCameraState.update { cameraState }

    fun updateMapLayerVisible(function: (Map<MapLayer, Boolean>) -> Map<MapLayer, Boolean>) {
        // The function is applied to a snapshot taken outside update, and its result is then
        // written as is.
        val mapLayers = function(mapUiState.value.mapInfoSetting.visibleMapLayers)

        mutableMapUiState.update { state ->
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    visibleMapLayers = mapLayers,
                ),
            )
        }

        // A missing TRAFFIC_INFO key counts as false and is saved as false.
        val isTrafficVisible = mapLayers[MapLayer.TRAFFIC_INFO] == true

        prefRepository.mapTrafficLineEnabled.set(isTrafficVisible)
    }

    fun updateMarkerLayerVisible(key: String, visible: Boolean, needToUpload: Boolean = true) {
        mutableMapUiState.update { state ->
            val newLayers = state.mapInfoSetting.visibleMarkerLayers.toMutableMap()
            newLayers[key] = visible
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    visibleMarkerLayers = newLayers,
                ),
            )
        }
        // After any key changes, the saved value is the current PLACE entry: changing SEARCH still
        // writes whatever PLACE holds.
        if (needToUpload) {
            val isVisibleMyPlaceMarker = mutableMapUiState.value.mapInfoSetting.visibleMarkerLayers[LayerType.PLACE.key] == true

            prefRepository.mapMyPlaceMarkerEnabled.set(isVisibleMyPlaceMarker)
        }
    }

    /**
     * Runs on the IO dispatcher and returns when the My Place preference is off. Null destinations
     * give an empty list, which still goes through ClusterReplaceLambda, and CCTV markers load
     * afterwards.
     */
    fun updateMyPlaceMarkerItems(destinations: List<Destination2>?): Job = viewModelScope.launch(Dispatchers.IO) {
        val isMyPlaceEnabled = prefRepository.mapMyPlaceMarkerEnabled.get()

        if (!isMyPlaceEnabled) {
            return@launch
        }

        val myPlaceMarkerItems = destinations?.asSequence()
            ?.map(PlaceMarkerMapper)
            ?.sortByPosition()?.toList() ?: emptyList()

        updatePlaceMarkerItems(function = ClusterReplaceLambda(myPlaceMarkerItems))

        loadCctvMarkers()
    }

    fun updateMyPlaceMarkerVisible(visible: Boolean, needToUpload: Boolean = true) {
        updateMarkerLayerVisible(LayerType.PLACE.key, visible, needToUpload)
        // Loads from the repository only when no DestinationPlace is among the place markers; the
        // result of find is otherwise ignored.
        if (visible) {
            mutableMapUiState.value.placeMarkers.find { it is LayerPlace.DestinationPlace }
                ?: loadMyPlaceMarkers()
        }
    }

    /**
     * distinctBy keeps the first pin for each id, so the function's ordering decides which
     * duplicate survives.
     */
    fun updatePinMarkers(function: (List<SelectablePlace>) -> List<SelectablePlace>) = mutableMapUiState.update { state ->
        state.copy(
            pinMarkers = function(state.pinMarkers).distinctBy { it.id },
        )
    }

    /**
     * Same first-wins deduplication by id as updatePinMarkers.
     */
    fun updatePlaceMarkerItems(function: (List<LayerPlace>) -> List<LayerPlace>) = mutableMapUiState.update { state ->
        state.copy(
            placeMarkers = function(state.placeMarkers).distinctBy { it.id },
        )
    }

    /**
     * Replaces the polyline list rather than merging.
     */
    fun updatePolylines(newItems: List<Polyline>) = mutableMapUiState.update { it.copy(polylines = newItems) }

    /**
     * Replaces the shape list rather than merging.
     */
    fun updateShapes(newItems: List<RoutePoints>) = mutableMapUiState.update { it.copy(shapes = newItems) }

    // 위성지도 영역
    fun updateSkyViewVisible(isVisible: Boolean, needToUpload: Boolean = true) {
        // Updates the UI state, then optionally saves the preference.
        mutableMapUiState.update { state ->
            state.copy(
                mapInfoSetting = state.mapInfoSetting.copy(
                    isSkyViewVisible = isVisible,
                ),
            )
        }
        if (needToUpload) {
            prefRepository.mapSkyViewEnabled.set(isVisible)
        }
    }

    fun updateTrackingMode(newMode: TrackingMode? = null) {
        val mapUiStateVal = mapUiState.value

        // With no argument the mode cycles OFF → ON_DEFAULT → ON_TRACKING → OFF.
        val updatedMode = newMode ?: when (mapUiStateVal.trackingMode) {
            TrackingMode.OFF -> TrackingMode.ON_DEFAULT
            TrackingMode.ON_DEFAULT -> TrackingMode.ON_TRACKING
            TrackingMode.ON_TRACKING -> TrackingMode.OFF
        }

        // ON_DEFAULT로 변경될 때 현재 위치로 카메라 이동
        if (updatedMode == TrackingMode.ON_DEFAULT) {
            moveCameraToCurrentLocation(16)
        }

        mutableMapUiState.update { it.copy(trackingMode = updatedMode) }
    }

    // 교통정보 레이어 토글은 교통약도 설정과 연동
    fun updateTrafficLineVisible(isVisible: Boolean) {
        // A Map argument resolves to the Map overload below, which also saves the traffic
        // preference.
        val newLayers = mapUiState.value.mapInfoSetting.visibleMapLayers.toMutableMap()
        newLayers[MapLayer.TRAFFIC_INFO] = isVisible
        updateMapLayerVisible(newLayers)
    }

    /**
     * The whole layer map is replaced, then the traffic preference is saved from it; a missing key
     * saves false.
     */
    fun updateMapLayerVisible(visibleMapLayers: Map<MapLayer, Boolean>) = mutableMapUiState.update { state ->
        state.copy(
            mapInfoSetting = state.mapInfoSetting.copy(
                visibleMapLayers = visibleMapLayers,
            ),
        )
    }.also {
        val isTrafficVisible = visibleMapLayers[MapLayer.TRAFFIC_INFO] == true
        prefRepository.mapTrafficLineEnabled.set(isTrafficVisible)
    }
}
