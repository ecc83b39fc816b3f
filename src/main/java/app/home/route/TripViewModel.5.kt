package app.home.route

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.torravan.ApiContainer
import app.combine.CombinedResult
import app.error.ErrorCode
import app.error.createNPError
import app.lab.LabFeature
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.poi.detail.OpenHourLoader
import app.poi.model.AdviceDestination
import app.poi.model.AdviceDestination.AdviceDestinationItem.AdviceDestinationItemType
import app.poi.model.OpenHour.OpenHourItem.OpenHourInfo.PeriodType
import app.poi.model.getOrNull
import app.res2.StringIds
import app.route.events.HomeEvent
import app.route.events.ShowChangedSchemeGoalPopup
import app.route.events.ShowCustomToast
import app.route.events.ShowDriveFerryErrorDialog
import app.route.events.ShowErrorDialog
import app.route.filter.ResourceProvider
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteButtonState
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.NppPoi
import app.route2.NpRoute
import app.route2.PreRouteV2
import app.route4.RouteResult
import app.route4.RouteResultFullRoute
import app.sideeffect.TripSideEffectHost
import app.vehicle.ConnectedCarOption
import app.vertical.VerticalMelneNoApplyResult
import com.brisavik.navi.drive.sdk.domain.model.NPError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

// Trip view model. The handlers below push ferry, navi error, indoor, no-parking,
// open-hour, goal change, UI and truck prompts out as events.
class TripViewModel(
    private val resourceProvider: ResourceProvider,
    private val apiContainer: ApiContainer,
    private val tiaraTracker: RouteResultTiaraLogger,
    private val tripStatus: TripStatusHolder,
    private val tripHelper: TripHelper,
    private val openHourLoader: OpenHourLoader,
    private val mapSheetState: StateFlow<MapSheetState>,
    private val routeButtonState: StateFlow<RouteButtonState>,
    private val selectedRoute: MutableStateFlow<NpRoute>,
    private val isMounted: StateFlow<Boolean>,
    private val _selectedRouteId: MutableStateFlow<String>,
    private val selectedRouteId: StateFlow<String>,
    private val isCarConnected: StateFlow<Boolean>,
    private val showCardPanel: Flow<Boolean>,
    private val cardItemsFlow: Flow<Triple<RouteResultCardListUIModel.CardItem, List<RouteResultCardListUIModel.CardItem>, ConnectedCarOption>>,
    private val combinedFlow: Flow<CombinedResult<NPTrip, PreRouteV2, AdviceDestination, ConnectedCarOption, RouteResultCardListUIModel.CardItem, Boolean, VerticalMelneNoApplyResult>>,
) : ViewModel(), LiveDataHelper, TripSideEffectHost {
    private var goalChanged: Boolean = false

    /**
     * With no replay or buffer, emit suspends until every collector takes the event, and an event
     * emitted while nothing collects is dropped, not queued.
     */
    private val _uiEvent = MutableSharedFlow<HomeEvent>()

    private suspend fun showFerryGuide(onClickNegative: () -> Unit) {
        _uiEvent.emit(
            ShowDriveFerryErrorDialog(
                error = createNPError(
                    ErrorCode.R20415,
                    resourceProvider.getString(StringIds.msg_ferry_guide_included)
                ),
                negativeButtonText = resourceProvider.getString(StringIds.label_cancel_directions),
                positiveButtonText = resourceProvider.getString(StringIds.label_continue_directions),
                onClickNegative,
                false
            )
        )
    }

    internal suspend fun showNaviError(
        error: NPError,
        errorHandlingStrategy: GuidanceEndMode = GuidanceEndMode.DEFAULT
    ) {
        _uiEvent.emit(
            ShowErrorDialog(
                error = error,
                onClickRefreshMap = {
                    tripUIModel.value?.let { model ->
                        viewModelScope.launch { routeUpdateAction(model) }
                    }
                },
                onClickRefreshLatLng = {
                    tripUIModel.value?.let { model ->
                        viewModelScope.launch { stateUpdateLambda(model) }
                    }
                },
                onClickCloseNaviApp = { apiContainer.appInfoApi.shutdownDortaLor() },
                onClickRetry = ErrorRetryAction(error, this, errorHandlingStrategy),
                onClickChangeRoute = { viewModelScope.launch { tripStartCoroutine() } },
                onClickNativeLogin = { viewModelScope.launch { recommendedRouteCoroutine() } }
            )
        )
    }

    private fun showIndoorToastIfNeeded(routeData: RouteResultFullRoute) {
        viewModelScope.launch {
            if (isCurrentStateMap()) {
                // The indoor toast is held back only when the truck toast was already shown and
                // truck settings are on; either one alone does not block it.
                if ((tripStatus.isShownTruckToast && tripStatus.isSettingTruck).not()) {
                    // This uses `.let`, not `?.let`, so the block also runs with a null
                    // typeAttribute, and the `== true` check below then treats that as not indoor.
                    routeData.preRoute?.poi?.typeAttribute.let { typeAttribute ->
                        if (typeAttribute?.indoorNavi == true && tripStatus.isShownIndoorToast.not()) {
                            if (laboratoryManager().isContains(LabFeature.Indoor)) {
                                showIndoorGuide()
                                // The flag is set only after the guide was emitted, so while the
                                // lab feature is off the toast can still appear on a later call.
                                tripStatus.isShownIndoorToast = true
                            }
                        }
                    }
                }
            }
        }
    }

    private suspend fun showIndoorGuide() {
        val type = RouteResult.RouteStatus.IndoorNavigation
        // The click callback is not a suspend function, so the key event is launched in
        // viewModelScope and stops when the view model is cleared.
        showUiEvent(type) { viewModelScope.launch { emitKeyEvent() } }
    }

    private suspend fun showNoParkingToast(adviceDestination: AdviceDestination?) {
        // A null adviceDestination or one without a NO_PARKING item emits nothing.
        adviceDestination?.getOrNull(AdviceDestinationItemType.NO_PARKING)?.let {
            val type = RouteResult.RouteStatus.NoParking
            showUiEvent(type) {
                exitFuelMenu()
                tiaraTracker.sendNewTiaraParkingToastClick()
            }
        }
    }

    private fun showMartOpenHour(routeResultFullRoute: RouteResultFullRoute) {
        when (routeResultFullRoute.preRoute?.poi?.poiType) {
            "MART", "DEPT_STORE" -> {
                // A missing confirmId ends the check before any lookup, so only marts and
                // department stores with an id are queried.
                val confirmId = routeResultFullRoute.preRoute?.poi?.confirmId ?: return
                val idList = listOfNotNull(confirmId)
                // totalTime is turned into minutes for the lookup, e.g. 5400 becomes 90; with no
                // first route the function returns before anything is launched.
                val arrivalTimeInMin =
                    routeResultFullRoute.routeList.firstOrNull()?.totalTime?.div(60)
                        ?: return
                viewModelScope.launch {
                    val openHourRes = openHourLoader(idList, arrivalTimeInMin)
                        .getOrNull() ?: return@launch
                    if (openHourRes.items.isEmpty()) return@launch
                    val openHour = openHourRes.items.firstOrNull() ?: return@launch
                    // Missing open or close times are passed on as empty strings rather than null.
                    val openTimeStr = openHour.openhourInfo.openTimeStr.orEmpty()
                    val closeTimeStr = openHour.openhourInfo.closeTimeStr.orEmpty()

                    // Only CLOSE, PRE_OPEN and HOLIDAY produce a toast; any other period type
                    // shows nothing and logs nothing.
                    val type = when (openHour.openhourInfo.periodType) {
                        PeriodType.CLOSE -> {
                            RouteResult.RouteStatus.OpenHourClose(
                                openTimeStr,
                                closeTimeStr
                            )
                        }

                        PeriodType.PRE_OPEN -> {
                            RouteResult.RouteStatus.OpenHourPreOpen(
                                openTimeStr,
                                closeTimeStr
                            )
                        }

                        PeriodType.HOLIDAY -> {
                            RouteResult.RouteStatus.OpenHourHoliday
                        }

                        else -> null
                    }
                    // Tracking is sent only after a toast was emitted, so it is skipped when no
                    // status applies.
                    type?.let {
                        showUiEvent(it)
                        tiaraTracker.sendNewTiaraDestinationOpenHour(
                            "route_result_map",
                            openHour.openhourInfo.periodType
                        )
                    }
                }
            }

            else -> {
                //no-op
            }
        }
    }

    private suspend fun showGoalChangeDialog(
        oldGoal: NppPoi?,
        newGoal: NppPoi?,
        onClickGoalRollback: () -> Unit,
        onClickStartDrive: () -> Unit
    ) {
        _uiEvent.emit(
            ShowChangedSchemeGoalPopup(
                oldGoal = oldGoal,
                newGoal = newGoal,
                onClickStartDrive = onClickStartDrive,
                onClickGoalRollback = onClickGoalRollback
            )
        )
    }

    /**
     * The default click handler does nothing, for toasts with no action.
     */
    internal suspend fun showUiEvent(type: RouteResult, onClickButton: () -> Unit = {}) {
        _uiEvent.emit(
            ShowCustomToast(
                type, onClickButton
            )
        )
    }

    private suspend fun showTruckInfoToast() {
        // The truck toast is shown only in the map state and only when truck data is present.
        if (isCurrentStateMap().not()) return
        val truckData = tripStatus.truckDataIfNeeded ?: return
        val truckHeight = truckData.truckHeight
        val truckWeight = truckData.truckWeight
        val type = RouteResult.Truck(truckWeight, truckHeight)

        showUiEvent(type) {
            viewModelScope.launch { emitEditCarInfo() }
        }
    }
}
