/*
 * Holds the parking map screen's state and turns parking-lot data and user map actions into marker
 * lists and camera commands. Two state flows carry UI state (markers, center marker, buttons, map
 * event) and camera state to observers. Camera moves are not applied here; they are emitted as
 * CameraCommand values on a shared flow that the map view collects. Marker lists change only
 * through atomic state updates, so parking-lot markers and local markers can be replaced
 * independently. Selecting a marker runs in a single focus job, and each new selection cancels the
 * previous one.
 */
package parking.home.ui

import androidx.lifecycle.viewModelScope
import app.bootstrap.AppHolder
import app.config.server.GeoPoint
import app.config.server.KatecPoint
import app.config.server.getDistFromPoint
import app.config.server.getOppositePoint
import app.map.place2.toMapPlaceInfo
import app.parking.filter.FilterState2
import app.parking.filter.SearchLocation
import app.util2.toKatec
import app.util2.toWgs84
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import map.model.Angle
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import map.camera.CameraCommand
import map.layer2.MapPlaceItem
import map.model.CameraPadding
import map.model.MapCameraState
import map.model.MapPlaceInfo
import parking.map.ParkingCenterMarker
import parking.map.ParkingFilterMode
import parking.map.ParkingLotClickMarker
import parking.map.ParkingLotLocalClickMarker
import parking.map.ParkingLotLocalMarker
import parking.map.ParkingLotMarker
import parking.map.ParkingMapUiState
import parking3.ParkingLot
import parking3.ParkingLotLocal
import kotlin.math.max
import kotlin.time.Duration

class ParkingMapViewModel : ParkingBaseViewModel() {
    private val uiStateFlow = MutableStateFlow(ParkingMapUiState())//UI STATE
    val mapUiState: StateFlow<ParkingMapUiState> = uiStateFlow.asStateFlow()
    private val cameraStateFlow = MutableStateFlow(MapCameraState())//UI STATE
    val mapCameraState: StateFlow<MapCameraState> = cameraStateFlow.asStateFlow()

    /**
     * Created with no replay and no buffer. An emit with no collector is dropped, and with
     * collectors it suspends until each has received the command. The flow is public and mutable,
     * so code outside this class can also emit.
     */
    val mapCameraEvent = MutableSharedFlow<CameraCommand>()
    @set:JvmName("setMapCameraState")
    var lastCameraState: MapCameraState? = null

    /**
     * Stays null until initLocation is called, which onMapReady does only when a GPS point is
     * available.
     */
    private val locationFlow = MutableStateFlow<GeoPoint?>(null)
    val locationState: StateFlow<GeoPoint?> = locationFlow.asStateFlow()

    /**
     * The selection job currently alive; awaitFocusMarker cancels it before starting the next one.
     */
    private var awaitFocusJob: Job? = null

    /**
     * All marker-list writes go through here. distinctBy keeps the first marker for each id, so
     * the order of the transform's result decides which duplicate survives. update may rerun the
     * lambda when the state changes concurrently, so the transform's last successful run is the
     * one that counts.
     */
    private fun transformMarkers(
        transform: (List<MapPlaceItem>) -> List<MapPlaceItem>
    ) {
        uiStateFlow.update { state ->
            state.copy(
                parkingLotMarkers = transform(state.parkingLotMarkers).distinctBy { it.id }
            )
        }
    }

