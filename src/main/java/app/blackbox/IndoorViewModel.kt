/*
 * Turns indoor positioning updates from the navigation engine into the state the indoor parking
 * screens observe: floor lists, parking lot data, the bottom location bar, the search button,
 * place markers and a guide-line point. setIndoorInfoData(NPIndoorInfo?) is the main entry. It
 * fetches the parking lot for the reported lot id, fills the floor flows and publishes the lot id.
 * The init collectors turn that id into an IndoorPlaceInfo lookup, then into markers, a
 * nearest-gate point and voice guidance. setType records the screen type, which decides whether
 * indoor data is kept or cleared and which floor counts as selected. Together with
 * updateParkingInfos and the in/out status, it decides through updateIndoorChangeType when to
 * switch between indoor and safety modes.
 */
package app.blackbox

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.audio2.SoundPlayer
import app.car3.SimulNavigator
import app.common3.NaviEngine
import app.cruise.CruiseIndoorPage.IndoorGuideUsage
import app.cruise.CruiseIngIndoorPageScreen.CruiseIngIndoorPageViewEvent
import app.cruise.DriveGuideLogger
import app.drive.model.DriveUIModel.Type2
import app.drive.model.DriveUIModel.Type2.Drive
import app.drive.model.DriveUIModel.Type2.Indoor
import app.drive.model.DriveUIModel.Type2.Safety
import app.drive.model.isIndoor
import app.drive.theme2.DelayedTask2
import app.drive.usecase.GetDriveInfoUseCase
import app.geo.NPCoordKatec
import app.guidance.IndoorNaviLoader
import app.indoor2.FloorInfo
import app.indoor2.IndoorGate
import app.indoor2.IndoorParking
import app.indoor2.IndoorPlace
import app.indoor2.IndoorPlaceInfo
import app.indoor2.IndoorPoint
import app.indoor2.ParkingLotInfo
import app.indoor2.PaymentType
import app.lab.FuelType
import app.lab.LabFeature
import app.lab2.LaboratoryManager
import app.map.marker.toIndoorParkingMarkerItem
import app.map.marker.toIndoorPlaceMarkerItem
import app.map.marker2.PlaceMarker.IndoorMarker.IndoorParkingMarker
import app.navi.settings4.NaviSettingManager
import app.navigation6.InOutStatus
import app.navigation6.NPIndoorInfo
import app.parking.state3.FloorListState
import app.parking.state3.FloorState
import app.parking.state3.IndoorInfoState
import app.parking.state3.IndoorPlaceMarkersState
import app.parking.state3.InOutStatusState
import app.parking.state3.ParkingLocationState
import app.parking.state3.ParkingLotFloorState
import app.parking.state3.ParkingLotState
import app.parking.state3.ParkingPassState
import app.route.segment.ParkingLot
import dlc.DlcDownloader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import navigation.util.getDistPtToPt

class IndoorViewModel(private val viewModelScope: CoroutineScope, private val labManager: LaboratoryManager, private val indoorPlaceUseCase: IndoorNaviLoader, private val settingBridge: NaviSettingManager, private val soundManager: SoundPlayer, private val driveLogger: DriveGuideLogger, private val getDriveInfoUseCase: GetDriveInfoUseCase, val sdkRepository: NaviEngine) : GuideBaseViewModel() {
    /**
     * Parking lot fetched for the latest indoor update. handleIndoorPlaceInfo reads it for the
     * current floor's available area, and it is reset to null whenever indoor data is cleared.
     */
    private var parkingLotInfo: ParkingLotInfo? = null
    /**
     * Wall-clock time at which the type last changed from non-indoor to indoor. Elapsed indoor
     * time is measured from here in setType and onCleared.
     */
    private var indoorEnterTime = 0L

    /**
     * Carries the type the screen should switch to. It is written only by updateIndoorChangeType
     * and starts at None.
     */
    private val mutableIndoorChangeType = MutableLiveData<Type2>(Type2.None)
    val indoorChangeType: LiveData<Type2> get() = mutableIndoorChangeType

