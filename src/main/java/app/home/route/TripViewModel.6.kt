package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.o0_2
import androidx.lifecycle.viewModelScope

import app.route2.NpRoute
import app.route4.RouteResultBottomSheet
import app.route4.RouteResultFullRoute
import app.route4.TripData
import app.route.events.DismissDialog
import app.route.events.HomeEvent
import app.route.events.OnClickClose
import app.route.events.OnClickDone
import app.route.events.OnDriveStartAfterEvent
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.trip.TripClickHandler
import app.trip.TripEditor
import app.trip.TripPageResultHandler
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.map.layer.RouteMarkerItem
import map.layer2.MapPlaceItem
import app.map.poi.MapPoiItem
import app.place.PlaceInfo
import app.config.server.GeoPoint
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.guidance.FuelPoiSearcher
import app.poi.detail.OpenHourLoader
import app.res4.TelteVioManager
import app.lab2.LaboratoryManager
import analytics2.AnalyticsLogger
import map.camera.MapEvent
import com.brisavik.navi.home.util.toNPPoi
import kotlin.Lazy
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

/**
 * Handles drive start checks, map and marker clicks, and one-shot UI events, sent through both
 * eventFlow and eventLiveData.
 */
class TripViewModel : ViewModel(), LiveDataHelper, KoinComponent {

    private val tripRepository = get<AppSettings>()
    val carInfoSource: NaviSettingRepository = get<NaviSettingRepository>()
    private val bizApiProvider = tLib.network()
    val tiaraTracker = RouteResultTiaraLogger()
    val tripController = DriveStartController(
        repository = tripRepository,
        bizApiProvider = bizApiProvider,
        carInfoRepo = carInfoSource,
        viewModelScope
    )
    private var isRefreshPending = false
    private val mapDataHolder: Lazy<TelteVioManager> = inject()
    private val markerDataHolder: Lazy<AnalyticsLogger> = inject()
    private val filterFactory: Lazy<LaboratoryManager> = inject()
    val melneNoViewModel: MelneNoViewModel = MelneNoViewModel()
    val mapLogger = TripClickHandler(tiaraTracker, (get<MapControlViewModel>()))
    val cardLogger = TripPageResultHandler(tiaraTracker)
    val eventFlow = MutableSharedFlow<HomeEvent>()
    val filterStore = TripEditor(repository = tripRepository, tiaraTracker = tiaraTracker)
    private val clock = OpenHourLoader()
    /**
     * This reads currentState once while the object is built, so tripController must be
     * initialized above this line.
     */
    private val currentSession = FuelPoiSearcher(clock, currentState, cardLogger, tiaraTracker, viewModelScope, ::createMapMarkerData)

    suspend fun handleDriveRequest(r: RouteResultFullRoute, nr: NpRoute) {
        // Outcomes that are not listed fall through and do nothing.
        when (tripController.checkDrivingAvailability(nr, r.trip.goal)) {
            DriveAvailability.CHANGE_SCHEME_GOAL -> {
                // If there is no scheme goal or no trip model, this returns without showing a
                // dialog or starting the drive.
                val sc = tripController.getGoalForScheme() ?: return
                val trip = tripController.tripUIModel.value ?: return
                showSchemeGoalChangedDialog(sc,
                    r.trip.goal,
                    {
                        // The first action changes the goal to the scheme goal. The second action
                        // logs the choice and starts the drive with the route unchanged.
                        viewModelScope.launch { GoalChangeCoroutine(sc, r.trip.goal, trip) }
                    },
                    {
                        tiaraTracker.sendSchemeGoalDialogAction(
                            title = "길안내시작",
                            isFrom = sc,
                            isTo = r.trip.goal,
                            mapState = currentState
                        )
                        launchDrive(r, nr)
                    })
            }

            // Not enough memory only dismisses the dialog; the drive is never started.
            DriveAvailability.UNAVAILABLE_NOT_ENOUGH_MEMORY -> eventFlow.emit(DismissDialog)

            // The ferry route starts only after the user confirms the error dialog.
            DriveAvailability.UNAVAILABLE_CONTAIN_FERRY_ROUTE -> showDriveFerryErrorDialog { launchDrive(r, nr) }

            DriveAvailability.DRIVE_AVAILABLE -> {
                launchDrive(r, nr)
            }

            else -> {}
        }
    }

    private fun launchDrive(r: RouteResultFullRoute, nr: NpRoute) {
        viewModelScope.launch {
            val result = tripController.startDrive(
                r,
                nr,
                melneNoViewModel.getSupportedMelneNoBookingId(),
                melneNoViewModel.isMelneNoTurnOnState(),
            )
            // The follow-up event is emitted only when startDrive reports success.
            if (result) eventFlow.emit(OnDriveStartAfterEvent(hasDeepLinkConnection = hasDeepLinkConnection()))
        }
    }

    suspend fun applyTripData(trip: TripData) {
        tripController.updateTripData(trip)
    }


    private suspend fun emitRouteEvent() {
        eventFlow.emit(OnClickClose)
    }

    suspend fun emitUiEvent() {
        eventFlow.emit(OnClickDone)
    }