    /**
     * Moves each marker between its plain and clicked form without changing list order. For
     * example, with target lot id 7, a ParkingLotMarker for 7 becomes a selected
     * ParkingLotClickMarker. A clicked marker for lot 3 turns back into a plain ParkingLotMarker.
     * Lots and local lots are matched only against their own target.
     */
    private fun applySelectionToMarkers(
        markers: List<MapPlaceItem>,
        targetParkingLot: ParkingLot?,
        targetParkingLotLocal: ParkingLotLocal?,
    ): List<MapPlaceItem> = buildList {
        markers.forEach { marker ->
            val updated = when {
                marker is ParkingLotMarker && marker.parkingLot.id == targetParkingLot?.id ->
                    ParkingLotClickMarker(marker.mapPlaceInfo, marker.parkingLot, true, marker.filter)
                // The rebuilt plain marker gets a null summary, so the LogItem built in
                // updateParkingLotMarkers is not restored after deselection.
                marker is ParkingLotClickMarker && marker.parkingLot.id != targetParkingLot?.id ->
                    ParkingLotMarker(marker.mapPlaceInfo, marker.parkingLot, false, marker.filter, null)

                marker is ParkingLotLocalMarker && marker.parkingLot.id == targetParkingLotLocal?.id ->
                    ParkingLotLocalClickMarker(marker.mapPlaceInfo, marker.parkingLot)
                marker is ParkingLotLocalClickMarker && marker.parkingLot.id != targetParkingLotLocal?.id ->
                    ParkingLotLocalMarker(marker.mapPlaceInfo, marker.parkingLot)
                else -> marker
            }
            add(updated)
        }
    }

    /**
     * Updates the selection, then optionally centers the camera on the selected marker. The camera
     * move is launched in viewModelScope rather than as a child of the focus job, so cancelling
     * the job does not cancel a pending move. The suspended coroutine keeps awaitFocusJob active
     * until the next selection cancels it.
     */
    private suspend fun resolveFocusMarker(
        targetParkingLot: ParkingLot?,
        targetParkingLotLocal: ParkingLotLocal?,
        isMoveToCamera: Boolean
    ) {
        // Never resumed: stays suspended until the focus job is cancelled.
        suspendCancellableCoroutine<Unit> {
            var targetPos: GeoPoint? = null
            transformMarkers { current ->
                val active = applySelectionToMarkers(
                    current, targetParkingLot, targetParkingLotLocal
                )
                if (isMoveToCamera) {
                    // Takes the first marker that is not a plain one. When both a lot and a local
                    // lot are selected, the one earlier in the list wins; updateParkingLotMarkers
                    // places lots before local markers.
                    val centerMarker = active.filter {
                        it !is ParkingLotMarker && it !is ParkingLotLocalMarker
                    }.firstOrNull()
                    targetPos = when (centerMarker) {
                        is ParkingLotClickMarker -> GeoPoint(
                            lat = centerMarker.parkingLot.coord.lat, lng = centerMarker.parkingLot.coord.lng
                        )

                        is ParkingLotLocalClickMarker -> GeoPoint(
                            lat = centerMarker.parkingLot.location.lat, lng = centerMarker.parkingLot.location.lng
                        )

                        else -> null
                    }
                }
                active
            }
            // targetPos holds the value from the transform's last run. It stays null when neither
            // kind of clicked marker is present, and then no move is sent.
            if (isMoveToCamera && targetPos != null) {
                viewModelScope.launch {
                    // The camera command is sent 100 ms after the marker state update.
                    delay(100)
                    moveCamera(targetPos, isAnimate = true)
                }
            }
        }

    }

    /**
     * Each command is emitted from its own coroutine, so callers never suspend even when the
     * shared flow waits for its collectors.
     */
    private fun emitCameraEvent(event: CameraCommand) {
        viewModelScope.launch {
            mapCameraEvent.emit(event)
        }
    }

    private fun moveCameraToFit(
        geoPoints: List<GeoPoint>,
        zoomLevel: Int = 16,
        isAnimate: Boolean,
        padding: Int = 0,
        animateDuration: Duration = CameraCommand.ANIMATE_DEFAULT_DURATION,
    ) {
        emitCameraEvent(CameraCommand.MoveToFit(geoPoints, zoomLevel, isAnimate, padding, animateDuration))
    }