    /**
     * Type that was active before the latest setType call. It is compared with the new type to
     * detect entering or leaving indoor mode.
     */
    private var previousIndoorType: Type2 = Type2.None
    private val mutableIndoorUiData = MutableStateFlow<ParkingPassState>(
        value = ParkingPassState.Empty)
    val indoorUiData: StateFlow<ParkingPassState> = mutableIndoorUiData.asStateFlow()

    private val mutableIndoorFloorListData = MutableStateFlow<FloorListState>(
        value = FloorListState.FloorListEmpty)
    val indoorFloorListData: StateFlow<FloorListState> = mutableIndoorFloorListData.asStateFlow()

    private val mutableIndoorLoadingData = MutableStateFlow<ParkingLotState>(
        value = ParkingLotState.ParkingLotEmpty)
    val indoorLoadingData:StateFlow<ParkingLotState> = mutableIndoorLoadingData.asStateFlow()

    private val mutableIndoorInfoData = MutableStateFlow<ParkingLotFloorState>(
        value = ParkingLotFloorState.ParkingLotFloorEmpty)
    val indoorInfoData:StateFlow<ParkingLotFloorState> = mutableIndoorInfoData.asStateFlow()

    private val mutableIndoorSearchData = MutableStateFlow<FloorState>(
        value = FloorState.Empty)
    val indoorSearchData: StateFlow<FloorState> = mutableIndoorSearchData.asStateFlow()

    private val mutableIndoorSearchBtnData = MutableStateFlow<InOutStatusState>(
        value = InOutStatusState.Empty)
    val indoorSearchBtnData: StateFlow<InOutStatusState> = mutableIndoorSearchBtnData.asStateFlow()

    private val mutableIndoorBottomData = MutableStateFlow<ParkingLocationState>(
        value = ParkingLocationState.ParkingLocationEmpty)
    val indoorBottomData: StateFlow<ParkingLocationState> = mutableIndoorBottomData.asStateFlow()

    private val mutableIndoorParkingGuideData = MutableStateFlow<IndoorInfoState>(
        value = IndoorInfoState.Empty)
    val indoorParkingGuideData: StateFlow<IndoorInfoState> = mutableIndoorParkingGuideData.asStateFlow()

    private val mutableIndoorPlaceMarkerData = MutableStateFlow<IndoorPlaceMarkersState>(
        value = IndoorPlaceMarkersState.Empty)
    val indoorPlaceMarkerData: StateFlow<IndoorPlaceMarkersState> = mutableIndoorPlaceMarkerData.asStateFlow()

    private val mutableIndoorPlaceMarkerGuideLineData = MutableStateFlow<IndoorPoint?>(
        value = null)
    val indoorPlaceMarkerGuideLineData: StateFlow<IndoorPoint?> = mutableIndoorPlaceMarkerGuideLineData.asStateFlow()

    /**
     * Starts as an empty string, not null. It holds the floor the user picked, or the current
     * floor when the screen is in IndoorDefault.
     */
    private val mutableIndoorSelectFloor = MutableStateFlow<String?>("")
    val indoorSelectFloor: StateFlow<String?> = mutableIndoorSelectFloor.asStateFlow()

    /**
     * -1 means no parking lot. The init collector ignores any id at or below -1, so resetting to
     * -1 never triggers a lookup.
     */
    private val mutableIndoorParkingLotId = MutableStateFlow<Int>(-1)
    val indoorParkingLotId: StateFlow<Int> = mutableIndoorParkingLotId.asStateFlow()

    private val mutableIndoorPlaceInfo = MutableStateFlow<IndoorPlaceInfo?>(null)
    val indoorPlaceInfo: StateFlow<IndoorPlaceInfo?> = mutableIndoorPlaceInfo.asStateFlow()

    private val mutableIndoorParkingPoint = MutableLiveData<Pair<IndoorParkingMarker, NPCoordKatec>>()
    val indoorParkingPoint: LiveData<Pair<IndoorParkingMarker, NPCoordKatec>> get() = mutableIndoorParkingPoint

    private val mutableShowChangeIndoorDialog = MutableLiveData<Boolean>()
    val showChangeIndoorDialog: LiveData<Boolean> get() = mutableShowChangeIndoorDialog

