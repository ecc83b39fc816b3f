package app.home.route

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.base.ViewModelComponent
import app.guide.DestinationButtonType
import app.guide.model.CarType
import fullroute.SecondAvoidItem
import app.guide.model.RouteAvoidType
import app.guide.model.filterMainAvoid
import app.livedata.LiveDataHelper
import app.mapstate.isMap
import app.place.PlaceInfo
import app.route.events.HomeEvent
import app.route.events.ResetTripView
import app.route.events.ShowAvoidSettingDialog
import app.route.filter.checkDuplicated
import app.route.map.RouteResultCardListUIModel
import app.route.map.RouteResultCardListUIModel.CardItem
import app.route4.RouteEvent.UiEvent.TripContinuousDuplicated
import app.trip.TripPageResultHandler
import app.route.filter.RouteResultTiaraLogger
import com.brisavik.navi.home.ui.main.PageRequest
import com.brisavik.navi.home.util.toNPPoi
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class TripViewModel : ViewModel(), ViewModelComponent, LiveDataHelper {

    private lateinit var logger: RouteResultTiaraLogger
    private lateinit var tripController: TripController
    private lateinit var tripLogger: TripPageResultHandler
    private var moveSearchPage = false

    private lateinit var sharedFlow: MutableSharedFlow<HomeEvent>
    lateinit var cardUIModel: StateFlow<RouteResultCardListUIModel>
        private set
    private lateinit var deepLinkFlag: StateFlow<Boolean>


    fun handleSearchPageResult(
        bundle: Bundle?,
        index: Int,
        pageType: DestinationButtonType,
        isDeparture: Boolean,
        requestCode: PageRequest
    ) {
        viewModelScope.launch {
            // Without a trip model, the search result is dropped.
            val data = tripUIModel.value ?: return@launch
            // A null bundle means the search page returned no place. The panel is still reset:
            // expanded for a departure pick, collapsed otherwise.
            if (bundle == null) {
                if (isDeparture) {
                    expandTripWithoutTiara(false)
                } else {
                    collapseTripWithoutTiara(false)
                }
                return@launch
            }

            val key = PlaceInfo::class.java.name
            // API 33 added the typed getParcelable overload. Older releases need the untyped call
            // plus a safe cast, so a missing or non-PlaceInfo entry ends the handler without
            // changing the trip.
            val param = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable(key, PlaceInfo::class.java)
            } else {
                bundle.getParcelable<Parcelable>(key) as? PlaceInfo
            } ?: return@launch

            val poi = param.toNPPoi()
            val tripData = tripLogger.addOrSetPoi(data, index, poi, pageType)

            // The duplicate check runs on the list that already holds the new poi. On a duplicate,
            // tripData is never applied and the controller is rolled back instead.
            if (!checkDuplicated(poi, index, tripData.tripItemList)) {
                if (requestCode == PageRequest.PageRequestZeta) {
                    collapseTripWithoutTiara(false)
                } else {
                    expandTripWithoutTiara(false)
                }
                emitRouteEvent()
                applyTripData(tripData)
                applyTripState(tripData, false)
            } else {
                expandTripWithoutTiara(false)
                showUiEvent(TripContinuousDuplicated)
                tripController.rollback(false)
            }
        }
    }

    fun isCurrentStateMap(): Boolean {
        return currentState.isMap()
    }

    fun isMoveSearchPage(): Boolean {
        return moveSearchPage
    }

    fun isShowPreferBanner(): StateFlow<Boolean> {
        return deepLinkFlag
    }



    fun onBackPressed() {
        // Back is handled here only in map state. Otherwise the call returns without doing
        // anything.
        if (!isCurrentStateMap()) return
        viewModelScope.launch {
            logger.sendNewTiaraEventBack(currentState)
            if (awaitResponse()) {
                collapseTripWithTiara(true)
            } else {
                tripController.onBackPressed()
            }
        }
    }

    fun onClickAvoidSetting(secondAvoid: SecondAvoidItem) {
        viewModelScope.launch {
            val route = getCurrentRoute() ?: return@launch
            val config = route.trip?.config ?: return@launch
            // Bike routes never show the avoid dialog.
            if (config.carType == CarType.CarTypeBike) return@launch
            // Truck settings offer fare and S-zone avoidance but not motorway.
            val list = if (tripController.isSettingTruck()) {
                setOf(RouteAvoidType.RouteAvoidFare, RouteAvoidType.RouteAvoidSZone)
            } else {
                setOf(
                    RouteAvoidType.RouteAvoidFare,
                    RouteAvoidType.RouteAvoidSZone,
                    RouteAvoidType.RouteAvoidMotorWay
                )
            }

            val avoidFlat = mutableListOf<RouteAvoidType>()
            secondAvoid.optionList.forEach { option ->
                avoidFlat.addAll(option.avoidSet)
            }

            // Options may repeat avoid types, so they are de-duplicated before filtering.
            val avoidSet = filterMainAvoid(avoidFlat.toSet())
            val cardModel = cardUIModel.value
            // Only a selection at index 0 sets this. A null model or no selection leaves it false.
            val removeZero = cardModel?.selectedCardIndex == 0

            sharedFlow.emit(
                ShowAvoidSettingDialog(
                    list,
                    avoidSet,
                    AvoidSetListener(this@TripViewModel),
                    AvoidSetCollector(this@TripViewModel, removeZero, avoidSet, secondAvoid)
                )
            )
        }
    }

    fun onClickTelriTo() {
        viewModelScope.launch {
            sharedFlow.emit(ResetTripView)
        }
    }

    fun onClickCard(position: Int, item: CardItem) {
        val model = cardUIModel.value ?: return
        val selectedIndex = model.selectedCardIndex
        // Tapping an unselected card, or any card when none is selected, only selects it. Tapping
        // the selected card starts driving.
        if (selectedIndex == null || position != selectedIndex) {
            viewModelScope.launch {
                emitUiEvent()
                emitRouteEvent()
                if (awaitResponse()) {
                    collapseTripWithoutTiara(true)
                }

                val cards = model.cardItems ?: emptyList()
                // Exactly one card ends up selected. If position is outside the list, none is
                // selected.
                val mapped = cards.mapIndexed { i, card ->
                    card.copy(selected = i == position)
                }
                val newModel = model.copy(cardItems = mapped)
                tripController.updateCardUIModel(newModel)
            }
        } else {
            startDrive(item)
        }
    }
}