    /**
     * With no points, this falls back to the current location. Otherwise each point is paired with
     * its getOppositePoint relative to centerPoint, and the camera is fitted to both sets in
     * WGS84.
     */
    private fun fitCameraToPoints(
        centerPoint: KatecPoint, points: List<KatecPoint>, isAnimate: Boolean = true, zoomLevel: Int = 18, padding: Int = 0
    ) {
        if (points.isEmpty()) {
            moveCameraToCurrentLocation()
            return
        }
        val centerOppositePoints = mutableListOf<KatecPoint>()
        var xDistance = centerPoint.getDistFromPoint(points.first())
        points.forEach {
            centerOppositePoints.add(it.getOppositePoint(centerPoint))
            xDistance = max(centerPoint.getDistFromPoint(it), xDistance)
        }
        val allPoints = points.toMutableList()
        allPoints.addAll(centerOppositePoints)
        moveCameraToFit(
            allPoints.map { it.toWgs84() },
            zoomLevel,
            isAnimate,
            padding,
            CameraCommand.ANIMATE_DEFAULT_DURATION
        )
    }

    /**
     * Builds one statistics record for a marker. The lot's priority list is chosen by
     * filter.isTicket(). The first counter counts lots whose first item is a PriceItem that is not
     * a time price, and the season counter counts lots whose first item is a SeasonItem. The
     * time-price count is the remainder, which also includes lots with no items. For example, 10
     * lots with 3 and 2 matches give 5. This is called once per lot, so the counts repeat on every
     * marker and only primaryItemType differs.
     */
    private fun buildParkingLotSummary(
        parkingLots: List<ParkingLot>,
        targetParkingLot: ParkingLot,
        filter: FilterState2.Filter
    ): ParkingLotMarker.LogItem {
        val totalCount = parkingLots.size
        val monthlyTicketCount = if (filter.isTicket()) {
            parkingLots.filter {
                val item = if (filter.isTicket()) it.sortedItemsPriorityTicket
                else it.sortedItemsPrioritySeason
                // first() cannot throw here because the first element is already known to be a
                // PriceItem.
                when (item.firstOrNull()) {
                    is ParkingLot.PriceItem -> !item.filterIsInstance<ParkingLot.PriceItem>().first().isTimePrice()
                    else -> false
                }
            }.size
        } else {
            parkingLots.filter {
                val item = if (filter.isTicket()) it.sortedItemsPriorityTicket
                else it.sortedItemsPrioritySeason
                when (item.firstOrNull()) {
                    is ParkingLot.PriceItem -> !item.filterIsInstance<ParkingLot.PriceItem>().first().isTimePrice()
                    else -> false
                }
            }.size
        }
        val monthlySeasonCount = parkingLots.filter {
            val item =
                if (filter.isTicket()) it.sortedItemsPriorityTicket else it.sortedItemsPrioritySeason
            when (item.firstOrNull()) {
                is ParkingLot.SeasonItem -> true
                else -> false
            }
        }.size
        val timePriceCount = totalCount - monthlyTicketCount - monthlySeasonCount
        // The label for the target lot: a time-price PriceItem or an empty list gives the first
        // label, any other PriceItem gives the second, and a SeasonItem gives the third.
        val primaryItemType = (if (filter.isTicket()) targetParkingLot.sortedItemsPriorityTicket
        else targetParkingLot.sortedItemsPrioritySeason).firstOrNull().let {
            when (it) {
                is ParkingLot.PriceItem -> if (it.isTimePrice()) "시간요금" else "일주차"
                is ParkingLot.SeasonItem -> "월주차"
                else -> "시간요금"
            }
        }
        return ParkingLotMarker.LogItem(
            totalCount, monthlyTicketCount, monthlySeasonCount, timePriceCount, primaryItemType
        )
    }

    fun updateCurrentBtn(moved: Boolean) {
        uiStateFlow.update { it.copy(showCurrentBtn = moved) }
    }

    fun updateMapEvent(event: ParkingFilterMode) {
        uiStateFlow.update {
            it.copy(mapEvent = event)
        }
    }