    /**
     * Type last set through setType. Every method that decides between showing and clearing indoor
     * data reads this field, not indoorChangeType.
     */
    private var currentIndoorType: Type2 = Type2.None

    private val delayedTask = DelayedTask2()

    private val mutableIndoorInfo = MutableStateFlow<NPIndoorInfo?>(null)
    val indoorInfo :StateFlow<NPIndoorInfo?> = mutableIndoorInfo.asStateFlow()

    /**
     * Signals the first non-null indoor update. It has no replay, so a collector that subscribes
     * after the emit never receives it.
     */
    val firstIndoorDataEvent = MutableSharedFlow<Unit>()
    /**
     * Stays true until the first non-null indoor info arrives. This limits firstIndoorDataEvent to
     * a single emission per view model.
     */
    private var initialized = true

    init {
        // Seeds the pass state from the drive info. If the use case fails, or has no indoor
        // parking, the pass is treated as false.
        mutableIndoorUiData.update { oldValue ->
            val parkingPass = getDriveInfoUseCase().getOrNull()?.indoorParking?.parkingPass ?: false
            ParkingPassState.Data(parkingPass)
        }
        // StateFlow skips values equal to the current one, so publishing the same lot id again
        // does not repeat the lookup.
        mutableIndoorParkingLotId.onEach { parkingLotId ->
            if (parkingLotId > -1) {
                try {
                    mutableIndoorPlaceInfo.value = indoorPlaceUseCase(parkingLotId)
                } catch (e: Exception) {
                    // a failed lookup clears the place info so no other lot's data is used
                    mutableIndoorPlaceInfo.value = null
                }
            }
        }.launchIn(this.viewModelScope)
        // Each new, non-equal IndoorPlaceInfo is passed to handleIndoorPlaceInfo, which places
        // markers and plays voice guidance. A null value is ignored here.
        mutableIndoorPlaceInfo.onEach { it?.let { e -> handleIndoorPlaceInfo(e) } }.launchIn(this.viewModelScope)
    }

    /**
     * True when the last updateParkingInfos call received at least one parking lot. It is one of
     * the two conditions for indoor mode.
     */
    private var hasParkingInfos = false
    /**
     * Once true, the change-to-indoor dialog is never requested again by this instance.
     */
    private var changeDialogShown = false

    /**
     * Switches only between the matching Indoor and Safety variants, keeping default or panning as
     * it was. Indoor requires an INDOOR or OUT_TO_IN status plus known parking infos. For example,
     * SafetyPanning with status INDOOR and hasParkingInfos true emits IndoorPanning. The same
     * status with no parking infos leaves the type unchanged. Drive and None are never changed
     * here, and nothing happens while the Indoor lab feature is off.
     */
    private fun updateIndoorChangeType() {
        viewModelScope.launch {
            if (!labManager.isActive(LabFeature.Indoor)) return@launch
            val hasNpInDoorInfo = indoorInfo.value?.inOutStatus == InOutStatus.INDOOR || indoorInfo.value?.inOutStatus == InOutStatus.OUT_TO_IN
            val result = hasNpInDoorInfo && hasParkingInfos
            if (currentIndoorType == Indoor.IndoorDefault) { if (!result) mutableIndoorChangeType.value = Safety.SafetyDefault }
            else if (currentIndoorType == Indoor.IndoorPanning) { if (!result) mutableIndoorChangeType.value = Safety.SafetyPanning }
            else if (currentIndoorType == Safety.SafetyDefault) { if (result) mutableIndoorChangeType.value = Indoor.IndoorDefault }
            else if (currentIndoorType == Safety.SafetyPanning) { if (result) mutableIndoorChangeType.value = Indoor.IndoorPanning }
        }
    }

    /**
     * Matches by exact floor name. It returns null when no floor has that name.
     */
    private fun findFloor(floors: List<FloorInfo>, current: String) = floors.find { it.floorName == current }