    private fun createPoiMarkerData(
        item: MapPlaceItem? = null,
        poiId: String?,
        wgs84: GeoPoint,
        onClickStart: (PlaceInfo) -> Unit,
        onClickViaPoint: (PlaceInfo) -> Unit,
        onClickEnd: (PlaceInfo) -> Unit,
    ): RouteResultBottomSheet {
        // No further via point can be added once the trip holds three
        val isAddVia = tripUIModel.value?.let { it.tripViaCount != 3 } ?: true
        val data = RouteResultBottomSheet(
            markerItem = item,
            poiId = poiId,
            wgs84 = wgs84,
            isAddVia = isAddVia,
            onClickStart = onClickStart,
            onClickViaPoint = onClickViaPoint,
            onClickEnd = onClickEnd
        )
        return data
    }


    /**
     * A long click has no marker or POI id, so the bottom sheet is built from the coordinate
     * alone.
     */
    private fun onMapLongClick3(e: MapEvent.MapLongClickEvent) {
        val data =
            createPoiMarkerData(
                null,
                null,
                e.wgs84,
                onClickStart = {
                    val newPoi = it.copy(
                        name = it.name
                    )
                    updateStartPoint(newPoi.toNPPoi())

                },
                onClickViaPoint = {
                    val newPoi = it.copy(
                        name = it.name
                    )
                    addViaPoint(newPoi.toNPPoi())
                },
                onClickEnd = { addToCart ->
                    val newPoi = addToCart.copy(
                        name = addToCart.name
                    )
                    updateEndPoint(newPoi.toNPPoi())
                })
        // The logs below run after picking, so currentState reflects any state that picking set.
        tripController.picking(data, e)
        tiaraTracker.sendNewTiaraMapLongClick(currentState)
        tiaraTracker.sendNewTiaraPicking(currentState)
    }

    /**
     * Values behind a Lazy are resolved through Koin on first access, not at construction.
     */
    val navigationMapData: AnalyticsLogger get() = markerDataHolder.value
    val currentRoute: RouteResultFullRoute get() = tripController.getCurrentFullRoute()
    private val yugoData: TelteVioManager get() = mapDataHolder.value
    val currentState: MapSheetState get() = tripController.getCurrentState()
    /**
     * This has no getter, so the value is read once at construction, unlike the getter-backed
     * properties around it.
     */
    private val bizGroupSelectionName = tripController.bizGroupSelectionName
    private val markerData: LaboratoryManager get() = filterFactory.value
    val selectedCard: RouteResultCardListUIModel.CardItem? get() = cardUIModel.value?.selectedCardItem


    fun onMapClick3() {
        viewModelScope.launch {
            // While snackBar() returns true, a map click collapses the trip instead of running the
            // normal click handling.
            if (snackBar()) collapseTripWithTiara(true)
            else {
                tripController.mapClickForState()
                tiaraTracker.sendNewTiaraMapClick(currentState)
            }
        }
    }

    private fun onMapPoiClick(item: MapPoiItem) {
        viewModelScope.launch { tripController.selectPoi(item) }
    }

    private fun onMarkerClick(e: MapEvent.LabelClickEvent) {

        // Battery markers are ignored completely, including the marker-click log at the end.
        if (e.markerItem is RouteMarkerItem.BatteryItem) return


        // A destination marker closes the fuel menu instead of opening a bottom sheet. The parking
        // type is logged only when it is set.
        if ((e.markerItem as? RouteMarkerItem.DefaultItem)?.type == RouteMarkerItem.DefaultItem.RoutePointType.DESTINATION) {
            exitFuelMenu()
            (e.markerItem as? RouteMarkerItem.DefaultItem)?.let { item ->
                if (item.type == RouteMarkerItem.DefaultItem.RoutePointType.DESTINATION)
                    if (item.parkingType != null) {
                        tiaraTracker.sendNewTiaraDestinationTypeClick(item.parkingType!!)
                    }
            }
        } else {
            // When poiId is null, each action passes a copy of the place info. Otherwise it passes
            // the place info as it is.
            val poiId = e.markerItem.mapPlaceInfo.poiId
            val data = createPoiMarkerData(e.markerItem,
                poiId,
                e.markerItem.mapPlaceInfo.wgs84,
                {
                    updateStartPoint((if (poiId == null) it.copy(
                        name = it.name

                    )
                    else it).toNPPoi())
                },
                {
                    addViaPoint((if (poiId == null) it.copy(
                        name = it.name


                    )
                    else it).toNPPoi())
                },
                {
                    updateEndPoint((if (poiId == null) it.copy(
                        name = it.name

                    )
                    else it).toNPPoi())
                })
            tripController.picking(data, e)
        }
        (e.markerItem as? RouteMarkerItem)?.let { tiaraTracker.sendNewTiaraMapMarkerClick(currentState, it) }
    }


    /**
     * Each Event2 wraps a single MelneNoViewModel event sent through sendEvent.
     */
    private val eventLiveData = o0_2<Event2<MelneNoViewModel.Event>>()

    override fun getLiveData(): o0_2<Event2<MelneNoViewModel.Event>> = eventLiveData

    fun setLiveEvent(event: MelneNoViewModel.Event) {
        sendEvent(eventLiveData, event)
    }
}