    fun updateMapCameraPadding(cameraPadding: CameraPadding) {
        cameraStateFlow.update {
            it.copy(padding = cameraPadding)
        }
    }

    /**
     * Replaces the whole camera state, including any padding set through updateMapCameraPadding.
     */
    fun updateMapCameraState(cameraState: MapCameraState) {
        cameraStateFlow.update { cameraState }
    }

    fun updateZoomingEnable(enable: Boolean) {
        uiStateFlow.update {
            it.copy(zoomingEnable = enable)
        }
    }

    fun updateSearchAgainBtn(isShow: Boolean) {
        uiStateFlow.update {
            it.copy(showSearchAgainBtn = isShow)
        }
    }

    /**
     * Returns the launched Job. When the existing center marker has the same id, the state is left
     * untouched, so collectors see no new value. The camera still moves to the center either way.
     */
    fun updateCenterMarker(searchLocation: SearchLocation) = viewModelScope.launch {
        val katec = searchLocation.katec
        val localMapPlaceInfo = MapPlaceInfo(
            "", katec.x, katec.y
        )
        val localMarker = ParkingCenterMarker(localMapPlaceInfo)
        uiStateFlow.update {
            if (it.centerMarker?.id == localMarker.id) it
            else it.copy(centerMarker = localMarker)
        }
        moveCameraToCenterPos()
    }

    /**
     * Replaces all parking-lot markers, which drops any clicked lot selection. Local markers are
     * kept in both forms and placed after the lots. The camera fit runs only after the new list is
     * stored.
     */
    fun updateParkingLotMarkers(
        parkingLots: List<ParkingLot>, filter: FilterState2.Filter, moveToCameraFit: Boolean
    ) {
        transformMarkers { current -> buildList {
            val local = current.filter {
                it is ParkingLotLocalMarker || it is ParkingLotLocalClickMarker
            }
            val parking = parkingLots.map {
                ParkingLotMarker(
                    it.toMapPlaceInfo(),
                    it,
                    false,
                    filter,
                    buildParkingLotSummary(parkingLots, it, filter)
                )
            }
            addAll(parking)
            addAll(local)
        } }
        if (moveToCameraFit) moveToCameraFitToParkingLot(parkingLots)
    }

    /**
     * Without a center marker, or when centerVisible is false, the camera fits all lots at zoom 16
     * with padding 80. With a center marker, the flags choose what to fit. centerFocus false fits
     * all lots plus the center. firstVisible fits the center with the first lot. longDistVisible,
     * the default, fits the center with the farthest lot. Otherwise the center is fitted with
     * every lot.
     */
    fun moveToCameraFitToParkingLot(
        parkingLots: List<ParkingLot>,
        centerVisible: Boolean = true,
        centerFocus: Boolean = true,
        firstVisible: Boolean = false,
        longDistVisible: Boolean = true,
        isAnimate: Boolean = true,
    ) {
        val centerMarker = uiStateFlow.value.centerMarker
        val centerPos = centerMarker?.mapPlaceInfo?.katec
        if (centerPos != null && centerVisible) {
            if (!centerFocus) moveCameraToFit(
                parkingLots.map { GeoPoint(lat = it.coord.lat, lng = it.coord.lng) } +
                        centerPos.toWgs84(),
                16, isAnimate, 80, CameraCommand.ANIMATE_DEFAULT_DURATION
            )
            else if (centerFocus && firstVisible) fitCameraToPoints(
                centerPos,
                points = parkingLots.take(1).map {
                    GeoPoint(lat = it.coord.lat, lng = it.coord.lng).toKatec()
                }, isAnimate, 18, 0
            )
            else if (centerFocus && longDistVisible) {
                val katecParkingLots = parkingLots.map {
                    GeoPoint(lat = it.coord.lat, lng = it.coord.lng).toKatec()
                }
                // Each new maximum is appended, so the last entry is the farthest lot; on ties,
                // the earlier lot is kept. For distances 5, 9, 3 and 12 the list becomes 5, 9, 12,
                // and takeLast keeps 12. If no lot is farther than 0, or the list is empty, the
                // camera falls back to the current location.
                var longDist = 0.0
                val longDistKatec = mutableListOf<KatecPoint>()
                katecParkingLots.forEach { point ->
                    val dist = centerPos.getDistFromPoint(point)
                    if (dist > longDist) {
                        longDist = dist
                        longDistKatec.add(point)
                    }
                }
                fitCameraToPoints(centerPos, longDistKatec.takeLast(1), isAnimate, 18, 0)
            } else fitCameraToPoints(
                centerPos, points = parkingLots.map {
                    GeoPoint(lat = it.coord.lat, lng = it.coord.lng).toKatec()
                }, isAnimate, 18, 0
            )
        } else moveCameraToFit(
            parkingLots.map { GeoPoint(lat = it.coord.lat, lng = it.coord.lng) },
            16, isAnimate, 80, CameraCommand.ANIMATE_DEFAULT_DURATION
        )
    }