    /** Returns the gate point closest to the current map-matched position. */
    private fun searchNearIndoorGate(gateList: List<IndoorGate>): IndoorPoint? {
        // Gate points arrive as WGS84 x/y values and are converted to KATEC before measuring, so
        // distance is taken against the matched position. Without a matched position, distances
        // are measured from (0, 0). The unconverted point is returned.
        val currPos = sdkRepository.locationGuide?.gpsMatched?.pos
        var nearestGate: IndoorPoint? = null
        var shortestDist = Double.MAX_VALUE
        for (gate in gateList) {
            for (pos in gate.points) {
                val gateKatec = SimulNavigator.convertWGS84ToKATEC(pos.x.toDouble(), pos.y.toDouble()).toFloatPoint()
                val dist = getDistPtToPt(
                    currPos?.x?.toDouble() ?: 0.0,
                    currPos?.y?.toDouble() ?: 0.0,
                    gateKatec.x.toDouble(),
                    gateKatec.y.toDouble()
                )
                // Because the test is >=, the later point wins a tie: two points both 30 away
                // return the second one. The method returns null when gateList is empty or no gate
                // has points.
                if (shortestDist >= dist) {
                    shortestDist = dist
                    nearestGate = pos
                }
            }
        }
        return nearestGate
    }

    private fun updateIndoorBottomData(currentInDoorInfo: NPIndoorInfo) { mutableIndoorBottomData.value = ParkingLocationState.ParkingLocationData(currentInDoorInfo.parkingZone, currentInDoorInfo.floorName) }

    /**
     * Marks the floor matching the reported floor with a fixed label, and flags it as the floor
     * being searched. In IndoorDefault the selected floor follows the reported floor. In any other
     * type it follows the user's choice. For example, reported floor B2 with a user pick of B3
     * selects B2 in IndoorDefault and B3 in IndoorPanning.
     */
    private fun updateFloorList(parkingLotInfo: ParkingLotInfo, currentInDoorInfo: NPIndoorInfo) {
        val typeValue = currentIndoorType
        val selectFloorValue = indoorSelectFloor.value
        val floorInfoList = parkingLotInfo.floors.map { floorInfo ->
            val parkingSlot = if (floorInfo.floorName == currentInDoorInfo.floorName) "내위치" else ""
            val selected = if (typeValue == Indoor.IndoorDefault) { floorInfo.floorName == currentInDoorInfo.floorName } else {floorInfo.floorName == selectFloorValue}
            val searching = floorInfo.floorName == currentInDoorInfo.floorName
            FloorListState.FloorListData.FloorItem(floorInfo.floorName, parkingSlot, selected, searching)
        }
        mutableIndoorFloorListData.value = if (floorInfoList.isNotEmpty()) FloorListState.FloorListData(floorInfoList) else FloorListState.FloorListEmpty
    }

    private fun buildPlaceMarkers(gates: List<IndoorGate>) {
        // All points of all gates become markers in one flat list. An empty gate list publishes
        // Data with no markers rather than Empty.
        val markers = gates.flatMap { gate -> gate.points.map { point -> point.toIndoorPlaceMarkerItem() } }
        mutableIndoorPlaceMarkerData.value = IndoorPlaceMarkersState.Data(markers)
    }

    private fun updateParkingLoadingData(parkingLotInfo: ParkingLotInfo, currentInDoorInfo: NPIndoorInfo) {
        mutableIndoorLoadingData.value = ParkingLotState.ParkingLotData(parkingLotInfo, currentInDoorInfo)
    }

    private fun updateParkingGuide(currentInDoorInfo: NPIndoorInfo) {
        mutableIndoorParkingGuideData.value = IndoorInfoState.Data(currentInDoorInfo)
    }

    private fun updateSearchButton(currentInDoorInfo: NPIndoorInfo) {
        mutableIndoorSearchBtnData.value = InOutStatusState.Data(currentInDoorInfo.inOutStatus)
    }

