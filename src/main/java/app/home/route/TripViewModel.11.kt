package app.home.route

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.error.createNetworkError
import app.livedata.Event2
import app.livedata.LiveDataHelper
import app.mapstate.MapSheetState
import app.navi.settings2.AppSettings
import app.poi.detail.OpenHourLoader
import app.route.events.CollapseTripView
import app.route.events.HomeEvent
import app.route.events.OnClickTimeChanger
import app.route.events.OnConfigurationChanged
import app.route.filter.ResourceProvider
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultSearchMenuUIModel
import app.route2.NpRoute
import app.vehicle.ConnectedCarOption
import fullroute.SelectableOption
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TripViewModel(
) : ViewModel(), LiveDataHelper, v61.a_2 {

    var moveSearchPage = false
    private val tripRepository: AppSettings
    private val contextManager: ResourceProvider
    private val tiaraTracker: RouteResultTiaraLogger
    private val tripController: AaModeSettings
    private val melneNoViewModel: MelneNoViewModel
    private val clock: OpenHourLoader

    private val eventFlow: MutableSharedFlow<HomeEvent>

    private val dialogLiveData: MutableLiveData<Event2<MelneNoViewModel.MelneNoEvent>>

    private val teslaOption: StateFlow<ConnectedCarOption>

    /**
     * 経路結果の表示用モデル
     * 以下のViewModelのMutableStateFlowで更新通知を行う
     * [tripController]
     *
     */
    val cardUIModel: StateFlow<RouteResultCardListUIModel?>

    private val bizGroupSelectionName: StateFlow<String>
    private val itemsWithStatus: Flow<Pair<List<NpRoute>, MapSheetState>>

    fun onClickFuelMenu() {
        val itemState = tripController.searchMenuUIModel.value.fuelButtonState
        // Taps while the fuel button is Loading are dropped, so repeated taps start only one fuel
        // request.
        if (itemState is RouteResultSearchMenuUIModel.FuelButtonState.Loading) {
            return
        }
        viewModelScope.launch {
            handleRouteFuelClick(itemState)
        }
    }

    fun onClickIns() {
        // Runs only in the map state with a selected card that has a summary; otherwise the tap
        // does nothing.
        if (isCurrentStateMap().not()) return
        val item = getSelectedCard() ?: return
        val summary = item.summary ?: return
        viewModelScope.launch {
            handleMelneNoClick(summary)
        }
    }

    fun onClickRouteAvoid(selectItem: SelectableOption) {
        // The route and card model are read before launching, so the coroutine works on these
        // values even if they change meanwhile.
        val fullRoute = getCurrentRoute() ?: return
        val preRoute = fullRoute.preRoute
        val uiModel = cardUIModel.value ?: return

        viewModelScope.launch {
            emitUiEvent()

            val transactionUniqueKey = awaitResponse()
            // Only a result equal to true collapses the trip view; any other result leaves it as
            // it is.
            if (transactionUniqueKey == true) {
                eventFlow.emit(CollapseTripView(true))
            }

            // Offline, the error is shown and both the avoid selection and the new route request
            // are skipped.
            if (contextManager.isConnectNetwork().not()) {
                handleNetworkError(createNetworkError())
                return@launch
            }

            // The card model shows the chosen avoid option before the route request is sent.
            tripController.updateCardUIModel(uiModel.selectAvoid(selectItem))
            requestRouteWithOptions(
                npTrip = fullRoute.trip,
                options = selectItem.optionList,
                preRoute = preRoute
            )
        }
    }

    fun onClickSearchMenu() {
        val currentIsExpanded = tripController.searchMenuUIModel.value.isExpand
        // Toggles the menu, and the logged event matches the new expanded state.
        val nextIsExpanded = !currentIsExpanded
        tripController.expandSearchMenu(nextIsExpanded)
        if (nextIsExpanded) {
            tiaraTracker.sendNewTiaraRouteFuelBtnClickOn()
        } else {
            tiaraTracker.sendNewTiaraRouteFuelBtnClickOff()
        }
    }

    fun onClickSwitchGrid() {
        tripRepository.setRouteResultViewState(1)
        tripController.pushState(MapSheetState.GridState)
        tiaraTracker.sendNewTiaraEventModeGrid()
    }

    fun onClickTesla() {
        viewModelScope.launch {
            tripController.onClickTesla()
        }
    }

    fun onClickTimeChanger() {
        viewModelScope.launch {
            // Without a current route, nothing is emitted or logged.
            val fullRoute = getCurrentRoute() ?: return@launch
            eventFlow.emit(OnClickTimeChanger(fullRoute))
            tiaraTracker.sendNewTiaraEventTimeChanger(currentState)
        }
    }

    fun onConfigurationChanged(isPortrait: Boolean) {
        if (isCurrentStateMap().not()) return
        viewModelScope.launch {
            eventFlow.emit(OnConfigurationChanged(currentState))
        }
    }

    fun setNoMoreMarketing(code: String) {
        viewModelScope.launch { melneNoViewModel.setNoMoreMarketing(code) }
    }

    fun setRefreshOnNextResume() {
        melneNoViewModel.setRefreshOnNextResume()
    }

    fun startDrive(
        item: RouteResultCardListUIModel.CardItem,
        isShortest: Boolean,
    ) {
        val fullRoute = getCurrentRoute() ?: return
        viewModelScope.launch {
            handleDriveRequest(
                fullRoute = fullRoute,
                item.summary.route
            )
            // Logged only after handleDriveRequest returns, using the view state at that moment. A
            // null card model counts as not recommended.
            tiaraTracker.sendClickStartDriveButton(
                currentState = viewState.value,
                isRecommend = cardUIModel.value?.isSelectRecommend == true,
                route = item.summary,
                isShortest
            )
        }
    }

    fun turnOnOffMelneNoByCatalog(isOn: Boolean) {
        viewModelScope.launch {
            melneNoViewModel.turnOnOffByCatalog(isOn)
        }
    }
}