    /**
     * Replaces every local marker, clicked ones included, and keeps all other markers ahead of the
     * new local ones.
     */
    fun updateParkingLotLocalMarkers(parkingLots: List<ParkingLotLocal>) {
        transformMarkers { current -> buildList {
            current.filter {
                it !is ParkingLotLocalMarker && it !is ParkingLotLocalClickMarker
            }.let(::addAll)
            parkingLots.map {
                ParkingLotLocalMarker(it.toMapPlaceInfo(), it)
            }.let(::addAll)
        } }
    }

    /**
     * Does nothing when no center marker has been set.
     */
    fun moveCameraToCenterPos(
        zoomLevel: Int? = null, isAnimate: Boolean = true
    ) {
        val centerMarker = uiStateFlow.value.centerMarker
        val centerPos = centerMarker?.mapPlaceInfo?.katec
        if (centerPos != null) {
            moveCamera(centerPos.toWgs84(), zoomLevel = zoomLevel, isAnimate = isAnimate)
        }
    }

    fun moveCamera(
        pos: GeoPoint? = null,
        rotation: Angle? = null,
        tilt: Angle? = null,
        zoomLevel: Int? = null,
        isAnimate: Boolean = false,
        duration: Duration = CameraCommand.ANIMATE_DEFAULT_DURATION
    ) {
        emitCameraEvent(CameraCommand.Move(pos, rotation, tilt, zoomLevel, isAnimate, duration))
    }

    /**
     * The Move command is emitted from a separate coroutine, while Stop is emitted inside this
     * job. The job completes when the Stop emission returns. If no GPS point is available, a Move
     * with a null position is still sent.
     */
    fun moveCameraToCurrentLocation(isAnimate: Boolean = true) = viewModelScope.launch {
        val coordinate = AppHolder.delegate.location.currentGpsPoint()
        moveCamera(coordinate, isAnimate = isAnimate)
        mapCameraEvent.emit(CameraCommand.Stop)
    }

    /** The map is drawn: the camera starts at the current location. */
    fun onMapReady() {
        viewModelScope.launch {
            // Without a GPS point nothing is sent, and locationFlow keeps its previous value.
            val current = AppHolder.delegate.location.currentGpsPoint() ?: return@launch
            initLocation(current)
            moveCamera(current, isAnimate = false)
        }
    }

    /** The user started moving the map: the current-location and search-again buttons show. */
    fun onCameraMoveStarted() {
        updateMapEvent(ParkingFilterMode.MapGesture)
        updateCurrentBtn(true)
        updateSearchAgainBtn(true)
    }

    fun onMapClick() {
        updateMapEvent(ParkingFilterMode.MapClick)
    }

    /** Moves the camera to the current location and returns once the move is sent. */
    suspend fun moveToCurrentLocation() {
        updateCurrentBtn(false)
        // join waits for this job, which ends once Stop has been emitted; the Move emission runs
        // in its own coroutine.
        moveCameraToCurrentLocation().join()
    }