    /**
     * A place on the current floor whose poiIds contain the trip goal's id gets markers and a
     * guide point. Without a goal, -1 is matched instead. Otherwise voice guidance is chosen. A
     * full floor (available area exactly 0) takes precedence over the electric-fuel guide. A
     * missing floor or lot gives a null area, so the full guide is not chosen.
     */
    private suspend fun handleIndoorPlaceInfo(indoorPlaceInfo: IndoorPlaceInfo) {
        val goal = sdkRepository.trip?.goal
        val currentFloor = indoorInfo.value?.floorName
        val indoorPlaceList = indoorPlaceInfo.searchPlaces.firstOrNull { it.floor == currentFloor }?.places
        val targetParking = indoorPlaceList?.find { (goal?.location?.poiId?.toInt() ?: -1) in it.poiIds }
        if (targetParking != null) {
            applyIndoorPlace(targetParking)
        } else {
            val availableParkingArea = parkingLotInfo?.floors?.firstOrNull { it.floorName == currentFloor }?.availableParkingArea
            if (availableParkingArea == 0 && currentFloor != null) playFullVoiceGuide(indoorPlaceInfo, currentFloor)
            else if (settingBridge.fuelType == FuelType.Electric && currentFloor != null) playElectronicVoiceGuide(indoorPlaceInfo, currentFloor)
        }
    }

    /**
     * Picks the ELECTRONIC guide, then its entry for the current floor. If any step finds nothing,
     * an empty list is played and markers and the guide point are left as they were. Otherwise
     * each voice URL is downloaded in order, the floor's gates become markers and the nearest gate
     * becomes the guide point before playback.
     */
    private suspend fun playElectronicVoiceGuide(indoorPlaceInfo: IndoorPlaceInfo, currPos: String) {
        val voiceFiles = mutableListOf<Any>()
        val filterdVoiceGuidesElectronic = indoorPlaceInfo.voiceGuides.firstOrNull { it.type == PaymentType.ELECTRONIC }
        if (filterdVoiceGuidesElectronic == null) { soundManager.play(voiceGuides = voiceFiles); return }
        val floor = filterdVoiceGuidesElectronic.floors
        if (floor == null) { soundManager.play(voiceGuides = voiceFiles); return }
        val curFloor = floor.firstOrNull { it.floor == currPos }
        if (curFloor == null) { soundManager.play(voiceGuides = voiceFiles); return }
        curFloor.voiceUrls.forEach { url -> val file = DlcDownloader.download(url); voiceFiles.add(file) }
        buildPlaceMarkers(curFloor.gates)
        setIndoorPoint(searchNearIndoorGate(curFloor.gates))
        soundManager.play(voiceGuides = voiceFiles)
    }

    /**
     * Mirrors playElectronicVoiceGuide, but uses the FULL guide for the current floor.
     */
    private suspend fun playFullVoiceGuide(indoorPlaceInfo: IndoorPlaceInfo, currPos: String) {
        val voiceFiles = mutableListOf<Any>()
        val filterdVoiceGuidesFull = indoorPlaceInfo.voiceGuides.firstOrNull { it.type == PaymentType.FULL }
        if (filterdVoiceGuidesFull == null) { soundManager.play(voiceGuides = voiceFiles); return }
        val floor = filterdVoiceGuidesFull.floors
        if (floor == null) { soundManager.play(voiceGuides = voiceFiles); return }
        val curFloor = floor.firstOrNull { it.floor == currPos }
        if (curFloor == null) { soundManager.play(voiceGuides = voiceFiles); return }
        curFloor.voiceUrls.forEach { url -> val file = DlcDownloader.download(url); voiceFiles.add(file) }
        buildPlaceMarkers(curFloor.gates)
        setIndoorPoint(searchNearIndoorGate(curFloor.gates))
        soundManager.play(voiceGuides = voiceFiles)
    }

    /**
     * Markers come from every gate of the place, and the guide line points at whichever gate point
     * is nearest the vehicle.
     */
    private fun applyIndoorPlace(indoorPlace: IndoorPlace) {
        setIndoorPlaceMarkers(indoorPlace)
        setIndoorPoint(getShortestPoint(indoorPlace))
    }

    /**
     * By default, both arguments come from the current value. A call with no arguments rebuilds
     * the same marker and republishes it, which notifies observers again. Nothing is published
     * while either value is null.
     */
    fun setIndoorParkingPoint(indoorParking: IndoorParking? = indoorParkingPoint.value?.first?.indoorParking, pos: NPCoordKatec? = indoorParkingPoint.value?.second) {
        if (indoorParking != null && pos != null) { mutableIndoorParkingPoint.value = indoorParking.toIndoorParkingMarkerItem(pos) to pos }
    }