    /**
     * Padding is sent to the map as a command and is not stored in cameraStateFlow.
     */
    fun setMapPadding(left: Int, top: Int, right: Int, bottom: Int) {
        emitCameraEvent(CameraCommand.SetMapPadding(CameraPadding(left, top, right, bottom)))
    }

    fun initLocation(wgs84: GeoPoint) {
        locationFlow.value = wgs84
    }

    /**
     * The marker is looked up again by id in the current state, so a stale marker object from the
     * view still resolves. The method returns silently when the id is unknown or the marker is not
     * a parking kind. The casts below leave exactly one of the two targets non-null.
     */
    fun clickMarker(
        marker: MapPlaceItem, moveCamera: Boolean = true
    ) {
        val parkingLot = marker.run {
            (uiStateFlow.value.parkingLotMarkers.firstOrNull { it.id == this.id }
                ?: return)
        }.run {
            when (this) {
                is ParkingLotMarker -> this.parkingLot
                is ParkingLotClickMarker -> this.parkingLot
                is ParkingLotLocalMarker -> this.parkingLot
                is ParkingLotLocalClickMarker -> this.parkingLot
                else -> null
            }
        } ?: return
        awaitFocusMarker(
            parkingLot as? ParkingLot,
            parkingLot as? ParkingLotLocal,
            moveCamera = moveCamera,
        )
    }

    /**
     * Cancelling first ensures only one selection job stays alive.
     */
    fun awaitFocusMarker(
        parkingLot: ParkingLot? = null,
        local: ParkingLotLocal? = null,
        moveCamera: Boolean = true,
    ) {
        awaitFocusJob?.cancel()
        awaitFocusJob = viewModelScope.launch {
            resolveFocusMarker(
                targetParkingLot = parkingLot,
                targetParkingLotLocal = local,
                isMoveToCamera = moveCamera,
            )
        }
    }

    /**
     * Matches by id across all four marker kinds, so a local marker whose id equals the lot's id
     * also matches. The safe casts then pick whether the found object is treated as a lot or a
     * local lot. If no marker is found, the method returns without changing anything.
     */
    fun selectParkingLot(
        targetParkingLot: ParkingLot, moveCamera: Boolean = true
    ) {
        val targetMarker = uiStateFlow.value.parkingLotMarkers.firstOrNull {
            when (it) {
                is ParkingLotMarker -> it.parkingLot.id == targetParkingLot.id
                is ParkingLotClickMarker -> it.parkingLot.id == targetParkingLot.id
                is ParkingLotLocalMarker -> it.parkingLot.id == targetParkingLot.id
                is ParkingLotLocalClickMarker -> it.parkingLot.id == targetParkingLot.id
                else -> false
            }
        }.run {
            when (this) {
                is ParkingLotMarker -> this.parkingLot
                is ParkingLotClickMarker -> this.parkingLot
                is ParkingLotLocalMarker -> this.parkingLot
                is ParkingLotLocalClickMarker -> this.parkingLot
                else -> null
            } ?: return
        }
        awaitFocusMarker(
            targetMarker as? ParkingLot,
            targetMarker as? ParkingLotLocal,
            moveCamera = moveCamera,
        )
    }

    /**
     * Removes local markers in both forms and leaves the parking-lot markers.
     */
    fun clearLocalMarkers() = uiStateFlow.update { state ->
        state.copy(
            parkingLotMarkers = state.parkingLotMarkers.filter {
                it !is ParkingLotLocalMarker && it !is ParkingLotLocalClickMarker
            }
        )
    }

    /**
     * Removes parking-lot markers in both forms and keeps the local ones.
     */
    fun clearMarkers() = uiStateFlow.update { state ->
        state.copy(
            parkingLotMarkers = state.parkingLotMarkers.filter {
                it !is ParkingLotMarker && it !is ParkingLotClickMarker
            }
        )
    }
}