    /**
     * Republishes the current parking point after the delay, in milliseconds, through delayedTask.
     * onCleared stops that task.
     */
    fun setIndoorParkingPointWithDelay(delay: Long = 10000) {
        viewModelScope.launch { delayedTask.start(delay) {setIndoorParkingPoint()} }
    }

    fun closeIndoorPlaceInfo() {
        mutableIndoorSearchData.value = FloorState.Empty
    }

    /**
     * Stops any pending delayed republish. If the screen is still in an indoor type, the time
     * since entry is reported in whole seconds, just as when leaving indoor in setType.
     */
    fun onCleared() {
        delayedTask.stop()
        if (currentIndoorType.isIndoor()) { val timeMillis = System.currentTimeMillis() - indoorEnterTime
            if (timeMillis > 0) {
                driveLogger.sendUsage(
                    usage = IndoorGuideUsage(
                        value = (timeMillis / 1000).toString(),
                    )
                )
            }
        }
    }

    fun selectCurrentLocation() { /* indoor는 사용하지 않음 */ }
    /**
     * If no floor list has been built yet, only the choice is stored. The next updateFloorList
     * then uses it for non-default types.
     */
    fun selectFloor(floorName: String) {
        mutableIndoorSelectFloor.value = floorName
        val currentState = indoorFloorListData.value
        if (currentState is FloorListState.FloorListData) {
            val floorList = currentState.floorInfoList.map { floorInfo -> floorInfo.copy(selected = floorInfo.name == floorName) }
            mutableIndoorFloorListData.value = currentState.copy(floorInfoList = floorList)
        }
    }

    /**
     * Fetches the lot again by the current indoor info's id and publishes the named floor, or
     * Empty when no floor has that name. It does nothing while there is no indoor info.
     */
    suspend fun setIndoorInfoData(floor: String) {
        indoorInfo.value?.let {
            val parkingLotInfo = sdkRepository.requestParkingLot(parkingLotId = it.parkingLotId)
            val floorInfo = findFloor(parkingLotInfo.floors, floor)
            if (floorInfo != null) mutableIndoorInfoData.value = ParkingLotFloorState.ParkingLotFloorData(floorInfo) else mutableIndoorInfoData.value = ParkingLotFloorState.ParkingLotFloorEmpty
        }
    }

    /**
     * The order matters. The first-data event and the one-time dialog request for Drive come
     * first, using the incoming info. Indoor flows are then either cleared or rebuilt. The indoor
     * info is published last, so updateIndoorChangeType reads the new status.
     */
    fun setIndoorInfoData(indoorInfo: NPIndoorInfo?) {
        viewModelScope.launch {
            indoorInfo?.let { if(initialized) { firstIndoorDataEvent.emit(Unit); initialized = false }}
            if (currentIndoorType is Drive) {
                indoorInfo?.let {
                    if (labManager.isActive(LabFeature.Indoor) && !changeDialogShown) {
                        changeDialogShown = true
                        mutableShowChangeIndoorDialog.value = true
                    }
                }
            }
            // Null info or a non-indoor type clears the displayed data and resets the lot id to
            // -1. The parking guide is kept unless the info itself is null.
            if (indoorInfo == null || currentIndoorType.isIndoor().not()) {
                mutableIndoorFloorListData.value = FloorListState.FloorListEmpty
                mutableIndoorLoadingData.value = ParkingLotState.ParkingLotEmpty
                mutableIndoorSearchBtnData.value = InOutStatusState.Empty
                mutableIndoorBottomData.value = ParkingLocationState.ParkingLocationEmpty
                parkingLotInfo = null
                mutableIndoorParkingLotId.value = -1
            } else {
                // Suspends until the engine returns the lot. The lot is cached, and the floor
                // list, loading, bottom, guide and search-button flows are refreshed from it.
                val parkingLotInfo = sdkRepository.requestParkingLot(parkingLotId = indoorInfo.parkingLotId)
                this@IndoorViewModel.parkingLotInfo = parkingLotInfo
                updateFloorList(parkingLotInfo, indoorInfo); updateParkingLoadingData(parkingLotInfo, indoorInfo); updateIndoorBottomData(indoorInfo); updateParkingGuide(indoorInfo); updateSearchButton(indoorInfo)
                if (currentIndoorType == Indoor.IndoorDefault) mutableIndoorSelectFloor.value = indoorInfo.floorName
                // Publishing the id starts the place-info lookup in init, but only when the id
                // differs from the current one.
                mutableIndoorParkingLotId.value = indoorInfo.parkingLotId
            }
            if (indoorInfo == null) {
                mutableIndoorParkingGuideData.value = IndoorInfoState.Empty
            }
            mutableIndoorInfo.value = indoorInfo
            updateIndoorChangeType()
        }
    }

    /**
     * Builds the search panel for the floor in the latest indoor info. The selected floor is then
     * moved to that floor, but only when the name is non-empty.
     */
    fun setIndoorPlaceInfo() {
        val indoorPlaceInfo = this.indoorPlaceInfo.value
        val currPos = indoorInfo.value?.floorName
        val searchPlaces = indoorPlaceInfo?.searchPlaces?.find { it.floor == currPos }
        val searchGates = indoorPlaceInfo?.searchGates?.find { it.floor == currPos }
        mutableIndoorSearchData.value = if(indoorPlaceInfo != null) {
            // Data requires a non-empty floor name and both non-empty places and gates for that
            // floor. Anything less gives Empty.
            if (currPos != null && currPos.isNotEmpty() && searchPlaces != null && searchPlaces.places.isNotEmpty() &&
                searchGates != null && searchGates.places.isNotEmpty()
            ) {
                FloorState.Data(currPos,searchPlaces.places,searchGates.places)
            } else FloorState.Empty
        } else FloorState.Empty
        val currentInDoorInfo = this.indoorInfo.value?.floorName
        if(currentInDoorInfo.isNullOrEmpty().not()) mutableIndoorSelectFloor.value = currentInDoorInfo
    }

    fun setIndoorPlaceMarkers(indoorPlace: IndoorPlace) { buildPlaceMarkers(indoorPlace.gates) }

    fun setIndoorPoint(indoorPoint: IndoorPoint?) { mutableIndoorPlaceMarkerGuideLineData.value = indoorPoint }

    /**
     * Measures against the place's gates only. It returns null when they hold no points.
     */
    fun getShortestPoint(indoorPlace: IndoorPlace) : IndoorPoint? = searchNearIndoorGate(indoorPlace.gates)

    override fun setOrientation(isPortrait: Boolean) { /* indoor는 사용하지 않음 */ }
    /**
     * A page view is logged on every call with an indoor type, including repeats. Entering indoor
     * stamps the start time. Leaving indoor reports the elapsed time in whole seconds: 125,400 ms
     * is sent as "125". Moving between two indoor types, or two non-indoor types, changes neither.
     */
    override fun setType(type: Type2) {
        previousIndoorType = currentIndoorType
        currentIndoorType = type
        if (type.isIndoor()) {
            driveLogger.sendPageView(CruiseIngIndoorPageViewEvent)
        }
        when {
            previousIndoorType.isIndoor().not() && type.isIndoor() -> indoorEnterTime = System.currentTimeMillis()
            previousIndoorType.isIndoor() && type.isIndoor().not() -> {
                val timeMillis = System.currentTimeMillis() - indoorEnterTime
                if (timeMillis > 0) {
                    driveLogger.sendUsage(
                        usage = IndoorGuideUsage(
                            value = (timeMillis / 1000).toString(),
                        )
                    )
                }
            }
        }
    }
    /**
     * Re-evaluates the mode switch straight away, so an empty list can move an indoor type back to
     * its safety variant.
     */
    fun updateParkingInfos(parkingLotInfos: List<ParkingLot>) { hasParkingInfos = parkingLotInfos.isNotEmpty(); updateIndoorChangeType() }
}
